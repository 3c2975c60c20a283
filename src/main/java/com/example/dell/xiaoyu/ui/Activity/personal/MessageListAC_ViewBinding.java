/*
 * Fills MessageListAC's annotated view fields from source by id and expected type, and routes
 * clicks on the date row and the load-more text to the activity's click method. The two clickable
 * views are also kept here so unbind() can remove their listeners. unbind() clears every bound field and
 * both listeners once, and calling it again throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;

public class MessageListAC_ViewBinding implements Unbinder {
  private MessageListAC target;

  private View lyTvDateView;

  private View addMoreView;

  public MessageListAC_ViewBinding(final MessageListAC target, View source) {
    this.target = target;

    View view;
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_tv_date, "field 'ly_tv_date' and method 'click'");
    target.ly_tv_date = Utils.castView(view, R.id.ly_tv_date, "field 'ly_tv_date'", LinearLayout.class);
    lyTvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.re_data = Utils.findRequiredViewAsType(source, R.id.re_data, "field 're_data'", SwipeRecyclerView.class);
    target.ly_no_msg = Utils.findRequiredViewAsType(source, R.id.ly_no_msg, "field 'ly_no_msg'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", StickyNestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.add_more, "field 'add_more' and method 'click'");
    target.add_more = Utils.castView(view, R.id.add_more, "field 'add_more'", TextView.class);
    addMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageListAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second call reaches the exception above instead of repeating
    // the cleanup.
    this.target = null;

    target.tv_date = null;
    target.ly_tv_date = null;
    target.re_data = null;
    target.ly_no_msg = null;
    target.scroll_view = null;
    target.add_more = null;

    // The views stored in this class, not the activity fields just nulled, are used to detach the
    // listeners.
    lyTvDateView.setOnClickListener(null);
    lyTvDateView = null;
    addMoreView.setOnClickListener(null);
    addMoreView = null;
  }
}
