/*
 * Binds MessageSetAC2's two time TextViews into its fields and sends clicks from them, the back
 * image and the OK button to its onClick, each through a debouncing listener. unbind must run once
 * after the constructor. It nulls the activity fields, detaches every listener and throws if
 * called again.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * 设置时间段
 */
public class MessageSetAC2_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() clears it; a null value means the bindings are already
   * cleared.
   */
  private MessageSetAC2 target;

  /**
   * Kept only so unbind can remove their listeners; the back and OK views have no activity field.
   */
  private View beginTimeView;
  private View endTimeView;
  private View backView;
  private View okView;

  public MessageSetAC2_ViewBinding(final MessageSetAC2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id and uses this description in the message,
    // so the layout and the activity must stay in step.
    view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tv_begin_time' and method 'onClick'");
    target.tv_begin_time = Utils.castView(view, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    beginTimeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'onClick'");
    target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is nulled next, which also makes a second unbind throw.
    MessageSetAC2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_begin_time = null;
    target.tv_end_time = null;

    beginTimeView.setOnClickListener(null);
    beginTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
