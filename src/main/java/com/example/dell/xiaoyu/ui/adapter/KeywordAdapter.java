/*
 * Lists the keyword of each ImageCognitonBeam in a RecyclerView, one text row per bean, and
 * forwards row taps to an optional listener with the row's current adapter position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ImageCognitonBeam;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference from the constructor, so the caller's changes show once the adapter is
     * notified.
     */
    private List<ImageCognitonBeam> beans;
    private OnItemClickListener itemClickListener;

    public KeywordAdapter(List<ImageCognitonBeam> result, Context context) {

        this.beans = result;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeywordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false));

    }

    // listener
    public void setItemClickListener(OnItemClickListener listener) {
        // May be set or replaced at any time, because each tap reads this field when it happens.
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((KeywordViewHolder) holder).keywordView.setText(beans.get(position).getKeyword());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class KeywordViewHolder extends RecyclerView.ViewHolder {

        public TextView keywordView;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            keywordView = (TextView) itemView.findViewById(R.id.tv_result_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition is read at tap time, so it follows inserts and
                        // removals; it can be RecyclerView.NO_POSITION while the item is being
                        // removed.
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }

                }
            });
        }
    }
}
