/*
 * Shows PlaceItem rows with a rounded image, name, time, quantity, location, overdue text and a
 * process button, plus check marks in selection mode. Lists can be replaced, appended to or
 * cleared. While selection mode is on, replacements and appends top up selectedMap so every row
 * position has an entry. The selection methods notify with payload "1", which routes to the
 * payload overload of onBindViewHolder and redraws only the check view. Taps, long presses and
 * process-button taps go to the two listener interfaces with the bound position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceItemAdapter extends RecyclerView.Adapter<PlaceItemAdapter.PlaceItemViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private PlaceItemClickListener clickListener;
    private PlaceItemActionListener actionListener;
    private List<PlaceItem> items = new ArrayList<>();
    /**
     * Created once with a 10 dp radius through DensityUtils.dp2px and reused by every image
     * request.
     */
    private RoundedCornerTransform decoration;
    /**
     * Check state keyed by row position. Reads here unbox the value directly, so while selection
     * mode is on, each bound position needs an entry. enterSelection, selectAll,
     * fillMissingSelection and appendBean supply those entries.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private boolean selectionMode = false;

    public PlaceItemAdapter(Context context, List<PlaceItem> list, PlaceItemClickListener clickListener, PlaceItemActionListener actionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(list);
        this.clickListener = clickListener;
        this.actionListener = actionListener;
        decoration = new RoundedCornerTransform(context, DensityUtils.dp2px(context, 10));

        decoration.setSquareCorners(true, false, true, false);
    }

    /**
     * Flips the stored state for one position. The position must already be in selectedMap,
     * because a missing entry cannot be unboxed to a boolean.
     */
    public void toggleItem(int position) {
        if (!selectedMap.get(position)) {
            selectedMap.put(position, true);
        } else {
            selectedMap.put(position, false);
        }
        // The payload routes the rebind to the three-argument overload, so only the check view is
        // redrawn.
        notifyItemChanged(position , "1");
    }

    /**
     * Empties the list but leaves selectedMap untouched.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void exitSelection() {
        selectionMode = false;
        notifyItemRangeChanged(0, items.size() , "1");
    }

    public void setItems(List<PlaceItem> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        // Adds false entries for new positions only when selection mode is on, and keeps existing
        // choices for positions that still exist.
        fillMissingSelection();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the map with the given position checked and every other index unchecked.
     */
    public void enterSelection(int position) {
        this.selectionMode = true;
        selectedMap.clear();
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                selectedMap.put(i, true);
            } else {
                selectedMap.put(i, false);
            }
        }
        notifyItemRangeChanged(0, items.size() , "1");
    }

    public void replaceWithBean(PlaceItemListBean bean) {
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(bean.getData());
        fillMissingSelection();
        notifyDataSetChanged();
    }

    /**
     * Only missing keys are added: a list that grows from 10 to 15 rows while selecting gets false
     * entries for 10 to 14 and keeps 0 to 9 as they were.
     */
    private void fillMissingSelection() {
        if (selectionMode) {
            for (int i = 0; i < items.size(); i++) {
                if (!selectedMap.containsKey(i)) {
                    selectedMap.put(i, false);
                }
            }
        }
    }

    /**
     * Marks every position checked without switching selection mode on.
     */
    public void selectAll() {
        selectedMap.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedMap.put(i, true);
        }
        notifyItemRangeChanged(0, items.size() , "1");
    }

    /**
     * Appends one page of data. In selection mode the new indices start at the old size, so 20
     * rows plus 10 new ones give false entries for 20 to 29.
     */
    public void appendBean(PlaceItemListBean bean) {
        this.items.addAll(bean.getData());
        if (selectionMode) {
            int dataCount = bean.getData().size();
            for (int i = items.size() - dataCount; i < items.size(); i++) {
                selectedMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PlaceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_article_normal, parent, false);
        return new PlaceItemViewHolder(view);
    }

    public void setItemsList(ArrayList<PlaceItem> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        fillMissingSelection();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull PlaceItemViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full bind was requested.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payload binds refresh only the check view, using the same rules as the end of the
            // full bind.
            if (selectionMode) {
                holder.checkView.setVisibility(View.VISIBLE);
                if (selectedMap != null) {
                    if (selectedMap.get(position)) {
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
    public void onBindViewHolder(@NonNull PlaceItemViewHolder holder, int position) {
        // With an image, Glide loads it with memory and full disk caching and the rounded
        // transform. Without one, any request still attached to this recycled view is cleared
        // first, so it cannot later overwrite the default drawable.
        if (items.get(position).getItemImage() != null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(items.get(position).getItemImage());
            RequestOptions options = RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop().dontAnimate().
                    placeholder(R.drawable.iv_article_default_grid_item).error(R.drawable.iv_article_default_grid_item).transform(decoration);
            builder.apply(options);
            builder.into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }
        holder.titleView.setText(items.get(position).getName());
        // getAddTime is shown as returned, without date formatting.
        holder.timeView.setText(items.get(position).getAddTime());
        if (items.get(position).getUnit() != null) {
            holder.numView.setText(String.format("数量：%s%s", items.get(position).getNum(), items.get(position).getUnit()));
        } else {
            holder.numView.setText(String.format("数量：%s", items.get(position).getNum()));
        }
        // Shows -- when the item has no location name.
        if (items.get(position).getLocationName() != null) {
            holder.locationView.setText(String.format("位置：%s", items.get(position).getLocationName()));
        } else {
            holder.locationView.setText("位置：--");
        }
        // The text turns orange and the process button appears only when the warn string contains
        // 已过期; other overdue items keep the normal colour with the button GONE.
        if (items.get(position).getOverdueDate() != null) {
            items.get(position).getOverDaysNum();
            holder.overdueView.setText(items.get(position).getWarnStr());
            if (items.get(position).getWarnStr().contains("已过期")) {
                holder.overdueView.setTextColor(context.getResources().getColor(R.color.orange_3A));
                holder.processView.setVisibility(View.VISIBLE);
            } else {
                holder.overdueView.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.processView.setVisibility(View.GONE);
            }
            holder.overdueView.setVisibility(View.VISIBLE);
        } else {
            // Without an overdue date, the text keeps its space (INVISIBLE) while the button is
            // removed from layout (GONE).
            holder.overdueView.setVisibility(View.INVISIBLE);
            holder.processView.setVisibility(View.GONE);
        }

        // These listeners capture the position of this full bind; payload binds leave them as they
        // are.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClicked(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemLongClicked(position);
                }
                // Consumes the long press so no ordinary click follows it.
                return true;
            }
        });
        holder.processView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onProcessClicked(position);
                }
            }
        });
        if (selectionMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (selectedMap != null) {
                if (selectedMap.get(position)) {
                    holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    /**
     * Ids are row positions, so they change when rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface PlaceItemClickListener {
        void onItemClicked(int position);
    }

    public interface PlaceItemActionListener {
        void onProcessClicked(int position);

        void onItemLongClicked(int position);
    }

    class PlaceItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView numView;
        TextView locationView;
        TextView overdueView;
        TextView processView;
        ImageView imageView;
        ImageView checkView;

        public PlaceItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_normal_article_txt);
            imageView = (ImageView) itemView.findViewById(R.id.item_normal_article_img);
            timeView = (TextView) itemView.findViewById(R.id.item_normal_article_time);
            checkView = (ImageView) itemView.findViewById(R.id.img_item_normal_article_gou);
            numView = (TextView) itemView.findViewById(R.id.item_normal_article_num);
            locationView = (TextView) itemView.findViewById(R.id.item_normal_article_location);
            overdueView = (TextView) itemView.findViewById(R.id.item_normal_article_overdue);
            processView = (TextView) itemView.findViewById(R.id.item_normal_article_process);
        }
    }
}
