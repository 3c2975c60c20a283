/*
 * Connects GestureLoginActivity to its layout. Required views are found in the source view, cast
 * and stored in the activity's fields, and the forget, cancel, OK and back views get click
 * listeners that forward to the activity's handlers. The message text, count text, password panel
 * and password field are bound as fields only, with no listener. unbind may run once: it clears
 * all the fields and removes each listener.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

public class GestureLoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which lets a second unbind be detected.
   */
  private GestureLoginActivity target;

  /**
   * The four clicked views are kept so unbind can detach their listeners.
   */
  private View viewForgetGestureBtn;

  private View viewGestureLoginCancel;

  private View viewGestureLoginOk;

  private View viewLoginGestureBack;

  public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an exception whose message names the
    // described field.
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'forgetGesturePasswrod'");
    target.forgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
    viewForgetGestureBtn = view;
    // ButterKnife's debouncing listener drops further taps until the main thread has run the
    // re-enable it posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetGesturePasswrod();
      }
    });
    target.tv_mun = Utils.findRequiredViewAsType(source, R.id.tv_mun, "field 'tv_mun'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.pwd_layout, "field 'layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.gesture_login_cancel, "field 'gestureLoginCancel' and method 'onViewClicked'");
    target.gestureLoginCancel = Utils.castView(view, R.id.gesture_login_cancel, "field 'gestureLoginCancel'", TextView.class);
    viewGestureLoginCancel = view;
    // Cancel, OK and back all call onViewClicked, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_login__ok, "field 'gestureLoginOk' and method 'onViewClicked'");
    target.gestureLoginOk = Utils.castView(view, R.id.gesture_login__ok, "field 'gestureLoginOk'", TextView.class);
    viewGestureLoginOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_gesture_login, "field 'editText'", EditText.class);
    // The back view has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.login_gesture_back, "method 'onViewClicked'");
    viewLoginGestureBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GestureLoginActivity target = this.target;
    // A second call fails here instead of clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPatternView = null;
    target.messageTv = null;
    target.message = null;
    target.forgetGestureBtn = null;
    target.tv_mun = null;
    target.layout = null;
    target.gestureLoginCancel = null;
    target.gestureLoginOk = null;
    target.editText = null;

    // Listeners are removed so these views no longer call back into the released activity.
    viewForgetGestureBtn.setOnClickListener(null);
    viewForgetGestureBtn = null;
    viewGestureLoginCancel.setOnClickListener(null);
    viewGestureLoginCancel = null;
    viewGestureLoginOk.setOnClickListener(null);
    viewGestureLoginOk = null;
    viewLoginGestureBack.setOnClickListener(null);
    viewLoginGestureBack = null;
  }
}
