/*
 * Shows members as rows with a name, an avatar and a permission label, using a row layout whose
 * other parts are hidden here. setMembers copies data into the adapter-owned list and redraws
 * everything. onBindViewHolder fills a row and, if a listener has been set, reports taps with the
 * Member object. Set the listener before rows are bound, because rows bound without it get no
 * click handler.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 成员列表适配器，显示头像、姓名和权限
 */
public class MemberAdapter3 extends RecyclerView.Adapter<MemberAdapter3.MemberViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnMemberClickListener listener;
    /**
     * Owned copy filled by setMembers; later edits to the caller's list are not seen until
     * setMembers is called again.
     */
    private List<Member> members = new ArrayList<>();

    public MemberAdapter3(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only rows bound after this call get click handlers, so rows already on screen need a rebind,
     * for example through setMembers, to pick it up.
     */
    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list clears the view; null makes addAll throw.
     */
    public void setMembers(List<Member> members) {
        if (this.members.size() > 0) {
            this.members.clear();
        }
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_single_textview, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, final int position) {
        holder.idView.setText(members.get(position).getTrue_name());

        // The avatar skips Glide's memory cache, so it is requested again on every bind.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(members.get(position).getUser_head_img());
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
        requestBuilder.into(holder.showImage);

        // This adapter never uses the layout's single and multi right panels or its divider lines.
        // Hiding them on every bind also resets recycled rows.
        holder.singleRight.setVisibility(View.GONE);

        holder.multiRight.setVisibility(View.GONE);
        holder.permissionView.setVisibility(View.VISIBLE);

        // Label choice: with no department name, role code 1 shows 管理员 and any other role shows
        // getPermissionStr(). With a department name, item permission 1 shows 管理员 and anything
        // else shows 可管理. For example, a member with a department set and item permission 0 reads
        // 可管理.
        if (TextUtils.isEmpty(members.get(position).getDepartment_name())) {
            if (members.get(position).getRole_code() == 1) {
                holder.permissionView.setText("管理员");
            } else {
                holder.permissionView.setText(members.get(position).getPermissionStr());
            }
        } else {
            if (members.get(position).getItem_permiss() == 1) {
                holder.permissionView.setText("管理员");
            } else {
                holder.permissionView.setText("可管理");
            }
        }

        holder.lineOne.setVisibility(View.GONE);
        holder.lineTwo.setVisibility(View.GONE);
        holder.lineThree.setVisibility(View.GONE);

        // The handler looks the member up by the captured position when tapped, so it reports
        // whatever member is at that index at tap time.
        if (listener != null) {
            holder.showItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMemberClick(members.get(position));
                }
            });
        }
    }

    /**
     * Holds references for the whole row layout, although this adapter writes only the name, the
     * avatar, the permission label and the visibility of the hidden parts.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView idView;
        LinearLayout showItem;
        ImageView showImage;
        TextView itemText;
        TextView departmentView;
        LinearLayout singleRight;
        LinearLayout multiRight;
        TextView lineOne;
        TextView lineTwo;
        TextView lineThree;
        TextView masterView;
        TextView master2View;
        TextView permissionView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            idView = (TextView) itemView.findViewById(R.id.id_tv);
            showItem = (LinearLayout) itemView.findViewById(R.id.show_item);
            showImage = (ImageView) itemView.findViewById(R.id.show);
            itemText = (TextView) itemView.findViewById(R.id.Itemtext);
            departmentView = (TextView) itemView.findViewById(R.id.id_department_tv);
            singleRight = (LinearLayout) itemView.findViewById(R.id.item_single_right);
            multiRight = (LinearLayout) itemView.findViewById(R.id.item_multi_right);
            lineOne = (TextView) itemView.findViewById(R.id.line_one);
            lineTwo = (TextView) itemView.findViewById(R.id.line_two);
            lineThree = (TextView) itemView.findViewById(R.id.line_three);
            masterView = (TextView) itemView.findViewById(R.id.id_master);
            master2View = (TextView) itemView.findViewById(R.id.id_master2);
            permissionView = itemView.findViewById(R.id.permission_str);
        }
    }

    /**
     * The callback receives the Member itself rather than its position.
     */
    public interface OnMemberClickListener {
        void onMemberClick(Member member);
    }
}
