/*
 * Connects PersonalRegisterAC to its layout. The constructor finds each required view in source by
 * id, casts it into the matching activity field, and wires five views to a debounced listener that
 * calls PersonalRegister. unbind reverses this once, nulling the fields and detaching the
 * listeners; a second call throws IllegalStateException.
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

public class PersonalRegisterAC_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses its null value to detect an earlier unbind.
   */
  private PersonalRegisterAC target;

  /**
   * The clickable views are also kept here, so unbind can remove their listeners after the
   * activity fields are nulled.
   */
  private View btnCodeView;

  private View btnRegisterView;

  private View tvAgreementView;

  private View tvAgreement2View;

  private View registerBackView;

  public PersonalRegisterAC_ViewBinding(final PersonalRegisterAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so the layout and the field types must agree.
    target.ed_mobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'ed_mobile'", EditText.class);
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'PersonalRegister'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TextView.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'PersonalRegister'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'PersonalRegister'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalRegister(v);
      }
    });
    // View id ccc fills the field tv_agreement2.
    view = Utils.findRequiredView(source, R.id.ccc, "field 'tv_agreement2' and method 'PersonalRegister'");
    target.tv_agreement2 = Utils.castView(view, R.id.ccc, "field 'tv_agreement2'", TextView.class);
    tvAgreement2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalRegister(v);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // register_back has no activity field; only this reference is kept, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.register_back, "method 'PersonalRegister'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalRegister(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalRegisterAC target = this.target;
    // Stops a second unbind from running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_mobile = null;
    target.ed_mobile_code = null;
    target.btn_code = null;
    target.btn_register = null;
    target.tv_agreement = null;
    target.tv_agreement2 = null;
    target.checkbox = null;

    // Removing the listeners stops these views from calling PersonalRegister on an activity whose
    // view fields are now null.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvAgreement2View.setOnClickListener(null);
    tvAgreement2View = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
  }
}
