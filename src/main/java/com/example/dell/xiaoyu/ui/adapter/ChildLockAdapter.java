/*
 * Lists the devices of one group with a checkbox each, recording the checked index in
 * checkedPosition and a flag per index in checkedMap. The constructor marks as initially checked
 * each device whose code equals deviceCode or whose location ID equals locationId. Checking a box
 * clears the previously recorded one's flag and reports the group index, the new index and the
 * last device's location ID to the ChildCheckListener. Unchecking the recorded box reports -1
 * instead. clearChecks sets every flag to false and rebinds.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ArticleLoc;

import java.util.HashMap;
import java.util.List;

/**
 * 子项适配器，负责显示每个组下面的子项（设备）
 */
public class ChildLockAdapter extends RecyclerView.Adapter<ChildLockAdapter.ChildViewHolder> {

    private List<ArticleLoc.Device> devices; // 设备数据
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>(); // 保存每个子项的选中状态
    private int checkedPosition = -1; // 当前选中的子项的位置，-1 表示没有选中
    private ChildCheckListener listener; // 子项被选中的监听器
    private int groupIndex; // 当前子项所属的组索引
    private String locationId; // 当前子项所属的位置ID
    private String deviceCode; // 当前子项的设备编码

    /**
     * 构造函数，初始化子项适配器
     * @param deviceCode 当前设备的编码
     * @param locationId 当前设备所属的位置ID
     * @param groupIndex 当前设备所属的组索引
     * @param devices 设备列表
     * @param listener 选中监听器
     */
    public ChildLockAdapter(String deviceCode, String locationId, int groupIndex, List<ArticleLoc.Device> devices, ChildCheckListener listener) {
        this.devices = devices; // 初始化设备数据
        this.listener = listener; // 初始化监听器
        this.groupIndex = groupIndex; // 初始化组索引
        this.locationId = locationId; // 初始化位置ID
        this.deviceCode = deviceCode; // 初始化设备编码

        // 初始化选中状态
        initCheckStates();
    }

    /**
     * 初始化每个子项的选中状态
     */
    private void initCheckStates() {
        // A device counts as preselected if its code equals deviceCode or, failing that, if its
        // location ID equals locationId; a null device code goes straight to the location test.
        for (int i = 0; i < devices.size(); i++) {
            // 设置已选中的设备或位置
            if (devices.get(i).getDevice_code() != null && devices.get(i).getDevice_code().equals(deviceCode)) {
                checkedPosition = i;
            } else if (devices.get(i).getLocationId().equals(locationId)) {
                checkedPosition = i;
            }
            // 设置选中状态
            if (checkedPosition == i) {
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        ArticleLoc.Device child = devices.get(position); // 获取当前设备
        holder.nameView.setText(child.getDevice_name()); // 设置设备名称
        // 设置复选框的选中状态
        holder.checkBox.setOnCheckedChangeListener(null);
        if (checkedMap != null) {
            if (checkedMap.get(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        // 处理复选框的选中事件
        holder.checkBox.setOnCheckedChangeListener(null);
        // The lambda captures position at bind time and works on the shared checkedPosition, so
        // checking one row first unflags the row recorded before it.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) { // 如果选中
                // 取消之前选中的子项
                if (checkedPosition != -1 && checkedPosition != position) {
                    checkedMap.put(checkedPosition, false); // 设置前一个选中项为未选中
                    notifyItemChanged(checkedPosition); // 刷新前一个选中的子项
                }
                // 选中当前子项
                checkedMap.put(position, true);
                checkedPosition = position; // 更新选中的位置

                // 通知父级选中了某个子项
                listener.onChildChecked(groupIndex, position, devices.get(devices.size() - 1).getLocationId());
            } else { // 如果取消选中
                // Unchecking a box that is not the recorded selection changes no state and sends
                // no callback.
                if (checkedPosition == position) {
                    checkedMap.put(position, false); // 取消当前选中项
                    checkedPosition = -1; // 清除选中位置
                    listener.onChildChecked(groupIndex, -1, devices.get(devices.size() - 1).getLocationId()); // 通知父级取消选中
                }
            }
        });
    }

    /**
     * 清除所有子项的选中状态
     */
    public void clearChecks() {
        // checkedPosition is left as it was, so the next check still clears that index's flag
        // first.
        for (int i = 0; i < devices.size(); i++) {
            checkedMap.put(i, false);
        }
        notifyDataSetChanged(); // 通知适配器数据发生变化
    }

    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载子项布局并返回视图持有者
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_lock, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return devices.size(); // 返回子项的数量
    }

    /**
     * 子项的ViewHolder，负责管理子项的视图
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView nameView; // 子项的名称视图
        CheckBox checkBox; // 子项的复选框

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvChildName); // 初始化名称视图
            checkBox = itemView.findViewById(R.id.cbChild); // 初始化复选框
        }
    }

    /**
     * 子项被选中的监听器接口
     */
    public interface ChildCheckListener {
        /**
         * 当子项被选中时调用
         * @param groupIndex 子项所属的组索引
         * @param childIndex 选中的子项索引
         * @param LocationId 子项所属的位置ID
         */
        void onChildChecked(int groupIndex, int childIndex, String LocationId);
    }
}
