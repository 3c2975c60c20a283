/*
 * Shows enterprise types by name and marks the type whose id matches filterId with a check icon. A
 * tapped type's id, as a string, and its name go to the OnTypeSelectListener. The constructor and
 * setData copy the given list into the adapter's own list. setFilterId redraws every row so the
 * check mark moves to the new match.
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
import com.example.dell.xiaoyu.bean.EnterpriseType;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseTypeAdapter extends RecyclerView.Adapter<EnterpriseTypeAdapter.EnterpriseViewHolder> {

    private List<EnterpriseType> types = new ArrayList<>();
    private Context context;
    private OnTypeSelectListener listener;
    /**
     * Held as a string and compared with String.valueOf of each type's id. A null value matches no
     * row, so no check is shown.
     */
    private String filterId;


    public EnterpriseTypeAdapter(Context context, OnTypeSelectListener listener, List<EnterpriseType> types) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.types.addAll(types);
    }

    public void setData(List<EnterpriseType> items) {
        // Clearing first makes setData replace the contents rather than append to them.
        this.types.clear();
        types.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public EnterpriseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_right_list, parent, false);
        EnterpriseViewHolder viewHolder = new EnterpriseViewHolder(view);
        return viewHolder;
    }

    public void setFilterId(String filterId){
        this.filterId = filterId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(EnterpriseViewHolder viewHolder, final int position) {

        if (types.size() > 0) {
            viewHolder.nameText.setText(types.get(position).getEnterprise_type_name());

            // For example, a type with id 12 becomes "12", so a filterId of "12" shows its check
            // icon while every other row hides its icon with GONE.
            if (String.valueOf(types.get(position).getId()).equals(filterId)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The id is turned into text by concatenation, the same form filterId is
                        // compared in, so the chosen id can be passed straight back to
                        // setFilterId.
                        listener.onTypeSelected(types.get(position).getId() + "", types.get(position).getEnterprise_type_name());
                    }
                }
            });
        }
    }

    public static class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView checkIcon;

        EnterpriseViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_right_name);
            checkIcon =(ImageView)view.findViewById(R.id.item_right_gou);
        }
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(String typeId, String typeName);
    }

}
