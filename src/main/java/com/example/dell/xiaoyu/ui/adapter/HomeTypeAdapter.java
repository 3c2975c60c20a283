/*
 * Renders home category labels from maps that hold "ItemTitle" and an optional "locationCount",
 * showing the selected position larger and in bold. setData stores the list and the Context needed
 * for dp conversion without redrawing, while updateData swaps the list and redraws.
 * setSelectedPosition only stores the index, so the new selection appears on the next bind. Taps
 * go to the OnItemClickListener with the holder's current adapter position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTypeAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    private ArrayList<HashMap<String, Object>> items;
    /**
     * Defaults to 0, so the first label is styled as selected until another index is set.
     */
    private int selectedPosition;

    private Context context;

    /**
     * Once set, edit mode stays on. Binding changes the divider only in edit mode; otherwise the
     * divider keeps the visibility from its layout.
     */
    private boolean editMode = false;

    public void setEditMode() {
        editMode = true;
    }

    public void setData(ArrayList<HashMap<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params of the item XML root are not applied to the
        // inflated view.
        return new HomeTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeTypeViewHolder homeHolder = (HomeTypeViewHolder) holder;

        String typeName = items.get(position).get("ItemTitle").toString();
        StringBuilder sb = new StringBuilder(typeName);
        // The count is added when it is present and not "0", and for the "全部" entry even when it
        // is zero. For example, "A" with 3 gives "A(3)", "A" with 0 gives "A", and "全部" with 0
        // gives "全部(0)".
        if (items.get(position).get("locationCount") != null && (!items.get(position).get("locationCount").toString().equals("0") || typeName.equals("全部"))) {
            sb.append("(").append(items.get(position).get("locationCount")).append(")");
        }
        homeHolder.nameView.setText(sb.toString());

        // This cast requires the name view's parent to be a LinearLayout. Both branches set size,
        // boldness and margin because a recycled holder must not keep the previous row's values.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeHolder.nameView.getLayoutParams();
        if (selectedPosition == position) {
            if (editMode) {
                homeHolder.divider.setVisibility(View.VISIBLE);
            }

            homeHolder.nameView.getPaint().setFakeBoldText(true);
            homeHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


            // The selected label uses 16sp and a 4dp top margin, while the others use 14sp and
            // 6dp. The dp conversion needs the context given to setData.
            params.topMargin = DensityUtils.dip2px(context, 4);
            homeHolder.nameView.setLayoutParams(params);
        } else {
            if (editMode) {
                homeHolder.divider.setVisibility(View.INVISIBLE);
            }

            homeHolder.nameView.getPaint().setFakeBoldText(false);
            homeHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            params.topMargin = DensityUtils.dip2px(context, 6);
            homeHolder.nameView.setLayoutParams(params);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void updateData(ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HomeTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View divider;


        public HomeTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_home_name);
            divider = itemView.findViewById(R.id.view_xian);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time, so the position stays current
                        // even if rows have moved since binding.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }


    }
}
