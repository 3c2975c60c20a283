/*
 * Binds MainActivity's login-screen views to its fields and gives ten clickable views a debounced
 * listener. Each listener forwards to onViewClicked, which must therefore branch on the view id.
 * The constructor finds every view in source and fails if any is missing. unbind nulls the fields,
 * removes all ten listeners and can run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it serves as the already-cleared marker.
   */
  private MainActivity target;

  /**
   * One field per clickable view, kept only so unbind can remove its listener.
   */
  private View weixinLoginView;

  private View loginBtnView;

  private View personalRegisterView;

  private View enterpriseRegisterView;

  private View findPwdView;

  private View switchLoginView;

  private View codeMsgView;

  private View loginBackView;

  private View agreementView;

  private View cccView;

  /**
   * Each required lookup throws if the id is missing or the view has another type. The quoted
   * descriptions are used only in that exception's message.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // Views that are both fields and click targets are found once, cast to the field type, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_weixin_login, "field 'ivWeixinLogin' and method 'Main'");
    target.ivWeixinLogin = Utils.castView(view, R.id.iv_weixin_login, "field 'ivWeixinLogin'", TextView.class);
    weixinLoginView = view;
    // Every listener in this constructor has the same body, passing the clicked view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound as fields only and get no click handling here.
    target.cbPwVisible = Utils.findRequiredViewAsType(source, R.id.cb_pw_visible, "field 'cbPwVisible'", CheckBox.class);
    target.reLoginMsg = Utils.findRequiredViewAsType(source, R.id.re_login_msg, "field 'reLoginMsg'", RelativeLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'Main'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_register, "field 'tv_personal_register' and method 'Main'");
    target.tv_personal_register = Utils.castView(view, R.id.tv_personal_register, "field 'tv_personal_register'", TextView.class);
    personalRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise_registered, "field 'tv_enterprise_registered' and method 'Main'");
    target.tv_enterprise_registered = Utils.castView(view, R.id.tv_enterprise_registered, "field 'tv_enterprise_registered'", TextView.class);
    enterpriseRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_pwd, "field 'tv_find_pwd' and method 'Main'");
    target.tv_find_pwd = Utils.castView(view, R.id.tv_find_pwd, "field 'tv_find_pwd'", TextView.class);
    findPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_login, "field 'tvSwitchLogin' and method 'Main'");
    target.tvSwitchLogin = Utils.castView(view, R.id.tv_switch_login, "field 'tvSwitchLogin'", TextView.class);
    switchLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The btnCode field is bound to the btn_code_msg id.
    view = Utils.findRequiredView(source, R.id.btn_code_msg, "field 'btnCode' and method 'Main'");
    target.btnCode = Utils.castView(view, R.id.btn_code_msg, "field 'btnCode'", TextView.class);
    codeMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // reOtherOp is bound to the login_other_op id.
    target.reOtherOp = Utils.findRequiredViewAsType(source, R.id.login_other_op, "field 'reOtherOp'", RelativeLayout.class);
    target.re_login_et_phone = Utils.findRequiredViewAsType(source, R.id.re_login_et_phone, "field 're_login_et_phone'", RelativeLayout.class);
    target.re_login_et_pwd = Utils.findRequiredViewAsType(source, R.id.re_login_et_pwd, "field 're_login_et_pwd'", RelativeLayout.class);
    // The radio buttons and their group are bound as fields only; this class attaches no listener
    // to them.
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb4, "field 'rb4'", RadioButton.class);
    target.rgNet = Utils.findRequiredViewAsType(source, R.id.rg_net, "field 'rgNet'", RadioGroup.class);
    // The last three click views have no activity field, so only this class holds them.
    view = Utils.findRequiredView(source, R.id.Login_back, "method 'Main'");
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'Main'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ccc is wired the same way as the other click views.
    view = Utils.findRequiredView(source, R.id.ccc, "method 'Main'");
    cccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views once unbound.
    target.checkbox = null;
    target.ivWeixinLogin = null;
    target.cbPwVisible = null;
    target.reLoginMsg = null;
    target.et_phone = null;
    target.et_pwd = null;
    target.et_msg = null;
    target.btn_login = null;
    target.tv_personal_register = null;
    target.tv_enterprise_registered = null;
    target.tv_find_pwd = null;
    target.tvSwitchLogin = null;
    target.btnCode = null;
    target.reOtherOp = null;
    target.re_login_et_phone = null;
    target.re_login_et_pwd = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rgNet = null;

    // Removing each of the ten listeners breaks the view-to-activity link the constructor created.
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    personalRegisterView.setOnClickListener(null);
    personalRegisterView = null;
    enterpriseRegisterView.setOnClickListener(null);
    enterpriseRegisterView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
    switchLoginView.setOnClickListener(null);
    switchLoginView = null;
    codeMsgView.setOnClickListener(null);
    codeMsgView = null;
    loginBackView.setOnClickListener(null);
    loginBackView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    cccView.setOnClickListener(null);
    cccView = null;
  }
}
