/*
 * Binds the authorization detail screen's eleven views to its fields. It routes clicks on the back
 * button and the delete text to `onViewClicked`, which tells the two apart by view ID. The two
 * clickable views are kept so `unbind` can detach their listeners. After `unbind` the target's
 * view fields are null, and calling `unbind` again throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class BatchAuthorizationDetailAC_ViewBinding implements Unbinder {
  private BatchAuthorizationDetailAC target;

  private View imgBackView;

  private View tvDeleteView;

  /**
   * Each view lookup throws, naming the field, if its ID is absent or the view is of the wrong
   * type. The click listeners are debounced, so rapid repeat taps on either button do not call the
   * handler again at once.
   */
  public BatchAuthorizationDetailAC_ViewBinding(final BatchAuthorizationDetailAC target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bDetail_img_back, "field 'bDetailImgBack' and method 'onViewClicked'");
    target.bDetailImgBack = Utils.castView(view, R.id.bDetail_img_back, "field 'bDetailImgBack'", ImageButton.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bDetailTitlebar = Utils.findRequiredViewAsType(source, R.id.bDetail_titlebar, "field 'bDetailTitlebar'", TextView.class);
    target.batchDetailName = Utils.findRequiredViewAsType(source, R.id.batch_detail_name, "field 'batchDetailName'", TextView.class);
    target.batchDetailDate = Utils.findRequiredViewAsType(source, R.id.batch_detail_date, "field 'batchDetailDate'", TextView.class);
    target.batchDetailMember = Utils.findRequiredViewAsType(source, R.id.batch_detail_member, "field 'batchDetailMember'", TextView.class);
    target.batchDetailDevice = Utils.findRequiredViewAsType(source, R.id.batch_detail_device, "field 'batchDetailDevice'", TextView.class);
    target.batchDetailPer = Utils.findRequiredViewAsType(source, R.id.batch_detail_per, "field 'batchDetailPer'", TextView.class);
    target.batchDetailLimit = Utils.findRequiredViewAsType(source, R.id.batch_detail_limit, "field 'batchDetailLimit'", TextView.class);
    target.batchDetailLimitStart = Utils.findRequiredViewAsType(source, R.id.batch_detail_limit_start, "field 'batchDetailLimitStart'", TextView.class);
    target.batchDetailLimitEnd = Utils.findRequiredViewAsType(source, R.id.batch_detail_limit_end, "field 'batchDetailLimitEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_batch, "field 'tvDeleteBatch' and method 'onViewClicked'");
    target.tvDeleteBatch = Utils.castView(view, R.id.tv_delete_batch, "field 'tvDeleteBatch'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The stored target is cleared before the fields so that a repeated call throws
    // `IllegalStateException` instead of nulling views twice.
    BatchAuthorizationDetailAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bDetailImgBack = null;
    target.bDetailTitlebar = null;
    target.batchDetailName = null;
    target.batchDetailDate = null;
    target.batchDetailMember = null;
    target.batchDetailDevice = null;
    target.batchDetailPer = null;
    target.batchDetailLimit = null;
    target.batchDetailLimitStart = null;
    target.batchDetailLimitEnd = null;
    target.tvDeleteBatch = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
