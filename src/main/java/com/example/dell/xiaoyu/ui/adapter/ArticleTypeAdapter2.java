/*
 * Shows PlaceItemType names as chips. The chip at selectedPosition gets the selected background
 * and black text; every other chip gets the normal background and white text. Taps go to an
 * OnItemClickListener with the position read at the moment of the tap. Items come from setItems,
 * which keeps the given list without refreshing, or from replaceItems, which copies the elements
 * and refreshes.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.PlaceItemType;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypeAdapter2 extends RecyclerView.Adapter<ArticleTypeAdapter2.TypeViewHolder> {
    private List<PlaceItemType> items = new ArrayList<>();
    /**
     * Keeps the caller's list object itself and does not notify, so a refresh must be triggered
     * separately. Later replaceItems calls then clear and refill that same list.
     */
    public void setItems(List<PlaceItemType> items) {
        this.items = items;
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeNameText;

        public TypeViewHolder(View itemView) {
            super(itemView);
            typeNameText = itemView.findViewById(R.id.tv_article_name);
            // listener is read at tap time, so setListener can still be called after rows exist.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    private Context context;
    /**
     * -1 matches no position, so no chip is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public ArticleTypeAdapter2(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_type2, null));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.typeNameText.setBackgroundResource(R.drawable.article_type_item_selected_bg);
            holder.typeNameText.setTextColor(context.getResources().getColor(R.color.black00));
        } else {
            holder.typeNameText.setBackgroundResource(R.drawable.article_type_item_bg);
            holder.typeNameText.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.typeNameText.setText(items.get(position).getType_name());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<PlaceItemType> items) {
        // The copy matters when the argument is the very list held here. Without it, clear() would
        // empty the source before addAll reads from it.
        List<PlaceItemType> newItems = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
