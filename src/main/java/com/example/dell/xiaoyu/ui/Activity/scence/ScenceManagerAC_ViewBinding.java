/*
 * Binds ScenceManagerAC's views from its inflated layout. The constructor looks up the back button
 * and the scene list and stores them in the activity's fields. It sends clicks on both the back
 * button and the join view to the activity's single onViewClicked handler, which tells them apart
 * by view id. The clicked views are kept here so unbind can detach their listeners; unbind may run
 * once and leaves the activity's bound fields null.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScenceManagerAC_ViewBinding implements Unbinder {
  private ScenceManagerAC target;

  private View viewBack;

  private View viewJoin;

  public ScenceManagerAC_ViewBinding(final ScenceManagerAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scence_manager_back, "field 'scenceManagerBack' and method 'onViewClicked'");
    target.scenceManagerBack = Utils.castView(view, R.id.scence_manager_back, "field 'scenceManagerBack'", ImageButton.class);
    viewBack = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_scence, "field 'recyclerView'", RecyclerView.class);
    // The join view is wired only for clicks, so it is held here and never assigned to an activity
    // field.
    view = Utils.findRequiredView(source, R.id.scence_manager_join, "method 'onViewClicked'");
    viewJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScenceManagerAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceManagerBack = null;
    target.recyclerView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewJoin.setOnClickListener(null);
    viewJoin = null;
  }
}
