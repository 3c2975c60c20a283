/*
 * Binds the activity's spinner, submit button and enterprise-code label from the inflated layout,
 * and clears them again on unbind.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

import org.angmarch.views.NiceSpinner;

public class EnterpriseTypeAC_ViewBinding implements Unbinder {
  private EnterpriseTypeAC target;

  public EnterpriseTypeAC_ViewBinding(EnterpriseTypeAC target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or has another view
    // type, so a layout mismatch shows up at bind time.
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", NiceSpinner.class);
    target.btn_qiye_zc = Utils.findRequiredViewAsType(source, R.id.btn_qiye_zc, "field 'btn_qiye_zc'", Button.class);
    target.btv_enterprise_id = Utils.findRequiredViewAsType(source, R.id.btv_enterprise_id, "field 'btv_enterprise_id'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterpriseTypeAC target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;

    target.spinner2 = null;
    target.btn_qiye_zc = null;
    target.btv_enterprise_id = null;
  }
}
