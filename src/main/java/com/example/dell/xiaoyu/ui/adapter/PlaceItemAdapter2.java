/*
 * Shows PlaceItem records as cards with an image sized from the screen width, quantity, location
 * and an expiry warning, plus an optional select mode with a check mark per card. checkedStates is
 * keyed by position; selectOnly and selectAll always fill it, while the set methods and
 * appendItems add entries only while selectMode is on. Methods that read it unbox the value, so a
 * position without an entry would throw. Selection changes notify with payload "1", which the
 * three-argument onBindViewHolder uses to redraw only the check icon; taps go to
 * PlaceItemClickListener, long presses and the process button to PlaceItemActionListener.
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
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceItemAdapter2 extends RecyclerView.Adapter<PlaceItemAdapter2.PlaceItemViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private CornerTransform spacingDecoration; //图片圆角变换
    /**
     * Marks follow positions, not items, so after a reload an index keeps its mark even if a
     * different item now sits there.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>(); //checked状态
    private PlaceItemClickListener itemClickListener;
    private PlaceItemActionListener itemLongClickListener;
    private List<PlaceItem> items = new ArrayList<>();
    /**
     * Set to true only by selectOnly and back to false only by exitSelectMode; while false every
     * check icon is hidden.
     */
    private boolean selectMode = false;

    /**
     * Copies the initial items without creating check states, which is consistent because select
     * mode starts off.
     */
    public PlaceItemAdapter2(Context context, List<PlaceItem> items, PlaceItemClickListener itemClickListener, PlaceItemActionListener itemLongClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(items);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        // Shared by every image load in this adapter; its radius is 10 dp converted to pixels for
        // the current screen density.
        spacingDecoration = new CornerTransform(context, DensityUtils.dpToPx(context, 10));
        spacingDecoration.setSquareCorners(false, false, true, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PlaceItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_article, parent, false);
        return new PlaceItemViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it names a slot in the list rather than a particular item.
        return position;
    }

    //普通初始化
    public void setItems(List<PlaceItem> items) {
        // Replaces the list, then in select mode adds false states for indexes that have none;
        // existing states are kept by position.
        if (this.items.size() > 0)
            this.items.clear();
        this.items.addAll(items);
        fillMissingCheckedStates();
        notifyDataSetChanged();
    }

    //增加新页数据
    public void appendItems(PlaceItemListBean data) {
        // Adds a page at the end. In select mode only the new positions get false, e.g. with 20
        // items and a page of 10, originIndex is 30 − 10 = 20 and indexes 20 to 29 are set.
        // Outside select mode no states are added.
        this.items.addAll(data.getData());
        if (selectMode) {
            int originIndex = items.size() - data.getData().size();
            for (int i = originIndex; i < items.size(); i++) {
                checkedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    //初始化+重置
    public void setItems(ArrayList<PlaceItem> items) {
        // Same body as the List overload; Java picks this one when the argument's static type is
        // ArrayList.
        if (this.items.size() > 0)
            this.items.clear();
        this.items.addAll(items);
        fillMissingCheckedStates();
        notifyDataSetChanged();
    }

    //普通初始化 - 从bean
    public void setItemsFromBean(PlaceItemListBean data) {
        // Same replace-and-refill as setItems, with the rows taken from the bean's getData list.
        if (this.items.size() > 0)
            this.items.clear();
        this.items.addAll(data.getData());
        fillMissingCheckedStates();
        notifyDataSetChanged();
    }

    //重新加载后补齐缺少的check状态，已有的保留
    private void fillMissingCheckedStates() {
        // Adds false only for indexes without an entry, so marks made before a reload survive;
        // entries beyond the new list size stay in the map.
        if (selectMode) {
            for (int i = 0; i < items.size(); i++) {
                if (!checkedStates.containsKey(i))
                    checkedStates.put(i, false);
            }
        }
    }


    //退出选择模式
    public void exitSelectMode() {
        // checkedStates is kept here; selectOnly rebuilds it when select mode is entered again.
        selectMode = false;
        notifyItemRangeChanged(0, items.size(), "1");
    }

    //清空元素
    public void clearItems() {
        // Empties the list but not checkedStates, whose entries later loads reuse by position.
        items.clear();
        notifyDataSetChanged();
    }

    //选择所有
    public void selectAll() {
        // Rebuilds the map with true for every index but does not turn selectMode on, so the marks
        // only show once select mode is active.
        checkedStates.clear();
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, true);
        }
        notifyItemRangeChanged(0, items.size(), "1");
    }

    //选择某一个
    public void selectOnly(int checkedPos) {
        // Enters select mode with exactly one mark, e.g. checkedPos 2 in a list of 5 gives false,
        // false, true, false, false; a checkedPos outside the list leaves every card unchecked.
        selectMode = true;
        checkedStates.clear();
        for (int i=0;i<items.size();i++) {
            if (checkedPos == i) {
                checkedStates.put(i, true);
            } else {
                checkedStates.put(i, false);
            }
        }
        notifyItemRangeChanged(0, items.size(), "1");
    }

    //切换check状态
    public void toggleCheck(int position) {
        // The position must already have an entry, which exists after selectOnly, selectAll or a
        // load made in select mode.
        if (!checkedStates.get(position)) {
            checkedStates.put(position, true);
        } else {
            checkedStates.put(position, false);
        }
        notifyItemChanged(position, "1");
    }

    /**
     * A non-empty payload redraws only the check icon, following selectMode and checkedStates; an
     * empty payload runs the full bind.
     */
    @Override
    public void onBindViewHolder(PlaceItemViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (selectMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                //检测checked状态
                if (checkedStates != null) {
                    if (checkedStates.get(position)) {
                        holder.checkIcon.setBackgroundResource(R.drawable.reg_checked);
                    } else {
                        holder.checkIcon.setBackgroundResource(R.drawable.reg_unchecked);
                    }
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }
    }

    //常规onBind
    @Override
    public void onBindViewHolder(PlaceItemViewHolder holder, final int position) {
        //计算显示尺寸！！！重要
        ViewGroup.LayoutParams params=holder.imageView.getLayoutParams();
        // Full bind: sizes the image, loads it, fills the texts and warning, sets the three
        // listeners and the check icon, setting every view so nothing carries over from a recycled
        // card.
        final int sidePadding = 28;
        final int interval = 15;
        // Width is the screen width minus side padding plus one gap, halved, then passed through
        // dpToPx; e.g. a width of 360 gives (360 − 28 + 15) / 2, which is 173.5 in floating point
        // or 173 under integer division.
        final float width = (DeviceUtils.getScreenSize(context)[0] - sidePadding + interval) / 2;
        params.width=DensityUtils.dpToPx(context, width);

        //检测图像
        if (items.get(position).getItemImage() == null) {
            // With no image the bundled default picture goes through Glide with memory and disk
            // caching, center crop and the same corners, so it matches photo cards; with an image
            // URL nothing is cached and the default picture stands in while loading and on error.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(R.drawable.iv_article_default_grid_top_corner_item2);
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .dontAnimate()
                    .transform(spacingDecoration));
            requestBuilder.into(holder.imageView);
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).getItemImage());
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_top_corner_item2)
                    .error(R.drawable.iv_article_default_grid_top_corner_item2)
                    .transform(spacingDecoration));
            requestBuilder.into(holder.imageView);
        }

        holder.titleText.setText(items.get(position).getName());
        holder.timeText.setText(items.get(position).getAddTime());
        //检测数量
        if (items.get(position).getUnit() != null) {
            holder.numText.setText(String.format("数量：%s%s", items.get(position).getNum(), items.get(position).getUnit()));
        } else {
            holder.numText.setText(String.format("数量：%s", items.get(position).getNum()));
        }
        //检测地点
        if (items.get(position).getLocationName() != null) {
            holder.locationText.setText(String.format("位置：%s", items.get(position).getLocationName()));
        } else {
            holder.locationText.setText("位置：--");
        }
        if (items.get(position).getOverdueDate() != null) {
            holder.overdueText.setVisibility(View.VISIBLE);
            holder.overdueText.setText(items.get(position).getWarnStr());
            // Expiry is decided by the warning text containing "已过期", not by a date; matching
            // cards get orange text and a visible process button, and getWarnStr must be non-null
            // whenever an overdue date is set.
            if (items.get(position).getWarnStr().contains("已过期")) {
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.orange_3A));
                holder.processText.setVisibility(View.VISIBLE);
            } else {
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.textcolor));
                // INVISIBLE rather than GONE keeps the space the button takes in the layout.
                holder.processText.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.overdueText.setVisibility(View.INVISIBLE);
            holder.processText.setVisibility(View.INVISIBLE);
        }
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Returning true consumes the long press so it is not also delivered as a click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position);
                }
                return true;
            }
        });
        // The process button reports to the action listener, not to the click listener.
        holder.processText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onProcessClick(position);
                }
            }
        });
        //检测check状态
        if (selectMode) {
            // Same check-icon logic as the payload bind, repeated because a full bind redraws the
            // whole card.
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (checkedStates != null) {
                if (checkedStates.get(position)) {
                    holder.checkIcon.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    //视图持有者
    class PlaceItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the card's child views once per inflated view.
         */
        TextView titleText;
        ImageView imageView;
        TextView timeText;
        TextView locationText;
        TextView overdueText;
        TextView numText;
        TextView processText;
        LinearLayout checkLayout;
        ImageView checkIcon;

        public PlaceItemViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.item_article_txt);
            imageView = view.findViewById(R.id.item_article_img);
            timeText = view.findViewById(R.id.item_article_time);
            checkLayout = view.findViewById(R.id.item_article_ll);
            checkIcon = view.findViewById(R.id.img_item_article_gou);
            numText = view.findViewById(R.id.item_article_num);
            locationText = view.findViewById(R.id.item_article_location);
            overdueText = view.findViewById(R.id.item_article_overdue);
            processText = view.findViewById(R.id.item_article_process);
        }
    }


    //事件集合
    public interface PlaceItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * onItemLongClick fires on a long press of the card, onProcessClick on the process button,
     * which is visible only for expired cards.
     */
    public interface PlaceItemActionListener {
        void onItemLongClick(int pos);

        void onProcessClick(int pos);
    }

}
