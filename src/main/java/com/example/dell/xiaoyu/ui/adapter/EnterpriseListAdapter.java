/*
 * Lists entries stored as string-keyed maps; each row shows a title, a permissions text, an image
 * and a delete icon. The adapter keeps the exact list given to its constructor, so the caller owns
 * that list and changes it. Each bind reads the keys "number", "permissions", "ItemTitle",
 * "ItemImage" and "expired". "number" decides whether the delete icon shows, and "expired" greys
 * the image. A tap on a row goes to the listener from setListener, along with the view and the
 * holder's current adapter position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class EnterpriseListAdapter extends RecyclerView.Adapter  {
    private LayoutInflater inflater;
    /**
     * The same list object the caller passed in, not a copy. After the caller changes it, one of
     * the adapter's notify methods has to run before rows reflect the change.
     */
    private ArrayList<HashMap<String, Object>> data;
    private Context context;
    private OnItemClickListener listener;
    public EnterpriseListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the root layout params from the
        // XML to the item view.
        return new EnterpriseViewHolder(inflater.inflate(R.layout.item_enterprise_list, parent, false));
    }

    /**
     * May be called at any time after construction, or never; while the listener is null, taps are
     * ignored.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EnterpriseViewHolder tempHolder = (EnterpriseViewHolder)holder;
        // "number" is turned into text and then parsed, so it may be stored as an Integer or as a
        // numeric String. A value of 0 hides the delete icon and any other number shows it. A
        // non-numeric value makes parseInt throw NumberFormatException.
        if(Integer.parseInt(data.get(position).get("number").toString()) == 0){
            tempHolder.deleteButton.setVisibility(View.GONE);
        }else{
            tempHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        // These casts need the "permissions" and "ItemTitle" values to be Strings or null.
        tempHolder.permissions.setText((String)data.get(position).get("permissions"));
        tempHolder.title.setText((String)data.get(position).get("ItemTitle"));
        // The image is loaded with memory and disk caching off, so every bind fetches it again.
        Glide.with(context)
                .load(data.get(position).get("ItemImage"))
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)))
                .into(tempHolder.image);

        // An expired item is greyed out by setting saturation to 0; the filter is cleared for
        // other items, so a recycled view does not stay grey on a non-expired row.
        if(Integer.parseInt(data.get(position).get("expired").toString()) == 1){
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
            tempHolder.image.setColorFilter(colorMatrixColorFilter);

        }else{
            tempHolder.image.clearColorFilter();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class EnterpriseViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView permissions;
        private ImageView image;
        private ImageView deleteButton;

        public EnterpriseViewHolder(View itemView) {
            super(itemView);
            permissions = itemView.findViewById(R.id.permissions);
            title = itemView.findViewById(R.id.Itemtitle);
            image = itemView.findViewById(R.id.ItemImage);
            deleteButton = itemView.findViewById(R.id.ivDelete);

            // The listener is attached once per holder. getAdapterPosition is read at tap time, so
            // it follows whichever row the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });


        }
    }


}
