/*
 * Shows a fixed grid of eight colour swatches, one for each entry in three parallel arrays read at
 * the adapter position: a normal icon, a highlighted icon and a hex colour string. A tap reports
 * the position and its hex to the OnColorSelectListener but does not move the highlight. The owner
 * moves it by calling setSelectedIndex, which redraws every cell.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

public class ColorTagAdapter extends RecyclerView.Adapter<ColorTagAdapter.ColorViewHolder> {

    private LayoutInflater inflater;
    /**
     * normalIcons, selectedIcons and colorHexes must keep the same length and order. getItemCount
     * uses this array's length, and the other two are read at the same index.
     */
    private int[] normalIcons = {R.drawable.oval_white, R.drawable.oval_yellow, R.drawable.oval_orange,
            R.drawable.oval_red, R.drawable.oval_green, R.drawable.oval_blue,
            R.drawable.oval_sky, R.drawable.oval_purple};
    private int[] selectedIcons = {R.drawable.oval_white2, R.drawable.oval_yellow2, R.drawable.oval_orange2,
            R.drawable.oval_red2, R.drawable.oval_green2, R.drawable.oval_blue2,
            R.drawable.oval_sky2, R.drawable.oval_purple2};

    private String[] colorHexes = {"#FFFFFF", "#FF4E00", "#FF1200", "#9D0000", "#29CC00",
            "#2665FC", "#34FEFE", "#470055"};

    /**
     * -1 matches no position, so no swatch is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    private OnColorSelectListener listener;

    public ColorTagAdapter(Context context, OnColorSelectListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {

        // For example, after setSelectedIndex(3), cell 3 shows selectedIcons[3] and every other
        // cell shows its normal icon.
        if (selectedIndex == position) {
            holder.icon.setImageResource(selectedIcons[position]);
        } else {
            holder.icon.setImageResource(normalIcons[position]);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The reported hex is the one at the tapped position, so index 4 sends
                    // colorHexes[4] together with 4.
                    listener.onColorSelected(position, colorHexes[position]);
                }
            }
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_color_tag_item, parent, false);
        ColorViewHolder viewHolder = new ColorViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return normalIcons.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public ColorViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.color_tag);
        }
    }

    public interface OnColorSelectListener {
        void onColorSelected(int index, String colorStr);
    }
}
