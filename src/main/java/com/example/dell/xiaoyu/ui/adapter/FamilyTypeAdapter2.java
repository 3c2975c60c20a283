/*
 * Lists item categories; each row shows the category name, how many items it holds, the location
 * names of those items, an icon, and an add button whose visibility follows viewMode. Data arrives
 * only through setItems, which replaces the whole list and rebinds, because the constructor does
 * not store its list argument. Row taps and add-button taps go to FamilyTypeActionListener with
 * the row position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.FamilyTypeArticleBean;
import com.example.dell.xiaoyu.bean.PlaceItem;

import java.util.ArrayList;
import java.util.List;

public class FamilyTypeAdapter2 extends RecyclerView.Adapter<FamilyTypeAdapter2.FamilyTypeViewHolder> {
    private List<FamilyTypeArticleBean.FamilyTypeArticle> items = new ArrayList<>();
    private Context context;
    private FamilyTypeActionListener listener;
    /**
     * Fallback icons for categories outside the fixed name list, indexed by the number stored in
     * the item's icon name; index 0 is the default for any missing, non-numeric or out-of-range
     * value.
     */
    private int[] iconResIds = {
            R.drawable.iv_default_type,
            R.drawable.type_6,
            R.drawable.type_2,
            R.drawable.type_3,
            R.drawable.type_4,
            R.drawable.type_5,
            R.drawable.type_1,
            R.drawable.type_7,
            R.drawable.type_8,
            R.drawable.type_9};

    /**
     * Controls the add button: 2 and 3 show it, and every other value, including the default 0,
     * hides it.
     */
    private int viewMode;

    public FamilyTypeAdapter2(Context context, List<PlaceItem> articles, FamilyTypeActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Copies the given items into the adapter's own list before a full rebind.
     */
    public void setItems(List<FamilyTypeArticleBean.FamilyTypeArticle> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public FamilyTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_type, parent, false);
        return new FamilyTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FamilyTypeViewHolder holder, int position) {
        FamilyTypeArticleBean.FamilyTypeArticle item = items.get(position);
        holder.titleView.setText(String.format("%s", item.getContent()));
        // The count is the size of the item list, so five items give 5 followed by the measure
        // word.
        holder.countView.setText(String.format("%d个", item.getItemList().size()));
        // Joins each item's location name with a trailing space, so items in A and B give "A B ".
        // Elements are cast to Article, so the list must hold Article objects, and StringBuilder
        // appends a null name as the text null.
        StringBuilder locationStr = new StringBuilder();
        int count = item.getItemList().size();
        for (int i = 0; i < count; i++) {
            locationStr.append(((Article) item.getItemList().get(i)).getLocation_name()).append(" ");
        }
        holder.roomView.setText(locationStr.toString());

        // Known category names get a fixed drawable; the comparison is exact, so any other
        // spelling falls through to the icon-index lookup below.
        if (item.getContent().equals("美妆护肤")) {
            holder.iconView.setImageResource(R.drawable.iv_beauty);
        } else if (item.getContent().equals("服装")) {
            holder.iconView.setImageResource(R.drawable.iv_coat);
        } else if (item.getContent().equals("鞋类")) {
            holder.iconView.setImageResource(R.drawable.iv_shoes);
        } else if (item.getContent().equals("包包")) {
            holder.iconView.setImageResource(R.drawable.iv_bag);
        } else if (item.getContent().equals("家居用品")) {
            holder.iconView.setImageResource(R.drawable.iv_family_supply);
        } else if (item.getContent().equals("电子产品")) {
            holder.iconView.setImageResource(R.drawable.iv_electronics);
        } else if (item.getContent().equals("运动户外")) {
            holder.iconView.setImageResource(R.drawable.iv_sports);
        } else if (item.getContent().equals("文件证件")) {
            holder.iconView.setImageResource(R.drawable.iv_file);
        } else if (item.getContent().equals("珠宝饰品")) {
            holder.iconView.setImageResource(R.drawable.iv_jewelry);
        } else if (item.getContent().equals("家用电器")) {
            holder.iconView.setImageResource(R.drawable.iv_fridge);
        } else if (item.getContent().equals("健康保健")) {
            holder.iconView.setImageResource(R.drawable.iv_health);
        } else if (item.getContent().equals("母婴用品")) {
            holder.iconView.setImageResource(R.drawable.iv_babby);
        } else if (item.getContent().equals("宠物用品")) {
            holder.iconView.setImageResource(R.drawable.iv_pet);
        } else {
            String cate = item.getIcon_name();
            if (!TextUtils.isEmpty(cate)) {
                try {
                    // Parses the icon name as an index into iconResIds: "3" selects
                    // R.drawable.type_3, while "12" or "-1" lies outside 0..9 and is reset to 0.
                    int iconIndex = Integer.parseInt(cate);
                    if (iconIndex < 0 || iconIndex >= iconResIds.length) {
                        iconIndex = 0;
                    }
                    holder.iconView.setImageResource(iconResIds[iconIndex]);
                } catch (NumberFormatException npe) {
                    holder.iconView.setImageResource(iconResIds[0]);
                }
            } else {
                holder.iconView.setImageResource(iconResIds[0]);
            }

        }
        if (viewMode == 1 || viewMode == 0) {
            holder.addView.setVisibility(View.GONE);
        } else if (viewMode == 2) {
            holder.addView.setVisibility(View.VISIBLE);
        } else if (viewMode == 3) {
            holder.addView.setVisibility(View.VISIBLE);
        } else {
            holder.addView.setVisibility(View.GONE);
        }
        // Both listeners capture the position given to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClicked(position);
                }
            }
        });

    }

    /**
     * Ids are the row positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface FamilyTypeActionListener {
        void onItemClicked(int position);

        void onAddClicked(int position);
    }

    class FamilyTypeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView countView;
        TextView roomView;
        ImageView addView;

        public FamilyTypeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_family_type_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_type);
            countView = (TextView) itemView.findViewById(R.id.tv_family_type_num);
            roomView = (TextView) itemView.findViewById(R.id.tv_family_room_name);
            addView = (ImageView) itemView.findViewById(R.id.iv_family_add);
        }
    }
}
