/*
 * Shows location names from LocationInfoBean as equally wide tags. At most one tag, the one at the
 * index given to setSelectedIndex, is highlighted, and setLocations replaces the whole list and
 * refreshes the view.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LocationInfoBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private List<LocationInfoBean> locations = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * -1 matches no position, so no tag is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public LocationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int i) {
        return locations.get(i);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View conView = null;
        if (locations.size() > 0) {
            conView = LayoutInflater.from(context).inflate(R.layout.grid_room_tag_item, null);
            TextView tv = (TextView) conView.findViewById(R.id.tag);

            ViewGroup.LayoutParams linearParams =(ViewGroup.LayoutParams) tv.getLayoutParams(); //取控件textView当前的布局参数
            // The quotient goes through dpToPx, so it is treated as dp. For a width of 360 it is
            // (360 - 74) / 4 = 71, using integer division.
            linearParams.width = DensityUtils.dpToPx(context, (DeviceUtils.getScreenSize(context)[0] - 74) / 4);// 屏幕宽度减去74后四等分

            tv.setLayoutParams(linearParams);

            tv.setText(locations.get(position).getLocation_name());

            // The selected tag gets the green background and dark text. Every other tag gets the
            // white background and grey text.
            if (selectedIndex == position) {
                tv.setBackgroundResource(R.drawable.button_green_bg_selected);
                tv.setTextColor(context.getResources().getColor(R.color.black00));
            } else {
                tv.setBackgroundResource(R.drawable.button_white_bg);
                tv.setTextColor(context.getResources().getColor(R.color.grey_66));
            }

        }

        return conView;
    }

    /**
     * The adapter keeps its own list and copies the entries into it, so adding to or removing from
     * locs afterwards does not change what is shown.
     */
    public void setLocations(List<LocationInfoBean> locs) {
        if (locations.size() > 0) locations.clear();
        locations.addAll(locs);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
