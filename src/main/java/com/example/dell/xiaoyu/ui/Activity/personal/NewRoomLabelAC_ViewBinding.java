/*
 * Binds the label screen's views to the activity's fields and sends taps on the tag text and on
 * the back control to the same onViewClicked handler through debounced click listeners. The
 * constructor looks up each view in the source tree and keeps the clickable ones so that unbind
 * can detach their listeners later. unbind clears the activity's fields and the kept views, and it
 * may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class NewRoomLabelAC_ViewBinding implements Unbinder {
  private NewRoomLabelAC target;

  private View viewTvMyTag;

  private View viewNewRoomBack;

  public NewRoomLabelAC_ViewBinding(final NewRoomLabelAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_my_tag, "field 'tvMyTag' and method 'onViewClicked'");
    target.tvMyTag = Utils.castView(view, R.id.tv_my_tag, "field 'tvMyTag'", TextView.class);
    // Kept so unbind can remove this listener, because unbind only nulls the field on the target.
    viewTvMyTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.tagGridView = Utils.findRequiredViewAsType(source, R.id.new_room_tag_gridView, "field 'tagGridView'", GridView.class);
    // The back control has no field on the activity and is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.new_room_back, "method 'onViewClicked'");
    viewNewRoomBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  public void unbind() {
    NewRoomLabelAC target = this.target;
    // A second unbind throws here, because the first call sets target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyTag = null;
    target.tagGridView = null;

    viewTvMyTag.setOnClickListener(null);
    viewTvMyTag = null;
    viewNewRoomBack.setOnClickListener(null);
    viewNewRoomBack = null;
  }
}
