/*
 * Shows search results that mix two kinds of Searchable entries. Locks get view type 1 and show a
 * name, a place and a model-based picture. Every other entry gets type 2 and is bound as an
 * Article, with image, text, date, quantity, location, place, reminder and alias. getItemViewType
 * decides the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder branches
 * on the holder class, so a type-2 item that is not an Article throws ClassCastException. The list
 * is null until setItems is called, and every row reports taps to one optional listener with its
 * current adapter position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.SearchLock;
import com.example.dell.xiaoyu.bean.Searchable;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Searchable> items;
    private OnItemClickListener listener;
    private RoundedCornerTransform transformation;

    public SearchResultAdapter(Context context) {
        this.context = context;
        // The rounded-corner transform is built once, with its radius converted from 10 dp to
        // pixels, and is shared by every article image load.
        transformation = new RoundedCornerTransform(this.context, DensityUtils.dp2px(context, 10.0F));
        transformation.setSquareCorners(true, false, true, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SearchLockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_list, parent, false));
        } else {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_normal, parent, false));
        }
    }

    /**
     * Keeps the caller's list by reference and replaces any earlier one; passing null empties the
     * display, because getItemCount treats null as zero.
     */
    public void setItems(List<Searchable> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchLockViewHolder) {
            SearchLock lock = (SearchLock) items.get(position);
            SearchLockViewHolder searchLockViewHolder = (SearchLockViewHolder) holder;
            searchLockViewHolder.nameText.setText(lock.getDevice_name());
            // The company name wins whenever it is non-null, even if it is empty; only a null
            // company name falls back to the family name.
            if (lock.getCompany_name() != null) {
                searchLockViewHolder.placeText.setText(lock.getCompany_name());
            } else {
                searchLockViewHolder.placeText.setText(lock.getFamily_name());
            }
            //设备图片
            String url = lock.getLogo();
            // Cancels any logo load still pending on this recycled view before a branch sets or
            // loads the new picture, so a late result cannot overwrite it.
            Glide.with(context).clear(searchLockViewHolder.lockImage);
            // Logo and model name must be non-null or equals and contains throw. A URL containing
            // "default" falls back to a bundled image chosen by model, and unknown models show no
            // image.
            String model_name = lock.getModelName();
            // Each listed model with a real logo URL goes through loadLogo, while a "default" URL
            // picks a bundled picture: Y02B gives img_new_lock3 and Y04L gives img_new_lock4.
            if (model_name.equals("Y03B") || model_name.equals("Y03L")) {
                if (!url.contains("default")) {
                    loadLogo(searchLockViewHolder, url);
                } else {
                    searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock2);
                }
            } else if (model_name.equals("Y02B")) {
                if (!url.contains("default")) {
                    loadLogo(searchLockViewHolder, url);
                } else {
                    searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock3);
                }
            } else if (model_name.equals("Y06")) {
                if (!url.contains("default")) {
                    loadLogo(searchLockViewHolder, url);
                } else {
                    searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock9);
                }
            } else if (model_name.equals("Y04L") || model_name.equals("Y04B")) {
                if (!url.contains("default")) {
                    loadLogo(searchLockViewHolder, url);
                } else {
                    searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock4);
                }
            } else if (model_name.equals("Y01P") || model_name.equals("Y01W") || model_name.equals("Y01A") || model_name.equals("Y05") || model_name.equals("Y05A") || model_name.equals("Y05B") || model_name.equals("Y05U") || model_name.equals("Y05C") || model_name.equals("Y05D")) {
                if (!url.contains("default")) {
                    loadLogo(searchLockViewHolder, url);
                } else {
                    // Within this group, Y05B, the pair Y01A and Y01P, and Y01W each have their
                    // own default picture; Y05, Y05A, Y05U, Y05C and Y05D share img_new_lock5.
                    if (model_name.equals("Y05B")) {
                        searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock6);
                    } else if (model_name.equals("Y01A") || model_name.equals("Y01P")) {
                        searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock7);
                    } else if (model_name.equals("Y01W")) {
                        searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock8);
                    } else {
                        searchLockViewHolder.lockImage.setImageResource(R.drawable.img_new_lock5);
                    }
                }
            } else {
                // An unlisted model blanks the view, so a recycled row shows no stale picture.
                searchLockViewHolder.lockImage.setImageDrawable(null);
            }
        } else {
            Article article = (Article) items.get(position);
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            //物品图片
            if (article.getImage_url() != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(article.getImage_url());
                // Unlike lock logos, article images get a placeholder, the same drawable on error,
                // the shared rounded transform and no fade animation. Caching stays on in memory
                // and on disk.
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop().dontAnimate().placeholder(R.drawable.iv_article_default_grid_item).error(R.drawable.iv_article_default_grid_item).transform(transformation));

                requestBuilder.into(articleViewHolder.imageView);
            } else {
                // Clearing cancels any pending load from the row this view showed before, so the
                // default image set next is not replaced.
                Glide.with(context).clear(articleViewHolder.imageView);
                articleViewHolder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
            }
            //物品名称
            articleViewHolder.contentText.setText(article.getContent());
            //添加日期
            if (article.getAdd_time().length() > 10) {
                // Times longer than ten characters go through DateUtils.formatIsoToMinute, while a
                // ten-character value such as a bare year-month-day string is shown unchanged. A
                // null add time throws NullPointerException at the length check.
                articleViewHolder.timeText.setText(DateUtils.formatIsoToMinute(article.getAdd_time()));
            } else {
                articleViewHolder.timeText.setText(article.getAdd_time());
            }
            articleViewHolder.timeText.setVisibility(View.VISIBLE);
            //物品数量
            if (article.getUnit() != null) {
                // The unit is appended with no separator, so num 3 and unit "kg" give "数量：3kg"; a
                // null unit leaves just the number.
                articleViewHolder.numText.setText(String.format("数量：%s%s", article.getNum(), article.getUnit()));
            } else {
                articleViewHolder.numText.setText(String.format("数量：%s", article.getNum()));
            }
            //位置
            if (!TextUtils.isEmpty(article.getItemLocation())) {
                // The item location wins when it is non-empty. Location content is used next if it
                // is merely non-null, so an empty string there shows "位置：" with nothing after it;
                // otherwise the text is "--".
                articleViewHolder.locationText.setText(String.format("位置：%s", article.getItemLocation()));
            } else if (article.getLocationContent() != null) {
                articleViewHolder.locationText.setText(String.format("位置：%s", article.getLocationContent()));
            } else {
                articleViewHolder.locationText.setText("位置：--");
            }
            articleViewHolder.locationText.setVisibility(View.VISIBLE);
            //场所
            if (!TextUtils.isEmpty(article.getItemPlaceStr())) {
                // Visibility is set in both branches because holders are reused: a row without a
                // place must hide the view that a previous row may have shown.
                articleViewHolder.placeText.setVisibility(View.VISIBLE);
                articleViewHolder.placeText.setText(String.format("场所：%s", article.getItemPlaceStr()));
            } else {
                articleViewHolder.placeText.setVisibility(View.GONE);
            }


            //提醒
            if (article.getOverdue_date() != null) {
                //过期日期天数
                int overDaysNum = article.getOverDaysNum();

                articleViewHolder.overdueText.setText(article.getWarnStr());
                // A negative day count colours the warning orange, and any other value uses the
                // normal text colour; the process text is hidden in every case.
                if (overDaysNum < 0) {
                    articleViewHolder.overdueText.setTextColor(context.getResources().getColor(R.color.orange_3A));
                    articleViewHolder.processText.setVisibility(View.GONE);
                } else {
                    articleViewHolder.overdueText.setTextColor(context.getResources().getColor(R.color.textcolor));
                    articleViewHolder.processText.setVisibility(View.GONE);
                }
                articleViewHolder.overdueText.setVisibility(View.VISIBLE);
            } else {
                articleViewHolder.overdueText.setVisibility(View.GONE);
                articleViewHolder.processText.setVisibility(View.GONE);
            }

            //别名
            articleViewHolder.aliasText.setText(article.getAlias());
            articleViewHolder.aliasText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Loads a lock logo with memory and full disk caching and centerCrop, without a placeholder,
     * an error image or rounding.
     */
    private void loadLogo(SearchLockViewHolder holder, String url) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
        requestBuilder.into(holder.lockImage);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items stays null until setItems is first called, so this guard keeps RecyclerView from
        // touching the list before then.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is any SearchLock; every other entry gets 2, which onCreateViewHolder answers
        // with the article layout.
        return items.get(position) instanceof SearchLock ? 1 : 2;
    }

    /**
     * Non-static, so the click handler can read the adapter's current listener at tap time; the
     * handler is set once per holder, not on every bind.
     */
    public class SearchLockViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView placeText;
        ImageView lockImage;

        public SearchLockViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            lockImage = itemView.findViewById(R.id.iv_search_lock);
            placeText = itemView.findViewById(R.id.tv_place);

            // getAdapterPosition is the row's current index, and it is -1 while the row is being
            // removed, so the listener may receive -1.
            itemView.setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        TextView timeText;
        TextView numText;
        TextView locationText;
        TextView overdueText;
        TextView aliasText;
        TextView processText;
        TextView placeText;//场所
        ImageView imageView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_normal_article_txt);
            imageView = itemView.findViewById(R.id.item_normal_article_img);
            timeText = itemView.findViewById(R.id.item_normal_article_time);
            numText = itemView.findViewById(R.id.item_normal_article_num);
            locationText = itemView.findViewById(R.id.item_normal_article_location);
            overdueText = itemView.findViewById(R.id.item_normal_article_overdue);
            processText = itemView.findViewById(R.id.item_normal_article_process);
            // aliasText is the view with id item_normal_article_place, while the 场所 text goes to
            // the view with id item_normal_article_gr.
            aliasText = itemView.findViewById(R.id.item_normal_article_place);
            placeText = itemView.findViewById(R.id.item_normal_article_gr);

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
