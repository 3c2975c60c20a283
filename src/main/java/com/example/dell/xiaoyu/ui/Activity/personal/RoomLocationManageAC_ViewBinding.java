package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.example.dell.xiaoyu.R;

/**
 * 房间位置设置
 */
public class RoomLocationManageAC_ViewBinding implements Unbinder {
  private RoomLocationManageAC target;

  private View viewToolbarBtn;

  private View viewBtnRight;

  /**
   * The toolbar button and the right button are required views that also get click listeners; the
   * title and the list are only looked up.
   */
  public RoomLocationManageAC_ViewBinding(final RoomLocationManageAC target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.room_loc_toolbar_btn, "field 'roomLocToolbarBtn' and method 'onViewClicked'");
    target.roomLocToolbarBtn = c_2.a(view, R.id.room_loc_toolbar_btn, "field 'roomLocToolbarBtn'", ImageButton.class);
    viewToolbarBtn = view;
    // Both buttons send their clicks to onViewClicked, which decides what to do by view id.
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.roomLocTooltitle = c_2.b(source, R.id.room_loc_tooltitle, "field 'roomLocTooltitle'", TextView.class);
    view = c_2.a(source, R.id.room_loc_btn_right, "field 'roomLocBtnRight' and method 'onViewClicked'");
    target.roomLocBtnRight = c_2.a(view, R.id.room_loc_btn_right, "field 'roomLocBtnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = c_2.b(source, R.id.room_loc_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Unbinding can happen only once; a second call throws because target is already null.
   */
  @Override
  public void a() {
    RoomLocationManageAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomLocToolbarBtn = null;
    target.roomLocTooltitle = null;
    target.roomLocBtnRight = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer hold a reference to the finished activity.
    viewToolbarBtn.setOnClickListener(null);
    viewToolbarBtn = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
