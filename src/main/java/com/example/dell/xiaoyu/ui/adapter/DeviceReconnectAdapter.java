/*
 * Shows one row per device name, each wrapped in a fixed message reporting that the device
 * reconnected to the network. setDevices copies the given names into the adapter's own list and
 * redraws every row. Later changes to the caller's list don't reach the display until setDevices
 * is called again.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceReconnectAdapter extends RecyclerView.Adapter<DeviceReconnectAdapter.ReconnectHolder> {
    private Context context;
    /**
     * Owned by the adapter and only refilled in place, so it is never null and getItemCount
     * returns 0 before any data arrives.
     */
    private List<String> devices = new ArrayList<>();


    static class ReconnectHolder extends RecyclerView.ViewHolder {
        private TextView deviceText;

        public ReconnectHolder(View view) {
            super(view);
            deviceText = (TextView) view.findViewById(R.id.tv_change_device_id);
        }
    }

    public DeviceReconnectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ReconnectHolder holder, int position) {
        String item = devices.get(position);
        // The name sits between quotation marks inside the message; a null name would appear as
        // the text "null" through string concatenation.
        holder.deviceText.setText("设备“"+item+"”重新连网成功");
    }

    @Override
    public ReconnectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.change_wifi_item, parent, false);
        return new ReconnectHolder(view);
    }

    public void setDevices(List<String> list) {
        devices.clear();
        devices.addAll(list);
        // Full refresh, because the old and new lists can differ at every position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
