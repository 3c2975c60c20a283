/*
 * Binds RecommendDetailAC's title text, WebView, placeholder image and share button to its layout.
 * Clicks on the share and back buttons go through debouncing listeners to onViewClicked, which
 * tells them apart by view id. unbind nulls the four fields, removes both click listeners and
 * clears target; a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class RecommendDetailAC_ViewBinding implements Unbinder {
  private RecommendDetailAC target;

  /**
   * Kept so unbind can detach the listeners. The back button has no field on the target, so this
   * is its only reference.
   */
  private View recommendShareView;

  private View recommendBackView;

  public RecommendDetailAC_ViewBinding(final RecommendDetailAC target, View source) {
    this.target = target;

    View view;
    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'", TextView.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.recommend_web_view, "field 'web_view'", WebView.class);
    target.web_view_gone = Utils.findRequiredViewAsType(source, R.id.ly_null_web, "field 'web_view_gone'", ImageView.class);
    // The share button is both a field and a click source, so the view is looked up once, then
    // cast to ImageView for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_recommend_share, "field 'tvRecommendShare' and method 'onViewClicked'");
    target.tvRecommendShare = Utils.castView(view, R.id.tv_recommend_share, "field 'tvRecommendShare'", ImageView.class);
    recommendShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recommend_back, "method 'onViewClicked'");
    recommendBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendDetailAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendTitle = null;
    target.web_view = null;
    target.web_view_gone = null;
    target.tvRecommendShare = null;

    recommendShareView.setOnClickListener(null);
    recommendShareView = null;
    recommendBackView.setOnClickListener(null);
    recommendBackView = null;
  }
}
