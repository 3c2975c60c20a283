/*
 * Connects EmployeeLockAC2's views to the inflated layout and routes taps on the back control,
 * with debouncing, to onViewClicked. The constructor fills the two view fields and registers the
 * listener; unbind clears them and removes the listener, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EmployeeLockAC2_ViewBinding implements Unbinder {
  private EmployeeLockAC2 target;

  private View backView;

  public EmployeeLockAC2_ViewBinding(final EmployeeLockAC2 target, View source) {
    this.target = target;

    View view;
    target.my_recycler_view = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'my_recycler_view'", RecyclerView.class);
    target.lyNullDevice = Utils.findRequiredViewAsType(source, R.id.ly_null_device, "field 'lyNullDevice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.employee_lock_back, "method 'onViewClicked'");
    // Kept so that unbind can remove the click listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmployeeLockAC2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_recycler_view = null;
    target.lyNullDevice = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
