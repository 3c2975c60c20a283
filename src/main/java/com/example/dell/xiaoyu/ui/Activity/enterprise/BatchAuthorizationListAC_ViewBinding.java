/*
 * Binds the list screen's back button, title, RecyclerView, add icon and empty-state layout to its
 * fields. Clicks on the back button and the add icon go to `onViewClicked`. `unbind` nulls every
 * field, removes both click listeners, and throws if it has already been called.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class BatchAuthorizationListAC_ViewBinding implements Unbinder {
  private BatchAuthorizationListAC target;

  private View imgBackView;

  private View ivAddView;

  /**
   * Missing IDs or mismatched view types throw at lookup, naming the affected field. This happens
   * before the activity's `initView` uses the RecyclerView.
   */
  public BatchAuthorizationListAC_ViewBinding(final BatchAuthorizationListAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageButton.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.batch_recyclerView, "field 'recylerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.authNullFa = Utils.findRequiredViewAsType(source, R.id.auth_null_fa, "field 'authNullFa'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing the stored target first makes a second `unbind` fail fast with
    // `IllegalStateException`.
    BatchAuthorizationListAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.titlebar = null;
    target.recylerview = null;
    target.ivAdd = null;
    target.authNullFa = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
