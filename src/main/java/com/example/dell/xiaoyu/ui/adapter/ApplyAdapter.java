/*
 * Shows a list of approval requests in a RecyclerView: setApproves copies a list of Approve
 * records into the adapter, and each row is filled from one record. A row shows the applicant's
 * avatar, name and department, the first requested item, the reason, the time and the item count.
 * Row taps are passed back as the adapter position through the OnItemClickListener given at
 * construction, which may be null.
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
import com.example.dell.xiaoyu.bean.Apply;
import com.example.dell.xiaoyu.bean.Approve;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品审批申请列表适配器
 */
public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ApplyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Adapter-owned copy of the data; setApproves replaces its contents, so later edits to the
     * caller's list show only after another setApproves call.
     */
    private List<Approve> approves = new ArrayList<>();

    public ApplyAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Clears the current rows, copies every element of the given list and redraws all rows. An
     * empty list leaves an empty view; null makes addAll throw NullPointerException.
     */
    public void setApproves(List<Approve> approves) {
        if (this.approves.size() > 0) {
            this.approves.clear();
        }
        this.approves.addAll(approves);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return approves.size();
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_apply_member, parent, false);
        return new ApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, final int position) {
        // The avatar is loaded with Glide's memory cache skipped (skipMemoryCacheOf(true)), so
        // every bind requests it again.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(approves.get(position).getUserHead());
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar));
        requestBuilder.into(holder.headView);
        holder.nameView.setText(approves.get(position).getUserTrueName());
        holder.departmentView.setText(approves.get(position).getDepartmentName());
        // Requires getDetails() to hold at least one entry, and its first element must be an Apply
        // for the cast; only that first item's name is shown.
        holder.contentView.setText(String.format("物品1：%s", ((Apply) approves.get(position).getDetails().get(0)).getItemName()));
        // With exactly one detail the "more" hint is hidden, otherwise it is shown. For example,
        // three details show the first item's name, the hint, and 共3件 from the count line below.
        if (approves.get(position).getDetails().size() == 1) {
            holder.contentMoreView.setVisibility(View.GONE);
        } else {
            holder.contentMoreView.setVisibility(View.VISIBLE);
        }
        holder.todoView.setText(String.format("用途：%s", approves.get(position).getApplyReason()));
        holder.dateView.setText(approves.get(position).getAddTime());
        holder.numView.setText(String.format("共%s件", approves.get(position).getDetails().size()));
        // The handler captures the bound position, and the listener is checked for null on each
        // tap rather than at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApproveItemClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    class ApplyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView departmentView;
        TextView contentView;
        TextView contentMoreView;
        TextView todoView;
        TextView statusView;
        TextView dateView;
        TextView numView;
        ImageView headView;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.apply_name);
            departmentView = (TextView) itemView.findViewById(R.id.apply_department);
            contentView = (TextView) itemView.findViewById(R.id.apply_content);
            contentMoreView = (TextView) itemView.findViewById(R.id.apply_content_more);
            todoView = (TextView) itemView.findViewById(R.id.apply_todo);
            statusView = (TextView) itemView.findViewById(R.id.apply_status);
            dateView = (TextView) itemView.findViewById(R.id.apply_date);
            numView = (TextView) itemView.findViewById(R.id.apply_num);
            headView = (ImageView) itemView.findViewById(R.id.apply_head);
        }
    }

    public interface OnItemClickListener {
        void onApproveItemClick(int position);
    }
}
