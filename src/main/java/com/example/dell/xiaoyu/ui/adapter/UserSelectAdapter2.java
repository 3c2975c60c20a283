/*
 * Lists selected users with avatar, name and an optional department, and each row has a remove
 * control that reports the row's position and user ID to a UserRemoveListener. The list is held by
 * reference and replaced as a whole through setUsers, which rebinds every row. The adapter itself
 * never removes entries.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;

import java.util.List;

/**
 * 成员适配器
 */
public class UserSelectAdapter2 extends RecyclerView.Adapter<UserSelectAdapter2.UserViewHolder> {
    private Context context;

    private UserRemoveListener listener;
    /**
     * Held by reference, not copied, so edits the caller makes to this list show on the next
     * rebind, and getItemCount reads its current size.
     */
    private List<DepartmentUsertCode> users;

    /**
     * 构造函数
     */
    public UserSelectAdapter2(Context context, List<DepartmentUsertCode> users, UserRemoveListener listener) {
        this.context = context;
        this.listener = listener;
        this.users = users;
    }

    /**
     * 数据改变
     */
    public void setUsers(List<DepartmentUsertCode> users) {
        // The list must not be null, since getItemCount calls size on it; the new list replaces
        // the old one by reference.
        this.users = users;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {
        // Guards against an empty list; binding is not normally requested then, because
        // getItemCount returns the size.
        if(users.size()>0){
            // 设置名称
            holder.nameView.setText(users.get(position).getTrue_name());
            // 设置部门名字
            if(users.get(position).getDepartment_name()!=null) {
                holder.departmentView.setText(users.get(position).getDepartment_name());
                holder.departmentView.setVisibility(View.VISIBLE);
            } else {
                holder.departmentView.setVisibility(View.GONE);
            }

            // The avatar loads from the user's head image URL with the memory cache skipped, so it
            // is loaded again on each bind rather than reused from memory.
            RequestBuilder<Drawable> rBuilder = com.bumptech.glide.Glide.with(context)
                    .load(users.get(position).getUser_head_img());

            RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                                                         .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                                                         .placeholder(R.drawable.ic_default_avatar);
            rBuilder.apply(options);
            rBuilder.into(holder.avatarView);

            // 设置点击事件
            holder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null) listener.onUserRemove(position, users.get(position).getUser_id());
                }
            });
        }
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载布局 将xml布局装换为view对象
        View view = LayoutInflater.from(context).inflate(R.layout.item_department_user_select_detail, parent, false);
        // 创建ViewHolder
        UserViewHolder viewHolder = new UserViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // 返回数据的总数量
        return users.size();
    }

    /**
     * Holds the four row views, found once per inflated row so that binding needs no lookups.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView  nameView, departmentView, removeView;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_user_select_detail_head);
            nameView = itemView.findViewById(R.id.tv_user_select_detail_name);
            departmentView = itemView.findViewById(R.id.tv_user_select_detail_department);
            removeView = itemView.findViewById(R.id.img_user_select_detail_remove);
        }
    }

    /**
     * Called with the row position and the user ID of the entry whose remove control was tapped.
     */
    public interface UserRemoveListener{
        void onUserRemove(int position, String userId);
    }
}
