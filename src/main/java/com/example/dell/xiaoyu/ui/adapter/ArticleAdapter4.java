/*
 * Shows Article records as grid rows, each with a cover image, title, time, quantity, overdue
 * label and check mark, and reports taps to OnArticleClickListener with the row position. The
 * constructor fills articles, and setBean, setArticles or setArticleList replace it wholesale,
 * each followed by a full refresh. Selection lives in selectedStates, keyed by position.
 * selectSingle and resetSelection rebuild that map and then send payload "1", so the
 * three-argument onBindViewHolder redraws only the check images instead of rebinding whole rows.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleListBean2;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the article grid. selectedStates holds one Boolean per position. A position with
 * no entry is shown as unselected.
 */
public class ArticleAdapter4 extends RecyclerView.Adapter<ArticleAdapter4.ArticleViewHolder> {
    // 过期时据此决定处理标签是否显示
    private int overdueMode;
    private Context context;
    private OnArticleClickListener listener;
    /**
     * The constructor and every setter copy elements into this list with addAll, so the adapter
     * never keeps a caller's list object.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * One transform shared by every row's image load, whether the image comes from a URL or is the
     * default drawable.
     */
    private CornerTransform cornerTransform;

    /**
     * Replaces the rows with the item list inside bean.getData(), so bean and its data must be
     * non-null. selectedStates is left as it is, so each position keeps its old flag until
     * resetSelection or selectSingle rebuilds the map.
     */
    public void setBean(ArticleListBean2 bean) {
        if (articles.size()>0){
            articles.clear();
        }
        articles.addAll(bean.getData().getItemListByLocationId());
        notifyDataSetChanged();
    }

    //在适配器中定义回调接口
    public interface OnArticleClickListener {
        void onArticleClick(int position);
    }


    /**
     * Puts a false entry for every current position, so the map matches the list size again.
     * Payload "1" then limits the redraw to the check images.
     */
    public void resetSelection() {
        selectedStates.clear();
        for (int i = 0; i < articles.size(); i++) {
            selectedStates.put(i, false);
        }
        notifyItemRangeChanged(0, articles.size(), "1");
    }

    private HashMap<Integer, Boolean> selectedStates = new HashMap<>();

    public ArticleAdapter4(Context context, List<Article> articles, OnArticleClickListener listener) {
        this.context = context;
        this.articles.addAll(articles);
        this.listener = listener;

        // The 10 dp radius is converted to pixels before the transform is built; setSquareCorners
        // then picks which corners stay square.
        cornerTransform = new CornerTransform(context, DensityUtils.dpToPx(context, 10));
        cornerTransform.setSquareCorners(false, false, true, true);
        // Must run after the articles are added, otherwise the map stays empty and no row has a
        // selection entry.
        initSelection();
    }

