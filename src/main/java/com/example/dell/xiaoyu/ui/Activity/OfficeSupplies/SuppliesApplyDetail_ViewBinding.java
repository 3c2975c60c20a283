/*
 * Binds the views of the supplies-apply detail screen to fields on a SuppliesApplyDetail instance
 * and routes three clicks to its onViewClicked method. The constructor assigns eighteen view
 * fields by id, then attaches debouncing listeners to the back, agree and reject views. Those
 * three are kept only as local references, so onViewClicked must tell them apart by view id.
 * unbind nulls every field and detaches the three listeners, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

public class SuppliesApplyDetail_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind clears it; once cleared, any later unbind call fails.
   */
  private SuppliesApplyDetail target;

  /**
   * Kept only so unbind can remove these listeners, since the three views have no matching fields
   * on the activity.
   */
  private View viewBack;

  private View viewAgree;

  private View viewReject;

  public SuppliesApplyDetail_ViewBinding(final SuppliesApplyDetail target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the id is missing from the layout or the
    // view is not of the expected type.
    target.applyDetailTodo = Utils.findRequiredViewAsType(source, R.id.apply_detail_todo, "field 'applyDetailTodo'", TextView.class);
    target.applyDetailNum = Utils.findRequiredViewAsType(source, R.id.apply_detail_num, "field 'applyDetailNum'", TextView.class);
    target.reApplyDetail = Utils.findRequiredViewAsType(source, R.id.re_apply_detail, "field 'reApplyDetail'", RecyclerView.class);
    target.applyDetailHead = Utils.findRequiredViewAsType(source, R.id.apply_detail_head, "field 'applyDetailHead'", CircleImageView.class);
    target.applyDetailStatus = Utils.findRequiredViewAsType(source, R.id.apply_detail_status, "field 'applyDetailStatus'", TextView.class);
    target.applyDetailName = Utils.findRequiredViewAsType(source, R.id.apply_detail_name, "field 'applyDetailName'", TextView.class);
    target.applyDetailDepartment = Utils.findRequiredViewAsType(source, R.id.apply_detail_department, "field 'applyDetailDepartment'", TextView.class);
    target.applyDetailDate = Utils.findRequiredViewAsType(source, R.id.apply_detail_date, "field 'applyDetailDate'", TextView.class);
    target.applyDetailHead2 = Utils.findRequiredViewAsType(source, R.id.apply_detail_head2, "field 'applyDetailHead2'", CircleImageView.class);
    target.applyDetailWait = Utils.findRequiredViewAsType(source, R.id.apply_detail_wait, "field 'applyDetailWait'", TextView.class);
    target.applyDetailName2 = Utils.findRequiredViewAsType(source, R.id.apply_detail_name2, "field 'applyDetailName2'", TextView.class);
    target.applyDetailDepartment2 = Utils.findRequiredViewAsType(source, R.id.apply_detail_department2, "field 'applyDetailDepartment2'", TextView.class);
    target.applyDetailRemark = Utils.findRequiredViewAsType(source, R.id.apply_detail_remark, "field 'applyDetailRemark'", TextView.class);
    target.applyDetailPass = Utils.findRequiredViewAsType(source, R.id.apply_detail_pass, "field 'applyDetailPass'", TextView.class);
    target.applyDetailReject = Utils.findRequiredViewAsType(source, R.id.apply_detail_reject, "field 'applyDetailReject'", TextView.class);
    target.applyDetailDate2 = Utils.findRequiredViewAsType(source, R.id.apply_detail_date2, "field 'applyDetailDate2'", TextView.class);
    // The approver controls are bound here, but initView and showDetail decide whether they are
    // visible.
    target.applyMasterRl = Utils.findRequiredViewAsType(source, R.id.apply_master_rl, "field 'applyMasterRl'", LinearLayout.class);
    target.edApplyDetailRemark = Utils.findRequiredViewAsType(source, R.id.ed_apply_detail_remark, "field 'edApplyDetailRemark'", EditText.class);
    // The back view is looked up without a type because it is only given a listener, not stored in
    // a field.
    view = Utils.findRequiredView(source, R.id.apply_detail_back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener drops a click that arrives too soon after another, so a double tap
    // on agree or reject reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Agree and reject go to the same onViewClicked, which starts an approval request with
    // operation 1 or 2.
    view = Utils.findRequiredView(source, R.id.btn_apply_agree, "method 'onViewClicked'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_reject, "method 'onViewClicked'");
    viewReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuppliesApplyDetail target = this.target;
    // The null check stops a second unbind from touching views that were already released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the guard above holds even if a later step throws.
    this.target = null;

    target.applyDetailTodo = null;
    target.applyDetailNum = null;
    target.reApplyDetail = null;
    target.applyDetailHead = null;
    target.applyDetailStatus = null;
    target.applyDetailName = null;
    target.applyDetailDepartment = null;
    target.applyDetailDate = null;
    target.applyDetailHead2 = null;
    target.applyDetailWait = null;
    target.applyDetailName2 = null;
    target.applyDetailDepartment2 = null;
    target.applyDetailRemark = null;
    target.applyDetailPass = null;
    target.applyDetailReject = null;
    target.applyDetailDate2 = null;
    target.applyMasterRl = null;
    target.edApplyDetailRemark = null;

    // Detaching the listeners stops clicks on these views from reaching the activity after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewReject.setOnClickListener(null);
    viewReject = null;
  }
}
