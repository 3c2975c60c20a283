/*
 * Shows application records, each a map keyed by strings, in rows that can be swiped open. The
 * buttons and background of each row depend on the adapter's list type and the record's status.
 * The type is fixed in the constructor. Each bind reads the map keys, sets which of the delete,
 * through and refused buttons show, and wires delete taps and row taps to the listener. That
 * listener is registered separately through setOnApplyActionListener, and delete taps do nothing
 * while it is null.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;

public class ApplyListAdapter2 extends RecyclerView.Adapter<ApplyListAdapter2.ApplyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Each map needs "id" and "status" values whose toString parses as an int. The text keys are
     * cast to String, so a value of any other type under those keys throws ClassCastException.
     */
    private List<HashMap<String, Object>> items;
    private OnApplyActionListener listener;
    /**
     * Overwritten on every bind with the current row's status and read only within that same bind.
     */
    private int status;
    /**
     * Values 1 and 3 take precedence over a record's status; any other value lets the status
     * choose the row's look.
     */
    private int applyType;

    public ApplyListAdapter2(Context context, List<HashMap<String, Object>> items, int type) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.applyType = type;
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        // The row root from applyitem must be a SwipeMenuLayout; its swipe settings are reapplied
        // each bind because holders are recycled.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.itemView;
        swipeMenuLayout.setIos(false);
        swipeMenuLayout.setLeftSwipe(true);
        //显示个人信息
        holder.nameView.setText((String) items.get(position).get("trueName"));
        holder.nicknameView.setText((String) items.get(position).get("userName"));
        holder.noteView.setText((String) items.get(position).get("note"));
        holder.accountView.setText((String) items.get(position).get("mobilePhone"));
        holder.timeView.setText((String) items.get(position).get("applyTime"));
        //获取执行删除操作的加入 对应的ID
        holder.applyId = Integer.parseInt(items.get(position).get("id").toString());
        status = Integer.parseInt(items.get(position).get("status").toString());
        //判断申请状态
        if (applyType == 1) {
            holder.deleteView.setVisibility(View.GONE);
            holder.throughView.setVisibility(View.GONE);
            holder.refusedView.setVisibility(View.GONE);
            holder.container.setBackgroundResource(R.mipmap.apply_background);
        } else if (applyType == 3) {
            holder.throughView.setVisibility(View.GONE);
            holder.refusedView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.mipmap.apply_background);
        } else if (status == 1) {
            holder.deleteView.setVisibility(View.GONE);
            holder.throughView.setVisibility(View.GONE);
            holder.refusedView.setVisibility(View.GONE);
            holder.container.setBackgroundResource(R.mipmap.processed);//设置背景
        } else if (status == 2) {
            holder.throughView.setVisibility(View.GONE);
            holder.refusedView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.mipmap.through);
        } else if (status == 3) {
            holder.throughView.setVisibility(View.GONE);
            holder.refusedView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.mipmap.refused);
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.throughView.setVisibility(View.VISIBLE);
            holder.refusedView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.mipmap.apply_background);
        }

        //处理删除按钮
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives the tap.
                if (listener != null) {
                    listener.onDeleteClicked(holder.applyId);
                }
            }
        });
        //定义点击item事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the holder's position at the moment of the tap rather
                // than at bind time.
                listener.onItemClick(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ApplyViewHolder viewHolder = new ApplyViewHolder(inflater.inflate(R.layout.applyitem, parent, false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnApplyActionListener(OnApplyActionListener listener) {
        this.listener = listener;
    }

    public interface OnApplyActionListener {
        void onItemClick(int position);

        void onDeleteClicked(final int applyId);
    }

    class ApplyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView nicknameView;
        private TextView noteView;
        private TextView accountView;
        private TextView timeView;
        private LinearLayout container;
        TextView deleteView;
        TextView throughView;
        TextView refusedView;
        private int applyId;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.LinearLayout);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            throughView = (TextView) itemView.findViewById(R.id.tv_through);
            refusedView = (TextView) itemView.findViewById(R.id.tv_refused);
            nameView = (TextView) itemView.findViewById(R.id.apply_name);
            nicknameView = (TextView) itemView.findViewById(R.id.apply_nickname);
            noteView = (TextView) itemView.findViewById(R.id.apply_note);
            accountView = (TextView) itemView.findViewById(R.id.apply_account);
            timeView = (TextView) itemView.findViewById(R.id.apply_time);
        }
    }
}
