/*
 * Lists rooms with a device count and, in mode 1, a checkbox for multi-select. Selection lives in
 * RoomManagementAC.selectedIds, a static set of room ids shared with that activity. It is mirrored
 * into each room map's "select" entry as "1" or "0". selectPosition marks one room and redraws,
 * and tapping a row in mode 1 toggles its checkbox, its set membership and its "select" value.
 * setData stores the list and mode without redrawing.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.common.listener.OnRoomItemListener;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomAdapter extends RecyclerView.Adapter {

    private OnRoomItemListener listener;
    private ArrayList<HashMap<String, Object>> rooms;

    /**
     * -1 matches no row until selectPosition is called.
     */
    private int selectedPosition = -1;
    private int mode;

    /**
     * Once setEditMode is called, the device count stays hidden on every row.
     */
    private boolean hideLockNum;

    public void setEditMode() {
        this.hideLockNum = true;
    }

    public void setData(ArrayList<HashMap<String, Object>> rooms, Context context, int mode) {
        this.rooms = rooms;
        this.mode = mode;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params of the item XML root are not applied to the
        // inflated view.
        return new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_list, null));
    }

    public void selectPosition(int position) {
        this.selectedPosition = position;
        // The id is added to the shared set before the redraw, because binding checks both the
        // position and the set.
        RoomManagementAC.selectedIds.add(rooms.get(position).get("id").toString());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RoomViewHolder roomHolder = (RoomViewHolder) holder;
        String roomname = rooms.get(position).get("location_name").toString();
        if (TextUtils.isEmpty(roomname)) {
            roomHolder.roomNameView.setText("未分配");
        } else {
            roomHolder.roomNameView.setText(roomname);
        }
        roomHolder.lockNumView.setText("设备" + rooms.get(position).get("num").toString());
        // A row is forced checked, and its map marked "select" "1", only when it is the
        // selectPosition row and its id is still in the set. Otherwise it is checked only in mode
        // 1 when its id is in the set, so outside mode 1 every other row shows unchecked.
        if (selectedPosition == position
                && RoomManagementAC.selectedIds.contains(rooms.get(position).get("id").toString())) {
            roomHolder.checkBox.setChecked(true);
            rooms.get(position).put("select", "1");
        } else {
            roomHolder.checkBox.setChecked(mode == 1
                    && RoomManagementAC.selectedIds.contains(rooms.get(position).get("id").toString()));
        }

        if (hideLockNum) {
            roomHolder.lockNumView.setVisibility(View.GONE);
        } else {
            roomHolder.lockNumView.setVisibility(View.VISIBLE);
        }

        roomHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用点击事件
                if (listener != null) {
                    // The listener runs before the toggle, so it sees the checkbox state from
                    // before the tap.
                    listener.onItemClick(v, position);
                }

                // The checkbox is toggled directly rather than through a redraw, keeping it,
                // selectedIds and the map's "select" value in step.
                if (mode == 1) {
                    if (roomHolder.checkBox.isChecked()) {
                        roomHolder.checkBox.setChecked(false);
                        RoomManagementAC.selectedIds.remove(rooms.get(position).get("id").toString());
                        rooms.get(position).put("select", "0");
                    } else {
                        roomHolder.checkBox.setChecked(true);
                        RoomManagementAC.selectedIds.add(rooms.get(position).get("id").toString());
                        rooms.get(position).put("select", "1");
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OnRoomItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * This setter shares the listener field with setOnItemClickListener, so whichever is called
     * last supplies both the click and the long-click callbacks.
     */
    public void setOnItemLongClickListener(OnRoomItemListener listener) {
        this.listener = listener;
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {

        public TextView roomNameView;
        public TextView lockNumView;
        public CheckBox checkBox;
        public ImageView lockTypeView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            roomNameView = (TextView) itemView.findViewById(R.id.room_name);
            lockNumView = (TextView) itemView.findViewById(R.id.lock_num);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
            lockTypeView = (ImageView) itemView.findViewById(R.id.lock_type);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, getAdapterPosition());
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
            // mode is read when the holder is created, so a holder keeps this checkbox or icon
            // choice even if setData later changes the mode.
            if (mode == 1) {
                checkBox.setVisibility(View.VISIBLE);
                lockTypeView.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.GONE);
                lockTypeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
