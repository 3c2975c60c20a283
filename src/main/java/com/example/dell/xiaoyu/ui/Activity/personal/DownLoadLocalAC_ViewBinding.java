/*
 * Connects DownLoadLocalAC's views to its fields and to its click handler. The constructor finds
 * each view by id under source, assigns the typed view to the activity's package-visible fields,
 * and gives the back button, both date fields and the submit button a debouncing listener that
 * forwards to onViewClicked. It keeps each listened view so unbind can remove the listeners and
 * clear the activity's references.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownLoadLocalAC_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private DownLoadLocalAC target;

  private View viewBtnDownloadPost;

  private View viewEtBeginTime;

  private View viewEtEndTime;

  private View viewDownloadLocalBack;

  public DownLoadLocalAC_ViewBinding(final DownLoadLocalAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the described field and method if the id is
    // absent from the layout; castView likewise fails if the view is not the expected type.
    view = Utils.findRequiredView(source, com.example.dell.xiaoyu.R.id.btn_download_post, "field 'btnDownloadPost' and method 'onViewClicked'");
    target.btnDownloadPost = Utils.castView(view, com.example.dell.xiaoyu.R.id.btn_download_post, "field 'btnDownloadPost'", Button.class);
    viewBtnDownloadPost = view;
    // ButterKnife's debouncing listener drops repeat clicks until the current one has been
    // handled, so a double tap on submit sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.example.dell.xiaoyu.R.id.et_beginTime, "field 'etBeginTime' and method 'onViewClicked'");
    target.etBeginTime = Utils.castView(view, com.example.dell.xiaoyu.R.id.et_beginTime, "field 'etBeginTime'", EditText.class);
    viewEtBeginTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.example.dell.xiaoyu.R.id.et_endTime, "field 'etEndTime' and method 'onViewClicked'");
    target.etEndTime = Utils.castView(view, com.example.dell.xiaoyu.R.id.et_endTime, "field 'etEndTime'", EditText.class);
    viewEtEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTips is looked up with Utils.findRequiredViewAsType rather than Utils.findRequiredView, and gets no click handler.
    target.tvTips = Utils.findRequiredViewAsType(source, com.example.dell.xiaoyu.R.id.download_local_tips, "field 'tvTips'", TextView.class);
    // The back view is bound only for its click, so it is stored here but assigned to no activity
    // field.
    view = Utils.findRequiredView(source, com.example.dell.xiaoyu.R.id.download_local_back, "method 'onViewClicked'");
    viewDownloadLocalBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * May be called only once; a second call throws. It clears the activity's view fields and
   * removes every listener so neither side keeps the other alive.
   */
  @Override
  public void unbind() {
    DownLoadLocalAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDownloadPost = null;
    target.etBeginTime = null;
    target.etEndTime = null;
    target.tvTips = null;

    viewBtnDownloadPost.setOnClickListener(null);
    viewBtnDownloadPost = null;
    viewEtBeginTime.setOnClickListener(null);
    viewEtBeginTime = null;
    viewEtEndTime.setOnClickListener(null);
    viewEtEndTime = null;
    viewDownloadLocalBack.setOnClickListener(null);
    viewDownloadLocalBack = null;
  }
}
