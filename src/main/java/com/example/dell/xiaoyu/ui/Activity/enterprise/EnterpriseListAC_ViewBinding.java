/*
 * Binds the company list screen's RecyclerView, back button and add menu to the activity's fields,
 * and routes taps on the two buttons to its OnClick method. The constructor throws if the layout
 * lacks any of these views; unbind nulls the fields and listeners and throws if called a second
 * time.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseListAC_ViewBinding implements Unbinder {
  private EnterpriseListAC target;

  private View backView;

  private View toolbarMenuView;

  public EnterpriseListAC_ViewBinding(final EnterpriseListAC target, View source) {
    this.target = target;

    View view;
    // The RecyclerView takes no click, so it is found and cast in one step and needs no stored
    // view for unbinding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'OnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_menu, "field 'toolbar_menu' and method 'OnClick'");
    target.toolbar_menu = Utils.castView(view, R.id.toolbar_menu, "field 'toolbar_menu'", ImageView.class);
    toolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnterpriseListAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.back = null;
    target.toolbar_menu = null;

    // Listeners are detached through the stored views because target's fields were already nulled
    // above.
    backView.setOnClickListener(null);
    backView = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
  }
}
