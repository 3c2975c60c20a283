/*
 * Shows Article rows in a RecyclerView, each with a Glide-loaded image, title, time, quantity,
 * expiry text and a check mark. The article list is the adapter's own list, filled by the
 * constructor or by the three replace methods, and mCheckedMap holds one checked flag per
 * position. Selection changes call notifyItemRangeChanged with payload "1", which the payload
 * overload of onBindViewHolder handles by refreshing only the check icon; a full bind rebuilds the
 * whole row. Row clicks go to ItemClickListener with the position from the last bind.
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
import com.example.dell.xiaoyu.bean.ArticleListBean2;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {

    private Context mContext;
    /**
     * Filled with addAll, so later changes to the caller's list do not show here.
     */
    private List<Article> mItems = new ArrayList<>();
    private ItemClickListener mListener;
    /**
     * Read only in onBindViewHolder: 0 and 1 hide the process view on expired rows, 2 and -1 show
     * it, and a later block lets modes 1 and 2 override that.
     */
    private int mSelectMode = -1;
    private RoundedCornerTransform mDecoration;

    public interface ItemClickListener {
        void onItemClick2(int pos);
    }

    public ArticleListAdapter(Context context, List<Article> items,
                              ItemClickListener listener) {
        mContext = context;
        mItems.addAll(items);
        mListener = listener;

        // A corner radius of 10 dp converted to pixels; this one transform instance is applied to
        // every loaded image.
        mDecoration = new RoundedCornerTransform(mContext, DensityUtils.dp2px(context, 10));
        mDecoration.setSquareCorners(true, false, true, false);

        // mItems must already be filled, because this seeds one false entry per current position.
        initCheckStates();
    }

    private void initCheckStates() {
        for (int i = 0; i < mItems.size(); i++) {
            mCheckedMap.put(i, false);
        }
    }

    /**
     * Unchecks every row by rebuilding the map to exactly one false entry per item. It then
     * rebinds all rows with the payload, so only the check icons redraw.
     */
    public void clearSelection() {
        this.mCheckedMap.clear();
        for (int i = 0; i < mItems.size(); i++) {
            this.mCheckedMap.put(i, false);
        }
        this.notifyItemRangeChanged(0, mItems.size(),"1");
    }

    /**
     * Unlike the constructor, this does not rebuild mCheckedMap. Positions beyond the old size
     * then have no entry, and a full bind treats them as unchecked.
     */
    public void setArticleBean(ArticleListBean2 bean) {
        if (mItems.size() > 0) {
            mItems.clear();
        }
        mItems.addAll(bean.getData().getItemListByLocationId());
        notifyDataSetChanged();
    }


    /**
     * Replaces the contents but leaves mCheckedMap as it is, so positions that were checked stay
     * checked for the new items.
     */
    public void updateArticles(List<Article> list) {
        //每次更换都会清空数据
        if (mItems.size() > 0) {
            mItems.clear();
        }
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 只选中指定位置
     */
    public void selectPosition(int pos) {
        // Clearing first drops entries for positions past the current size. For example, 3 items
        // and pos 1 give {0:false, 1:true, 2:false}, and a pos outside 0..size-1 leaves every row
        // unchecked.
        mCheckedMap.clear();
        for (int i = 0; i < mItems.size(); i++) {
            if (pos == i) {
                mCheckedMap.put(i, true);
            } else {
                mCheckedMap.put(i, false);
            }
        }
        notifyItemRangeChanged(0, mItems.size(),"1");
    }

    /**
     * Same replacement as updateArticles, also without touching the checked flags.
     */
    public void setArticles(List<Article> items) {
        if (mItems.size() > 0) {
            mItems.clear();
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_normal,
                parent, false);
        ArticleViewHolder viewHolder = new ArticleViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full rebind. Any payload, as sent by clearSelection and
        // selectPosition, updates only the check icon.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (mCheckedMap != null) {
                // Unboxes the stored flag directly, so the position must have an entry in the map.
                if (mCheckedMap.get(position)) {
                    holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, final int position) {
        // Rows with an image URL load it with memory and full disk caching, center crop and the
        // rounded-corner transform. Rows without one first clear any pending request on the
        // recycled view, so an earlier row's image cannot land there, and then show the default
        // picture.
        if (mItems.get(position).getImage_url() != null) {
            RequestBuilder<Drawable> r =
                    Glide.with(mContext).load(mItems.get(position).getImage_url());
            r.apply(
                    RequestOptions.skipMemoryCacheOf(false)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .centerCrop().dontAnimate()
                            .placeholder(R.drawable.iv_article_default_grid_item)
                            .error(R.drawable.iv_article_default_grid_item)
                            .transform(mDecoration)
            );
            r.into(holder.imageView);

        } else {
            Glide.with(mContext).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }

        // Uses the content text as the title when the article has no name.
        if (mItems.get(position).getName() == null) {
            holder.titleView.setText(mItems.get(position).getContent());
        } else {
            holder.titleView.setText(mItems.get(position).getName());
        }
        // Keeps the first 16 characters of the add time, so that string must be at least 16
        // characters long.
        holder.timeView.setText(mItems.get(position).getAdd_time().substring(0, 16));

        // Appends the unit only when it is present; for example, num 3 and unit 个 give 数量：3个.
        if (mItems.get(position).getUnit() != null) {
            holder.numView.setText(String.format("数量：%s%s", mItems.get(position).getNum(),
                    mItems.get(position).getUnit()));
        } else {
            holder.numView.setText(String.format("数量：%s", mItems.get(position).getNum()));
        }

        holder.locationView.setText("位置：空");

        // Only articles with an overdue date show expiry text. The warning string is shown first;
        // for a negative day count with an empty warning it is replaced by a computed message, for
        // example 已过期5天 for -5.
        if (mItems.get(position).getOverdue_date() != null) {
            int overDays = mItems.get(position).getOverDaysNum();
            holder.overdueView.setText(mItems.get(position).getWarnStr());
            if (overDays < 0) {
                if (TextUtils.isEmpty(mItems.get(position).getWarnStr()))
                    holder.overdueView.setText(String.format("已过期%s天", Math.abs(overDays)));
                holder.overdueView.setTextColor(mContext.getResources().getColor(R.color.orange_3A));
                holder.processView.setVisibility(View.VISIBLE);
                if (mSelectMode == 1 || mSelectMode == 0) {
                    holder.processView.setVisibility(View.GONE);
                } else if (mSelectMode == 2) {
                    holder.processView.setVisibility(View.VISIBLE);
                } else if (mSelectMode == -1) {
                    holder.processView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.overdueView.setTextColor(mContext.getResources().getColor(R.color.textcolor));
                holder.processView.setVisibility(View.GONE);
            }
            holder.overdueView.setVisibility(View.VISIBLE);
        } else {
            holder.overdueView.setVisibility(View.INVISIBLE);
            holder.overdueView.setText("");
            holder.processView.setVisibility(View.GONE);
        }

        //处理状态
        if (mSelectMode == 1) {
            holder.processView.setVisibility(View.GONE);
            if (mItems.get(position).getUpv() == 2) {
                holder.processView.setVisibility(View.VISIBLE);
            }
        } else if (mSelectMode == 2) {
            holder.processView.setVisibility(View.VISIBLE);
        }


        // The anonymous listener captures the bound position, so it is replaced on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick2(position);
                }
            }
        });

        holder.checkView.setVisibility(View.VISIBLE);
        // Boolean.TRUE.equals makes a missing or null entry show as unchecked. When the map is
        // empty, no background is set and the recycled view keeps its old one.
        if (mCheckedMap != null && mCheckedMap.size() > 0) {
            if (Boolean.TRUE.equals(mCheckedMap.get(position))) {
                holder.checkView.setBackgroundResource(R.drawable.reg_checked);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
            }
        }
    }


    /**
     * Keyed by list index, not by article, so the flags stay with positions when the list is
     * replaced.
     */
    private HashMap<Integer, Boolean> mCheckedMap = new HashMap<>();

    /**
     * Looks up the row views once per inflated view so each bind can reuse them.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView timeView;
        ImageView checkView;
        TextView numView;
        TextView locationView;
        TextView overdueView;
        TextView processView;
        ImageView redDotView;


        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_normal_article_txt);
            imageView = itemView.findViewById(R.id.item_normal_article_img);
            timeView = itemView.findViewById(R.id.item_normal_article_time);
            checkView = itemView.findViewById(R.id.img_item_normal_article_gou);
            numView = itemView.findViewById(R.id.item_normal_article_num);
            locationView = itemView.findViewById(R.id.item_normal_article_location);
            overdueView = itemView.findViewById(R.id.item_normal_article_overdue);
            processView = itemView.findViewById(R.id.item_normal_article_process);
            redDotView = itemView.findViewById(R.id.remind_red_dian2);
        }
    }


}
