/*
 * Shows ad images loaded with Glide from each ADBean's image URL, with rounded corners, and
 * reports taps by position to an AdClickListener. The constructor copies the given ads, so later
 * changes to the caller's list are not shown. It also builds one corner transform that every row's
 * request reuses.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ADBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.AdViewHolder> {

    private Context context;
    private AdClickListener listener;
    /**
     * A private copy filled once in the constructor; the adapter has no method to replace it.
     */
    private List<ADBean> ads;
    private RoundedCornerTransform roundTransform;

    public RecommendAdapter(Context context, List<ADBean> ads, AdClickListener listener) {
        this.context = context;
        this.listener = listener;

        this.ads = new ArrayList<>();
        this.ads.addAll(ads);

        // The corner radius is 5 dp, converted with DensityUtils.dp2px.
        roundTransform = new RoundedCornerTransform(this.context, DensityUtils.dp2px(context, 5f));
        roundTransform.setSquareCorners(true,true,true,true);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, final int position) {
        // A new Glide request is built on every bind; loading into the same ImageView replaces any
        // earlier request for that view.
        RequestBuilder<Drawable> rBuilder = com.bumptech.glide.Glide.with(context).load(ads.get(position).getImageUrl());

		// Skips Glide's memory cache, so each bind loads the image again rather than reusing a
		// copy held in memory.
		RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
															  .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
															  .placeholder(R.drawable.iv_article_default_normal_item)
															  .error(R.drawable.iv_article_default_normal_item)
															  .transform(roundTransform);
		rBuilder.apply(options);
        rBuilder.into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps are ignored; the position is the
                // one captured when the row was bound.
                if(listener!=null) listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, null));
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recommend);
        }
    }

    /**
     * Receives the tapped ad's position in the adapter's copied list.
     */
    public interface AdClickListener{
        void onItemClick(int position);
    }
}
