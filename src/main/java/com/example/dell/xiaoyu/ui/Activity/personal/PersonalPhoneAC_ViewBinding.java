/*
 * ButterKnife binding for PersonalPhoneAC: it fills the two input fields and two buttons from the
 * layout and sends clicks on the code, confirm and back views to PersonalPhone, which switches on
 * the view id; unbind undoes all of this.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PersonalPhoneAC_ViewBinding implements Unbinder {
  private PersonalPhoneAC target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View btnCodeView;

  private View btnOkView;

  private View backView;

  public PersonalPhoneAC_ViewBinding(final PersonalPhoneAC target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is missing from the layout or has the wrong view
    // type.
    target.ed_mobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'ed_mobile'", EditText.class);
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'PersonalPhone'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TextView.class);
    btnCodeView = view;
    // A debounced listener that forwards the click to PersonalPhone, where btn_code is handled by
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalPhone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'PersonalPhone'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalPhone(v);
      }
    });
    // The back view gets a click handler but is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.personal_phone_back, "method 'PersonalPhone'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalPhone(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalPhoneAC target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_mobile = null;
    target.ed_mobile_code = null;
    target.btn_code = null;
    target.btn_ok = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
