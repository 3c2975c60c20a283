/*
 * Wires the views of a LockRecordAC layout into the activity's fields and sends clicks on the date
 * row and on add_more to its LockRecord(View) handler. The constructor looks up each view by id
 * under the given root, casts it, and stores it on the target. It also keeps the two clickable
 * views privately so that unbind can later remove their listeners. unbind may run only once per
 * binding.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;

public class LockRecordAC_ViewBinding implements Unbinder {
  private LockRecordAC target;

  private View viewLyTvDate;

  private View viewAddMore;

  /**
   * Utils throws IllegalStateException if a required id is absent or its view has the wrong class.
   * A layout that drops one of these ids therefore fails here at bind time rather than later with
   * a null field.
   */
  public LockRecordAC_ViewBinding(final LockRecordAC target, View source) {
    this.target = target;

    View view;
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_tv_date, "field 'ly_tv_date' and method 'LockRecord'");
    target.ly_tv_date = Utils.castView(view, R.id.ly_tv_date, "field 'ly_tv_date'", LinearLayout.class);
    viewLyTvDate = view;
    // LockRecord receives the clicked view, which lets one handler serve both this row and
    // add_more.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockRecord(v);
      }
    });
    target.re_data = Utils.findRequiredViewAsType(source, R.id.re_data, "field 're_data'", RecyclerView.class);
    target.ly_no_msg = Utils.findRequiredViewAsType(source, R.id.ly_no_msg, "field 'ly_no_msg'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", StickyNestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.add_more, "field 'add_more' and method 'LockRecord'");
    target.add_more = Utils.castView(view, R.id.add_more, "field 'add_more'", TextView.class);
    viewAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockRecord(v);
      }
    });
  }

  @Override
  public void unbind() {
    LockRecordAC target = this.target;
    // A second call fails here instead of dereferencing the view fields that were already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.ly_tv_date = null;
    target.re_data = null;
    target.ly_no_msg = null;
    target.scroll_view = null;
    target.add_more = null;

    // Each listener is removed before its saved reference is dropped. This releases the anonymous
    // listener, which captured the activity.
    viewLyTvDate.setOnClickListener(null);
    viewLyTvDate = null;
    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
  }
}
