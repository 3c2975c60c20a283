/*
 * Shows item cards with an image, name, added time, quantity, location and an optional overdue
 * warning. setItems replaces the whole list from a PlaceItemListBean and refreshes every row. Each
 * bind sets the visibility of every optional view again, so recycled holders carry nothing over
 * from an earlier item. overdueMode decides whether expired items offer a processing entry. Taps
 * on the card and on that entry go to the listener with the row position.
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
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class NormalArticleAdapter extends RecyclerView.Adapter<NormalArticleAdapter.NormalViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private NormalClickListener listener;
    /**
     * Built once in the constructor and shared by every image load.
     */
    private RoundedCornerTransform cornerTransform;

    private List<PlaceItem> items = new ArrayList<>();
    /**
     * Only the value 1 hides the processing entry; any other value shows it for expired items.
     */
    private int overdueMode = 0;  // 过期情况展示模式，1=不显示处理入口，其他=显示

    public NormalArticleAdapter(Context context, NormalClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The 10dp corner radius is converted to pixels for this device.
        cornerTransform = new RoundedCornerTransform(this.context, DensityUtils.dp2px(context, 10f));
        cornerTransform.setRoundedCorners(true, false, true, false);
    }

    /**
     * Does not notify; the new mode shows only on rows bound afterwards.
     */
    public void setOverdueMode(int overdueMode) {
        this.overdueMode = overdueMode;
    }

    /**
     * Replaces the contents with the bean's data and redraws every row.
     */
    public void setItems(PlaceItemListBean items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items.getData());
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_article_normal, parent, false);
        NormalViewHolder normalViewHolder = new NormalViewHolder(itemView);
        return normalViewHolder;
    }

    @Override
    public void onBindViewHolder(final NormalViewHolder holder, final int position) {
        //物品图片
        if (items.get(position).getItemImage() != null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(items.get(position).getItemImage());
            // The same default drawable serves as placeholder and error image, and caching is off,
            // so each bind loads fresh.
            builder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.iv_article_default_grid_item).error(R.drawable.iv_article_default_grid_item).transform(cornerTransform));
            builder.into(holder.imageView);
        } else {
            // Cancels any request still pending on a recycled holder, so an earlier item's image
            // cannot land here after the default is set.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }

        //名称
        holder.nameView.setText(items.get(position).getName());


        //时间
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(items.get(position).getAddTime());

        //数量
        if (items.get(position).getUnit() != null) {
            // The unit follows the number with no space, for example num 3 and unit "box" give the
            // quantity label followed by "3box".
            holder.numView.setText(String.format("数量：%s%s", items.get(position).getNum(), items.get(position).getUnit()));
        } else {
            holder.numView.setText(String.format("数量：%s", items.get(position).getNum()));
        }

        //位置
        if (items.get(position).getLocationName() != null) {
            holder.locationView.setText(String.format("位置：%s", items.get(position).getLocationName()));
        } else {
            // "--" stands in when the item has no location name.
            holder.locationView.setText("位置：--");
        }

        //提醒时间

        if (items.get(position).getOverdueDate() != null) {
            // A negative day count means expired, which gives orange text and a processing entry
            // unless overdueMode is 1. Zero or a positive count gives normal text colour and no
            // entry, for example -2 days shows the entry and 5 days does not.
            holder.overdueView.setVisibility(View.VISIBLE);
            int days = items.get(position).getOverDaysNum();
            holder.overdueView.setText(items.get(position).getWarnStr());
            if (days < 0) { //已过期
                holder.overdueView.setTextColor(context.getResources().getColor(R.color.orange_3A));
                //提醒时间处理显示方式
                if (overdueMode == 1) { //不显示
                    holder.processView.setVisibility(View.GONE);
                } else {
                    holder.processView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.overdueView.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.processView.setVisibility(View.GONE);
            }
        } else {
            // Without an overdue date both the warning and the processing entry are hidden.
            holder.overdueView.setVisibility(View.GONE);
            holder.processView.setVisibility(View.GONE);
        }

        // The check box is never shown by this adapter.
        holder.checkView.setVisibility(View.GONE);

        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        //逾期提醒点击
        holder.processView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOverdueClick(position);
                }
            }
        });
    }


    /**
     * Caches the eight views of item_article_normal.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;
        TextView timeView; //用于显示时间
        ImageView checkView;
        TextView numView;
        TextView locationView;
        TextView overdueView;
        TextView processView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_normal_article_txt);
            imageView = (ImageView) itemView.findViewById(R.id.item_normal_article_img);
            timeView = (TextView) itemView.findViewById(R.id.item_normal_article_time);
            checkView = (ImageView) itemView.findViewById(R.id.img_item_normal_article_gou);
            numView = (TextView) itemView.findViewById(R.id.item_normal_article_num);
            locationView = (TextView) itemView.findViewById(R.id.item_normal_article_location);
            overdueView = (TextView) itemView.findViewById(R.id.item_normal_article_overdue);
            processView = (TextView) itemView.findViewById(R.id.item_normal_article_process);
        }
    }

    public interface NormalClickListener {
        void onItemClick(int position);

        void onOverdueClick(int position);
    }
}
