/*
 * Lists feedback entries in a RecyclerView with each entry's type text, its formatted add time,
 * and a red dot when its flag is 0. The adapter owns its list, which only setData fills, and it
 * forwards row taps to OnHelpClickListener as positions.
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
import com.example.dell.xiaoyu.bean.FeedBackBean;
import com.example.dell.xiaoyu.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {

    /**
     * Owned list that starts empty. setData copies entries into it, so the caller's list is not
     * kept.
     */
    private List<FeedBackBean> items = new ArrayList<>();
    private Context context;
    private HelpAdapter.OnHelpClickListener listener;

    public HelpAdapter(Context context, HelpAdapter.OnHelpClickListener listener) {
        this.context = context;
        this.listener = listener;
    }




    @Override
    public void onBindViewHolder(HelpAdapter.HelpViewHolder holder, final int position) {
        if (items.size() > 0) {
            FeedBackBean item = items.get(position);

            holder.titleView.setText(item.getType_value());
            holder.dateView.setText(DateUtils.formatIsoToDateTime(item.getAdd_time()));

            // A flag of 0 shows the red dot and any other value hides it. Both branches set
            // visibility, so a recycled row never keeps the dot from an earlier entry.
            if (item.getFlag() == 0) {
                holder.redDot.setVisibility(View.VISIBLE);
            } else {
                holder.redDot.setVisibility(View.GONE);
            }
            // The listener may be null, and taps are then ignored. The position passed is the one
            // captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

    }




    @Override
    public HelpAdapter.HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_list, parent, false);
        return new HelpAdapter.HelpViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnHelpClickListener {
        void onItemClick(int position);
    }

    /**
     * 更新数据
     */
    public void setData(List<FeedBackBean> list) {
        if (items.size() > 0) {
            items.clear();
        }
        // The new entries replace the old ones and the whole list is redrawn; an empty list leaves
        // the screen empty.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public static class HelpViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;
        private ImageView redDot;

        /**
         * Looks up the title, date and dot views once per inflated row.
         */
        HelpViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_help_title);
            dateView = (TextView) itemView.findViewById(R.id.item_help_date);
            redDot = (ImageView) itemView.findViewById(R.id.item_help_red_point);


        }
    }

}
