/*
 * Connects OpRecordAC's view fields to views found under a root view, and routes clicks on three
 * of them to the activity's onViewClicked. The constructor looks up each required view by id and
 * casts it to the expected type. It keeps the three clickable views so unbind can later detach
 * their listeners. unbind nulls every bound field on the target and can run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;

public class OpRecordAC_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as released, so a second unbind throws.
   */
  private OpRecordAC target;

  private View addMoreView;

  private View recordBackView;

  private View dateView;

  public OpRecordAC_ViewBinding(final OpRecordAC target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it appears in the failure if the
    // layout lacks this id.
    view = Utils.findRequiredView(source, R.id.op_add_more, "field 'add_more' and method 'onViewClicked'");
    target.add_more = Utils.castView(view, R.id.op_add_more, "field 'add_more'", TextView.class);
    addMoreView = view;
    // All three clickable views share target.onViewClicked, which must tell them apart by the view
    // passed in; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.op_scroll_view, "field 'scroll_view'", StickyNestedScrollView.class);
    target.ly_no_msg = Utils.findRequiredViewAsType(source, R.id.ly_no_msg, "field 'ly_no_msg'", LinearLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.op_record_tabs, "field 'tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.op_record_back, "field 'opRecordBack' and method 'onViewClicked'");
    target.opRecordBack = Utils.castView(view, R.id.op_record_back, "field 'opRecordBack'", ImageView.class);
    recordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_date, "field 'imgDate' and method 'onViewClicked'");
    target.imgDate = Utils.castView(view, R.id.img_date, "field 'imgDate'", ImageView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.opRefreshLayout = Utils.findRequiredViewAsType(source, R.id.op_refresh_layout, "field 'opRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.op_recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the target's fields can still be cleared after this.target is nulled.
    OpRecordAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_more = null;
    target.scroll_view = null;
    target.ly_no_msg = null;
    target.tablayout = null;
    target.opRecordBack = null;
    target.imgDate = null;
    target.opRefreshLayout = null;
    target.recyclerView = null;

    // Removing the listeners drops their captured reference to the target, so the activity is not
    // held by views that outlive it.
    addMoreView.setOnClickListener(null);
    addMoreView = null;
    recordBackView.setOnClickListener(null);
    recordBackView = null;
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
