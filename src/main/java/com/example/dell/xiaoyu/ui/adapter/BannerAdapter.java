/*
 * Feeds an endlessly looping banner carousel: the reported item count is huge whenever there is at
 * least one banner, and every adapter position is folded back onto the real list with a modulo.
 * Binding loads the banner image through Glide with a center crop, using the default grid drawable
 * as both placeholder and error image, and then installs a click handler. A tap on a banner that
 * has a link first tells the listener the real index and id, then opens the link in whatever app
 * handles ACTION_VIEW. The banner list is kept by reference and is not copied.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BannerItem;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    private List<BannerItem> banners;
    private CornerTransform transform;
    private Context context;
    private OnBannerClickListener listener;

    public interface OnBannerClickListener{
        void onBannerClick(int index,String id);
    }

    public BannerAdapter(Context context,List<BannerItem> banners,OnBannerClickListener listener){
        this.context = context;
        this.banners = banners;
        transform = new CornerTransform(context, DensityUtils.dp2px(context,30));
        transform.setCorners(true,true,true,true);
        this.listener = listener;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_banner,parent,false);
        return new BannerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // The modulo maps the huge position range onto the real items; with 3 banners, position 7
        // gives 7 % 3 = 1, the second banner.
        final BannerItem item = banners.get(position % banners.size());
        final RequestBuilder<Drawable> drawableBitmapRequestBuilder = Glide.with(context).load(item.getImageUrl());
        drawableBitmapRequestBuilder.apply(RequestOptions.bitmapTransform(new CenterCrop()).placeholder(R.drawable.iv_article_default_grid_item).error(R.drawable.iv_article_default_grid_item));
        drawableBitmapRequestBuilder.into(holder.bannerImage);
        holder.itemView.setOnClickListener(v -> {
            String linkUrl = item.getLinkUrl();
            // A null or empty link makes the tap do nothing: the listener is not called and no
            // intent is sent.
            if (linkUrl != null && !linkUrl.isEmpty()) {
                if (listener != null) {
                    // The listener gets the wrapped index, so it lies in 0..size-1 while the list
                    // is unchanged.
                    listener.onBannerClick(position % banners.size(), item.getId());
                }
                final Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                context.startActivity(in);
            }
        });
    }

    // 数量取极大值以实现循环轮播
    @Override
    public int getItemCount() {
        // An empty list reports 0 items, so onBindViewHolder never runs and the modulo never
        // divides by zero.
        return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.bannerImage);
        }
    }
}
