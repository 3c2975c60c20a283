/*
 * Lists room locations with a name, a tag on the one whose id matches the current location id, and
 * a checkbox image for the selected position. The current id is fixed at construction.
 * setSelectedPosition changes the selection and redraws every row. A click only reports its
 * position to the listener; the adapter never changes the selection by itself.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.RoomLocationBean;

import java.util.ArrayList;
import java.util.List;

public class RoomLocationAdapter extends RecyclerView.Adapter<RoomLocationAdapter.LocationViewHolder> {
    private Context context;
    private List<RoomLocationBean> locations = new ArrayList<>();
    /**
     * Compared with String.valueOf(item.getId()), so it must use the same text form, for example
     * "12" matches id 12. It must not be null, since equals is called on it.
     */
    private String currentLocationId;
    private OnLocationClickListener listener;
    /**
     * -1 checks no row.
     */
    private int selectedPosition = -1;

    public interface OnLocationClickListener {
        void onLocationClick(int pos);
    }

    public RoomLocationAdapter(Context context, String currentId, OnLocationClickListener listener) {
        LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        currentLocationId = currentId;
    }

    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView tagText;
        private ImageView checkBox;

        LocationViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.room_loc_name);
            tagText = (TextView) view.findViewById(R.id.room_loc_tag);
            checkBox = (ImageView) view.findViewById(R.id.room_loc_checkbox);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Full refresh, so the previously checked row is redrawn unchecked as well.
        notifyDataSetChanged();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_loc_list, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        // With an empty list nothing is bound; getItemCount is 0 then anyway.
        if ( locations.size() > 0 ) {
            RoomLocationBean item = locations.get(position);
            holder.nameText.setText(item.getLocation_name());
            // Both branches set visibility, so a recycled holder can't keep the tag from another
            // row.
            if (currentLocationId.equals(String.valueOf(item.getId()))) {
                holder.tagText.setVisibility(View.VISIBLE);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            // Checked state comes only from selectedPosition and is independent of the
            // current-location tag.
            if (selectedPosition == position) {
                holder.checkBox.setBackgroundResource(R.drawable.reg_checked);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.reg_unchecked);
            }

            // Reports the position captured at bind; setLocations and setSelectedPosition both
            // rebind all rows, so the positions stay current after either change.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLocationClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setLocations(List<RoomLocationBean> list) {
        // Copies the caller's items; the size check only skips clear on an empty list.
        if ( locations.size() > 0 ) locations.clear();
        locations.addAll(list);
        notifyDataSetChanged();
    }
}
