/*
 * Binds ApplyAC's row and image fields and routes clicks on the row to ApplyAC.lick through a
 * debouncing listener, which drops rapid repeat taps before they reach the activity.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ApplyAC_ViewBinding implements Unbinder {
  private ApplyAC target;

  /**
   * Kept only so unbind can remove the click listener installed on the row.
   */
  private View customClickView;

  public ApplyAC_ViewBinding(final ApplyAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_apply_enterprise, "field 're_apply_enterprise' and method 'lick'");
    target.re_apply_enterprise = Utils.castView(view, R.id.re_apply_enterprise, "field 're_apply_enterprise'", RelativeLayout.class);
    customClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.img_apply_enterprise = Utils.findRequiredViewAsType(source, R.id.img_apply_enterprise, "field 'img_apply_enterprise'", ImageView.class);
  }

  @Override
  public void unbind() {
    ApplyAC target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_apply_enterprise = null;
    target.img_apply_enterprise = null;

    // Removing the listener stops a later tap from calling lick on an unbound activity.
    customClickView.setOnClickListener(null);
    customClickView = null;
  }
}
