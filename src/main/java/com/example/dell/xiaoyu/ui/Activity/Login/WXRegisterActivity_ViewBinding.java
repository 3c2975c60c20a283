/*
 * Connects WXRegisterActivity's view fields to the layout and routes clicks on the code button,
 * the register button and the agreement text to its onViewClicked, which tells them apart by view
 * id. Each lookup throws if the view is missing or of another type. The three clickable views are
 * kept in fields only so unbind can remove their listeners. unbind also nulls the activity's
 * fields and throws if it has already been called.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class WXRegisterActivity_ViewBinding implements Unbinder {
  private WXRegisterActivity target;

  private View codeView;
  private View registerView;
  private View agreementView;

  public WXRegisterActivity_ViewBinding(final WXRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.edWxMobile = Utils.findRequiredViewAsType(source, R.id.ed_wx_mobile, "field 'edWxMobile'", ClearableEditText.class);
    target.edWxMobileCode = Utils.findRequiredViewAsType(source, R.id.ed_wx_mobile_code, "field 'edWxMobileCode'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_wx_code, "field 'btnWxCode' and method 'onViewClicked'");
    target.btnWxCode = Utils.castView(view, R.id.btn_wx_code, "field 'btnWxCode'", TextView.class);
    codeView = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap does not start two countdowns or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx_register, "field 'btnWxRegister' and method 'onViewClicked'");
    target.btnWxRegister = Utils.castView(view, R.id.btn_wx_register, "field 'btnWxRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The agreement text has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.wx_tv_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WXRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.checkbox = null;
    target.edWxMobile = null;
    target.edWxMobileCode = null;
    target.btnWxCode = null;
    target.btnWxRegister = null;

    // The listeners are removed so these views no longer hold a reference to the activity.
    codeView.setOnClickListener(null);
    codeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
