/*
 * Binds the four views of the selected users detail screen onto a DepartmentUserSelectDetailAC and
 * removes that binding on unbind. Only the back button gets a debounced click listener, which
 * forwards to onViewClicked. That button is kept in viewBack so unbind can detach the listener.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class DepartmentUserSelectDetailAC_ViewBinding implements Unbinder {
  private DepartmentUserSelectDetailAC target;

  private View viewBack;

  public DepartmentUserSelectDetailAC_ViewBinding(final DepartmentUserSelectDetailAC target,
      View source) {
    this.target = target;

    View view;
    // This throws if the layout lacks the id, so the target's fields are never left null once
    // construction finishes.
    view = Utils.findRequiredView(source, R.id.user_department_select_detail_back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.user_department_select_detail_back, "field 'back'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.user_department_select_detail_title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_department_select_detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.user_department_select_detail_bg, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DepartmentUserSelectDetailAC target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.recyclerView = null;
    target.ll = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