    private void initSelection() {
        for (int i = 0; i < articles.size(); i++) {
            selectedStates.put(i, false);
        }
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item layout's own layout params be
        // resolved against the RecyclerView, while the RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Rebuilds the map with exactly one true entry. For example, with 4 rows and position 2 the
     * map becomes {0:false, 1:false, 2:true, 3:false}. A position outside 0..size-1 leaves every
     * row unchecked.
     */
    public void selectSingle(int position) {
        selectedStates.clear();
        for (int i = 0; i < articles.size(); i++) {
            if (position == i) {
                selectedStates.put(i, true);
            } else {
                selectedStates.put(i, false);
            }
        }
        // Payload "1" sends each row to the partial bind, which only swaps the check image, so
        // cover images are not loaded again.
        notifyItemRangeChanged(0, articles.size(), "1");
    }

    /**
     * Same replacement as setBean, but from a plain list; selection flags are not rebuilt here
     * either.
     */
    public void setArticles(List<Article> listBeans) {
        if (articles.size()>0){
            articles.clear();
        }
        articles.addAll(listBeans);
        this.notifyDataSetChanged();
    }

    /**
     * Behaves exactly like setArticles but takes an ArrayList.
     */
    public void setArticleList(ArrayList<Article> listBeans) {
        if (articles.size()>0){
            articles.clear();
        }
        articles.addAll(listBeans);
        this.notifyDataSetChanged();
    }

    /**
     * Any non-empty payload list takes the light path. The payload values themselves are never
     * read, so any payload passed to a notify call triggers only the check-image update.
     */
    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position); // 完整绑定
        } else {
            // 仅更新选中状态
            if (selectedStates != null) {
                if (Boolean.TRUE.equals(selectedStates.get(position))) {
                    holder.checkImage.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkImage.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        //根据屏幕宽度设置图片宽度
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        // Width for one column. For a first screen-size value of 375 this gives (375 - 28 + 15) /
        // 2 = 181, which is then handed to dpToPx as a dp value.
        float px = (DeviceUtils.getScreenSize(context)[0] - 28 + 15) / 2;
        params.width = DensityUtils.dpToPx(context, px);

        //加载图片
        if (articles.get(position).getImage_url() == null) {
            // With no image URL, the bundled default drawable is loaded and cached in memory and
            // on disk. It gets the same centre crop and corner transform as network images.
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(R.drawable.iv_article_default_grid_top_corner_item2);
            RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .dontAnimate()
                    .transform(cornerTransform);

            thumbnailRequest.apply(requestOptions);
            thumbnailRequest.into( holder.coverImage);
        } else {
            // With a URL, memory and disk caching are both off, so each bind fetches the image
            // again. The default drawable fills the view while loading and on failure.
            RequestBuilder<Drawable> request = Glide.with(context).load(articles.get(position).getImage_url());
            request.apply(RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_top_corner_item2)
                    .error(R.drawable.iv_article_default_grid_top_corner_item2).transform(cornerTransform));
            request.into(holder.coverImage);
        }

        // The name takes priority, and content is shown only when the name is null. An empty but
        // non-null name therefore gives a blank title.
        if (articles.get(position).getName() == null) {
            holder.titleText.setText(articles.get(position).getContent());
        } else {
            holder.titleText.setText(articles.get(position).getName());
        }

        holder.timeText.setText(DateUtils.formatIsoToMinute(articles.get(position).getAdd_time()));

        // The unit follows the number with no space; for example, num 3 with unit 个 shows 数量：3个.
        if (articles.get(position).getUnit() != null) {
            holder.numText.setText(String.format("数量：%s%s", articles.get(position).getNum(), articles.get(position).getUnit()));
        } else {
            holder.numText.setText(String.format("数量：%s", articles.get(position).getNum()));
        }

        // The same fixed location text is set on every row, whatever the article holds.
        holder.locationText.setText("位置：空");
        // The overdue label appears only for articles that have an overdue date. warnStr is its
        // default text.
        if (articles.get(position).getOverdue_date()!=null) {
            holder.overdueText.setVisibility(View.VISIBLE);
            int dayNum = articles.get(position).getOverDaysNum();
            holder.overdueText.setText(articles.get(position).getWarnStr());
            // A negative dayNum means past due. For example, -3 with an empty warnStr makes the
            // label 已过期3天, using the absolute value.
            if (dayNum < 0) {
                if (TextUtils.isEmpty(articles.get(position).getWarnStr())) {
                    holder.overdueText.setText(String.format("已过期%s天", Math.abs(dayNum)));
                }
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.orange_3A));

                // processText is made visible first. overdueMode 0 or 1 then hides it, 2 or -1
                // keep it shown, and any other value leaves it visible.
                holder.processText.setVisibility(View.VISIBLE);
                if (overdueMode == 1 || overdueMode == 0) {
                    holder.processText.setVisibility(View.GONE);

                } else if (overdueMode == 2) {
                    holder.processText.setVisibility(View.VISIBLE);
                } else if (overdueMode == -1) {
                    holder.processText.setVisibility(View.VISIBLE);
                }
            } else {
                // Not yet overdue: the label uses the normal text colour, and processText is
                // hidden but still takes up layout space.
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.processText.setVisibility(View.INVISIBLE);
            }
        } else {
            // The text is cleared as well as hidden, so a recycled row does not keep an earlier
            // article's label.
            holder.overdueText.setVisibility(View.INVISIBLE);
            holder.overdueText.setText("");
            holder.processText.setVisibility(View.INVISIBLE);
        }




        // Each full bind forces the check image visible and sets its drawable from selectedStates,
        // the same way the partial bind does.
        holder.checkImage.setVisibility(View.VISIBLE);
        if (selectedStates != null) {
            if (Boolean.TRUE.equals(selectedStates.get(position))) {
                holder.checkImage.setBackgroundResource(R.drawable.reg_checked);
            } else {
                holder.checkImage.setBackgroundResource(R.drawable.reg_unchecked);
            }
        }

        // 设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the row was bound. If no listener was
                    // given, taps do nothing.
                    listener.onArticleClick(position);
                }
            }
        });
    }

    /**
     * Looks up each child view once per inflated row, so binds do not repeat the findViewById
     * calls.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView coverImage;
        TextView timeText;
        LinearLayout itemLayout;
        ImageView checkImage;
        TextView numText;
        TextView locationText;
        TextView overdueText;
        TextView processText;
        ImageView remindDot;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_article_txt);
            coverImage = itemView.findViewById(R.id.item_article_img);

            timeText = itemView.findViewById(R.id.item_article_time);
            itemLayout = itemView.findViewById(R.id.item_article_ll);
            checkImage = itemView.findViewById(R.id.img_item_article_gou);
            numText = itemView.findViewById(R.id.item_article_num);
            locationText = itemView.findViewById(R.id.item_article_location);
            overdueText = itemView.findViewById(R.id.item_article_overdue);
            processText = itemView.findViewById(R.id.item_article_process);
            remindDot = itemView.findViewById(R.id.remind_red_dian);
        }
    }
}
