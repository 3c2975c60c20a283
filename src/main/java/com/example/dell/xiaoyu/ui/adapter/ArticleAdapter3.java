/*
 * Shows a list of Article records as rows with an image, text, time, quantity, location and an
 * overdue warning, and reports taps through ArticleActionListener. setItems replaces the whole
 * list and redraws every row. onBindViewHolder reads only the article at the bound position and
 * sets each view on every bind, so a recycled row keeps nothing from the article it showed before.
 * The row's check icon is always hidden here, and callbacks carry an index into the list last
 * passed to setItems rather than the Article itself.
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
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter3 extends RecyclerView.Adapter<ArticleAdapter3.ArticleViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Built once in the constructor and shared by every image load in this adapter; its radius is
     * 10 dp converted to pixels for the current screen density.
     */
    private RoundedCornerTransform spacingDecoration; //图片圆角变换
    /**
     * The adapter's own list: setItems copies the caller's elements into it, so later additions or
     * removals in the caller's list show only after another setItems call.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * May be null; each click handler checks it before calling.
     */
    private ArticleActionListener clickListener;

    public ArticleAdapter3(Context context, ArticleActionListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        spacingDecoration = new RoundedCornerTransform(this.context, DensityUtils.dpToPx(context, 10));
        spacingDecoration.setSquareCorners(true, false, true, false);
    }

    /**
     * Clears and refills the list, then calls notifyDataSetChanged so every visible row is
     * rebound; an empty list leaves the adapter with no rows.
     */
    public void setItems(List<Article> articles) {
        if (this.articles.size() > 0)
            this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_article_normal, parent, false);
        return new ArticleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ArticleViewHolder holder, final int position) {
        // A non-null URL is loaded with both memory and disk caching off, so each bind fetches it
        // again; the default grid picture shows while loading and on error, and the shared corner
        // transform is applied.
        if (articles.get(position).getImage_url() != null) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(articles.get(position).getImage_url());
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item)
                    .transform(spacingDecoration));
            requestBuilder.into(holder.imageView);
        } else {
            // Clearing cancels any load still running for this recycled view, so an earlier row's
            // image cannot arrive after the default picture is set.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }
        holder.titleText.setText(articles.get(position).getContent());
        holder.timeText.setText(DateUtils.formatIsoToMinute(articles.get(position).getAdd_time()));
        // The unit is appended directly after the number, e.g. num 3 with unit "kg" gives
        // "数量：3kg"; with no unit only the number is shown.
        if (articles.get(position).getUnit() != null) {
            holder.numText.setText(String.format("数量：%s%s", articles.get(position).getNum(), articles.get(position).getUnit()));
        } else {
            holder.numText.setText(String.format("数量：%s", articles.get(position).getNum()));
        }
        // Location falls back from location_name to locationContent, then to "--" when both are
        // null.
        if (articles.get(position).getLocation_name() != null) {
            holder.locationText.setText(String.format("位置：%s", articles.get(position).getLocation_name()));
        } else if (articles.get(position).getLocationContent() != null) {
            holder.locationText.setText(String.format("位置：%s", articles.get(position).getLocationContent()));
        } else {
            holder.locationText.setText("位置：--");
        }
        // A negative getOverDaysNum marks the article as past its date: the warning text turns
        // orange and the process button appears; zero or more keeps the normal colour and hides
        // the button.
        if (articles.get(position).getOverdue_date() != null) {
            holder.overdueText.setVisibility(View.VISIBLE);
            int distance = articles.get(position).getOverDaysNum();
            holder.overdueText.setText(articles.get(position).getWarnStr());
            if (distance < 0) {
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.orange_3A));
                holder.processText.setVisibility(View.VISIBLE);
            } else {
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.processText.setVisibility(View.GONE);
            }
        } else {
            // Without an overdue date both the warning and the process button are removed from the
            // layout with GONE.
            holder.overdueText.setVisibility(View.GONE);
            holder.processText.setVisibility(View.GONE);
        }
        holder.checkIcon.setVisibility(View.GONE);
        // Listeners are set anew on every bind and capture the position of that bind, so a
        // recycled row reports the index it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        holder.processText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onProcessClick(position);
                }
            }
        });
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the view tree
     * again.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView imageView;
        TextView timeText;
        TextView locationText;
        TextView overdueText;
        TextView numText;
        TextView processText;
        ImageView checkIcon;

        public ArticleViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.item_normal_article_txt);
            imageView = view.findViewById(R.id.item_normal_article_img);
            timeText = view.findViewById(R.id.item_normal_article_time);
            checkIcon = view.findViewById(R.id.img_item_normal_article_gou);
            numText = view.findViewById(R.id.item_normal_article_num);
            locationText = view.findViewById(R.id.item_normal_article_location);
            overdueText = view.findViewById(R.id.item_normal_article_overdue);
            processText = view.findViewById(R.id.item_normal_article_process);
        }
    }

    /**
     * onItemClick fires for a tap on the row, onProcessClick for a tap on the process button,
     * which is visible only for articles with a negative day count.
     */
    public interface ArticleActionListener {
        void onItemClick(int pos);
        void onProcessClick(int pos);
    }

}
