/*
 * Binds FindPwdTypeAC's layout views to its fields and sends clicks on the code, submit and back
 * views to PersonalRegister; unbind undoes both. The constructor must run before the activity uses
 * any bound field, and unbind can run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FindPwdTypeAC_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterwards marks this binding as released.
   */
  private FindPwdTypeAC target;

  /**
   * The click views are kept here so unbind can remove their listeners.
   */
  private View btnCodeView;

  private View btnRegisterView;

  private View findPwdBackView;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing or has the wrong view
   * type, naming the field in the message.
   */
  public FindPwdTypeAC_ViewBinding(final FindPwdTypeAC target, View source) {
    this.target = target;

    View view;
    target.ed_mobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'ed_mobile'", EditText.class);
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'PersonalRegister'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TextView.class);
    btnCodeView = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still pending
    // on the main thread, so a double tap calls PersonalRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalRegister(p0);
      }
    });
    target.ed_pasd = Utils.findRequiredViewAsType(source, R.id.ed_pasd, "field 'ed_pasd'", EditText.class);
    target.ed_pasd_agian = Utils.findRequiredViewAsType(source, R.id.ed_pasd_agian, "field 'ed_pasd_agian'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'PersonalRegister'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalRegister(p0);
      }
    });
    target.re_ed_mobile = Utils.findRequiredViewAsType(source, R.id.re_ed_mobile, "field 're_ed_mobile'", RelativeLayout.class);
    target.contentInfo = Utils.findRequiredViewAsType(source, R.id.content_info, "field 'contentInfo'", LinearLayout.class);
    target.cbFpwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_fpwd_visible, "field 'cbFpwdVisible'", CheckBox.class);
    target.cbFpwdVisible2 = Utils.findRequiredViewAsType(source, R.id.cb_fpwd_visible2, "field 'cbFpwdVisible2'", CheckBox.class);
    // The back view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.findpwd_back, "method 'PersonalRegister'");
    findPwdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdTypeAC target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_mobile = null;
    target.ed_mobile_code = null;
    target.btn_code = null;
    target.ed_pasd = null;
    target.ed_pasd_agian = null;
    target.btn_register = null;
    target.re_ed_mobile = null;
    target.contentInfo = null;
    target.cbFpwdVisible = null;
    target.cbFpwdVisible2 = null;

    // Removing the listeners drops each view's reference to the activity.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    findPwdBackView.setOnClickListener(null);
    findPwdBackView = null;
  }
}
