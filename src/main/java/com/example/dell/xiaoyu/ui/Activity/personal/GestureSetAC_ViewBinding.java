/*
 * Butter Knife binder for the gesture settings screen. It fills the switch and row fields and
 * routes clicks on the row and on the back view to onViewClicked through
 * DebouncingOnClickListener. The two clicked views are kept so that unbind can detach their
 * listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class GestureSetAC_ViewBinding implements Unbinder {
  private GestureSetAC target;

  private View reUpdateView;

  private View gestureBackView;

  public GestureSetAC_ViewBinding(GestureSetAC target, View source) {
    this.target = target;

    target.swUpdateGesture = Utils.findRequiredViewAsType(source, R.id.sw_update_gesture, "field 'swUpdateGesture'", Switch.class);
    View view;
    view = Utils.findRequiredView(source, R.id.re_update_gesture, "field 'reUpdateGesture' and method 'onViewClicked'");
    target.reUpdateGesture = Utils.castView(view, R.id.re_update_gesture, "field 'reUpdateGesture'", RelativeLayout.class);
    reUpdateView = view;
    // The row and back-button listeners call the same method, and the activity tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_back, "method 'onViewClicked'");
    gestureBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GestureSetAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swUpdateGesture = null;
    target.reUpdateGesture = null;

    reUpdateView.setOnClickListener(null);
    reUpdateView = null;
    gestureBackView.setOnClickListener(null);
    gestureBackView = null;
  }
}
