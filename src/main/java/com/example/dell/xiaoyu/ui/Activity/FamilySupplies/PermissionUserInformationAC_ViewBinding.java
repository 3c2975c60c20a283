/*
 * Binds PermissionUserInformationAC's annotated view fields and click handler, and releases them
 * again. The constructor looks up each view in source by id, stores it into the target's field,
 * and routes clicks on the delete button and img_back to target.onViewClicked. unbind undoes all
 * of it and may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

public class PermissionUserInformationAC_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the bindings as released.
   */
  private PermissionUserInformationAC target;

  /**
   * Delete button view, kept so unbind can remove its click listener.
   */
  private View deleteUserView;

  /**
   * img_back has no field on the target, so this is the only reference unbind can use to detach
   * it.
   */
  private View backView;

  public PermissionUserInformationAC_ViewBinding(final PermissionUserInformationAC target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required; the quoted description names the field in the error raised if the
    // id is missing or the view has another type.
    target.tvPermissionImg = Utils.findRequiredViewAsType(source, R.id.tv_permission_img, "field 'tvPermissionImg'", CircleImageView.class);
    target.tvPermissionIdMaster = Utils.findRequiredViewAsType(source, R.id.tv_permission_id_master, "field 'tvPermissionIdMaster'", TextView.class);
    target.tvPermissionName = Utils.findRequiredViewAsType(source, R.id.tv_permission_name, "field 'tvPermissionName'", TextView.class);
    target.tvPermissionPhone = Utils.findRequiredViewAsType(source, R.id.tv_permission_phone, "field 'tvPermissionPhone'", TextView.class);
    target.swPermission = Utils.findRequiredViewAsType(source, R.id.sw_permission, "field 'swPermission'", Switch.class);
    target.reKeyOrPermission = Utils.findRequiredViewAsType(source, R.id.re_key_or_permission, "field 'reKeyOrPermission'", RelativeLayout.class);
    // The delete button is found once and serves both the field and the click binding, which is
    // why its description names both.
    view = Utils.findRequiredView(source, R.id.tv_delete_permission_user, "field 'tvDeletePermissionUser' and method 'onViewClicked'");
    target.tvDeletePermissionUser = Utils.castView(view, R.id.tv_delete_permission_user, "field 'tvDeletePermissionUser'", Button.class);
    deleteUserView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPermissionDepartment = Utils.findRequiredViewAsType(source, R.id.tv_permission_department, "field 'tvPermissionDepartment'", TextView.class);
    target.tvPermissionStr = Utils.findRequiredViewAsType(source, R.id.tv_permission_str, "field 'tvPermissionStr'", TextView.class);
    target.llPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'llPermission'", LinearLayout.class);
    target.llPermissionDepartment = Utils.findRequiredViewAsType(source, R.id.ll_permission_department, "field 'llPermissionDepartment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionUserInformationAC target = this.target;
    // A second unbind fails here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPermissionImg = null;
    target.tvPermissionIdMaster = null;
    target.tvPermissionName = null;
    target.tvPermissionPhone = null;
    target.swPermission = null;
    target.reKeyOrPermission = null;
    target.tvDeletePermissionUser = null;
    target.tvPermissionDepartment = null;
    target.tvPermissionStr = null;
    target.llPermission = null;
    target.llPermissionDepartment = null;

    // Listeners are removed so the views no longer call into the released activity.
    deleteUserView.setOnClickListener(null);
    deleteUserView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
