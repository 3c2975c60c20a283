/*
 * Connects the layout's views to the fields of EmployeeInformationAC2 and routes five views'
 * clicks to its onViewClicked. The constructor looks each view up by id inside source; a missing
 * id or wrong type throws, using the description string in the error. unbind undoes all of this
 * exactly once.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

public class EmployeeInformationAC2_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind sees null and throws.
   */
  private EmployeeInformationAC2 target;

  private View deleteUserView;

  private View lockNumView;

  private View moveView;

  private View backView;

  private View updateNameView;

  public EmployeeInformationAC2_ViewBinding(final EmployeeInformationAC2 target, View source) {
    this.target = target;

    // Reused as a scratch variable for each view that needs both a field assignment and a
    // listener.
    View view;
    target.tvMemberInfoMasterImg = Utils.findRequiredViewAsType(source, R.id.tv_member_info_master_img, "field 'tvMemberInfoMasterImg'", CircleImageView.class);
    target.memberInfoTag = Utils.findRequiredViewAsType(source, R.id.member_info_tag, "field 'memberInfoTag'", TextView.class);
    target.tvMemberInfoMasterName = Utils.findRequiredViewAsType(source, R.id.tv_member_info_master_name, "field 'tvMemberInfoMasterName'", TextView.class);
    target.tvMemberInfoMasterPhone = Utils.findRequiredViewAsType(source, R.id.tv_member_info_master_phone, "field 'tvMemberInfoMasterPhone'", TextView.class);
    target.tvMemberInfoPer = Utils.findRequiredViewAsType(source, R.id.tv_member_info_per, "field 'tvMemberInfoPer'", TextView.class);
    target.tvMemberInfoLockNum = Utils.findRequiredViewAsType(source, R.id.tv_member_info_lock_num, "field 'tvMemberInfoLockNum'", TextView.class);
    // Looked up as a plain View first so the same instance can be cast into the field and also
    // kept for removing its listener.
    view = Utils.findRequiredView(source, R.id.tv_member_info_delete_user, "field 'tvMemberInfoDeleteUser' and method 'onViewClicked'");
    target.tvMemberInfoDeleteUser = Utils.castView(view, R.id.tv_member_info_delete_user, "field 'tvMemberInfoDeleteUser'", TextView.class);
    deleteUserView = view;
    // The debouncing listener filters rapid repeated taps before passing the tapped view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_member_info_lock_num, "field 'reMemberInfoLockNum' and method 'onViewClicked'");
    target.reMemberInfoLockNum = Utils.castView(view, R.id.re_member_info_lock_num, "field 'reMemberInfoLockNum'", LinearLayout.class);
    lockNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Stored as lockNumArrow; the description string uses the layout id name.
    target.lockNumArrow = Utils.findRequiredViewAsType(source, R.id.bbb, "field 'bbb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_member_info_move, "field 'tvMemberInfoMove' and method 'onViewClicked'");
    target.tvMemberInfoMove = Utils.castView(view, R.id.tv_member_info_move, "field 'tvMemberInfoMove'", TextView.class);
    moveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lockNumIcon = Utils.findRequiredViewAsType(source, R.id.nnn, "field 'nnn'", ImageView.class);
    // The back and rename views bind only a click listener, so the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.member_info_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member_info_update_name, "method 'onViewClicked'");
    updateNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EmployeeInformationAC2 target = this.target;
    // Clearing the target first means a repeated call fails fast instead of writing to fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMemberInfoMasterImg = null;
    target.memberInfoTag = null;
    target.tvMemberInfoMasterName = null;
    target.tvMemberInfoMasterPhone = null;
    target.tvMemberInfoPer = null;
    target.tvMemberInfoLockNum = null;
    target.tvMemberInfoDeleteUser = null;
    target.reMemberInfoLockNum = null;
    target.lockNumArrow = null;
    target.tvMemberInfoMove = null;
    target.lockNumIcon = null;

    // Removing each listener stops clicks on a view that outlives the binding from reaching the
    // released activity.
    deleteUserView.setOnClickListener(null);
    deleteUserView = null;
    lockNumView.setOnClickListener(null);
    lockNumView = null;
    moveView.setOnClickListener(null);
    moveView = null;
    backView.setOnClickListener(null);
    backView = null;
    updateNameView.setOnClickListener(null);
    updateNameView = null;
  }
}
