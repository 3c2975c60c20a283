/*
 * ButterKnife binding for PersonalVerifyPhoneAC: it fills the password field, the next button and
 * the visibility checkbox, and sends clicks on the field, next, back and find-password views to
 * PersonalVerifyPhone, which switches on the id. unbind clears the fields and listeners and works
 * only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PersonalVerifyPhoneAC_ViewBinding implements Unbinder {
  private PersonalVerifyPhoneAC target;

  /**
   * Every view with a click listener is stored so unbind can detach it.
   */
  private View etPawsView;

  private View btnNextView;

  private View backView;

  private View findPwdView;

  public PersonalVerifyPhoneAC_ViewBinding(final PersonalVerifyPhoneAC target, View source) {
    this.target = target;

    View view;
    // The checkbox gets no click listener here; its checked-change listener is set in the
    // activity's initView.
    target.cbVPwVisible = Utils.findRequiredViewAsType(source, R.id.cb_v_pw_visible, "field 'cbVPwVisible'", CheckBox.class);
    // The password field is both a bound field and a click target, so its taps also reach
    // PersonalVerifyPhone.
    view = Utils.findRequiredView(source, R.id.et_paws, "field 'et_paws' and method 'PersonalVerifyPhone'");
    target.et_paws = Utils.castView(view, R.id.et_paws, "field 'et_paws'", EditText.class);
    etPawsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalVerifyPhone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'PersonalVerifyPhone'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalVerifyPhone(v);
      }
    });
    // Back and find-password are click targets only and are not stored in activity fields.
    view = Utils.findRequiredView(source, R.id.personal_verify_phone_back, "method 'PersonalVerifyPhone'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalVerifyPhone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_verify_phone_find_pwd, "method 'PersonalVerifyPhone'");
    findPwdView = view;
    // All four listeners forward to the same method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalVerifyPhone(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalVerifyPhoneAC target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbVPwVisible = null;
    target.et_paws = null;
    target.btn_next = null;

    // The listeners are removed and the references dropped, so the views no longer point at the
    // activity.
    etPawsView.setOnClickListener(null);
    etPawsView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backView.setOnClickListener(null);
    backView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
  }
}
