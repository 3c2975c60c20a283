/*
 * Lists chosen members with avatar, name and a remove control, while the department label stays
 * hidden. The member list is held by reference and shared with the caller. The remove control
 * reports the row position and user id to the listener. removeMember only notifies RecyclerView
 * and does not change the list, so the entry must already be gone from the shared list when it is
 * called.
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

import java.util.List;

public class MemberSelectAdapter2 extends RecyclerView.Adapter<MemberSelectAdapter2.MemberViewHolder> {

    private Context context;
    private MemberRemoveListener listener;
    /**
     * Shared with the caller; this adapter never adds or removes entries itself.
     */
    private List<Member> members;

    public MemberSelectAdapter2(Context context, List<Member> members, MemberRemoveListener listener) {
        this.context = context;
        this.listener = listener;
        this.members = members;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_department_user_select_detail, viewGroup, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder memberViewHolder, int i) {
        if (members.size() > 0) {
            // Copied into a final local so the anonymous click listener can capture it.
            final int position = i;
            memberViewHolder.nameView.setText(members.get(i).getTrue_name());
            // The department label is hidden for every row in this list.
            memberViewHolder.departmentView.setVisibility(View.GONE);
            RequestBuilder<Drawable> builder = Glide.with(context).load(members.get(i).getUser_head_img());
            // Memory and disk caching are off, so avatars load fresh on each bind, with
            // ic_default_avatar shown meanwhile.
            builder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
            builder.into(memberViewHolder.avatarView);

            memberViewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The user id is read at click time, using the position captured when the
                        // row was bound.
                        listener.onMemberRemove(position, members.get(position).getUser_id());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Animates the removal, then rebinds from that position to the end so later rows get listeners
     * with their new positions. For example, once the list has shrunk from 5 to 4 members,
     * removing index 1 rebinds positions 1 to 3 (count 4 - 1 = 3).
     */
    public void removeMember(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, members.size() - position);
    }

    /**
     * Static holder caching the avatar, name, department and remove views.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView departmentView;
        private TextView removeView;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_user_select_detail_head);
            nameView = itemView.findViewById(R.id.tv_user_select_detail_name);
            departmentView = itemView.findViewById(R.id.tv_user_select_detail_department);
            removeView = itemView.findViewById(R.id.img_user_select_detail_remove);
        }
    }

    /**
     * Receives the row position and the member's user id when the remove control is tapped.
     */
    public interface MemberRemoveListener {
        void onMemberRemove(int position, String user_id);
    }
}
