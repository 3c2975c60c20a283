/*
 * Lists feedback entries by title in a RecyclerView and reports the tapped row's position to an
 * OnFeedBackClickListener. The adapter keeps its own list. setData fills it, replacing the whole
 * contents and redrawing every row.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.CommonFeedBack;

import java.util.ArrayList;
import java.util.List;

public class CommonFeedBackAdapter extends RecyclerView.Adapter<CommonFeedBackAdapter.CommonFeedBackViewHolder> {

    private List<CommonFeedBack> items = new ArrayList<>();
    private Context context;
    private OnFeedBackClickListener listener;

    public CommonFeedBackAdapter(Context context, OnFeedBackClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CommonFeedBackViewHolder viewHolder,final int position) {
        CommonFeedBack b = null;

        // A row is filled in only when the list has entries; otherwise the holder is left as it
        // is.
        if(items.size() > 0) {
            b = items.get(position);
            viewHolder.titleView.setText(b.getTitle());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // This reports the position captured at bind time. Because setData redraws
                        // every row, the position matches the current list after each refresh.
                        listener.onItemClick(position);
                    }
                }
            });
        }


    }

    @Override
    public CommonFeedBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the row layout's params without
        // adding the view; the RecyclerView attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_list, parent, false);
        CommonFeedBackViewHolder viewHolder = new CommonFeedBackViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<CommonFeedBack> items) {
        // Clearing and then copying means the adapter never keeps the caller's list. Passing null
        // makes addAll throw NullPointerException, and an empty list leaves no rows.
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class CommonFeedBackViewHolder extends RecyclerView.ViewHolder {
        private TextView  titleView;

        CommonFeedBackViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.common_title);
        }
    }

    public interface OnFeedBackClickListener{
        void onItemClick(int position);
    }
}
