/*
 * Binds EnterpriseNumberAC's back image, right-hand text button and spinner from the layout. Both
 * clickable views forward to the target's lick method, which tells them apart by view id. unbind
 * may be called once: it nulls the three fields and detaches both listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

import org.angmarch.views.NiceSpinner;

public class EnterpriseNumberAC_ViewBinding implements Unbinder {
  private EnterpriseNumberAC target;

  /**
   * Stored apart from the target so that unbind can clear the listener after the target reference
   * is gone.
   */
  private View toolbarBtnView;

  private View btnRightView;

  public EnterpriseNumberAC_ViewBinding(final EnterpriseNumberAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    toolbarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'lick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    // The spinner is a plain lookup with a type check; its item-selection listener is set by the
    // activity rather than here.
    target.spinner3 = Utils.findRequiredViewAsType(source, R.id.spinner3, "field 'spinner3'", NiceSpinner.class);
  }

  /**
   * Clearing target first makes a repeated call throw and marks the binding as released even if a
   * later step fails.
   */
  @Override
  public void unbind() {
    EnterpriseNumberAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_btn = null;
    target.btn_right = null;
    target.spinner3 = null;

    toolbarBtnView.setOnClickListener(null);
    toolbarBtnView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
