/*
 * Butter Knife view binding for the room-location screen. The constructor finds the four views in
 * `source`, casts them into the target's fields and routes clicks on both buttons to
 * `onViewClicked`. `unbind` clears those fields and detaches the listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * 房间位置设置
 */
public class RoomLocationManageAC_ViewBinding implements Unbinder {
  /**
   * Set to null in `unbind`; a later second call to `unbind` then throws.
   */
  private RoomLocationManageAC target;

  /**
   * Kept so `unbind` can remove the click listener after the target field is cleared.
   */
  private View viewToolbarBtn;

  private View viewBtnRight;

  public RoomLocationManageAC_ViewBinding(final RoomLocationManageAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.room_loc_toolbar_btn, "field 'roomLocToolbarBtn' and method 'onViewClicked'");
    target.roomLocToolbarBtn = Utils.castView(view, R.id.room_loc_toolbar_btn, "field 'roomLocToolbarBtn'", ImageButton.class);
    viewToolbarBtn = view;
    // The debouncing listener drops rapid repeat clicks before they reach `onViewClicked`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.roomLocTooltitle = Utils.findRequiredViewAsType(source, R.id.room_loc_tooltitle, "field 'roomLocTooltitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.room_loc_btn_right, "field 'roomLocBtnRight' and method 'onViewClicked'");
    target.roomLocBtnRight = Utils.castView(view, R.id.room_loc_btn_right, "field 'roomLocBtnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.room_loc_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomLocationManageAC target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomLocToolbarBtn = null;
    target.roomLocTooltitle = null;
    target.roomLocBtnRight = null;
    target.recyclerView = null;

    viewToolbarBtn.setOnClickListener(null);
    viewToolbarBtn = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
