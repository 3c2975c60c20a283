/*
 * Shows members in the same row layout as the department list, with the username, a badge for role
 * code 1 and an avatar, and hides the department line. setMembers swaps in the caller's list and
 * redraws. A tap hands the member at that position to MemberListener. Avatars load through Glide
 * with no memory or disk caching, so each bind fetches them again.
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
import com.example.dell.xiaoyu.bean.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter2 extends RecyclerView.Adapter<MemberAdapter2.MemberHolder> {

    private Context context;
    /**
     * Empty until setMembers, so getItemCount starts at 0. After that call it holds the caller's
     * list itself, not a copy.
     */
    private List<Member> members = new ArrayList<>();
    private MemberListener listener;

    /**
     * Uses the same view ids as the department row because both inflate item_department_org.
     */
    public static class MemberHolder extends RecyclerView.ViewHolder {

        private TextView nameView, masterView, departmentView;
        private ImageView headView;

        MemberHolder(View itemView) {
            super(itemView);

            headView = itemView.findViewById(R.id.item_department_org_head);
            nameView = itemView.findViewById(R.id.item_department_org_name);
            masterView = itemView.findViewById(R.id.item_department_org_master);
            departmentView = itemView.findViewById(R.id.item_department_org_department);
        }
    }

    public interface MemberListener {
        void onItemClick(Member member);
    }

    public MemberAdapter2(Context context, MemberListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_department_org, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, final int position) {
        if (members.size() > 0) {
            holder.nameView.setText(members.get(position).getUsername());

            // Visibility is set in both branches because a recycled row keeps the previous
            // member's badge state.
            if (members.get(position).getRole_code() == 1) {
                holder.masterView.setVisibility(View.VISIBLE);
            } else {
                holder.masterView.setVisibility(View.GONE);
            }

            // The shared row layout has a department line that this list never fills.
            holder.departmentView.setVisibility(View.GONE);
            RequestBuilder<Drawable> request = Glide.with(context).load(members.get(position).getUser_head_img());
            // Only a placeholder is set here, with no error image, unlike the department list.
            request.apply(
                    RequestOptions.skipMemoryCacheOf(true)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .placeholder(R.drawable.ic_default_avatar)
            );
            request.into(holder.headView);

            // Reports the member at the position captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(members.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

}
