/*
 * Binds PasswordValidationAC's checkbox, password field and next button into its fields, and gives
 * four views debounced click listeners that all call the target's single onViewClicked, so that
 * handler has to branch on the clicked view's id. The constructor finds every view with
 * required-view lookups, and unbind undoes this once: it clears the target's fields, detaches each
 * listener and drops the stored view references.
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

/**
 * Binds the views of PasswordValidationAC and routes clicks on all four of them to the same
 * onViewClicked handler, which must tell them apart by view id.
 */
public class PasswordValidationAC_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private PasswordValidationAC target;

  /**
   * These four references exist only so unbind can detach the listeners; the back and
   * find-password views have no field on the target.
   */
  private View etPawsView;
  private View btnNextView;
  private View backView;
  private View findPwdView;

  public PasswordValidationAC_ViewBinding(final PasswordValidationAC target, View source) {
    this.target = target;

    View view;
    // The checkbox gets a field but no click listener here.
    target.cbVPwVisible = Utils.findRequiredViewAsType(source, R.id.cb_v_pw_visible, "field 'cbVPwVisible'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_paws, "field 'et_paws' and method 'onViewClicked'");
    target.et_paws = Utils.castView(view, R.id.et_paws, "field 'et_paws'", EditText.class);
    etPawsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_verify_phone_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_verify_phone_find_pwd, "method 'onViewClicked'");
    findPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordValidationAC target = this.target;
    // A second unbind reaches this point and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbVPwVisible = null;
    target.et_paws = null;
    target.btn_next = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // anonymous listeners that capture the target.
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
