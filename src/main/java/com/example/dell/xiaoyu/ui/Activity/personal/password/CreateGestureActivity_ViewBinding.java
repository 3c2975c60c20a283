/*
 * Connects CreateGestureActivity to its layout. Each required view is looked up in the source
 * view, cast and written into the activity's field, and the reset, skip and back views get click
 * listeners that call the activity's handlers. unbind undoes this exactly once, clearing the
 * fields and detaching the listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.other.LockPatternIndicator;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

public class CreateGestureActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CreateGestureActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewResetBtn;

  private View viewSkip;

  private View viewBack;

  public CreateGestureActivity_ViewBinding(final CreateGestureActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an exception whose message names the
    // described field.
    target.lockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'resetLockPattern'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    viewResetBtn = view;
    // ButterKnife's debouncing listener ignores further taps until the main thread has run the
    // re-enable it posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetLockPattern();
      }
    });
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_gesture_skip, "field 'skip' and method 'onViewClicked'");
    target.skip = Utils.castView(view, R.id.create_gesture_skip, "field 'skip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view has no field in the activity; only its click is bound, to the same handler as
    // skip, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.create_gesture_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateGestureActivity target = this.target;
    // A second unbind fails here instead of clearing references twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPatternIndicator = null;
    target.lockPatternView = null;
    target.resetBtn = null;
    target.messageTv = null;
    target.skip = null;

    viewResetBtn.setOnClickListener(null);
    viewResetBtn = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
