/*
 * Binds four of DepartmentAC's views by id and routes clicks on the back and add buttons to
 * UserPermissions through debouncing click listeners. unbind reverses this once: it clears the
 * fields and listeners, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class DepartmentAC_ViewBinding implements Unbinder {
  private DepartmentAC target;

  private View viewImgBack;

  private View viewTvOk;

  public DepartmentAC_ViewBinding(final DepartmentAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, using the text given here to name the field
    // and method in the message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
    // tv_ok is cast to ImageView, so the layout's view with this id must be an ImageView or a
    // subclass of it.
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", ImageView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
  }

  @Override
  public void unbind() {
    DepartmentAC target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a repeat call fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_ok = null;
    target.listView = null;
    target.titlebar = null;

    // The listeners are removed so the views no longer call back into the activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
