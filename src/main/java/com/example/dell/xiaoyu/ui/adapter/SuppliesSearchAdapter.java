/*
 * Lists PlaceItem search results with an image, name, requested quantity, optional error line and
 * check mark, and passes row taps and plus/minus taps to OnSupplyActionListener. Every row starts
 * selected, because both the constructor and replaceItems call selectAll. applyErrors attaches
 * error text to rows whose id matches an ErrorMes, and replaceItems clears that text.
 * toggleSelection sends payload "1", so only the check image is redrawn.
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
import com.example.dell.xiaoyu.bean.ErrorMes;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuppliesSearchAdapter extends RecyclerView.Adapter<SuppliesSearchAdapter.SearchViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<PlaceItem> items = new ArrayList<>();
    private RoundedCornerTransform cornerTransform;
    /**
     * Error type text keyed by row position. A position with no entry shows no error line.
     */
    private HashMap<Integer, String> errorTypes = new HashMap<>();

    // 选中状态：位置 -> 是否选中
    private HashMap<Integer, Boolean> selectedStates = new HashMap<>();

    // 回调接口
    public interface OnSupplyActionListener {
        void onItemClick(int position);

        /**
         * actionType is 1 for the add button and 0 for the minus button. The holder is passed
         * along so the callback can reach that row's views, such as the public detailNumText.
         */
        void onNumberClick(int position, int actionType, SearchViewHolder holder);
    }

    private OnSupplyActionListener listener;

    public SuppliesSearchAdapter(Context context, OnSupplyActionListener listener, List<PlaceItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        // The 10 dp radius is converted to pixels, and the transform is shared by every row's
        // image load.
        cornerTransform = new RoundedCornerTransform(this.context, DensityUtils.dpToPx(context, 10));
        cornerTransform.setSquareCorners(true, false, true, false);
        this.items.addAll(items);
        selectAll();

    }

    public void toggleSelection(int position) {
        // Requires an entry for this position, which selectAll provides for each row.
        if (!selectedStates.get(position)) {
            selectedStates.put(position, true);
        } else {
            selectedStates.put(position, false);
        }
        // Payload "1" makes the partial bind run, which only swaps the check image.
        notifyItemChanged(position, "1");
    }


    /**
     * Walks keys 0..size-1 of the map, which match the rows because selectAll fills exactly those
     * keys. For example, 3 rows with row 1 toggled off give a count of 2.
     */
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < selectedStates.size(); i++) {
            if (selectedStates.get(i)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Clears the map first, so no keys remain beyond a shorter new list.
     */
    public void selectAll() {
        selectedStates.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedStates.put(i, true);
        }
    }

    /**
     * If several ErrorMes entries share a row's id, the last one wins. Entries from earlier calls
     * stay, since only replaceItems clears the map.
     */
    public void applyErrors(List<ErrorMes> errorMes) {
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < errorMes.size(); j++) {
                if (errorMes.get(j).getId() == items.get(i).getId()) {
                    errorTypes.put(i, errorMes.get(j).getType());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every new item is selected again. errorTypes is cleared, so old errors do not carry over to
     * new rows.
     */
    public void replaceItems(List<PlaceItem> placeItems) {
        errorTypes.clear();
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(placeItems);
        selectAll();
        notifyDataSetChanged();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_supplies_search, parent, false);
        return new SearchViewHolder(itemView);
    }

    /**
     * Returns the adapter's own map, so changes made by the caller alter what rows show on their
     * next bind.
     */
    public HashMap<Integer, Boolean> getSelectedStates() {
        return selectedStates;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position); // 完整绑定
        } else {
            // 仅更新选中状态
            if (selectedStates != null) {
                if (selectedStates.get(position)) {
                    holder.checkImage.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkImage.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // 设置物品信息
        if (items.get(position).getItemImage() != null) {
            RequestBuilder<Drawable> request = Glide.with(context).load(items.get(position).getItemImage());
            request.apply(RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item).transform(cornerTransform));
            request.into(holder.itemImage);
        } else {
            // Clearing cancels any load still running for this recycled view, so it cannot later
            // overwrite the default image.
            Glide.with(context).clear(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.iv_article_default_grid_item);
        }

        holder.nameText.setText( items.get(position).getName());
        holder.detailNumText.setText(String.valueOf(items.get(position).getApplyNum()));

        // 应用选中状态
        if (selectedStates != null) {
            if (selectedStates.get(position)) {
                holder.checkImage.setBackgroundResource(R.drawable.reg_checked);
            } else {
                holder.checkImage.setBackgroundResource(R.drawable.reg_unchecked);
            }
        }

        // The error line is hidden again for rows without an entry, so a recycled view does not
        // show another row's error.
        if (errorTypes.get(position) != null) {
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorText.setText(errorTypes.get(position));
        } else {
            holder.errorText.setVisibility(View.GONE);
        }

        // 设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback gets the position captured when the row was bound, together
                    // with this row's holder.
                    listener.onNumberClick(position, 1, holder);
                }
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNumberClick(position, 0, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Public so that listeners outside this package can use the holder passed to onNumberClick.
     * Its views are looked up once per inflated row.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView itemImage;
        ImageView checkImage;
        TextView addButton;
        TextView minusButton;
        public TextView detailNumText;
        TextView errorText;

        public SearchViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_search_txt);
            itemImage = itemView.findViewById(R.id.item_search_img);
            checkImage = itemView.findViewById(R.id.img_item_search_gou);
            addButton = itemView.findViewById(R.id.tv_item_search_num_add);
            minusButton = itemView.findViewById(R.id.tv_item_search_num_minus);
            detailNumText = itemView.findViewById(R.id.tv_item_search_num_detail);
            errorText = itemView.findViewById(R.id.item_error_txt);

        }

    }
}
