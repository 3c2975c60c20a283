/*
 * Shows Article items as cards in a RecyclerView, each with a corner-shaped image, title, time,
 * quantity, location, overdue text and a process button, plus an optional check mark and reminder
 * dot. Callers swap the whole list through the replace methods, which copy into the adapter's own
 * list and trigger a full rebind. Selection state lives in selectedMap, keyed by position,
 * together with selectionMode. The selection methods notify with the payload "1", so the payload
 * overload of onBindViewHolder redraws only the check mark. Taps, long presses and process-button
 * taps go to the two listener interfaces with the bound position.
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
import com.example.dell.xiaoyu.bean.ArticleListBean;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArticleClickListener clickListener;
    private ArticleActionListener actionListener;
    /**
     * Chooses whether an expired item's process button is shown: -1 (the default) and 2 show it, 0
     * and 1 hide it, and any other value leaves the visibility the recycled view already had.
     */
    private int listMode = -1;
    private List<Article> articles = new ArrayList<>();
    /**
     * Built once in the constructor with a radius of 10 dp converted through DensityUtils.dp2px,
     * and shared by every image request this adapter makes.
     */
    private CornerTransform decoration;
    /**
     * Filled only by enterSelection and selectAll; a position missing from it counts as unchecked.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * When true, every bind shows the check view and draws it from selectedMap; when false the
     * check view is GONE and the map is not read.
     */
    private boolean selectionMode = false;
    /**
     * Set only by replaceArticlesWithRemind and never cleared here; until then, binds leave the
     * reminder dot's visibility as the layout or a previous bind left it.
     */
    private boolean remindEnabled = false;


    public ArticleAdapter(Context context, List<Article> list, ArticleClickListener clickListener, ArticleActionListener actionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter until one of the replace methods is called.
        this.articles.addAll(list);
        this.clickListener = clickListener;
        this.actionListener = actionListener;
        decoration = new CornerTransform(context, DensityUtils.dp2px(context, 10));
        decoration.setSquareCorners(false, false, true, true);
    }

    /**
     * Flips the check state of one position: a missing or false entry becomes true and a true
     * entry becomes false, so toggling also adds the position to selectedMap.
     */
    public void toggleItem(int position) {
        if (!Boolean.TRUE.equals(selectedMap.get(position))) {
            selectedMap.put(position, true);
        } else {
            selectedMap.put(position, false);
        }
        // The payload makes RecyclerView use the three-argument onBindViewHolder, which only
        // redraws the check mark instead of reloading the image and texts.
        notifyItemChanged(position , "1");
    }

    /**
     * Turns on selection mode with only the given position checked; the map is rebuilt with an
     * entry for every index from 0 to size-1, so earlier choices are dropped.
     */
    public void enterSelection(int position) {
        this.selectionMode = true;
        selectedMap.clear();
        for (int i = 0; i < articles.size(); i++) {
            if (position == i) {
                selectedMap.put(i, true);
            } else {
                selectedMap.put(i, false);
            }
        }
        notifyItemRangeChanged(0, articles.size() , "1");
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    /**
     * Replaces the list contents with the bean's data and rebinds every row fully; selectedMap is
     * not changed.
     */
    public void replaceWithBean(ArticleListBean articleListBean) {
        if (articles.size() > 0) {
            articles.clear();
        }
        articles.addAll(articleListBean.getData());
        notifyDataSetChanged();
    }

    public void replaceArticles(List<Article> articles) {
        if (this.articles.size() > 0) {
            this.articles.clear();
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Checks every current position without changing selectionMode, so the marks only appear if
     * selection mode is already on.
     */
    public void selectAll() {
        selectedMap.clear();
        for (int i = 0; i < articles.size(); i++) {
            selectedMap.put(i, true);
        }
        notifyItemRangeChanged(0, articles.size() , "1");
    }

    /**
     * Does the same replacement as replaceArticles, but also turns on the reminder dot for this
     * bind and all later ones.
     */
    public void replaceArticlesWithRemind(List<Article> articles) {
        remindEnabled = true;
        if (this.articles.size() > 0) {
            this.articles.clear();
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Hides the check marks but keeps selectedMap; the next enterSelection clears it anyway.
     */
    public void exitSelection() {
        selectionMode = false;
        notifyItemRangeChanged(0, articles.size() , "1");
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view);
    }

    public void replaceArticlesList(ArrayList<Article> articles) {
        if (this.articles.size() > 0) {
            this.articles.clear();
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full bind was requested, for example after
        // notifyDataSetChanged, so it falls through to the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Non-empty payloads come only from the selection methods here, so just the check view
            // is refreshed, using the same rules as the end of the full bind.
            if (selectionMode) {
                holder.checkView.setVisibility(View.VISIBLE);
                if (selectedMap != null) {
                    if (Boolean.TRUE.equals(selectedMap.get(position))) {
                        holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                    } else {
                        holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                    }
                }
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        // Index 0 of the array from DeviceUtils.getScreenSize is taken as the width.
        int ScreenWidth = DeviceUtils.getScreenSize(context)[0];

        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        //设置当前控件布局的宽度
        params.width = DensityUtils.dp2px(context, ((ScreenWidth - 14 * 2) + 15) / 2);
        // With no image URL, the bundled default drawable is loaded with memory and full disk
        // caching. With a URL, the remote image is fetched with both caches bypassed, and the same
        // default drawable shows while loading and on error. Both paths apply the shared corner
        // transform.
        if (articles.get(position).getImage_url() == null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(R.drawable.iv_article_default_grid_top_corner_item2);
            RequestOptions options = RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop().dontAnimate();
            builder.apply(options.transform(decoration));
            builder.into(holder.imageView);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context).load(articles.get(position).getImage_url());
            RequestOptions options = RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_top_corner_item2).error(R.drawable.iv_article_default_grid_top_corner_item2).transform(decoration);
            builder.apply(options);
            builder.into(holder.imageView);
        }

        // Falls back to the content text when the article has no name.
        if (articles.get(position).getName() == null) {
            holder.titleView.setText(articles.get(position).getContent());
        } else {
            holder.titleView.setText(articles.get(position).getName());
        }
        holder.timeView.setText(DateUtils.formatIsoToDateTime(articles.get(position).getAdd_time()));

        // When a unit exists it follows the number directly with no space; otherwise only the
        // number is shown.
        if (articles.get(position).getUnit() != null) {
            holder.numView.setText(String.format("数量：%s%s", articles.get(position).getNum(), articles.get(position).getUnit()));
        } else {
            holder.numView.setText(String.format("数量：%s", articles.get(position).getNum()));
        }
        // Location prefers locationContent, then location_name, and shows -- when both are null.
        if (articles.get(position).getLocationContent() != null) {
            holder.locationView.setText(String.format("位置：%s", articles.get(position).getLocationContent()));
        } else if (articles.get(position).getLocation_name() != null) {
            holder.locationView.setText(String.format("位置：%s", articles.get(position).getLocation_name()));
        } else {
            holder.locationView.setText("位置：--");
        }

        // Only articles with an overdue date show the overdue text; its wording comes from
        // getWarnStr and is replaced only in the expired case when that string is empty.
        if (articles.get(position).getOverdue_date() != null) {
            holder.overdueView.setVisibility(View.VISIBLE);
            int overdueNum = articles.get(position).getOverDaysNum();
            holder.overdueView.setText(articles.get(position).getWarnStr());
            // A negative day count marks an expired item. With an empty warn string the text is
            // built from the absolute value, so -3 gives the expired text with 3 days. The text
            // turns orange and listMode decides the process button. A zero or positive count keeps
            // the normal colour and hides the button.
            if (overdueNum < 0) {
                if (TextUtils.isEmpty(articles.get(position).getWarnStr())) {
                    holder.overdueView.setText(String.format("已过期%s天", Math.abs(overdueNum)));
                }
                holder.overdueView.setTextColor(context.getResources().getColor(R.color.orange_3A));
                if (listMode == 1 || listMode == 0) {
                    holder.processView.setVisibility(View.INVISIBLE);
                } else if (listMode == 2) {
                    holder.processView.setVisibility(View.VISIBLE);
                } else if (listMode==-1){
                    holder.processView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.overdueView.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.processView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.overdueView.setVisibility(View.INVISIBLE);
            holder.overdueView.setText("");
            holder.processView.setVisibility(View.INVISIBLE);
        }
        // Listeners capture the position passed to this full bind; the payload overload does not
        // register them again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClicked(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    actionListener.onItemLongClicked(position);
                }
                // Returning true consumes the long press, so the row's ordinary click does not
                // also fire.
                return true;
            }
        });
        holder.processView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onProcessClicked(position);
                }
            }
        });
        if (selectionMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (selectedMap != null) {
                if (Boolean.TRUE.equals(selectedMap.get(position))) {
                    holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // An overdue_warn_flag of 1 hides the dot, and any other value shows it.
        if (remindEnabled) {
            if (articles.get(position).getOverdue_warn_flag() == 1) {
                holder.remindDot.setVisibility(View.GONE);
            } else {
                holder.remindDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The id is just the position, so it changes whenever rows shift or the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives plain taps on a row.
     */
    public interface ArticleClickListener {
        void onItemClicked(int position);
    }

    /**
     * Receives taps on a row's process button and long presses on a row.
     */
    public interface ArticleActionListener {
        void onProcessClicked(int position);

        void onItemLongClicked(int position);
    }

    /**
     * Holds the card's views, looked up once for each inflated item_article layout.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView timeView;
        LinearLayout itemLayout;
        TextView numView;
        TextView locationView;
        TextView overdueView;
        TextView processView;
        ImageView checkView;
        ImageView remindDot;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_article_txt);
            imageView = (ImageView) itemView.findViewById(R.id.item_article_img);
            timeView = (TextView) itemView.findViewById(R.id.item_article_time);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_article_ll);
            checkView = (ImageView) itemView.findViewById(R.id.img_item_article_gou);
            numView = (TextView) itemView.findViewById(R.id.item_article_num);
            locationView = (TextView) itemView.findViewById(R.id.item_article_location);
            overdueView = (TextView) itemView.findViewById(R.id.item_article_overdue);
            processView = (TextView) itemView.findViewById(R.id.item_article_process);
            remindDot = (ImageView) itemView.findViewById(R.id.remind_red_dian);
        }
    }
}
