package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.example.dell.xiaoyu.R;

/**
 * Binds the back and OK views to fields and sends their clicks to UserPermissions. listView and
 * titlebar are bound as fields only.
 */
public class DepartmentAC_ViewBinding implements Unbinder {
  private DepartmentAC target;

  private View viewImgBack;

  private View viewTvOk;

  public DepartmentAC_ViewBinding(final DepartmentAC target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
    target.img_back = c_2.a(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    viewImgBack = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = c_2.a(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
    target.tv_ok = c_2.a(view, R.id.tv_ok, "field 'tv_ok'", ImageView.class);
    viewTvOk = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.UserPermissions(p0);
      }
    });
    target.listView = c_2.b(source, R.id.listView, "field 'listView'", ListView.class);
    target.titlebar = c_2.b(source, R.id.titlebar, "field 'titlebar'", TextView.class);
  }

  /**
   * Clears the bindings and click listeners. Calling this a second time throws, because target is
   * nulled on the first call.
   */
  @Override
  public void a() {
    DepartmentAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_ok = null;
    target.listView = null;
    target.titlebar = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
