/*
 * Shows one image per article from a list that the caller supplies and keeps. Each bind loads the
 * article's image with Glide's memory and disk caches turned off and a default avatar as
 * placeholder. Tapping an image passes that article to the click listener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;

import java.util.List;

public class CircleAvatarAdapter extends RecyclerView.Adapter<CircleAvatarAdapter.CircleViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up only after a notify call
     * on this adapter.
     */
    private List<Article> articles;
    private CircleAvatarAdapter.ArticleClickListener listener;

    public CircleAvatarAdapter(Context context, List<Article> articles, CircleAvatarAdapter.ArticleClickListener listener) {
        this.context = context;
        this.articles = articles;
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(final CircleViewHolder holder, final int position) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(articles.get(position).getImage_url());
        // With both caches off, every bind fetches the image again; ic_default_avatar is shown
        // until it arrives.
        builder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
        // Loading straight into the ImageView lets Glide cancel any earlier request on a recycled
        // holder and show the placeholder while the new image loads.
        builder.into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The article is looked up at click time, using the position captured when the
                    // row was bound.
                    listener.onArticleClick(articles.get(position));
                }
            }
        });
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_single_article, viewGroup, false);
        return new CircleViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Holds the single image view from item_single_article.
     */
    class CircleViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        CircleViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_article_circle);
        }
    }

    public interface ArticleClickListener {
        void onArticleClick(Article article);
    }

}
