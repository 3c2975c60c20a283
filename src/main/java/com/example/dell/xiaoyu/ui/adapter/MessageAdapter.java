/*
 * Shows messages, each a HashMap keyed by strings such as "Type", "MessageType", "ItemName" and
 * "ItemTime2", plus one load-more footer row whenever at least one message exists. In edit mode
 * each row shows a check icon, and the per-position flags live in checkStates. enterEditMode,
 * resetChecks, checkAll and toggleCheck update those flags and notify with the payload "1", which
 * routes RecyclerView to the partial bind that redraws only icons and check marks. Full binds fill
 * in the text and click handlers, which report taps to an OnMessageActionListener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Set once a page with fewer than 15 rows arrives. No method here sets it back to false, so
     * the footer keeps its finished text even after clearData.
     */
    private boolean reachedEnd = false;
    /**
     * Keyed by row position, not by message, so the flags stay with their positions when the rows
     * are replaced.
     */
    private HashMap<Integer, Boolean> checkStates = new HashMap<>();
    private boolean editMode = false;
    private OnMessageActionListener listener;

    public MessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The footer is added only when there are messages: 0 items give 0 rows, and 10 items give 11
     * rows with the footer at position 10.
     */
    @Override
    public int getItemCount() {
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    /**
     * Flips the flag for one row and redraws only its check mark through the payload bind. The
     * position must already have an entry, as created by enterEditMode, resetChecks, checkAll or
     * setData.
     */
    public void toggleCheck(int position) {
        if (!checkStates.get(position)) {
            checkStates.put(position, true);
        } else {
            checkStates.put(position, false);
        }
        notifyItemChanged(position, "1");
    }

    /**
     * Unlike clearItems, this also tells RecyclerView to redraw. checkStates and reachedEnd keep
     * their values.
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the rows without notifying, so the list on screen stays stale until the next notify,
     * such as the one in setData.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Every flag starts false on entering edit mode. The notified range covers only message rows,
     * so the footer at position items.size() is not rebound.
     */
    public void enterEditMode() {
        editMode = true;
        checkStates.clear();
        for (int i = 0; i < items.size(); i++)
            checkStates.put(i, false);
        notifyItemRangeChanged(0, items.size(), "1");
    }

    public void resetChecks() {
        checkStates.clear();
        for (int i = 0; i < items.size(); i++)
            checkStates.put(i, false);
        notifyItemRangeChanged(0, items.size(), "1");
    }

    /**
     * Check flags are left as they are. Only the visibility of the check and edit icons changes,
     * through the payload bind.
     */
    public void exitEditMode() {
        editMode = false;
        notifyItemRangeChanged(0, items.size(), "1");
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * The last adapter position, items.size(), is the footer. With 10 items, position 10 returns
     * true.
     */
    private boolean isLastPosition(int position) {
        return position >= getItemCount() - 1;
    }

    /**
     * When rows already exist, the whole list is replaced by data, and only positions from the old
     * size upward get a false flag, and only if they lack one. Flags at lower positions therefore
     * carry over to whatever rows now occupy them. With 15 old rows and 30 new ones, positions 15
     * to 29 start unchecked and 0 to 14 keep their old flags. With no existing rows, a flag is
     * rebuilt for every position.
     */
    public void setData(List<HashMap<String, Object>> data) {
        if (this.items.size() > 0) {
            int tempSize = this.items.size();
            //清空原来的
            this.items.clear();
            //添加新的
            this.items.addAll(data);
            // 新增的位置默认未选中
            for (int i = tempSize; i < this.items.size(); i++) {
                if (!checkStates.containsKey(i))
                    checkStates.put(i, false);
            }
        } else {
            this.items.addAll(data);
            checkStates.clear();
            for (int i = 0; i < this.items.size(); i++)
                checkStates.put(i, false);
        }
        // A page of fewer than 15 entries is taken as the last one.
        if (data.size() < 15) reachedEnd = true;

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the load-more footer and type 1 a message row.
        return isLastPosition(position) ? 0 : 1;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        ImageView iconView;
        TextView contentView;
        ImageView checkView;
        ImageView editView;

        public MessageViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.item_message_date);
            iconView = view.findViewById(R.id.item_message_icon);
            contentView = view.findViewById(R.id.item_message_content);
            checkView = view.findViewById(R.id.item_message_checked);
            editView = view.findViewById(R.id.item_message_edit);
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView hintView;

        public LoadMoreViewHolder(View view) {
            super(view);
            hintView = view.findViewById(R.id.loading_view_tv);
        }
    }

    /**
     * The range notifies in this class cover only positions below items.size(), so from them this
     * path sees only message rows. It changes the visibility of the icon, edit and check views and
     * leaves the text and click handlers from the last full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // For Type "1", the icon and edit button appear for just one MessageType value, and
            // the edit button hides while in edit mode.
            if (items.get(position).get("Type").toString().equals("1")) {
                if (items.get(position).get("MessageType").toString().equals("物品过期预警")) {
                    ((MessageViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                    if (!editMode)
                        ((MessageViewHolder) holder).editView.setVisibility(View.VISIBLE);
                    else
                        ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                } else {
                    ((MessageViewHolder) holder).iconView.setVisibility(View.GONE);
                    ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                }
            } else {
                // For other types, three MessageType values allow the edit button. Unlike the full
                // bind, this branch leaves iconView's visibility unchanged.
                if (items.get(position).get("MessageType").toString().equals("指纹开锁失败") ||
                        items.get(position).get("MessageType").toString().equals("物品过期预警") ||
                        items.get(position).get("MessageType").toString().equals("低电量报警")) {
                    if (!editMode)
                        ((MessageViewHolder) holder).editView.setVisibility(View.VISIBLE);
                    else
                        ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                } else {
                    ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                }
            }
            // Outside edit mode the check icon is hidden, whatever its flag.
            if (editMode) {
                ((MessageViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                if (checkStates != null) {
                    if (checkStates.get(position))
                        ((MessageViewHolder) holder).checkView.setBackgroundResource(R.drawable.ic_apply_pass);
                    else
                        ((MessageViewHolder) holder).checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
            else ((MessageViewHolder) holder).checkView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through to the else branch, which changes only the hint, and only
        // once reachedEnd is set.
        if (holder instanceof MessageViewHolder) {
            // Rows whose ItemName equals this marker show no content; their holder is cleared.
            if (!items.get(position).get("ItemName").equals("FsNaZq")) {

                // The same visibility rules as the payload bind, except that here the other-types
                // branch also shows the icon for the three listed MessageType values.
                if (items.get(position).get("Type").toString().equals("1")) {
                    if (items.get(position).get("MessageType").toString().equals("物品过期预警")) {
                        ((MessageViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                        if (!editMode)
                            ((MessageViewHolder) holder).editView.setVisibility(View.VISIBLE);
                        else
                            ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                    } else {
                        ((MessageViewHolder) holder).iconView.setVisibility(View.GONE);
                        ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                    }
                } else {
                    if (items.get(position).get("MessageType").toString().equals("指纹开锁失败") ||
                            items.get(position).get("MessageType").toString().equals("物品过期预警") ||
                            items.get(position).get("MessageType").toString().equals("低电量报警")) {
                        ((MessageViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                        if (!editMode)
                            ((MessageViewHolder) holder).editView.setVisibility(View.VISIBLE);
                        else
                            ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                    } else {
                        ((MessageViewHolder) holder).iconView.setVisibility(View.GONE);
                        ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                    }
                }

                String item = items.get(position).get("ItemName").toString();

                // Type "3" rows show the full ItemName. Other types show only its first line, so
                // "A\r\nB" is shown as "A".
                if (items.get(position).get("Type").toString().equals("3")) {
                    ((MessageViewHolder) holder).contentView.setText(item);
                } else {
                    ((MessageViewHolder) holder).contentView.setText(item.split("\\r\\n")[0]);
                }
                String date = items.get(position).get("ItemTime2").toString();
                ((MessageViewHolder) holder).dateView.setText(date);

                // Flags are read only in edit mode: ic_apply_pass for checked rows and
                // reg_unchecked otherwise.
                if (editMode) {
                    ((MessageViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                    if (checkStates != null) {
                        if (checkStates.get(position))
                            ((MessageViewHolder) holder).checkView.setBackgroundResource(R.drawable.ic_apply_pass);
                        else
                            ((MessageViewHolder) holder).checkView.setBackgroundResource(R.drawable.reg_unchecked);
                    }
                }
                else {
                    ((MessageViewHolder) holder).checkView.setVisibility(View.GONE);
                }
                ((MessageViewHolder) holder).checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both handlers report the position captured at this bind, and the
                        // listener is optional. Tapping the check icon does not change checkStates
                        // itself; toggleCheck does that.
                        if (listener != null)
                            listener.onItemClick(position);
                    }
                });

                ((MessageViewHolder) holder).editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEditClick(position);
                        }
                    }
                });
            } else {
                ((MessageViewHolder) holder).contentView.setText("");
                ((MessageViewHolder) holder).dateView.setText("");
                ((MessageViewHolder) holder).iconView.setVisibility(View.GONE);
                ((MessageViewHolder) holder).editView.setVisibility(View.GONE);
                ((MessageViewHolder) holder).checkView.setVisibility(View.GONE);
                ((MessageViewHolder) holder).checkView.setOnClickListener(null);
                ((MessageViewHolder) holder).editView.setOnClickListener(null);
            }
        } else {
            // Until reachedEnd is set, the hint keeps whatever text the layout defines.
            if (reachedEnd)
                ((LoadMoreViewHolder) holder).hintView.setText("加载完毕");
        }
    }

    /**
     * Marks every message row as checked and redraws only the check marks.
     */
    public void checkAll() {
        checkStates.clear();
        for (int i = 0; i < items.size(); i++)
            checkStates.put(i, true);
        notifyItemRangeChanged(0, items.size(), "1");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, and getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.item_message_fragment2, parent, false);
                holder = new MessageViewHolder(view);
                break;
            }

            case 0: {
                View view = inflater.inflate(R.layout.item_message_load_more, parent, false);
                holder = new LoadMoreViewHolder(view);
                break;
            }
        }
        return holder;
    }

    /**
     * Positions passed here are adapter positions captured when the row was bound.
     */
    public interface OnMessageActionListener {
        void onEditClick(int position);

        void onItemClick(int position);
    }
}
