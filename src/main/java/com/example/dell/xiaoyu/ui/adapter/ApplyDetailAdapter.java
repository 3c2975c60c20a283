/*
 * Lists applied-for items, with each row showing an image, a name, a quantity and a status text.
 * The list starts empty and grows only through addItems, which appends and then rebinds
 * everything. A single rounded-corner transform is reused for every image load; its 10 dp radius
 * is converted to pixels once, in the constructor.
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
import com.example.dell.xiaoyu.bean.Apply;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class ApplyDetailAdapter extends RecyclerView.Adapter<ApplyDetailAdapter.ApplyViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<Apply> items = new ArrayList<>();
    private RoundedCornerTransform transformation;

    public ApplyDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        transformation = new RoundedCornerTransform(this.context, DensityUtils.dp2px(context, 10.0F));
        // Configures the shared transform once, before any bind uses it, so every row image gets
        // the same corner settings.
        transformation.setSquareCorners(true, false, true, false);
    }


    /**
     * Appends rather than replaces, so calling it twice with the same list shows each entry twice;
     * a null list would throw from addAll.
     */
    public void addItems(List<Apply> app) {
        items.addAll(app);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        //物品图片
        if (items.get(position).getItemUrl() != null) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).getItemUrl());
            // Caching is turned off in both memory and disk, so every bind fetches the image again
            // from its URL. The placeholder shows while loading and also stands in when the load
            // fails.
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.iv_article_default_grid_item).error(R.drawable.iv_article_default_grid_item).transform(transformation));
            requestBuilder.into(holder.imageView);
        } else {
            // Clearing first cancels any load still pending for this recycled view, so a late
            // result from a previous row cannot replace the default image.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }
        //物品名称
        holder.nameText.setText(items.get(position).getItemName());
        //物品数量
        holder.numText.setText(String.format("数量：%s", items.get(position).getItemNum()));
        //设置状态
        holder.statusText.setText(items.get(position).getItemStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_apply_detail, parent, false);
        return new ApplyViewHolder(itemView);
    }

    /**
     * Holds the four views, looked up once per inflated row, so that binds avoid repeated
     * findViewById calls.
     */
    class ApplyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView imageView;
        TextView numText;
        TextView statusText;

        public ApplyViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.item_apply_detail_txt);
            imageView = view.findViewById(R.id.item_apply_detail_img);
            numText = view.findViewById(R.id.item_apply_detail_num);
            statusText = view.findViewById(R.id.tv_item_apply_detail_status);
        }
    }


}
