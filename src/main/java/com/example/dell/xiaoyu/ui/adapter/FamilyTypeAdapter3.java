/*
 * Shows item categories as cards, each holding a nested seven-column grid of its items through a
 * CircleAvatarAdapter. A toggle switches the grid between a 44dp strip and its full height.
 * setTypes copies the category list and resets the per-position expanded flags; the bind reads
 * these flags, and the toggle handlers flip them while changing the holder's views directly. Each
 * card icon comes from a fixed table of category names or, failing that, from the numeric
 * icon_name used as an index into typeIcons. Card taps and the add-type button report positions to
 * FamilyTypeListener, and taps inside the nested grid go to the child listener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.FamilyTypeArticleBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyTypeAdapter3 extends RecyclerView.Adapter<FamilyTypeAdapter3.FamilyTypeHolder> {


    /**
     * The adapter's own list; setTypes clears it and copies the given entries in.
     */
    private List<FamilyTypeArticleBean.FamilyTypeArticle> types = new ArrayList<>();

    /**
     * Only stored, with no notify, so the mode takes effect on the next bind of each card.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * 1.只读    2.添加，编辑
     */
    private int displayMode;



    public interface FamilyTypeListener {
        void onAddTypeClick(int position);

        void onTypeClick(int position);
    }

    private FamilyTypeListener listener;
    private Context context;
    /**
     * Passed to every nested CircleAvatarAdapter, so taps on individual items are reported there
     * rather than through FamilyTypeListener.
     */
    private CircleAvatarAdapter.ArticleClickListener childListener;

    public FamilyTypeAdapter3(Context context, FamilyTypeListener parentListener, CircleAvatarAdapter.ArticleClickListener childListener) {
        this.context = context;
        this.listener = parentListener;
        this.childListener = childListener;
    }

    /**
     * The expanded array is rebuilt with one slot per type before any bind of the new data can
     * run, and every card starts collapsed. Before the first call the list is empty, so no bind
     * ever reads the still-null array.
     */
    public void setTypes(List<FamilyTypeArticleBean.FamilyTypeArticle> types) {

        if (this.types.size() > 0) {
            this.types.clear();
        }
        this.types.addAll(types);
        notifyDataSetChanged();
        expanded = new boolean[this.types.size()];
        for (int i = 0; i < expanded.length; i++) {
            expanded[i] = false;
        }

    }

    @Override
    public FamilyTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_family_list_type, parent, false));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * One flag per position in types, true while that card is expanded. It lives in the adapter
     * rather than the holder, so the state survives recycling and scrolling.
     */
    private boolean[] expanded;

    /**
     * Indexed by the numeric icon_name, so the valid indices run from 0 to 9. Slot 0 is the
     * fallback for a missing, unparsable or out-of-range name.
     */
    private int[] typeIcons = new int[]{
            R.drawable.iv_default_type,
            R.drawable.type_6,
            R.drawable.type_2,
            R.drawable.type_3,
            R.drawable.type_4,
            R.drawable.type_5,
            R.drawable.type_1,
            R.drawable.type_7,
            R.drawable.type_8,
            R.drawable.type_9,
    };

    @Override
    public void onBindViewHolder(final FamilyTypeHolder holder, final int position) {

        if (types.get(position).getItemList().size() > 0) {
            holder.addButton.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.VISIBLE);
            // Seven spans per row, with a new layout manager and a new child adapter created on
            // every bind of this card.
            StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
            holder.gridView.setLayoutManager(layoutManager1);

            // The collapsed height is 44dp converted to pixels, which shows one strip of the grid;
            // expanded uses WRAP_CONTENT so that all rows show.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    expanded[position] ? LinearLayout.LayoutParams.WRAP_CONTENT
                            : com.luck.picture.lib.tools.ScreenUtils.dip2px(context,44.0F));
            holder.gridView.setLayoutParams(params1);
            holder.expandToggle.setImageResource(expanded[position] ? R.drawable.iv_family_block_off : R.drawable.iv_family_block_on);

            CircleAvatarAdapter circleAvatarAdapter = new CircleAvatarAdapter(context, types.get(position).getItemList(), childListener);
            holder.gridView.setAdapter(circleAvatarAdapter);
            // The handler updates the layout params and icon in place instead of notifying the
            // adapter. The flipped flag makes the next bind of this position restore the same
            // state.
            holder.expandToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 展开模式
                    expanded[position] = !expanded[position];
                    if (expanded[position]) {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.gridView.setLayoutParams(params1);
                        holder.expandToggle.setImageResource(R.drawable.iv_family_block_off);
                    } else {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                com.luck.picture.lib.tools.ScreenUtils.dip2px(context,44.0F));
                        holder.gridView.setLayoutParams(params1);
                        holder.expandToggle.setImageResource(R.drawable.iv_family_block_on);
                    }
                }
            });


            // The toggle appears only with more than seven items, that is, more than one row of
            // the 7-span grid: 7 items hide it and 8 show it.
            if (types.get(position).getItemList().size() > 7) {
                holder.expandToggle.setVisibility(View.VISIBLE);
            } else {
                holder.expandToggle.setVisibility(View.GONE);
            }

            // Mode 1 (read only) hides the add button and mode 2 shows it; any other value leaves
            // whatever visibility a previous bind set on this holder.
            if (displayMode == 1){
                holder.addTypeButton.setVisibility(View.GONE);
            }else if (displayMode == 2){
                holder.addTypeButton.setVisibility(View.VISIBLE);
            }
        } else {
            // 一个都没有,只显示展开或收缩的按钮
            holder.addButton.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);
            // With no items, the grid and the add-type button are hidden and the toggle is always
            // shown. Expanding such a card reveals only the add-item button, whose visibility
            // follows the expanded flag.
            holder.gridView.setVisibility(View.GONE);
            holder.addTypeButton.setVisibility(View.GONE);
            holder.expandToggle.setVisibility(View.VISIBLE);

            holder.expandToggle.setImageResource(expanded[position] ? R.drawable.iv_family_block_off : R.drawable.iv_family_block_on);

            // Flips the flag and shows or hides the add-item button in place; the grid stays
            // hidden because there is nothing to list.
            holder.expandToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 展开模式
                    expanded[position] = !expanded[position];
                    if (expanded[position]) {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.expandToggle.setImageResource(R.drawable.iv_family_block_off);
                    } else {
                        holder.addButton.setVisibility(View.GONE);
                        holder.expandToggle.setImageResource(R.drawable.iv_family_block_on);
                    }
                }
            });
        }


        // 这里替换成相应的图标
        if (types.get(position).getContent().equals("美妆护肤")){
            // The built-in category names get fixed drawables by exact string match; any other
            // name falls through to the icon_name lookup below.
            holder.typeIcon.setImageResource(R.drawable.iv_beauty);
        }else if (types.get(position).getContent().equals("服装")){
            holder.typeIcon.setImageResource(R.drawable.iv_coat);
        }else if (types.get(position).getContent().equals("鞋类")){
            holder.typeIcon.setImageResource(R.drawable.iv_shoes);
        }else if (types.get(position).getContent().equals("包包")){
            holder.typeIcon.setImageResource(R.drawable.iv_bag);
        }else if (types.get(position).getContent().equals("家居用品")){
            holder.typeIcon.setImageResource(R.drawable.iv_family_supply);
        }else if (types.get(position).getContent().equals("电子产品")){
            holder.typeIcon.setImageResource(R.drawable.iv_electronics);
        }else if (types.get(position).getContent().equals("运动户外")){
            holder.typeIcon.setImageResource(R.drawable.iv_sports);
        }else if (types.get(position).getContent().equals("文件证件")){
            holder.typeIcon.setImageResource(R.drawable.iv_file);
        }else if (types.get(position).getContent().equals("珠宝饰品")){
            holder.typeIcon.setImageResource(R.drawable.iv_jewelry);
        }else if (types.get(position).getContent().equals("家用电器")){
            holder.typeIcon.setImageResource(R.drawable.iv_fridge);
        }else if (types.get(position).getContent().equals("健康保健")){
            holder.typeIcon.setImageResource(R.drawable.iv_health);
        }else if (types.get(position).getContent().equals("母婴用品")){
            holder.typeIcon.setImageResource(R.drawable.iv_babby);
        }else if (types.get(position).getContent().equals("宠物用品")){
            holder.typeIcon.setImageResource(R.drawable.iv_pet);
        }else {
            // 取出 icon_name，然后设置
            int index = 0;

            // If parseInt throws, index is never reassigned and stays 0. So "3" gives
            // typeIcons[3], while "12", "-1", "abc" and an empty name all give slot 0.
            String iconName = types.get(position).getIcon_name();
            if (!TextUtils.isEmpty(iconName)) {
                try {
                    index = Integer.parseInt(iconName);
                    if (index < 0 || index >= typeIcons.length) {
                        index = 0;
                    }
                } catch (NumberFormatException ex) {
                    // 使用默认图标
                }

            }

            // index is always between 0 and 9 here, because it starts at 0 and is reset to 0
            // whenever a parsed value falls outside the array.
            holder.typeIcon.setImageResource(typeIcons[index]);
        }


        holder.nameText.setText(String.format("%s", types.get(position).getContent()));
        // The count is the number of items in this category, so 5 items give "5个".
        holder.countText.setText(String.format("%d个", types.get(position).getItemList().size()));
        holder.roomText.setText(types.get(position).getContent());


        // roomText ends up as every item's location_name, each followed by a space (for example
        // "客厅 卧室 "), replacing the category name set just above. An empty category leaves it as an
        // empty string.
        StringBuilder typeString = new StringBuilder();
        for (int i = 0, size1 = types.get(position).getItemList().size(); i < size1; i++) {
            typeString.append(types.get(position).getItemList().get(i).getLocation_name());
            typeString.append(" ");
        }
        holder.roomText.setText(typeString.toString());


        // Both handlers capture the position at bind time and are attached again on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTypeClick(position);
                }
            }
        });

        holder.addTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddTypeClick(position);
                }
            }
        });


    }

    class FamilyTypeHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;
        private ImageView expandToggle;

        private RecyclerView gridView;
        private ImageView addButton;

        private TextView nameText;
        private TextView countText;
        private TextView roomText;
        private ImageView addTypeButton;

        public FamilyTypeHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_family_type);
            expandToggle = itemView.findViewById(R.id.qiehuan);
            gridView = itemView.findViewById(R.id.re_grid_item);
            addButton = itemView.findViewById(R.id.iv_family_add_article);
            nameText = itemView.findViewById(R.id.tv_family_type_name2);
            countText = itemView.findViewById(R.id.tv_family_type_num2);
            roomText = itemView.findViewById(R.id.tv_family_room_name2);
            addTypeButton = itemView.findViewById(R.id.add_type_article);


            // Touch events on the nested grid are passed to the card's onTouchEvent. When that
            // returns true, the grid's own handling is skipped, so a tap on the grid area acts as
            // a tap on the card.
            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return itemView.onTouchEvent(motionEvent);
                }
            });
        }
    }
}
