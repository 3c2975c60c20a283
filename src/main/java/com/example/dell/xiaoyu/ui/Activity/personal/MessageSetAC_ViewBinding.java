/*
 * Binds MessageSetAC's back button, message switch and two time labels into its fields, and routes
 * clicks from the back button and the rl_tv_time row to onViewClicked. unbind nulls those fields
 * and detaches both listeners, throwing if the bindings were already cleared.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * 设置消息接收时段
 */
public class MessageSetAC_ViewBinding implements Unbinder {
  private MessageSetAC target;

  /**
   * The two click sources, held so unbind can clear their listeners.
   */
  private View backView;
  private View timeView;

  public MessageSetAC_ViewBinding(final MessageSetAC target, View source) {
    this.target = target;

    View view;
    // img_back serves both as a field and as a click target for onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are found and cast in one call and get no click listener.
    target.sw_msg = Utils.findRequiredViewAsType(source, R.id.sw_msg, "field 'sw_msg'", Switch.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tvTimeTip'", TextView.class);
    // The row is only a click target; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.rl_tv_time, "method 'onViewClicked'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageSetAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing starts, so a second unbind hits the check above and throws.
    this.target = null;

    target.img_back = null;
    target.sw_msg = null;
    target.tvTime = null;
    target.tvTimeTip = null;

    backView.setOnClickListener(null);
    backView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
