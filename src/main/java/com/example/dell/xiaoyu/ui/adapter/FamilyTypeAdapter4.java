/*
 * Shows family item types as text labels and highlights the one at selectedPosition, reporting
 * taps by position to a shared OnItemClickListener. setSelectedPosition redraws every row.
 * setTypes swaps the list reference without any refresh, while replaceTypes copies into the held
 * list and notifies.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.FamilyItemType;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FamilyTypeAdapter4
        extends RecyclerView.Adapter<FamilyTypeAdapter4.FamilyTypeViewHolder> {
    private OnItemClickListener listener;
    private List<FamilyItemType> types = new ArrayList<>();
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;// 选中的位置
    private Context context;

    public FamilyTypeAdapter4(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself and does not notify, so the caller must refresh. A
     * later replaceTypes then clears and refills that same list.
     */
    public void setTypes(List<FamilyItemType> types) {
        this.types = types;
    }

    @Override
    public void onBindViewHolder(FamilyTypeAdapter4.FamilyTypeViewHolder myHolder, int i) {
        if (selectedPosition == i) {
            myHolder.nameView.setBackgroundResource(R.drawable.article_type_item_selected_bg);//选中状态
            myHolder.nameView.setTextColor(context.getResources().getColor(R.color.black00));
        } else {
            myHolder.nameView.setBackgroundResource(R.drawable.article_type_item_bg);//未选中
            myHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        }
        myHolder.nameView.setText(types.get(i).getContent());
    }

    public void replaceTypes(List<FamilyItemType> types) {
        // Copying first means passing the list already held does not leave it empty after clear.
        List<FamilyItemType> copy = new ArrayList<>(types);
        this.types.clear();
        this.types.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public FamilyTypeAdapter4.FamilyTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FamilyTypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article_type2, null));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class FamilyTypeViewHolder
            extends RecyclerView.ViewHolder {
        public TextView nameView;

        public FamilyTypeViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_article_name);

            v.setOnClickListener(v1 -> {
                if (listener != null) {
                    // getAdapterPosition is read at tap time; it returns RecyclerView.NO_POSITION
                    // (-1) while the row is being removed or the data is being reset.
                    listener.onItemClick(v1, getAdapterPosition());
                }
            });
        }
    }
}
