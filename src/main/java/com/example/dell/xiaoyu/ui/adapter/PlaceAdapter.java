/*
 * Shows PlaceItem entries as image cards with a check mark, and reports taps as positions to an
 * OnPlaceItemClickListener. Check state lives in checkedMap, keyed by position: resetChecked fills
 * it with false for every index, then setData or setSelectedItems marks true each place whose id
 * matches a selected item. toggleItem flips one entry and notifies with a payload, so the payload
 * bind path redraws only the check image and leaves the image load and title alone. The click
 * listener changes no check state itself; the caller decides whether to call toggleItem.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<PlaceItem> places = new ArrayList<>();
    private OnPlaceItemClickListener listener;
    private CornerTransform cornerTransform;

    /**
     * Maps list position to checked state. Both bind paths read it for the bound position, so it
     * needs an entry for each index, which resetChecked provides after every data change.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    public PlaceAdapter(Context context, OnPlaceItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Builds the corner transform once, with a 10 dp radius converted to pixels, and shares it
        // across every image load.
        cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10.0F));
        cornerTransform.setCorners(false, false, true, true);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id. RecyclerView consults it only when stable ids are
        // enabled.
        return position;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType){
        View itemView = inflater.inflate(R.layout.item_supplies,viewGroup,false);
        PlaceViewHolder holder = new PlaceViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, final int position, List payloads) {
        // An empty payload list means a full bind. Any payload, such as the "1" sent by
        // toggleItem, updates only the check image.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        else {
            if (checkedMap != null) {
                if (checkedMap.get(position)) {
                    holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, final int position) {

        //新增图片适配，适配屏幕

        float width = (DeviceUtils.getScreenSize(context)[0] - 28 + 15) / 2;

        // The width is the first value from DeviceUtils.getScreenSize, minus 13 (-28 + 15),
        // halved, then converted from dp to pixels. Only the image view's width is set.
        ViewGroup.LayoutParams pp = holder.imageView.getLayoutParams();
        pp.width = DensityUtils.dip2px(context, width);

        // Items without an image show the bundled default drawable through both the memory and
        // disk caches. Items with an image skip both caches, so the image is fetched again on each
        // bind, with the default drawable used as placeholder and on error.
        if (places.get(position).getItemImage()==null) {
            RequestBuilder<Drawable> info = com.bumptech.glide.Glide.with(context).load(R.drawable.iv_article_default_grid_top_corner_item2);
            info.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                    .centerCrop().dontAnimate().transform(cornerTransform));
            info.into(holder.imageView);
        }
        else {
            RequestBuilder<Drawable> info = com.bumptech.glide.Glide.with(context).load(places.get(position).getItemImage());
            info.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_top_corner_item2).error(R.drawable.iv_article_default_grid_top_corner_item2).transform(cornerTransform));
            info.into(holder.imageView);
        }
        holder.titleView.setText(places.get(position).getName());
        //单击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // The check image is set on every full bind, because a recycled holder still carries the
        // previous row's background.
        if (checkedMap != null) {
            if (checkedMap.get(position)) {
                holder.checkView.setBackgroundResource(R.drawable.reg_checked);
            }
            else {
                holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
            }

        }
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        ImageView checkView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_article_txt);
            imageView = (ImageView) itemView.findViewById(R.id.item_article_img);
            checkView = (ImageView) itemView.findViewById(R.id.img_item_article_gou);
        }
    }

    /**
     * Rebuilds checkedMap with false for each index 0..size-1, so it must run after places is
     * replaced. The clear drops stale keys left from a longer earlier list.
     */
    private void resetChecked() {
        checkedMap.clear();
        for (int i=0; i<places.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    public void setData(PlaceItemListBean bean, List<PlaceItem> selectedPlaces) {
        if (places.size() > 0) {
            places.clear();
        }
        // Takes bean.getData() as the new contents, copying the entries into the adapter's own
        // list.
        places.addAll(bean.getData());

        resetChecked();

        // Marks each place whose id matches any selected item. For example, place ids 7, 9, 12 and
        // one selected item with id 9 give checkedMap 0→false, 1→true, 2→false. An empty selection
        // leaves every entry false.
        if (selectedPlaces.size() > 0) {
            for (int i=0; i<places.size(); i++) {
                for (int j=0; j<selectedPlaces.size(); j++) {
                    if (selectedPlaces.get(j).getId() == places.get(i).getId()) {
                        checkedMap.put(i, true);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        if (!checkedMap.get(position)) {
            checkedMap.put(position, true);
        }
        else {
            checkedMap.put(position, false);
        }

        // The payload makes RecyclerView call the three-argument bind, which redraws only this
        // row's check image.
        notifyItemChanged(position, "1");
    }

    /**
     * Uses the same id matching as setData but keeps the current places, then redraws every row
     * with a full bind.
     */
    public void setSelectedItems(List<PlaceItem> selectedPlaces) {
        resetChecked();
        if (selectedPlaces.size() > 0) {
            for (int i=0; i<places.size(); i++) {
                for (int j=0; j<selectedPlaces.size(); j++) {
                    if (selectedPlaces.get(j).getId() == places.get(i).getId()) {
                        checkedMap.put(i, true);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public interface OnPlaceItemClickListener {
        void onItemClick(int position);
    }
}
