/*
 * Grid of location tags followed by a trailing "+" cell, with the cell at selectedIndex
 * highlighted. getCount reports one more cell than there are locations. getView checks for that
 * last position to draw the "+".
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LocationInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LocationTagAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LocationInfoBean> locations = new ArrayList<>();
    /**
     * -1 highlights no cell; a value equal to locations.size() highlights the "+" cell.
     */
    private int selectedIndex = -1;

    public LocationTagAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addLocation(LocationInfoBean location) {
        this.locations.add(location);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for "+": with 3 locations getCount is 4, and position 3 is the "+".
        return locations.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below locations.size() map to a location; the "+" position has no item.
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_room_tag_item2, null);
        TextView tagText = (TextView) view.findViewById(R.id.tag2);
        if ( position == locations.size() ) { // 最后一个
            tagText.setText("+");
        } else {
            tagText.setText(locations.get(position).getLocation_name());
        }
        // Both branches set background and text color, so every cell is fully redrawn whether it
        // is selected or not.
        if ( selectedIndex == position ) {
            tagText.setBackgroundResource(R.drawable.button_green_bg_selected);
            tagText.setTextColor(context.getResources().getColor(R.color.black00));
        } else {
            tagText.setBackgroundResource(R.drawable.button_white_bg);
            tagText.setTextColor(context.getResources().getColor(R.color.grey_66));
        }
        return view;
    }

    public void setLocations(List<LocationInfoBean> list) {
        locations.clear();
        locations.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int idx) {
        selectedIndex = idx;
        // Full refresh, so the previously highlighted cell also returns to the white style.
        notifyDataSetChanged();
    }
}
