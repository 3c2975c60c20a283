/*
 * Shows PurchaseItem statistics as rows with a thumbnail, name, purchased quantity and amount.
 * setItems replaces the whole list and redraws it, and each bind sets the image, texts and divider
 * and hides the two extra text fields the layout also holds. The rows have no click handling.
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
import com.example.dell.xiaoyu.bean.PurchaseItem;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemAdapter extends RecyclerView.Adapter<PurchaseItemAdapter.PurchaseItemViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by every thumbnail load; its radius is 5 dp converted to pixels for the current
     * screen density.
     */
    private RoundedCornerTransform spacingDecoration; //图片圆角变换
    private List<PurchaseItem> items = new ArrayList<>();

    public PurchaseItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        spacingDecoration = new RoundedCornerTransform(this.context, DensityUtils.dpToPx(context, 5));
        spacingDecoration.setSquareCorners(true, true, true, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PurchaseItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_statistics, parent, false);
        return new PurchaseItemAdapter.PurchaseItemViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it names a slot rather than a particular item.
        return position;
    }

    //普通初始化
    public void setItems(List<PurchaseItem> items) {
        // Clears and refills the list, then redraws every row; an empty list leaves no rows.
        if (this.items.size() > 0)
            this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PurchaseItemViewHolder holder, final int position) {
        //检测图像
        if (items.get(position).getItemImage() != null) {
            // Thumbnails are cached in memory and on disk, center-cropped and shown without a
            // fade, with the default grid picture while loading and on error.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).getItemImage());
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item)
                    .transform(spacingDecoration));
            requestBuilder.into(holder.imageView);
        } else {
            // When there is no image URL, any earlier load for this row is cleared and the
            // placeholder is set directly.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }

        holder.nameText.setText(items.get(position).getItemName());
        holder.countText.setText(String.format("采购：%s", items.get(position).getPurchaseNum()));
        // %.2f rounds to two decimals in the default locale, e.g. 12.5 becomes "金额：¥12.50"; the
        // price getter must return a floating-point or BigDecimal value or the format throws.
        holder.amountText.setText(String.format("金额：¥%.2f", items.get(position).getItemPurchasePrice()));

        // Hidden on every bind so a recycled row never shows them.
        holder.extraText1.setVisibility(View.GONE);
        holder.extraText2.setVisibility(View.GONE);

        //设置分割线
        if (position == getItemCount() - 1) {
            // Only the last row hides its divider; since setItems redraws all rows, a row that was
            // last before a reload gets its divider back.
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    //视图持有者
    class PurchaseItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields map to layout ids: t11 holds the count, t21 the amount, and t12 and t22 are the
         * extras hidden on every bind.
         */
        ImageView imageView;
        TextView nameText;
        TextView countText;
        TextView amountText;
        TextView extraText1;
        TextView extraText2;
        View dividerView;

        public PurchaseItemViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.item_statistics_img);
            nameText = view.findViewById(R.id.item_statistics_txt);
            countText = view.findViewById(R.id.item_statistics_t11);
            extraText1 = view.findViewById(R.id.item_statistics_t12);
            amountText = view.findViewById(R.id.item_statistics_t21);
            extraText2 = view.findViewById(R.id.item_statistics_t22);
            dividerView = view.findViewById(R.id.statistics_line);
        }
    }

}
