/*
 * Binds LockVolumeAC's views after inflation: it looks up the required RecyclerView and back view,
 * and routes back clicks through a debouncing listener to onViewClicked. unbind clears those
 * references and the listener, and a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LockVolumeAC_ViewBinding implements Unbinder {
  private LockVolumeAC target;

  private View viewVolumeBack;

  public LockVolumeAC_ViewBinding(final LockVolumeAC target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field or method, when the id is absent from
    // the layout.
    target.recyclerviewVolume = Utils.findRequiredViewAsType(source, R.id.recyclerview_volume, "field 'recyclerviewVolume'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.volume_back, "method 'onViewClicked'");
    viewVolumeBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LockVolumeAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewVolume = null;

    viewVolumeBack.setOnClickListener(null);
    viewVolumeBack = null;
  }
}
