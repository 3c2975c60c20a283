/*
 * Binds EmployeeLockAC's recycler and empty-state views from a root view and sends back-button
 * clicks to onViewClicked. unbind clears these fields and the listener, and it throws if called a
 * second time.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EmployeeLockAC_ViewBinding implements Unbinder {
  private EmployeeLockAC target;

  /**
   * The back view has no activity field, so this reference is needed to detach its listener in
   * unbind.
   */
  private View viewBack;

  public EmployeeLockAC_ViewBinding(final EmployeeLockAC target, View source) {
    this.target = target;

    View view;
    target.my_recycler_view = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'my_recycler_view'", RecyclerView.class);
    target.lyNullDevice = Utils.findRequiredViewAsType(source, R.id.ly_null_device, "field 'lyNullDevice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.employee_lock_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmployeeLockAC target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_recycler_view = null;
    target.lyNullDevice = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
