/*
 * Binds LoginOutNextAC's views. The constructor fills its six view fields from source, and three
 * of those views also get a debouncing listener that forwards clicks to onViewClicked. unbind
 * nulls the fields, then detaches the listeners, and throws if it is called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class LoginOutNextAC_ViewBinding implements Unbinder {
  private LoginOutNextAC target;

  /**
   * The three clickable views are also held here so that unbind can detach their listeners after
   * the activity's fields are nulled.
   */
  private View viewBtnLoginoutCode;

  private View viewLoginoutNextBack;

  private View viewBtnLoginOutOk;

  public LoginOutNextAC_ViewBinding(final LoginOutNextAC target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a ClearableEditText.
    target.edMobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'edMobile'", ClearableEditText.class);
    target.edMobileCode = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'edMobileCode'", ClearableEditText.class);
    // Looked up as a plain View first, so one reference can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_loginout_code, "field 'btnLoginoutCode' and method 'onViewClicked'");
    target.btnLoginoutCode = Utils.castView(view, R.id.btn_loginout_code, "field 'btnLoginoutCode'", TextView.class);
    viewBtnLoginoutCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginout_next_back, "field 'loginoutNextBack' and method 'onViewClicked'");
    target.loginoutNextBack = Utils.castView(view, R.id.loginout_next_back, "field 'loginoutNextBack'", ImageButton.class);
    viewLoginoutNextBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // reEdMobile is bound as a field only and has no click handler.
    target.reEdMobile = Utils.findRequiredViewAsType(source, R.id.re_ed_mobile, "field 'reEdMobile'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login_out_ok, "field 'btnLoginOutOk' and method 'onViewClicked'");
    target.btnLoginOutOk = Utils.castView(view, R.id.btn_login_out_ok, "field 'btnLoginOutOk'", Button.class);
    viewBtnLoginOutOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginOutNextAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so LoginOutNextAC methods that read them,
    // such as refreshOkButton, must not run afterward.
    target.edMobile = null;
    target.edMobileCode = null;
    target.btnLoginoutCode = null;
    target.loginoutNextBack = null;
    target.reEdMobile = null;
    target.btnLoginOutOk = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    viewBtnLoginoutCode.setOnClickListener(null);
    viewBtnLoginoutCode = null;
    viewLoginoutNextBack.setOnClickListener(null);
    viewLoginoutNextBack = null;
    viewBtnLoginOutOk.setOnClickListener(null);
    viewBtnLoginOutOk = null;
  }
}
