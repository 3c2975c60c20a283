/*
 * Shows a list of Family entries in a RecyclerView, one row per family with its name and device
 * count, and reports row clicks and long clicks as list positions to the two listeners given at
 * construction. The adapter keeps its own list. setData clears and refills it and then redraws
 * every row, and removeItem and clearItems change that same list.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Family;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter2 extends RecyclerView.Adapter<FamilyAdapter2.FamilyViewHolder> {
    private Context context;
    private List<Family> families = new ArrayList<>();

    private OnFamilyLongClickListener longClickListener;
    private OnFamilyClickListener clickListener;

    public FamilyAdapter2(Context context, OnFamilyLongClickListener longClickListener, OnFamilyClickListener clickListener) {
        LayoutInflater.from(context);
        this.context = context;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
    }

    @Override
    public FamilyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_list, viewGroup, false);
        FamilyViewHolder holder = new FamilyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(FamilyViewHolder familyViewHolder, int i) {
        // The size check skips binding when the list is empty. getItemCount returns 0 in that
        // case, so RecyclerView asks for no bind.
        if (families.size() > 0) {
            final Family family = families.get(i);
            // Captures the bind-time position for the handlers below. setData and removeItem keep
            // it current, because both call notifyDataSetChanged and so rebind every row.
            final int position = i;
            familyViewHolder.titleView.setText(family.getFamily_name());
            // Appends the fixed suffix to the count, so a count of 3 is shown as "3个设备".
            familyViewHolder.numView.setText(new StringBuffer().append(family.getDeviceNum()).append("个设备"));
            familyViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for the same touch.
                    return true;
                }
            });

            familyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return families.size();
    }

    public void setData(List<Family> families) {
        // Copies the caller's entries into the adapter's own list rather than keeping the caller's
        // reference. Later changes to the passed list do not show until setData is called again.
        if (this.families.size() > 0) {
            this.families.clear();
        }

        this.families.addAll(families);

        notifyDataSetChanged();
    }

    public void clearItems() {
        // Empties the list without notifying RecyclerView, so the rows on screen are not redrawn
        // by this call alone.
        families.clear();
    }

    public void removeItem(int position) {
        // Removes by index through List.remove(int). notifyDataSetChanged then rebinds every row,
        // so rows after the removed one capture their new positions, each one lower.
        families.remove(position);
        notifyDataSetChanged();
    }

    public static class FamilyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView numView;

        FamilyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_family_title);
            numView = (TextView) itemView.findViewById(R.id.item_family_num);
        }
    }

    public interface OnFamilyLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnFamilyClickListener {
        void onItemClick(int position);
    }
}
