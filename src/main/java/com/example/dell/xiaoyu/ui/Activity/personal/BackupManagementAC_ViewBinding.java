/*
 * Binds BackupManagementAC's recycler view and empty-state layout into its fields, and attaches
 * debouncing click listeners to the back, gesture-settings and search views. Each listener
 * forwards to onViewClicked, which picks the action by view id. The three clickable views have no
 * activity fields and are held here only so unbind can remove their listeners. unbind nulls the
 * two fields, detaches the listeners and throws IllegalStateException if it is called again.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class BackupManagementAC_ViewBinding implements Unbinder {
  private BackupManagementAC target;

  private View backView;

  private View cloudGestureSetView;

  private View searchView;

  /**
   * Each lookup is required and fails with the quoted description if the layout lacks the id or
   * the view has another type.
   */
  public BackupManagementAC_ViewBinding(final BackupManagementAC target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bu_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nullFa = Utils.findRequiredViewAsType(source, R.id.backup_management_null_fa, "field 'nullFa'", LinearLayout.class);
    View view1 = Utils.findRequiredView(source, R.id.backup_management_back, "method 'onViewClicked'");
    backView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.cloud_gesture_set, "method 'onViewClicked'");
    cloudGestureSetView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.iv_cloud_pwd_search, "method 'onViewClicked'");
    searchView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BackupManagementAC target = this.target;
    // target becoming null is what marks this binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nullFa = null;

    backView.setOnClickListener(null);
    backView = null;
    cloudGestureSetView.setOnClickListener(null);
    cloudGestureSetView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
