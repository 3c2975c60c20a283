/*
 * Connects LoginOutAC's three clickable views to its onViewClicked method. The constructor looks
 * up each required view in source, keeps a reference to it, and attaches a listener that forwards
 * the click. unbind drops the target and detaches the listeners, and it may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LoginOutAC_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call finds null and throws.
   */
  private LoginOutAC target;

  private View viewLoginoutBack;

  private View viewTvLoginoutProtocol;

  private View viewBtnLoginoutNext;

  public LoginOutAC_ViewBinding(final LoginOutAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The description string names the bound
    // method for that error.
    view = Utils.findRequiredView(source, R.id.loginout_back, "method 'onViewClicked'");
    viewLoginoutBack = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap on
    // "next" does not send two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginout_protocol, "method 'onViewClicked'");
    viewTvLoginoutProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loginout_next, "method 'onViewClicked'");
    viewBtnLoginoutNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginOutAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes, which capture target.
    viewLoginoutBack.setOnClickListener(null);
    viewLoginoutBack = null;
    viewTvLoginoutProtocol.setOnClickListener(null);
    viewTvLoginoutProtocol = null;
    viewBtnLoginoutNext.setOnClickListener(null);
    viewBtnLoginoutNext = null;
  }
}
