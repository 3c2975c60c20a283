/*
 * Binds the list and placeholder views into OfficePermissionManagerAC's fields and sends clicks on
 * the back and add views to its onViewClicked. The lookups throw if an id is missing or has the
 * wrong type. unbind clears the fields and listeners once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OfficePermissionManagerAC_ViewBinding implements Unbinder {
  /**
   * A null value means unbind has already run.
   */
  private OfficePermissionManagerAC target;

  private View viewBack;

  private View viewAdd;

  public OfficePermissionManagerAC_ViewBinding(final OfficePermissionManagerAC target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_manager_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.permissionManagerNull = Utils.findRequiredViewAsType(source, R.id.permission_manager_null, "field 'permissionManagerNull'", LinearLayout.class);
    // The back and add views have no fields in the activity, so only their listeners are kept
    // here.
    view = Utils.findRequiredView(source, R.id.permission_manager_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_manager_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OfficePermissionManagerAC target = this.target;
    // A second unbind throws, so the caller must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.permissionManagerNull = null;

    // Detaching the listeners drops the views' captured references to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
