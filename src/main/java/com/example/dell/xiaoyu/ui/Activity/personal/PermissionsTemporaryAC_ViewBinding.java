/*
 * Connects PermissionsTemporaryAC's five annotated views to its fields and routes their clicks to
 * UserPermissions. For each id, the constructor finds the view in the source, casts it into the
 * matching target field, keeps the view and attaches a click listener. unbind reverses all of that
 * and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionsTemporaryAC_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private PermissionsTemporaryAC target;

  /**
   * Each view is kept so unbind can detach its listener after the target's fields are nulled.
   */
  private View viewImgBack;

  private View viewTvOk;

  private View viewTvBeginTime;

  private View viewTvEndTime;

  private View viewTvOpenNum;

  public PermissionsTemporaryAC_ViewBinding(final PermissionsTemporaryAC target, View source) {
    this.target = target;

    View view;
    // A missing id raises an error that quotes this description of the field and method.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
    target.img_back = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    viewImgBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // UserPermissions once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
    target.tv_ok = Utils.findRequiredViewAsType(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tv_begin_time' and method 'UserPermissions'");
    target.tv_begin_time = Utils.findRequiredViewAsType(view, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    viewTvBeginTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'UserPermissions'");
    target.tv_end_time = Utils.findRequiredViewAsType(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    viewTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    // The field name tvOpenNum differs from its id tv_open_num; binding goes by the annotation's
    // id, not the name.
    view = Utils.findRequiredView(source, R.id.tv_open_num, "field 'tvOpenNum' and method 'UserPermissions'");
    target.tvOpenNum = Utils.findRequiredViewAsType(view, R.id.tv_open_num, "field 'tvOpenNum'", TextView.class);
    viewTvOpenNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionsTemporaryAC target = this.target;
    // A second unbind fails fast instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_ok = null;
    target.tv_begin_time = null;
    target.tv_end_time = null;
    target.tvOpenNum = null;

    // Listeners are removed so these views no longer call into the released activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvBeginTime.setOnClickListener(null);
    viewTvBeginTime = null;
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;
    viewTvOpenNum.setOnClickListener(null);
    viewTvOpenNum = null;
  }
}
