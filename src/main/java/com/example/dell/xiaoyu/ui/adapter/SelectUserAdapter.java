/*
 * Shows a grouped list in which each GroupedUser is either a header with a title or a row wrapping
 * an IGroupUser, either a DepartmentUsertCode or a Member. Check flags live in checkStates,
 * indexed by adapter position with headers included. They start all false in the constructor and
 * change through check, uncheck or direct writes to the public map. Tapping a user row reports its
 * position and user to the OnUserSelectListener. check and uncheck notify with the payload "1", so
 * only the check mark is redrawn.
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
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.GroupedUser;
import com.example.dell.xiaoyu.bean.IGroupUser;
import com.example.dell.xiaoyu.bean.Member;

import java.util.HashMap;
import java.util.List;

public class SelectUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as is. checkStates is filled from it only in the constructor, so
     * flags exist only for positions present at that time.
     */
    private List<GroupedUser> users;
    private Context context;

    /**
     * Public, so callers can read which positions are checked. Keys are adapter positions, headers
     * included.
     */
    public HashMap<Integer, Boolean> checkStates = new HashMap<>();
    private OnUserSelectListener listener;

    public SelectUserAdapter(Context context, List<GroupedUser> users, OnUserSelectListener listener) {
        this.users = users;
        this.context = context;
        this.listener = listener;
        initChecks();
    }

    private void initChecks() {
        checkStates.clear();
        for (int i = 0; i < users.size(); i++)
            checkStates.put(i, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 a user row.
        return users.get(position).isHeader ? 0 : 1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_header_title);
        }
    }

    /**
     * Redraws only the check mark through the payload bind. The position should be a user row,
     * because that bind casts the holder to UserViewHolder.
     */
    public void uncheck(int position) {
        checkStates.put(position, false);
        notifyItemChanged(position, "1");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (checkStates != null) {
                if (checkStates.get(position))
                    ((UserViewHolder) holder).checkView.setBackgroundResource(R.drawable.main_gou);
                else
                    ((UserViewHolder) holder).checkView.setBackgroundResource(R.drawable.main_empty);
            }
        }
    }

    public interface OnUserSelectListener {
        void onUserSelected(int position, IGroupUser user);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView departmentView;
        private ImageView checkView;
        private View dividerView;

        public UserViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.img_user_select_head);
            nameView = view.findViewById(R.id.tv_user_select_name);
            departmentView = view.findViewById(R.id.tv_user_select_department);
            checkView = view.findViewById(R.id.img_user_select_gou);
            dividerView = view.findViewById(R.id.line_user_select);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_user_select, parent, false);
            return new UserViewHolder(view);
        }
    }

    /**
     * The same as uncheck but sets the flag. The adapter never calls this itself, so a tap changes
     * nothing until the listener does.
     */
    public void check(int position) {
        checkStates.put(position, true);
        notifyItemChanged(position, "1");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupedUser groupedUser = users.get(position);

        int size = users.size();

        if (groupedUser.isHeader) {
            ((HeaderViewHolder) holder).titleView.setText(groupedUser.headerTitle);
        } else {
            // Any user that is not a DepartmentUsertCode is cast to Member, so each user must be
            // one of these two types.
            IGroupUser user = groupedUser.user;
            // 判断是部门用户跟普通用户显示
            if (user instanceof DepartmentUsertCode) {
                DepartmentUsertCode usertCode = (DepartmentUsertCode) user;
                ((UserViewHolder) holder).nameView.setText(usertCode.getTrue_name());
                // Avatars bypass both Glide's memory and disk caches, so each bind fetches the
                // image again, and the default avatar shows while it loads.
                RequestBuilder<Drawable> drawableRequestBuilderLoad = Glide.with(context).load(usertCode.getUser_head_img());
                drawableRequestBuilderLoad.apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
                drawableRequestBuilderLoad.into(((UserViewHolder) holder).avatarView);
            } else {
                Member member = (Member) user;
                ((UserViewHolder) holder).nameView.setText(member.getTrue_name());
                RequestBuilder<Drawable> drawableRequestBuilderLoad = Glide.with(context).load(member.getUser_head_img());
                drawableRequestBuilderLoad.apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
                drawableRequestBuilderLoad.into(((UserViewHolder) holder).avatarView);
            }
            // Only the row at the final position hides its divider: with 5 rows, position 4 hides
            // it and positions 0 to 3 show it. If the final entry is a header, no user row hides
            // its divider.
            if ((position + 1) == size) {
                // 最后一个
                ((UserViewHolder) holder).dividerView.setVisibility(View.GONE);
            } else {
                ((UserViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
            // The icon is main_gou for a checked flag and main_empty otherwise. Name colour and
            // department visibility are reset on every bind, because holders are recycled.
            if (checkStates != null) {
                if (checkStates.get(position))
                    ((UserViewHolder) holder).checkView.setBackgroundResource(R.drawable.main_gou);
                else
                    ((UserViewHolder) holder).checkView.setBackgroundResource(R.drawable.main_empty);
            }
            ((UserViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.textcolor));
            ((UserViewHolder) holder).departmentView.setVisibility(View.GONE);

            // The click reports the bound position and the user object. It does not change
            // checkStates.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onUserSelected(position, user);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
