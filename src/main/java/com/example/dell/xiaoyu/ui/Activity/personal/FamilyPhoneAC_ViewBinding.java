/*
 * Attaches FamilyPhoneAC to its layout: required views are found by id and cast into the
 * activity's fields. The register and back buttons send clicks through debouncing listeners to the
 * activity's FamilyPhoneAC(View) method, which switches on the view id. unbind clears the fields
 * and detaches both listeners once; a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilyPhoneAC_ViewBinding implements Unbinder {
  private FamilyPhoneAC target;

  private View registerView;

  private View backView;

  public FamilyPhoneAC_ViewBinding(final FamilyPhoneAC target, View source) {
    this.target = target;

    View view;
    target.tv_enterprise_name = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'tv_enterprise_name'", EditText.class);
    target.tv_enterprise_phone = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_phone, "field 'tv_enterprise_phone'", EditText.class);
    target.btn_code = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btn_code'", TextView.class);
    // One lookup serves both the btnAdminRegister field and the click handler, so the description
    // names both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_admin_register, "field 'btnAdminRegister' and method 'FamilyPhoneAC'");
    target.btnAdminRegister = Utils.castView(view, R.id.btn_admin_register, "field 'btnAdminRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FamilyPhoneAC(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.admin_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back button is bound only for clicks; it has no field in the activity.
    view = Utils.findRequiredView(source, R.id.enterprise_admin2_back, "method 'FamilyPhoneAC'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FamilyPhoneAC(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyPhoneAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a repeated unbind fails fast instead of nulling
    // already cleared fields.
    this.target = null;

    target.tv_enterprise_name = null;
    target.tv_enterprise_phone = null;
    target.btn_code = null;
    target.btnAdminRegister = null;
    target.recyclerView = null;

    registerView.setOnClickListener(null);
    registerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
