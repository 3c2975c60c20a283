/*
 * Shows purchase items as rows with a rounded image loaded by Glide, a name, a quantity, a price
 * and a unit, and reports row taps by position. The constructor copies the given items into an
 * internal list and builds one corner transform that all rows share. replaceItems refills that
 * list and redraws every row.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.PurchaseItem;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcureSelectAdapter2 extends RecyclerView.Adapter<ProcureSelectAdapter2.ProcureViewHolder> {
    private ProcureItemClickListener listener;
    /**
     * An internal list filled by copying, so later changes to the caller's list are not seen until
     * replaceItems is called.
     */
    private List<PurchaseItem> items = new ArrayList<>();
    private RoundedCornerTransform cornerTransform;
    private LayoutInflater inflater;
    private Context context;

    public ProcureSelectAdapter2(Context context,
                                 ProcureItemClickListener listener,
                                 List<PurchaseItem> items) {
        new HashMap<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The 10dp radius is converted to pixels once, and this one transform is reused for every
        // image.
        cornerTransform = new RoundedCornerTransform(this.context, DensityUtils.dp2px(context, 10.0F));
        cornerTransform.setSquareCorners(true, false, true, false);
        this.items.addAll(items);
    }

    public void replaceItems(List<PurchaseItem> items){
        // The result is the same whether or not clear runs: the list ends up holding exactly the
        // new items.
        if(this.items.size()>0){
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ProcureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_procure_select,parent,false);
        return new ProcureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProcureViewHolder holder, int position) {
        // For a row with no URL, any pending Glide load on this recycled view is cancelled so a
        // previous row's image cannot arrive later, and the default image is shown instead.
        if (items.get(position).getImageUrl() != null) {
            RequestBuilder<Drawable> rf = Glide.with(context)
                    .load(items.get(position).getImageUrl());
            // Both memory and disk caching are off, so every bind fetches the image again. The
            // default drawable shows while loading and after a failure.
            rf.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item)
                    .transform(cornerTransform));
            rf.into(holder.photoView);
        } else {
            Glide.with(context).clear(holder.photoView);
            holder.photoView.setImageResource(R.drawable.iv_article_default_grid_item);
        }
        holder.titleView.setText(items.get(position).getItemName());
        holder.numView.setText(String.valueOf(items.get(position).getNum()));
        // %s prints getPrice's string form, so a price of 12.5 shows as "¥12.5".
        holder.priceView.setText(String.format("¥%s",items.get(position).getPrice()));
        holder.unitView.setText(items.get(position).getUnit());
        // The check mark is always hidden in this adapter.
        holder.checkView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    // The position captured at bind time; replaceItems redraws every row, so it
                    // matches the current list after a refill.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProcureViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        ImageView photoView;
        ImageView checkView;
        TextView numView;
        TextView priceView;
        TextView unitView;
        public ProcureViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_procure_txt);
            photoView = itemView.findViewById(R.id.item_procure_img);
            checkView = itemView.findViewById(R.id.img_item_procure_gou);
            numView = itemView.findViewById(R.id.tv_item_procure_num_detail);
            priceView = itemView.findViewById(R.id.tv_item_procure_price_detail);
            unitView = itemView.findViewById(R.id.tv_item_procure_unit_detail);
        }
    }

    public interface ProcureItemClickListener{//相当于该Adapter内的点击事件接口，用于实现该接口
        void onItemClick(int position);
    }
}
