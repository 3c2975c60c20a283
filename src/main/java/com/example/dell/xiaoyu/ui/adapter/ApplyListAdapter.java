/*
 * Shows approval records as cards: the applicant's avatar, name and department, the first
 * requested item, the reason, a date, an item count, and a passed or rejected badge. The owning
 * screen pushes data through setApplies, which refills the adapter's own list and redraws every
 * row. onBindViewHolder reads the Approve at each position. A row tap is passed back as that
 * position through the OnApplyClickListener given to the constructor.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Apply;
import com.example.dell.xiaoyu.bean.Approve;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAdapter extends RecyclerView.Adapter<ApplyListAdapter.ApplyViewHolder> {
    /**
     * The adapter's own list, created empty and filled only by setApplies. It holds the caller's
     * elements, so adding to or removing from the caller's list has no effect here until
     * setApplies runs again.
     */
    private List<Approve> applies;
    private LayoutInflater inflater;
    private Context context;
    private OnApplyClickListener listener;

    /**
     * The listener may be null; the check in onBindViewHolder then ignores taps.
     */
    public ApplyListAdapter(Context context,OnApplyClickListener listener){
        applies = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public interface OnApplyClickListener{
        void onApplyClick(int position);
    }

    /**
     * Empties the list, appends every given element and calls notifyDataSetChanged, so every
     * visible row is rebound. An empty argument leaves no rows, and a null argument makes addAll
     * throw.
     */
    public void setApplies(List<Approve> applies) {
        if(this.applies.size()>0){
            this.applies.clear();
        }
        this.applies.addAll(applies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return applies.size();
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_applylist_member, parent, false);
        return new ApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        // The avatar is loaded with both memory and disk caching turned off, so it is fetched
        // again on every bind. The default avatar shows while it loads and if loading fails.
        Glide.with(context)
                .load(applies.get(position).getUserHead())
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar))
                .into(holder.head);
        holder.userName.setText(applies.get(position).getUserTrueName());
        holder.department.setText(applies.get(position).getDepartmentName());
        // Only the first detail is shown, cast to Apply. Each Approve bound here is therefore
        // expected to hold at least one detail, and its details must be Apply objects.
        holder.content.setText(String.format("物品1：%s",((Apply) applies.get(position).getDetails().get(0)).getItemName()));
        // The "more" view is hidden for single-detail rows and shown for rows with several details.
        if(applies.get(position).getDetails().size() == 1){
            holder.moreContent.setVisibility(View.GONE);
        }else {
            holder.moreContent.setVisibility(View.VISIBLE);
        }
        holder.todo.setText(String.format("用途：%s",applies.get(position).getApplyReason()));
        holder.date.setText(applies.get(position).getLastChanged());
        // Counts all details; for example, three details give 共3件.
        holder.count.setText(String.format("共%s件",applies.get(position).getDetails().size()));
        // Only a status of exactly 1 shows the passed badge; every other value, including 0, shows
        // the rejected one. Both badges are set on every bind, so a recycled holder never keeps
        // the other row's badge.
        if(applies.get(position).getRecordStatus() == 1){
            holder.statusPassed.setVisibility(View.VISIBLE);
            holder.statusRejected.setVisibility(View.GONE);
        }else {
            holder.statusRejected.setVisibility(View.VISIBLE);
            holder.statusPassed.setVisibility(View.GONE);
        }
        // Each bind replaces the row's listener. The new listener reports the position this row
        // was bound with, which is the index into applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onApplyClick(position);
                }
            }
        });
    }

    /**
     * Returns the position as the id, so ids follow list order rather than particular records.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views found once per inflated item layout, so binding does not search the view
     * tree again.
     */
    class ApplyViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView department;
        TextView content;
        TextView moreContent;
        TextView todo;
        TextView date;
        TextView count;
        TextView statusPassed;
        TextView statusRejected;
        ImageView head;

        public ApplyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.applyList_name);
            department = view.findViewById(R.id.applyList_department);
            content = view.findViewById(R.id.applyList_content);
            moreContent = view.findViewById(R.id.applyList_content_more);
            todo = view.findViewById(R.id.applyList_todo);
            statusPassed = view.findViewById(R.id.applyList_status);
            statusRejected = view.findViewById(R.id.applyList_status_reject);
            date = view.findViewById(R.id.applyList_date);
            count = view.findViewById(R.id.applyList_num);
            head = view.findViewById(R.id.applyList_head);
        }
    }
}
