/*
 * Connects RoomManagementAC's annotated fields to views in the given layout and routes their
 * clicks, then undoes all of it on unbind.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Butter Knife binding for RoomManagementAC: it looks up the annotated views and sends all four
 * clickable views to onViewClicked, which then branches on the view id.
 */
public class RoomManagementAC_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private RoomManagementAC target;

    /**
     * The clickable views are kept so unbind can remove their listeners; the back button has no
     * field on the activity, so this is its only reference.
     */
    private View lyDeleteView;
    private View ivAddRoomView;
    private View roomCancelView;
    private View roomManagerBackView;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw when the id is missing from the
     * layout, so the layout must contain every bound id.
     */
    public RoomManagementAC_ViewBinding(final RoomManagementAC target, View source) {
        this.target = target;

        View view;
        target.re_home_name = Utils.findRequiredViewAsType(source, R.id.re_home_name, "field 're_home_name'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ly_delete, "field 'ly_delete' and method 'onViewClicked'");
        target.ly_delete = Utils.castView(view, R.id.ly_delete, "field 'ly_delete'", LinearLayout.class);
        lyDeleteView = view;
        // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a fast
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_room, "field 'ivAddRoom' and method 'onViewClicked'");
        target.ivAddRoom = Utils.castView(view, R.id.iv_add_room, "field 'ivAddRoom'", ImageView.class);
        ivAddRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.room_cancel, "field 'roomCancel' and method 'onViewClicked'");
        target.roomCancel = Utils.castView(view, R.id.room_cancel, "field 'roomCancel'", TextView.class);
        roomCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.locationNullFa = Utils.findRequiredViewAsType(source, R.id.room_location_null_fa, "field 'locationNullFa'", LinearLayout.class);
        target.tooltitle = Utils.findRequiredViewAsType(source, R.id.tooltitle, "field 'tooltitle'", TextView.class);
        // The back button is only looked up for its click handler; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.room_manager_back, "method 'onViewClicked'");
        roomManagerBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must be called once: a second call throws IllegalStateException because target is already
     * null.
     */
    @Override
    public void unbind() {
        RoomManagementAC target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so the activity no longer holds the view tree after
        // unbinding.
        target.re_home_name = null;
        target.ly_delete = null;
        target.ivAddRoom = null;
        target.roomCancel = null;
        target.locationNullFa = null;
        target.tooltitle = null;

        lyDeleteView.setOnClickListener(null);
        lyDeleteView = null;
        ivAddRoomView.setOnClickListener(null);
        ivAddRoomView = null;
        roomCancelView.setOnClickListener(null);
        roomCancelView = null;
        roomManagerBackView.setOnClickListener(null);
        roomManagerBackView = null;
    }
}
