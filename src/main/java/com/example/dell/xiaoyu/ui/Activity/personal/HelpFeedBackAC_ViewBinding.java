/*
 * Binds HelpFeedBackAC. Five views go into activity fields, and three views (the post button, the
 * record text and the back view) get debouncing listeners that all call onViewClicked with the
 * clicked view. Those three are kept privately, so unbind can null the activity fields and then
 * detach each listener. unbind works only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class HelpFeedBackAC_ViewBinding implements Unbinder {
  private HelpFeedBackAC target;

  /**
   * Private references to the three clickable views. Only the post button also has an activity
   * field; the other two only get a listener.
   */
  private View viewBtnFeedbackPost;

  private View viewTvFeedbackRecord;

  private View viewFeedbackBack;

  public HelpFeedBackAC_ViewBinding(final HelpFeedBackAC target, View source) {
    this.target = target;

    View view;
    target.helpTitleBar = Utils.findRequiredViewAsType(source, R.id.help_titleBar, "field 'helpTitleBar'", Titlebar.class);
    // The post button is bound both as the btnPost field and as a click source, so its description
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_feedback_post, "field 'btnPost' and method 'onViewClicked'");
    target.btnPost = Utils.castView(view, R.id.btn_feedback_post, "field 'btnPost'", Button.class);
    viewBtnFeedbackPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.help_feedback_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lyNullHfb = Utils.findRequiredViewAsType(source, R.id.ly_null_hfb, "field 'lyNullHfb'", LinearLayout.class);
    target.redPoint = Utils.findRequiredViewAsType(source, R.id.feed_red_point, "field 'redPoint'", ImageView.class);
    // The record and back views share the same handler, and onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_feedback_record, "method 'onViewClicked'");
    viewTvFeedbackRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_back, "method 'onViewClicked'");
    viewFeedbackBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HelpFeedBackAC target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpTitleBar = null;
    target.btnPost = null;
    target.recyclerView = null;
    target.lyNullHfb = null;
    target.redPoint = null;

    viewBtnFeedbackPost.setOnClickListener(null);
    viewBtnFeedbackPost = null;
    viewTvFeedbackRecord.setOnClickListener(null);
    viewTvFeedbackRecord = null;
    viewFeedbackBack.setOnClickListener(null);
    viewFeedbackBack = null;
  }
}
