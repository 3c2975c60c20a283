/*
 * Binds FingerManager's back button, title bar, RecyclerView, add button and fingerNullFa layout
 * from the given source view. The back and add buttons are wired to FingerManager's onViewClicked
 * through debouncing listeners. unbind nulls those five fields and removes both listeners. It may
 * run only once, as the cleared target makes a second call throw IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FingerManager_ViewBinding implements Unbinder {
  /**
   * Held until unbind, then nulled so the check there can detect a repeated call.
   */
  private FingerManager target;

  private View backView;

  private View addView;

  public FingerManager_ViewBinding(final FingerManager target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.finger_img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.finger_img_back, "field 'imgBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.finger_titlebar, "field 'titlebar'", TextView.class);
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.finger_recyclerView, "field 'recylerview'", RecyclerView.class);
    // Both clickable views go to the same onViewClicked, which receives the clicked view so it can
    // tell the back and add buttons apart.
    view = Utils.findRequiredView(source, R.id.finger_iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.finger_iv_add, "field 'ivAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fingerNullFa = Utils.findRequiredViewAsType(source, R.id.finger_null_fa, "field 'fingerNullFa'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FingerManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.titlebar = null;
    target.recylerview = null;
    target.ivAdd = null;
    target.fingerNullFa = null;

    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
