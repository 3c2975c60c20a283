/*
 * Lists per-item statistics. Each row shows the item image, the name, the opening and closing
 * amounts, and either purchase and issue counts or purchase and issue money, depending on
 * displayMode. setItems and setDisplayMode both trigger a full rebind, so switching mode redraws
 * every row from the same data. One rounded-corner transform, built in the constructor, is reused
 * for every image load.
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
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 统计列表适配器
 */
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatisticsViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once and shared by the image loads of all rows.
     */
    private RoundedCornerTransform decoration;
    private List<PlaceItem> items = new ArrayList<>();
    // 统计金额还是数量，为1显示物品数量 其他则显示金额
    private int displayMode = 1;

    public StatisticsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // DensityUtils.dp2px turns the 5 dp radius into pixels for the device's screen density.
        decoration = new RoundedCornerTransform(context, DensityUtils.dp2px(context, 5.0F));
        decoration.setSquareCorners(true, true, true, true);
    }

    /**
     * Copies the given elements into the owned list and rebinds all rows; null throws from addAll.
     */
    public void setItems(List<PlaceItem> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Any value other than 1 switches to money columns, and the full rebind applies the change to
     * rows already on screen.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_statistics, parent, false);
        return new StatisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, final int position) {
        // Rows without an image URL get the default picture set directly, without a Glide request
        // for that row.
        if (items.get(position).getItemImage() != null) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(items.get(position).getItemImage());
            // Unlike the avatar lists, this load keeps the memory cache on
            // (skipMemoryCacheOf(false)), and the shared rounded-corner transform is applied last.
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop().dontAnimate()
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item)
                    .transform(decoration));
            requestBuilder.into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }

        holder.titleView.setText(items.get(position).getItemName());
        holder.initialNumView.setText(String.format("期初：%s", items.get(position).getItemInitialNum()));
        holder.endNumView.setText(String.format("期末：%s", items.get(position).getItemEndNum()));

        // Mode 1 prints the counts as returned. Other modes print money with Locale.US, so the
        // decimal separator is always a dot and two decimals are kept; for example, 12.5 becomes
        // ¥12.50.
        if (displayMode == 1) {
            holder.purchaseView.setText(String.format("采购：%s", items.get(position).getPurchaseNum()));
            holder.applyView.setText(String.format("领用：%s", items.get(position).getApplyNum()));
        } else {
            holder.purchaseView.setText(String.format(Locale.US,"采购: ¥%.2f",items.get(position).getItemPurchaseMoney()));
            holder.applyView.setText(String.format(Locale.US,"领用：¥%.2f",items.get(position).getItemApplyMoney()));
        }

        // The divider is hidden only under the last row. Because setItems rebinds every row, the
        // previous last row gets its divider back when items are added.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id is not tied to a particular item.
        return position;
    }

    class StatisticsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView initialNumView;
        TextView endNumView;
        TextView purchaseView;
        TextView applyView;
        View lineView;

        public StatisticsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_statistics_img);
            titleView = (TextView) itemView.findViewById(R.id.item_statistics_txt);
            initialNumView = (TextView) itemView.findViewById(R.id.item_statistics_t11);
            endNumView = (TextView) itemView.findViewById(R.id.item_statistics_t12);
            purchaseView = (TextView) itemView.findViewById(R.id.item_statistics_t21);
            applyView = (TextView) itemView.findViewById(R.id.item_statistics_t22);
            lineView = itemView.findViewById(R.id.statistics_line);
        }
    }
}
