/*
 * Binds the activity's annotated fields and routes its three clickable views to
 * EnterpriseRegistered, then undoes both in unbind. The constructor looks up each view under
 * source and assigns it to the target. For the clickable views it also keeps a private reference,
 * so unbind can detach their listeners after the target's fields are cleared.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

import org.angmarch.views.NiceSpinner;

public class EnterpriseRegisteredAC_ViewBinding implements Unbinder {
  private EnterpriseRegisteredAC target;

  private View viewBtnAdminCode;

  private View viewBtnAdminRegister;

  private View viewTvAgreement;

  public EnterpriseRegisteredAC_ViewBinding(final EnterpriseRegisteredAC target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view is not of the given type; the
    // quoted text names the field in that error.
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", NiceSpinner.class);
    target.ed_enterprise_name = Utils.findRequiredViewAsType(source, R.id.ed_enterprise_name, "field 'ed_enterprise_name'", EditText.class);
    target.ed_enterprise_email = Utils.findRequiredViewAsType(source, R.id.ed_enterprise_email, "field 'ed_enterprise_email'", EditText.class);
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_admin_code, "field 'btn_admin_code' and method 'EnterpriseRegistered'");
    target.btn_admin_code = Utils.castView(view, R.id.btn_admin_code, "field 'btn_admin_code'", TextView.class);
    viewBtnAdminCode = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables clicks, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views call the same method, which switches on the view id.
        target.EnterpriseRegistered(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_admin_register, "field 'btn_admin_register' and method 'EnterpriseRegistered'");
    target.btn_admin_register = Utils.castView(view, R.id.btn_admin_register, "field 'btn_admin_register'", Button.class);
    viewBtnAdminRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EnterpriseRegistered(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'EnterpriseRegistered'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EnterpriseRegistered(v);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.ed_true_name = Utils.findRequiredViewAsType(source, R.id.ed_true_name, "field 'ed_true_name'", EditText.class);
  }

  @Override
  public void unbind() {
    EnterpriseRegisteredAC target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner2 = null;
    target.ed_enterprise_name = null;
    target.ed_enterprise_email = null;
    target.ed_mobile_code = null;
    target.btn_admin_code = null;
    target.btn_admin_register = null;
    target.tv_agreement = null;
    target.checkbox = null;
    target.ed_true_name = null;

    // Listeners are detached through the kept references, because the target's view fields were
    // already set to null above.
    viewBtnAdminCode.setOnClickListener(null);
    viewBtnAdminCode = null;
    viewBtnAdminRegister.setOnClickListener(null);
    viewBtnAdminRegister = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
  }
}
