/*
 * Butter Knife binder for VIPRecordListAC. It assigns the list field and forwards debounced back
 * clicks to onViewClicked, which takes no view argument. unbind clears both bindings once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

// Generated code from Butter Knife. Do not modify!
public class VIPRecordListAC_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private VIPRecordListAC target;

  /**
   * The back view has no field in the activity; it is kept only so unbind can detach its listener.
   */
  private View viewBack;

  public VIPRecordListAC_ViewBinding(final VIPRecordListAC target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.vip_record_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if ib_vip_record_back is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ib_vip_record_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VIPRecordListAC target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
