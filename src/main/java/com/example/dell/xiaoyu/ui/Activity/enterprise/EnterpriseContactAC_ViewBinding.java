/*
 * Binds EnterpriseContactAC's phone field, code input, code button and submit button from a root
 * view. Clicks on the code button, the submit button and the back view go to the activity's
 * EnterpriseContact(View) handler, which switches on the view id. The three clickable views are
 * kept here so unbind can remove their listeners after clearing the activity's four fields; a
 * second unbind throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseContactAC_ViewBinding implements Unbinder {
  private EnterpriseContactAC target;

  /**
   * The same view as target.btn_code, kept so the listener can still be removed after that field
   * is nulled.
   */
  private View viewCode;

  private View viewRegister;

  private View viewBack;

  public EnterpriseContactAC_ViewBinding(final EnterpriseContactAC target, View source) {
    this.target = target;

    View view;
    target.tv_enterprise_email = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_email, "field 'tv_enterprise_email'", EditText.class);
    // Looked up once as a plain View and then cast, because it is both a bound field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'EnterpriseContact'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TextView.class);
    viewCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EnterpriseContact(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_admin_register, "field 'btn_admin_register' and method 'EnterpriseContact'");
    target.btn_admin_register = Utils.castView(view, R.id.btn_admin_register, "field 'btn_admin_register'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EnterpriseContact(v);
      }
    });
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    // Only a click target; the activity has no field for the back view.
    view = Utils.findRequiredView(source, R.id.enterprise_admin_back, "method 'EnterpriseContact'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EnterpriseContact(v);
      }
    });
  }

  @Override
  public void unbind() {
    EnterpriseContactAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_enterprise_email = null;
    target.btn_code = null;
    target.btn_admin_register = null;
    target.ed_mobile_code = null;

    // Detaching the listeners drops the views' references to the activity.
    viewCode.setOnClickListener(null);
    viewCode = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
