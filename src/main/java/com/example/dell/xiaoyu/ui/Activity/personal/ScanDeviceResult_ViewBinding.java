/*
 * Connects a ScanDeviceResult screen to its layout. The constructor finds the back button, the
 * result text and the detail button inside source and stores them in the target's fields. Clicks
 * on both buttons go to the target's onViewClicked. The two clickable views are kept here so that
 * unbind can later clear their listeners. unbind may run only once, and after it the target's view
 * fields are null.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScanDeviceResult_ViewBinding implements Unbinder {
  private ScanDeviceResult target;

  private View viewScanResultBack;

  private View viewBtnDetail;

  public ScanDeviceResult_ViewBinding(final ScanDeviceResult target, View source) {
    this.target = target;

    View view;
    // This description string becomes the error message if the id is missing from source or the
    // view has another type.
    view = Utils.findRequiredView(source, R.id.scan_result_back, "field 'scanResultBack' and method 'onViewClicked'");
    target.scanResultBack = Utils.castView(view, R.id.scan_result_back, "field 'scanResultBack'", ImageButton.class);
    viewScanResultBack = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvScanResult = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'tvScanResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_detail, "field 'btnDetail' and method 'onViewClicked'");
    target.btnDetail = Utils.castView(view, R.id.btn_detail, "field 'btnDetail'", TextView.class);
    viewBtnDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ScanDeviceResult target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanResultBack = null;
    target.tvScanResult = null;
    target.btnDetail = null;

    viewScanResultBack.setOnClickListener(null);
    viewScanResultBack = null;
    viewBtnDetail.setOnClickListener(null);
    viewBtnDetail = null;
  }
}
