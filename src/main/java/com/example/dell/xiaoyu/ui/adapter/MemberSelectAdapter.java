/*
 * Lists Member records for picking with a check mark, with some rows greyed out and not tappable.
 * Two position-keyed maps hold the state: selectedMap for the mark and disabledMap for rows whose
 * taps are ignored. setMembers must run first, because it gives every index an entry in both maps
 * and the other methods unbox those values, which would throw for a missing index. Bulk changes
 * notify with payload "1", which the three-argument onBindViewHolder uses to redraw only the check
 * icon. A tap does not change the selection itself; it reports the member and its current state to
 * MemberSelectListener.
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
import java.util.HashMap;
import java.util.List;

public class MemberSelectAdapter extends RecyclerView.Adapter<MemberSelectAdapter.MemberViewHolder> {

    /**
     * Keyed by position in members, not by user id, so entries describe rows of the current list
     * only; it is public, so callers can read it directly.
     */
    public HashMap<Integer, Boolean> selectedMap = new HashMap<>(); //选中状态
    /**
     * true marks a row shown in grey whose taps do nothing; selectAll and clearSelection leave
     * such rows unchanged.
     */
    public HashMap<Integer, Boolean> disabledMap = new HashMap<>(); //障碍状态
    private Context context;
    private List<Member> members = new ArrayList<>();
    private MemberSelectListener listener;

    public MemberSelectAdapter(Context c, MemberSelectListener listener) {
        context = c;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_department_user_select, parent, false);
        return new MemberViewHolder(view);
    }

    //设置
    public void setMembers(List<Member> members, List<Member> disabledMembers, List<Member> initSelectedMembers) {
        // Order matters: resetSelection needs the new list in place to size the maps, and the
        // disabled and initial passes then overwrite its false values. Members are matched by
        // equal user_id, so a duplicated id marks every row carrying it. disabledMembers may be
        // null or empty, but initSelectedMembers is read without a null check and must be a list,
        // possibly empty.
        if (this.members.size() > 0)
            this.members.clear();
        this.members.addAll(members);
        resetSelection();
        //检测需要障碍的
        if (disabledMembers != null && disabledMembers.size() > 0) {
            // Each disabled member is compared with every row, so the work grows with the product
            // of both sizes, e.g. 5 disabled members against 200 rows is 1,000 comparisons.
            int selectedSize = disabledMembers.size();
            int memberSize = this.members.size();
            for (int i = 0; i < selectedSize; i++) {
                for (int j = 0; j < memberSize; j++) {
                    if (disabledMembers.get(i).getUser_id().equals(this.members.get(j).getUser_id())) {
                        disabledMap.put(j, true);
                    }
                }
            }
        }

        //检测初始选中的
        if (initSelectedMembers.size() > 0) {
            // A member may be both disabled and initially selected; it then shows checked but
            // cannot be tapped, and clearSelection leaves it checked.
            int selectedSize = initSelectedMembers.size();
            int memberSize = this.members.size();
            for (int i = 0; i < selectedSize; i++) {
                for (int j = 0; j < memberSize; j++) {
                    if (initSelectedMembers.get(i).getUser_id().equals(this.members.get(j).getUser_id())) {
                        selectedMap.put(j, true);
                    }
                }
            }
        }
        notifyDataSetChanged(); //所有表项-都要进行检测
    }

    //选择所有
    public void selectAll() {
        // Marks every enabled row and leaves disabled rows with whatever setMembers gave them.
        for (int j = 0; j < members.size(); j++) {
            if (!disabledMap.get(j)) {
                selectedMap.put(j, true);
            }
        }
        // Payload "1" routes to the partial bind, which swaps only the check icon instead of
        // reloading every avatar.
        notifyItemRangeChanged(0, members.size(), "1");
    }

    //根据id取消选择
    public void deselectUserIds(String[] disableUids) {
        // Clears the mark on each row whose user_id equals one of the given ids and notifies each
        // such row separately; ids matching no row are ignored, and disabled rows are cleared as
        // well.
        int selectedSize = disableUids.length;
        int memberSize = members.size();
        for (int i = 0; i < selectedSize; i++) {
            for (int j = 0; j < memberSize; j++) {
                if (disableUids[i].equals(members.get(j).getUser_id())) {
                    selectedMap.put(j, false);
                    notifyItemChanged(j, "1");
                }
            }
        }
    }

    /**
     * Gives every index an explicit false in both maps so later get calls unbox a value instead of
     * null.
     */
    private void resetSelection() {
        selectedMap.clear();
        disabledMap.clear();
        for (int i = 0; i < members.size(); i++)
            selectedMap.put(i, false);
        for (int i = 0; i < members.size(); i++)
            disabledMap.put(i, false);
    }

    //选择
    public void toggleSelection(int pos) {
        // Flips the mark without consulting disabledMap, so the caller decides whether a row may
        // be toggled; pos must be an index setMembers filled.
        if (!selectedMap.get(pos)) {
            selectedMap.put(pos, true);
        } else {
            selectedMap.put(pos, false);
        }
        notifyItemChanged(pos, "1");
    }

    //清空
    public void clearSelection() {
        // The mirror of selectAll: unchecks enabled rows only.
        for (int j = 0; j < members.size(); j++) {
            if (!disabledMap.get(j)) {
                selectedMap.put(j, false);
            }
        }
        notifyItemRangeChanged(0, members.size(), "1");
    }

    /**
     * Any non-empty payload is treated as a check-state change; an empty payload falls through to
     * the full bind.
     */
    @Override
    public void onBindViewHolder(MemberViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //检测图标位置
            if (selectedMap != null) {
                if (selectedMap.get(position)) {
                    holder.checkIcon.setBackgroundResource(R.drawable.main_gou);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.main_empty);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {
        if (members.size() > 0) {
            holder.nameText.setText(members.get(position).getUsername());
            holder.departmentText.setVisibility(View.GONE);
            // The avatar is fetched with memory and disk caching off on every bind, with the
            // default avatar shown meanwhile.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(members.get(position).getUser_head_img());
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.ic_default_avatar));
            requestBuilder.into(holder.headImage);
            //计算是否管理员
            if (members.get(position).getRole_code() == 1) {
                holder.masterText.setVisibility(View.VISIBLE);
            } else {
                holder.masterText.setVisibility(View.GONE);
            }
            //检测图标位置
            if (selectedMap != null) {
                if (selectedMap.get(position)) {
                    holder.checkIcon.setBackgroundResource(R.drawable.main_gou);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.main_empty);
                }
            }

            //针对后续不同情况添加障碍
            if (disabledMap.get(position)) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.btn_gray_unpress));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.textcolor));
                //设置点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports type 2 when the row is already selected and 1 when it is not;
                        // selectedMap is left unchanged, so the icon only moves when
                        // toggleSelection or another selection method is called.
                        if (listener != null) {
                            if (selectedMap.get(position)) {
                                listener.onMemberSelected(members.get(position), position, 2);
                            } else {
                                listener.onMemberSelected(members.get(position), position, 1);
                            }
                        }
                    }
                });
            }
        }
    }

    //资源释放
    public void release() {

    }

    //视图持有者
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the row's child views; departmentText is hidden on every full bind and phoneText
         * is never written by this adapter.
         */
        private ImageView headImage;
        private TextView nameText;
        private TextView departmentText;
        private ImageView checkIcon;
        private TextView phoneText;
        private TextView masterText;

        MemberViewHolder(View itemView) {
            super(itemView);

            headImage = itemView.findViewById(R.id.img_user_select_head);
            nameText = itemView.findViewById(R.id.tv_user_select_name);
            departmentText = itemView.findViewById(R.id.tv_user_select_department);
            checkIcon = itemView.findViewById(R.id.img_user_select_gou);
            phoneText = itemView.findViewById(R.id.tv_user_select_phone);
            masterText = itemView.findViewById(R.id.tv_user_select_master);
        }
    }

    //事件集合
    public interface MemberSelectListener {
        /**
         * type is 1 when the tapped member was unselected and 2 when it was selected, read from
         * selectedMap at tap time.
         */
        void onMemberSelected(Member member, int pos, int type);
    }

}
