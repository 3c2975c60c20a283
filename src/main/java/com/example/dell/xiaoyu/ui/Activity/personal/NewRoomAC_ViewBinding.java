/*
 * Connects NewRoomAC's annotated fields to the views in its layout and wires the save, room-name
 * and back views to onViewClicked. The constructor looks up each id in source, assigns the seven
 * fields and keeps the three clickable views so unbind can detach their listeners. unbind clears
 * all of this and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * ButterKnife binding: one debounced click listener routes all three views to onViewClicked, so
 * rapid double taps fire only once.
 */
public class NewRoomAC_ViewBinding implements Unbinder {
  private NewRoomAC target;

  /**
   * Kept only so unbind can remove its listener, as are roomNameView and backView.
   */
  private View saveView;

  private View roomNameView;

  private View backView;

  /**
   * @param target Target class for view binding.
   * @param source Source on which the target is currently set.
   */
  public NewRoomAC_ViewBinding(final NewRoomAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // id, so the layout and the activity must stay in step.
    view = Utils.findRequiredView(source, R.id.btn_create_room_right, "field 'btn_right' and method 'onViewClicked'");
    target.btn_right = Utils.castView(view, R.id.btn_create_room_right, "field 'btn_right'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.room_name = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'room_name'", TextView.class);
    target.tv_mun = Utils.findRequiredViewAsType(source, R.id.tv_mun, "field 'tv_mun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_room_name, "field 'ly_room_name' and method 'onViewClicked'");
    target.ly_room_name = Utils.castView(view, R.id.ly_room_name, "field 'ly_room_name'", LinearLayout.class);
    roomNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.re_lock_list = Utils.findRequiredViewAsType(source, R.id.re_lock_list, "field 're_lock_list'", RecyclerView.class);
    target.tooltitle = Utils.findRequiredViewAsType(source, R.id.tooltitle, "field 'tooltitle'", TextView.class);
    target.room_device_null = Utils.findRequiredViewAsType(source, R.id.room_device_null_fa, "field 'room_device_null'", LinearLayout.class);
    // The back view has no field, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.create_room_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewRoomAC target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbinding.
    target.btn_right = null;
    target.room_name = null;
    target.tv_mun = null;
    target.ly_room_name = null;
    target.re_lock_list = null;
    target.tooltitle = null;
    target.room_device_null = null;

    saveView.setOnClickListener(null);
    saveView = null;
    roomNameView.setOnClickListener(null);
    roomNameView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
