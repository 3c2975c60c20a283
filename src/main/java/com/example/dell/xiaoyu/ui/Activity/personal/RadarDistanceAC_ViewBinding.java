/*
 * Connects RadarDistanceAC to its layout. The constructor looks up the required RecyclerView and
 * the back button, and routes back-button clicks through a debouncing listener to onViewClicked.
 * unbind clears the field and the listener; a second call throws IllegalStateException because
 * target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class RadarDistanceAC_ViewBinding implements Unbinder {
  private RadarDistanceAC target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View radarBackView;

  public RadarDistanceAC_ViewBinding(final RadarDistanceAC target, View source) {
    this.target = target;

    View view;
    target.recyclerviewRadar = Utils.findRequiredViewAsType(source, R.id.recyclerview_radar, "field 'recyclerviewRadar'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.radar_back, "method 'onViewClicked'");
    radarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RadarDistanceAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewRadar = null;

    radarBackView.setOnClickListener(null);
    radarBackView = null;
  }
}
