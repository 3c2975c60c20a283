/*
 * Shows device names from MainNewJson as tabs. The tab at selectedIndex is drawn larger, bold and
 * coloured, and the rest smaller and grey. A tap only reports its position to an
 * OnTabSelectListener; the highlight moves only when setSelected is called. setDeviceList must run
 * before the list is laid out, because getItemCount and replaceDevices read deviceList directly.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.MainNewJson;
import com.example.dell.xiaoyu.tools.DensityUtils;

import java.util.List;

public class MessageTabAdapter extends RecyclerView.Adapter<MessageTabAdapter.TabViewHolder> {
    private List<MainNewJson.DataBean.DeviceListBean> deviceList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first tab is highlighted before any call to setSelected.
     */
    private int selectedIndex = 0;
    private OnTabSelectListener listener;

    public MessageTabAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebinds every tab, because both the old and the new selected tab change their look.
     */
    public void setSelected(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object and does not notify. A later replaceDevices clears and
     * refills that same object in place.
     */
    public void setDeviceList(List<MainNewJson.DataBean.DeviceListBean> devices) {
        deviceList = devices;
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void replaceDevices(List<MainNewJson.DataBean.DeviceListBean> devices) {
        if (deviceList.size() > 0) deviceList.clear();
        deviceList.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        holder.nameView.setText(deviceList.get(position).getDevice_name());
        // The cast requires nameView to sit inside a RelativeLayout in message_tab_item.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();// 取控件textView当前的布局参数

        // The selected tab is 18sp fake-bold with a 4dp top margin; the others are 14sp regular
        // with a 6dp margin. Both branches set every property, because a recycled holder may still
        // carry the other state.
        if (selectedIndex == position) {
            holder.nameView.getPaint().setFakeBoldText(true);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.yellow_4A));

            linearParams.topMargin = DensityUtils.dpToPx(context,4);
            holder.nameView.setLayoutParams(linearParams);

        } else {
            holder.nameView.getPaint().setFakeBoldText(false);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.grey_66));
            linearParams.topMargin = DensityUtils.dpToPx(context,6);
            holder.nameView.setLayoutParams(linearParams);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. The position is the one captured when this row was
                // bound.
                if (listener != null) listener.onTabSelected(position);
            }
        });
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.message_tab_item, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View indicatorView;

        public TabViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_message_tab);
            indicatorView = view.findViewById(R.id.iv_message_tab);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
