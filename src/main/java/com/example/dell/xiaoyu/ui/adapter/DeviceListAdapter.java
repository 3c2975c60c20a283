/*
 * Shows devices as selectable rows, each device given as a map with location_name, device_name and
 * device_code keys, and groups them under location headers. Selection is held per instance in
 * checkedMap keyed by list position, which the constructor rebuilds with every entry false.
 * selectAll, clearSelection and checkByDeviceCodes rewrite the map and then rebind every row.
 * Binding reads the map to pick the check icon and the row's selected state, and a row tap goes to
 * the listener set through setOnItemClickListener when one is set.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 已设置设备列表
 */
public class DeviceListAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. Headers come from comparing each row with the one before it,
     * so rows of one location form a single group only when they are next to each other.
     */
    private ArrayList<HashMap<String, Object>> devices;
    public HashMap<Integer, Boolean> checkedMap;
    private OnItemClickListener listener;


    public DeviceListAdapter(Context context, ArrayList<HashMap<String, Object>> devices) {
        inflater = LayoutInflater.from(context);
        this.devices = devices;
        initCheckedMap();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        DeviceViewHolder viewHolder = new DeviceViewHolder(inflater.inflate(R.layout.user_nolock_item, viewGroup, false));
        return viewHolder;
    }

    /**
     * Must run before binding, because onBindViewHolder unboxes checkedMap.get(i) and so needs an
     * entry for every index from 0 to size-1.
     */
    public void initCheckedMap()
    {
        checkedMap = new HashMap<>();
        for (int i = 0; i<devices.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    /**
     * Only indices within the current list size are touched; the map is then read again for every
     * row.
     */
    public void selectAll() {
        for (int i = 0; i<devices.size(); i++)
            checkedMap.put(i, true);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (int i = 0; i<devices.size(); i++)
            checkedMap.put(i, false);
        notifyDataSetChanged();
    }


    /**
     * 根据设备的编码，设置Checkbox的选中状态
     */
    public void checkByDeviceCodes(String deviceCodes){
        // The codes are joined by underscores: "A_B" with devices [A, C, B] checks positions 0 and
        // 2 and unchecks position 1.
        String codes[]=deviceCodes.split("_");
        // flg ends true only when some code matches, because the inner loop breaks on the first
        // match and every mismatch before it resets flg to false.
        Boolean flg=false;
        for(int i=0;i< devices.size();i++){
            for(int j=0;j<codes.length;j++){
                // equals is called on the stored device_code value, so every device map needs that
                // key.
                if(devices.get(i).get("device_code").equals(codes[j])){
                    flg=true;
                    break;
                }else{
                    flg=false;
                }
            }
            if(flg)
                checkedMap.put(i, true);
            else
                checkedMap.put(i, false);
        }
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
        // The first row always shows its location header, and later rows show it only when their
        // location_name differs from the row above; locations [A, A, B] give headers on rows 0 and
        // 2.
        if (i == 0) {
            deviceViewHolder.locationView.setText(devices.get(i).get("location_name").toString());
            deviceViewHolder.locationView.setVisibility(View.VISIBLE);
        } else {
            if (!devices.get(i).get("location_name").equals(devices.get(i-1).get("location_name"))) {
                deviceViewHolder.locationView.setText(devices.get(i).get("location_name").toString());
                deviceViewHolder.locationView.setVisibility(View.VISIBLE);
            } else {
                deviceViewHolder.locationView.setVisibility(View.GONE);
            }
        }

        deviceViewHolder.titleView.setText(devices.get(i).get("device_name").toString());

        if (checkedMap.get(i))
            deviceViewHolder.checkIcon.setBackgroundResource(R.drawable.iv_checked);
        else
            deviceViewHolder.checkIcon.setBackgroundResource(R.drawable.iv_unchecked);
        // The row's selected state follows the same flag, so state-based backgrounds on the row
        // match the check icon.
        deviceViewHolder.itemView.setSelected(checkedMap.get(i));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView locationView;
        private TextView titleView;
        private CheckBox checkBox;
        private ImageView checkIcon;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.Itemtitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkIcon = itemView.findViewById(R.id.img_gou);
            locationView = itemView.findViewById(R.id.item_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

}
