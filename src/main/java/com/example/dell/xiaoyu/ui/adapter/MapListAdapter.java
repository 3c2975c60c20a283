/*
 * Binds a list of string-keyed maps to rows that each show a title, a text and an image, and
 * reports row taps through an optional OnItemClickListener. Each map must hold a String under
 * "ItemTitle" and "ItemText" and an Integer drawable resource under "ItemImage". Other types fail
 * the casts in onBindViewHolder. The click handler is set once per holder and reads the listener
 * at tap time, so setOnItemClickListener may be called after rows exist.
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
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MapListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept, not copied, so the caller must notify the adapter for changes to
     * show.
     */
    private ArrayList<HashMap<String, Object>> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public MapListAdapter(Context context, ArrayList<HashMap<String, Object>> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root layout params from the row
        // layout apply.
        ItemHolder holder = new ItemHolder(inflater.inflate(R.layout.list_cell, parent, false));
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemholder = (ItemHolder) holder;
        itemholder.titleView.setText((String)items.get(position).get("ItemTitle"));
        itemholder.textView.setText((String)items.get(position).get("ItemText"));
        // A missing "ItemImage" entry unboxes null and throws.
        itemholder.imageView.setImageResource((Integer) items.get(position).get("ItemImage"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView textView;
        private ImageView imageView;

        public ItemHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.Itemtitle);
            textView = (TextView)view.findViewById(R.id.Itemtext);
            imageView = (ImageView)view.findViewById(R.id.ItemImage);

            // getAdapterPosition is read at tap time, so the index follows the row's current place
            // after inserts or moves. It is NO_POSITION while the row is being removed.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
