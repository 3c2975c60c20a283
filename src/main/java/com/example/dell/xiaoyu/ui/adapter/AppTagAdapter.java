/*
 * Shows a list of app entries as tappable tags, with at most one highlighted at a time. The
 * adapter keeps its own list, filled from the constructor argument, and the index of the selected
 * row, where -1 means none. A tap only reports the row's index, id and name to the listener. The
 * highlight changes only when toggleSelection is called, which rebinds every row so the previous
 * tag is repainted plain.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppTagAdapter extends RecyclerView.Adapter<AppTagAdapter.AppTagViewHolder> {

    public interface AppTagClickListener {
        void onAppTagClicked(int index, String app_id, String app_name);
    }

    private Context context;

    private LayoutInflater inflater;

    private List<AppInfo.AppInfoBean> items = new ArrayList<>();

    private AppTagClickListener listener;

    //单选
    private int selectedPosition = -1;

    public AppTagAdapter(Context context, AppTagClickListener listener, List<AppInfo.AppInfoBean> appInfos) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        for (AppInfo.AppInfoBean appInfo : appInfos) {
            items.add(appInfo);
        }
    }

    /**
     * Tapping the index that is already selected clears the selection, and any other index
     * replaces it: with 2 selected, toggle(2) gives -1 and toggle(5) gives 5. The index is not
     * range-checked, so one beyond the list simply highlights nothing.
     */
    public void toggleSelection(int pos) {
        if (selectedPosition == pos) {
            selectedPosition = -1;
        } else {
            selectedPosition = pos;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final AppTagViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getApp_name());

        // Both branches set the background and the text colour, because a recycled holder may
        // still carry the selected style from another row.
        if (selectedPosition == position) {
            holder.title.setBackgroundResource(R.drawable.button_green_bg_selected);
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.title.setBackgroundResource(R.drawable.button_white_bg);
            holder.title.setTextColor(context.getResources().getColor(R.color.grey_66));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The id is passed as a string, and the index is the position given at bind
                    // time.
                    listener.onAppTagClicked(position, String.valueOf(items.get(position).getId()), items.get(position).getApp_name());
                }
            }
        });
    }

    @Override
    public AppTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.grid_app_tag_item, parent, false);
        AppTagViewHolder holder = new AppTagViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppTagViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public AppTagViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.app_tag);
        }
    }
}
