/*
 * Connects PasswordLoginModifyAC to its layout. The constructor looks up each bound view by id,
 * assigns it to the activity's fields, and routes clicks on OK and on back to PasswordLoginModify.
 * unbind reverses this and can run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PasswordLoginModifyAC_ViewBinding implements Unbinder {
  private PasswordLoginModifyAC target;

  /**
   * Kept so unbind can remove the OK listener later.
   */
  private View viewBtnOk;

  /**
   * The back view has no field in the activity, so this is the only reference used to detach its
   * listener.
   */
  private View viewBack;

  public PasswordLoginModifyAC_ViewBinding(final PasswordLoginModifyAC target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type.
    target.cbMPwVisible = Utils.findRequiredViewAsType(source, R.id.cb_m_pw_visible, "field 'cbMPwVisible'", CheckBox.class);
    target.cbMPwVisible2 = Utils.findRequiredViewAsType(source, R.id.cb_m_pw_visible2, "field 'cbMPwVisible2'", CheckBox.class);
    target.ed_mobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'ed_mobile'", EditText.class);
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'PasswordLoginModify'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    viewBtnOk = view;
    // The debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordLoginModify(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_login_modify_back, "method 'PasswordLoginModify'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordLoginModify(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordLoginModifyAC target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbMPwVisible = null;
    target.cbMPwVisible2 = null;
    target.ed_mobile = null;
    target.ed_mobile_code = null;
    target.btn_ok = null;

    // Removing the listeners drops the references they hold to the activity.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
