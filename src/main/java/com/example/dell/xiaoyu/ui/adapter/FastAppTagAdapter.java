/*
 * Backs a list widget with AppPwd entries shown as tags, each with an optional "already added"
 * marker and a selected or unselected look. selectedStates maps each position to a flag. setItems
 * and markSelected rebuild the map, selectOnly and toggleSelection change it, and every change
 * ends in notifyDataSetChanged. getView unboxes a flag for each position, so every row needs an
 * entry, which setItems provides.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FastAppTagAdapter extends BaseAdapter {
    private Context context;

    public void setShowEnableTag(boolean showEnableTag) {
        this.showEnableTag = showEnableTag;
    }

    /**
     * When false, getView never touches the marker's visibility, so the marker keeps whatever
     * state the inflated or recycled view already had.
     */
    private boolean showEnableTag = true;

    public FastAppTagAdapter(Context context) {
        this.context = context;
    }

    private List<AppPwdBean.AppPwd> items = new ArrayList<>();
    private HashMap<Integer, Boolean> selectedStates = new HashMap<>();

    private void initSelection() {
        for (int i = 0; i < items.size(); i++) {
            selectedStates.put(i, false);
        }
    }


    /**
     * Overwrites flags only for positions 0..size-1. A position outside that range leaves every
     * row false.
     */
    public void selectOnly(int position) {
        // 只保留指定位置为选中
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                selectedStates.put(position, true);
            } else {
                selectedStates.put(i, false);
            }
        }
        notifyDataSetChanged(); // 全量更新视图
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    static class TagViewHolder {
        TextView tagText;
        TextView addedTagText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fast_app_tag_item, null);
            holder = new TagViewHolder();
            holder.tagText = convertView.findViewById(R.id.fast_app_tag);
            holder.addedTagText = convertView.findViewById(R.id.fast_app_already_add_tag);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        holder.tagText.setText(items.get(position).getApp_name());
        if (showEnableTag) {
            // An enable value above zero counts as already added; zero or a negative value hides
            // the marker.
            if (items.get(position).getEnable() > 0) {
                holder.addedTagText.setVisibility(View.VISIBLE);
            } else {
                holder.addedTagText.setVisibility(View.GONE);
            }
        }
        if (selectedStates != null) {
            // Unboxing the stored Boolean needs an entry for this position, which initSelection in
            // setItems provides.
            if (selectedStates.get(position)) {
                holder.tagText.setBackgroundResource(R.drawable.button_green_bg_selected);
                holder.tagText.setTextColor(context.getResources().getColor(R.color.black00));
            } else {
                holder.tagText.setBackgroundResource(R.drawable.button_white_bg_ca_stroke);
                holder.tagText.setTextColor(context.getResources().getColor(R.color.grey_66));
            }
        } else {
            holder.tagText.setBackgroundResource(R.drawable.button_white_bg_ca_stroke);
            holder.tagText.setTextColor(context.getResources().getColor(R.color.grey_66));

        }

        return convertView;
    }

    /**
     * Copies the elements into the owned list and resets every flag to false before refreshing.
     */
    public void setItems(List<AppPwdBean.AppPwd> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        initSelection();
        notifyDataSetChanged();

    }

    /**
     * Resets all flags, then marks each row whose id equals the id of any given entry. For
     * example, rows with ids A, B, C and appItems holding only C leave just position 2 selected.
     * Entries with no matching row are ignored.
     */
    public void markSelected(List<AppPwdBean.AppPwd> appItems) {
        initSelection();
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < appItems.size(); j++) {
                if (items.get(i).getId().equals(appItems.get(j).getId())) {
                    selectedStates.put(i, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one flag; the position must already have an entry in the map.
     */
    public void toggleSelection(int position) {
        if (!selectedStates.get(position)) {
            selectedStates.put(position, true);
        } else {
            selectedStates.put(position, false);
        }
        notifyDataSetChanged();
    }
}
