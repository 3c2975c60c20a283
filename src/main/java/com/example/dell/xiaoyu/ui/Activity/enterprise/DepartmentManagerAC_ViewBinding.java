/*
 * Binds DepartmentManagerAC's list view and routes clicks on the back and add views to
 * onViewClicked through debouncing listeners; unbind undoes this once and throws if called again.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class DepartmentManagerAC_ViewBinding implements Unbinder {
  private DepartmentManagerAC target;

  private View viewBack;

  private View viewAdd;

  public DepartmentManagerAC_ViewBinding(final DepartmentManagerAC target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.department_m_recyclerView, "field 'listView'", ListView.class);
    // The back and add views serve only as click sources, so no field is set for them; the
    // references are kept so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.department_m_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.department_m_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DepartmentManagerAC target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // Clears the listeners so the views stop calling into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
