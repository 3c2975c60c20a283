/*
 * Connects a GestureSetLoginActivity to its layout. The constructor finds each required view
 * inside the given root, stores it in the activity's fields and attaches click handlers. unbind
 * later clears those fields and handlers. The two clickable views are also kept here so that
 * unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

public class GestureSetLoginActivity_ViewBinding implements Unbinder {
  private GestureSetLoginActivity target;

  /**
   * Kept only so unbind can remove the listener attached to the forget-gesture button.
   */
  private View viewForgetGestureBtn;

  private View viewLoginGestureBack;

  public GestureSetLoginActivity_ViewBinding(final GestureSetLoginActivity target, View source) {
    this.target = target;

    View view;
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'lockPatternView'", LockPatternView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_gesture_btn, "field 'forgetGestureBtn', method 'onViewClicked', and method 'forgetGesturePasswrod'");
    target.forgetGestureBtn = Utils.castView(view, R.id.forget_gesture_btn, "field 'forgetGestureBtn'", Button.class);
    viewForgetGestureBtn = view;
    // One click on the forget button runs onViewClicked first and then forgetGesturePasswrod, in
    // that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
        target.forgetGesturePasswrod();
      }
    });
    target.tv_mun = Utils.findRequiredViewAsType(source, R.id.tv_mun, "field 'tv_mun'", TextView.class);
    // The back view only gets a listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.login_gesture_back, "method 'onViewClicked'");
    viewLoginGestureBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GestureSetLoginActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPatternView = null;
    target.messageTv = null;
    target.message = null;
    target.forgetGestureBtn = null;
    target.tv_mun = null;

    viewForgetGestureBtn.setOnClickListener(null);
    viewForgetGestureBtn = null;
    viewLoginGestureBack.setOnClickListener(null);
    viewLoginGestureBack = null;
  }
}
