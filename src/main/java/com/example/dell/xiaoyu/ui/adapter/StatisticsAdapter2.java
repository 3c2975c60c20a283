/*
 * Lists ApplyItemDetail rows with image, name, department, issued quantity and total price.
 * Consecutive rows of the same department are drawn as one visual card. For each row the bind
 * picks a background and divider from the row's position, its size value and whether the
 * neighbouring rows share its department, so rows of one department must be adjacent in the list
 * given to setItems. Images load through Glide with a 5dp rounded-corner transform.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ApplyItemDetail;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter2 extends RecyclerView.Adapter<StatisticsAdapter2.StatisticsHolder> {

    private LayoutInflater inflater;
    /**
     * The adapter's own list; setItems clears it, copies the given entries in and rebinds
     * everything.
     */
    private List<ApplyItemDetail> items = new ArrayList<>();
    private Context context;
    private RoundedCornerTransform decoration;
    public StatisticsAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The radius is 5dp converted to pixels for the current device.
        decoration = new RoundedCornerTransform(this.context, DensityUtils.dpToPx(context,5.0F)); // 圆角5
        decoration.setSquareCorners(true,true, true, true);
    }

    public void setItems(List<ApplyItemDetail> origin){
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(origin);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StatisticsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View statisticsView = inflater.inflate(R.layout.item_dep_statistics,parent,false);
        return new StatisticsHolder(statisticsView);
    }

    @Override
    public void onBindViewHolder(StatisticsHolder holder, int position) {
        // A row without an image URL clears any pending load and gets the placeholder set
        // directly, so a recycled view never keeps the previous row's picture.
        if (items.get(position).getItemImage() != null){
            RequestBuilder<Drawable> fb = Glide.with(context).load(items.get(position).getItemImage());
            fb.apply(RequestOptions
                    .skipMemoryCacheOf(false)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item)
                    .transform(decoration)
            );
            fb.into(holder.image);
        }else {
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.iv_article_default_grid_item);
        }
        holder.nameText.setText(items.get(position).getItemName());
        holder.depText.setText(items.get(position).getDep());
        holder.countText.setText(String.format("领用：%s",items.get(position).getNum()));
        // The total price always shows two decimals, so 12.5 gives "金额：¥12.50".
        holder.priceText.setText(String.format("金额：¥%.2f",items.get(position).getItemTotalPrice()));
        // A size value of 0 shows only the department label and hides the card and divider; the
        // early return skips all the grouping logic below.
        if (items.get(position).getSize() == 0){
            holder.depText.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            return;
        }
        holder.layout.setVisibility(View.VISIBLE);
        // The first row always opens a group, so its department label shows. Size 1 makes it a
        // standalone, fully rounded card; any other value gives it top-rounded corners and a
        // divider below.
        if (position == 0){
            holder.depText.setVisibility(View.VISIBLE);
            if (items.get(position).getSize() == 1){
                holder.layout.setBackgroundResource(R.drawable.corner_white_bg_5);
                holder.lineView.setVisibility(View.GONE);
            }else {
                holder.layout.setBackgroundResource(R.drawable.corner_bg_top5);
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }else if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
            if (items.get(position).getSize() == 1) {
                holder.depText.setVisibility(View.VISIBLE);
                holder.layout.setBackgroundResource(R.drawable.corner_white_bg_5);
            } else {
                // 非独立
                holder.depText.setVisibility(View.GONE);
                holder.layout.setBackgroundResource(R.drawable.corner_bg_bottom5);
            }
        }else {

            // The department differs from the previous row's, so this row starts a new group and
            // shows the label. For departments A,A,A,B, row 1 is a middle row, row 2 is the bottom
            // of group A and row 3 is handled as the last row.
            if (!items.get(position).getDep().equals(items.get(position - 1).getDep())){
                // 上一部门和当前部门不同
                holder.depText.setVisibility(View.VISIBLE);
                if (items.get(position).getSize() == 1) {
                    holder.layout.setBackgroundResource(R.drawable.corner_white_bg_5);
                    holder.lineView.setVisibility(View.GONE);
                }else{
                    holder.layout.setBackgroundResource(R.drawable.corner_bg_top5);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            }else {
                // position + 1 is in range here, because the first and last positions were handled
                // earlier. A different department below makes this the group's bottom row;
                // otherwise it is a middle row with a square white background and a divider.
                if (!items.get(position).getDep().equals(items.get(position + 1).getDep())){
                    // 到最后一条，且后一条的部门名称与前一条不同
                    holder.lineView.setVisibility(View.GONE);
                    holder.depText.setVisibility(View.GONE);
                    if (items.get(position).getSize() == 1){
                        holder.layout.setBackgroundResource(R.drawable.corner_white_bg_5);
                    }else {
                        holder.layout.setBackgroundResource(R.drawable.corner_bg_bottom5);
                    }
                }else {
                    holder.depText.setVisibility(View.GONE);
                    holder.layout.setBackgroundResource(R.color.white);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the views of one row, looked up once when the holder is created.
     */
    class StatisticsHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameText;
        TextView countText;
        TextView priceText;
        View lineView;
        TextView depText;
        LinearLayout layout;
        public StatisticsHolder(View itemView){

            super(itemView);

            image = itemView.findViewById(R.id.item_statistics_img);
            nameText = itemView.findViewById(R.id.item_statistics_txt);
            countText = itemView.findViewById(R.id.item_statistics_t11);
            priceText = itemView.findViewById(R.id.item_statistics_t21);
            lineView = itemView.findViewById(R.id.statistics_line);
            depText = itemView.findViewById(R.id.item_statistics_dep);
            layout = itemView.findViewById(R.id.item_statistics_ll);
        }
    }
}
