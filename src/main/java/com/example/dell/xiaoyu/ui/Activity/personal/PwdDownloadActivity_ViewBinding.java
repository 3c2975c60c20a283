/*
 * Binds PwdDownloadActivity's result list and empty-state layout into its fields, and routes
 * debounced taps on the back and apply views to onViewClicked. unbind, which throws if called
 * twice, nulls both fields and removes both listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PwdDownloadActivity_ViewBinding implements Unbinder {
  private PwdDownloadActivity target;

  private View backView;

  private View applyView;

  public PwdDownloadActivity_ViewBinding(PwdDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dl_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // lyNullPc must be a LinearLayout in the layout, or binding throws when the screen starts.
    target.lyNullPc = Utils.findRequiredViewAsType(source, R.id.pwd_download_null_fa, "field 'lyNullPc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pwd_download_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both listeners pass the tapped view to the same onViewClicked, so the handler can tell the
    // back tap from the apply tap only by the view it receives.
    view = Utils.findRequiredView(source, R.id.seat_bg_apply, "method 'onViewClicked'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PwdDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.lyNullPc = null;

    backView.setOnClickListener(null);
    backView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
