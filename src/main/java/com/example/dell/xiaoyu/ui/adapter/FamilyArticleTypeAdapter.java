/*
 * Lists item categories in two modes chosen by the shared selectMode flag. Normal mode shows an
 * enable switch per row and makes the whole row clickable. Select mode shows a drag handle, and
 * for categories with a non-empty place code it also shows a check box and an edit label.
 * selectAll and deselectAll switch modes, and toggleSelection keeps at most one category selected;
 * all three redraw rows with the payload "1", so the payload-aware bind updates only
 * mode-dependent views instead of rebinding everything. Taps, edits and switch changes go to
 * OnArticleTypeActionListener by position, and drag handle long presses go to
 * OnItemLongPressListener with the holder.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.FamilyItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品类别适配器
 */
public class FamilyArticleTypeAdapter extends RecyclerView.Adapter<FamilyArticleTypeAdapter.ArticleTypeViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnArticleTypeActionListener listener;
    private OnItemLongPressListener longPressListener;
    private List<FamilyItemType> types = new ArrayList<>();
    /**
     * Read by both bind paths: true shows check boxes, edit labels and drag handles; false shows
     * enable switches.
     */
    private boolean selectMode = false;

    public FamilyArticleTypeAdapter(Context context, OnArticleTypeActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Despite its name, this turns select mode on and clears every category's selected flag, so
     * select mode always starts with nothing checked.
     */
    public void selectAll() {
        selectMode = true;
        for (int i = 0; i < types.size(); i++) {
            types.get(i).setSelected(false);
        }
        notifyItemRangeChanged(0, types.size(), "1");
    }

    /**
     * Leaves select mode without touching the selected flags; the next selectAll clears them
     * anyway.
     */
    public void deselectAll() {
        selectMode = false;
        notifyItemRangeChanged(0, types.size(), "1");
    }

    /**
     * Must be called before any drag handle is long-pressed, because the long-click handler calls
     * this listener without a null check.
     */
    public void setLongPressListener(OnItemLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    /**
     * Replaces the list contents with a copy of the given elements and does a full rebind; null
     * throws from addAll.
     */
    public void setTypes(List<FamilyItemType> types) {
        if (this.types.size() > 0) {
            this.types.clear();
        }
        this.types.addAll(types);
        notifyDataSetChanged();
    }

    @Override
    public ArticleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_family_article_type, parent, false);
        return new ArticleTypeViewHolder(view);
    }

    /**
     * Keeps single selection. Selecting an unselected row first clears the first row found
     * selected, then marks the new one; tapping a selected row just clears it. For example, with
     * row 0 selected, toggleSelection(2) clears row 0 and selects row 2, and calling
     * toggleSelection(2) again leaves no row selected. Every row is redrawn with payload "1"
     * because the previous selection could be anywhere.
     */
    public void toggleSelection(int position) {
        if (!types.get(position).isSelected()) {
            int size = types.size();
            for (int i = 0; i < size; i++) {
                if (types.get(i).isSelected()) {
                    types.get(i).setSelected(false);
                    // Stopping at the first hit is enough, because this method never leaves more
                    // than one row selected.
                    break;
                }
            }
            types.get(position).setSelected(true);
        } else {
            types.get(position).setSelected(false);
        }
        notifyItemRangeChanged(0, types.size(), "1");
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(final FamilyArticleTypeAdapter.ArticleTypeViewHolder holder, final int position, List payloads) {
        // An empty payload list asks for a full bind; otherwise only the first payload entry is
        // examined.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 负载为 "1" 时只刷新选择模式相关的控件
            if (payloads.get(0).toString().equals("1")) {
                if (selectMode) {
                    // Only categories with a non-empty place code can be checked or edited; other
                    // rows show neither control but still get the drag handle.
                    if (!(TextUtils.isEmpty(types.get(position).getPlace_code()))) {
                        holder.checkView.setVisibility(View.VISIBLE);
                        if (types.get(position).isSelected()) {
                            holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                        } else {
                            holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                        }
                        holder.updateView.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkView.setVisibility(View.GONE);
                        holder.updateView.setVisibility(View.GONE);
                    }
                    holder.dragView.setVisibility(View.VISIBLE);
                    holder.hideSwitch.setVisibility(View.GONE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                    holder.updateView.setVisibility(View.GONE);
                    holder.dragView.setVisibility(View.GONE);
                    holder.hideSwitch.setVisibility(View.VISIBLE);
                    // An enable value of 1 turns the switch on; any other value turns it off.
                    if (types.get(position).getEnable() == 1) {
                        holder.hideSwitch.setChecked(true);
                    } else {
                        holder.hideSwitch.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final FamilyArticleTypeAdapter.ArticleTypeViewHolder holder, final int position) {
        holder.nameView.setText(types.get(position).getContent());

        // Returning false leaves the long click unconsumed after the drag listener has been told
        // about it.
        holder.dragView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //执行拖动操作时，通知监听者需要拖动这个view
                longPressListener.onItemLongPress(holder);
                return false;
            }
        });
        // Check box taps and normal-mode row taps both arrive as onItemClick with the same
        // position.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // Same visibility rules as the payload path, so full and partial binds draw identical
        // rows.
        if (selectMode) {
            if (!(TextUtils.isEmpty(types.get(position).getPlace_code()))) {
                holder.checkView.setVisibility(View.VISIBLE);
                if (types.get(position).isSelected()) {
                    holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
                holder.updateView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.updateView.setVisibility(View.GONE);
            }
            holder.dragView.setVisibility(View.VISIBLE);
            holder.hideSwitch.setVisibility(View.GONE);
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
            holder.dragView.setVisibility(View.GONE);
            holder.hideSwitch.setVisibility(View.VISIBLE);
            if (types.get(position).getEnable() == 1) {
                holder.hideSwitch.setChecked(true);
            } else {
                holder.hideSwitch.setChecked(false);
            }
        }
        // The row click is attached on every full bind, so a holder bound in select mode still
        // reports its own position once select mode is left.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // A recycled holder still carries the listener from its previous bind when setChecked runs
        // above. The isPressed check filters out those programmatic changes and reports only
        // toggles made by the user.
        holder.hideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) { // 防误触发
                    if (listener != null) {
                        listener.onItemCheckedChange(position, isChecked);
                    }
                }
            }
        });
        // The edit label is visible only in select mode and only on rows with a place code, so
        // onItemEdit comes only from those rows.
        holder.updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEdit(position);
                }
            }
        });
    }

    class ArticleTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView updateView;
        ImageView checkView;   //框框
        LinearLayout layout;
        ImageView dragView;
        Switch hideSwitch;

        public ArticleTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_article_type_name);
            updateView = (TextView) itemView.findViewById(R.id.item_article_type_update);
            checkView = (ImageView) itemView.findViewById(R.id.img_item_article_type_gou);
            layout = (LinearLayout) itemView.findViewById(R.id.item_article_ll);
            dragView = (ImageView) itemView.findViewById(R.id.img_item_article_type_drag);
            hideSwitch = (Switch) itemView.findViewById(R.id.sw_hide);
        }
    }

    /**
     * Receives the pressed row's holder rather than its position.
     */
    public interface OnItemLongPressListener {
        void onItemLongPress(RecyclerView.ViewHolder holder);
    }

    /**
     * Every callback carries the position captured the last time the row was fully bound.
     */
    public interface OnArticleTypeActionListener {
        void onItemClick(int position);

        void onItemEdit(int position);

        void onItemCheckedChange(int position, boolean isChecked);
    }
}
