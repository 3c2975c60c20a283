/*
 * Drives a user picker: each row shows a user's name, department, avatar and a check mark, and
 * some rows are disabled. Two maps keyed by row position hold the state: checkedMap holds the
 * check mark and disabledMap marks rows that can't be picked. updateUsers rebuilds both maps for
 * the new list, so it must run before any row binds or toggles. A tap only reports the user and
 * whether it would select or deselect. The state changes when the caller answers with toggleCheck
 * or toggleItem, or calls selectAll, deselectAll or uncheckUsers. Those methods notify with
 * payload "1", which the three-argument onBindViewHolder turns into a redraw of the check mark
 * alone.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserSelectAdapter extends RecyclerView.Adapter<UserSelectAdapter.UserSelectHolder> {

    private List<DepartmentUsertCode> users = new ArrayList<>();
    private Context context;
    private UserSelectListener listener;
    /**
     * Maps position to checked flag. After updateUsers every index below users.size() has an
     * entry, and lookups unbox it, so an index with no entry throws.
     */
    public HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    /**
     * Maps position to disabled flag and is filled the same way. selectAll and deselectAll leave
     * the check state of disabled rows alone.
     */
    public HashMap<Integer, Boolean> disabledMap = new HashMap<>();

    public static class UserSelectHolder extends RecyclerView.ViewHolder {

        private TextView nameView, departmentView;
        private ImageView headView, checkView;

        UserSelectHolder(View itemView) {
            super(itemView);

            headView = itemView.findViewById(R.id.img_user_select_head);
            nameView = itemView.findViewById(R.id.tv_user_select_name);
            departmentView = itemView.findViewById(R.id.tv_user_select_department);
            checkView = itemView.findViewById(R.id.img_user_select_gou);
        }
    }

    public interface UserSelectListener {
        /**
         *
         * @param user 人员信息
         * @param position 人员位置索引
         * @param operate 选择/反选，1选择，2反选
         */
        void onUserSelected(DepartmentUsertCode user, int position, int operate);
    }

    public UserSelectAdapter(Context context, UserSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Marks every row unchecked and enabled, one entry per index, so later get calls on valid
     * positions never find a missing key.
     */
    private void resetState() {
        checkedMap.clear();
        disabledMap.clear();
        for (int i = 0; i < users.size(); i++) {
            checkedMap.put(i, false);
        }

        for (int j = 0; j < users.size(); j++) {
            disabledMap.put(j, false);
        }
    }

    /**
     * Callers re-check every earlier selected user with this after updateUsers (mode 5, 多人开锁,
     * is a multi-select too), so no other checked row is cleared.
     */
    public void toggleCheck(int position) {
        toggleItem(position);
    }

    /**
     * Flips one row and redraws only its check mark through the payload path; the position must be
     * below users.size().
     */
    public void toggleItem(int position) {
        boolean checked = checkedMap.get(position);
        if (!checked) {
            checkedMap.put(position, true);
        } else {
            checkedMap.put(position, false);
        }

        notifyItemChanged(position, "1");
    }

    /**
     * Replaces the users and resets all states; mode is not used.
     */
    public void updateUsers(List<DepartmentUsertCode> users, List<DepartmentUsertCode> olddisabled, boolean needDiable2User, int mode) {
        // Clears and refills the adapter's own list, so the caller's list itself is not kept.
        if (this.users.size() > 0) {
            this.users.clear();
        }

        this.users.addAll(users);
        resetState();

        // Disables each new row whose user id equals the id of any entry in olddisabled. For
        // example, old ids {7, 9} against new ids [3, 7, 9, 11] disable positions 1 and 2.
        // olddisabled must not be null.
        if (olddisabled.size() > 0) {
            int oldUserSize = olddisabled.size(),
                    newUserSize = this.users.size();
            for (int i = 0; i < oldUserSize; i++) {
                for (int j = 0; j < newUserSize; j++) {
                    if (olddisabled.get(i).getUser_id().equals(this.users.get(j).getUser_id())) {
                        disabledMap.put(j, true);
                    }
                }
            }
        }

        // When set, only the first user with role code 1 is disabled. The break ends the scan, so
        // later role-code-1 users stay selectable.
        if (needDiable2User) {
            for (int j = 0, size = this.users.size(); j < size; j++) {
                if (this.users.get(j).getRole_code() == 1) {
                    disabledMap.put(j, true);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public UserSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_department_user_select, parent, false);
        return new UserSelectHolder(view);
    }

    /**
     * Unchecks every enabled row, leaves disabled rows as they were, and redraws only the check
     * marks of all rows.
     */
    public void deselectAll() {
        for (int i = 0; i < users.size(); i++) {
            if (!disabledMap.get(i)) {
                checkedMap.put(i, false);
            }
        }
        notifyItemRangeChanged(0, users.size(), "1");
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Same loop as deselectAll, but it checks the enabled rows instead.
     */
    public void selectAll() {
        for (int i = 0; i < users.size(); i++) {
            if (!disabledMap.get(i)) {
                checkedMap.put(i, true);
            }
        }
        notifyItemRangeChanged(0, users.size(), "1");
    }

    /**
     * For each id, unchecks every row with that user id and redraws that row. Ids with no match
     * change nothing.
     */
    public void uncheckUsers(String[] userIds) {
        for (int i = 0, length = userIds.length, size = users.size(); i < length; i++) {
            for (int j = 0; j < size; j++) {
                if (userIds[i].equals(users.get(j).getUser_id())) {
                    checkedMap.put(j, false);
                    notifyItemChanged(j, "1");
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(UserSelectHolder holder, int position, List payloads) {
        // An empty payload list means a full bind. Any payload, such as "1" from the toggle
        // methods, updates only the check mark and leaves the name, avatar and click handler as
        // they were.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (checkedMap != null) {
                if (checkedMap.get(position)) {
                    holder.checkView.setBackgroundResource(R.drawable.main_gou);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.main_empty);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(UserSelectHolder holder, final int position) {
        if (users.size() > 0) {
            holder.nameView.setText(users.get(position).getTrue_name());
            holder.departmentView.setText(users.get(position).getDepartment_name());
            // The avatar loads with no caching, with the default avatar as placeholder only.
            RequestBuilder<Drawable> request = Glide.with(context).load(users.get(position).getUser_head_img());
            request.apply(
                    RequestOptions.skipMemoryCacheOf(true)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .placeholder(R.drawable.ic_default_avatar)
            );
            request.into(holder.headView);

            // The mark is set on both branches so a recycled row doesn't keep the previous user's
            // mark.
            if (checkedMap != null) {
                if (checkedMap.get(position)) {
                    holder.checkView.setBackgroundResource(R.drawable.main_gou);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.main_empty);
                }
            }

            // Disabled rows get gray text and a click handler that does nothing. The handler must
            // be replaced because a recycled row would otherwise keep the previous user's active
            // handler.
            if (disabledMap.get(position)) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.btn_gray_unpress));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {}
                });
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.textcolor));
                // Reads checkedMap at tap time: operate is 2 when the row is checked now and 1
                // otherwise. The adapter does not flip the state here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if(checkedMap.get(position)){
                                listener.onUserSelected(users.get(position), position, 2);
                            }
                            else {
                                listener.onUserSelected(users.get(position), position, 1);
                            }
                        }
                    }
                });
            }

        }
    }

}
