/*
 * Shows users from a list of maps, reading the "tv_name", "user_img" and "lick_id" keys. Selected
 * users get a check mark, and disabled users get greyed, unclickable rows. Selection and disabled
 * state live in two static maps keyed by list position, which initSelection builds by matching
 * lick_id against the selectedUsers and otherUsers lists. Because the maps are static, every
 * instance shares them and each new instance replaces them. selectAll and deselectAll notify with
 * a payload so only check images redraw, while selectByIds redraws all rows, and taps on enabled
 * rows go to the listener without changing any selection here.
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

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectUserAdapter2 extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> users;
    private ArrayList<HashMap<String, Object>> selectedUsers;
    private ArrayList<HashMap<String, Object>> otherUsers;
    /**
     * Static, so it outlives the adapter and is shared by all instances. Constructing a new
     * adapter resets it through initSelection.
     */
    public static HashMap<Integer, Boolean> selectedMap;
    public static HashMap<Integer, Boolean> disabledMap;
    private OnItemClickListener listener;


    public SelectUserAdapter2(Context context, ArrayList<HashMap<String, Object>> users, ArrayList selectedUsers, ArrayList otherUsers, int activityIndex){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.users = users;
        this.selectedUsers = selectedUsers;
        this.otherUsers = otherUsers;
        // initSelection has to run before any bind, because both bind paths read the two maps for
        // the bound position.
        initSelection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Inflates against the parent without attaching, so the root layout parameters from the
        // item layout are applied.
        view=inflater.inflate( R.layout.select_user_item,viewGroup,false);
        UserViewHolder viewHolder=new SelectUserAdapter2.UserViewHolder(view);
        return viewHolder;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView avatarView;
        private ImageView checkView;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name);
            avatarView=itemView.findViewById(R.id.img_head);
            checkView=itemView.findViewById(R.id.img_gou);
        }
    }

    /**
     * For each user, selectedMap is true when its lick_id equals one in selectedUsers, and
     * disabledMap is true when it equals one in otherUsers. For lick_ids a, b, c with selected [b]
     * and other [c], selectedMap is 0→false, 1→true, 2→false and disabledMap is 0→false, 1→false,
     * 2→true.
     */
    public void initSelection() {
        selectedMap = new HashMap<>();
        Boolean found = false;
        for (int i=0; i<users.size(); i++) {
            found = false;
            for (int j=0; j<selectedUsers.size(); j++) {
                if (users.get(i).get("lick_id").equals(selectedUsers.get(j).get("lick_id"))) {
                    found = true;
                    break;
                }
            }

            if (found) {
                selectedMap.put(i, true);
            }
            else {
                selectedMap.put(i, false);
            }
        }

        disabledMap = new HashMap<>();
        for (int i=0; i<users.size(); i++) {
            found = false;
            for (int j=0; j<otherUsers.size(); j++) {
                if (users.get(i).get("lick_id").equals(otherUsers.get(j).get("lick_id"))) {
                    found = true;
                    break;
                }
            }

            if (found) {
                disabledMap.put(i, true);
            }
            else {
                disabledMap.put(i, false);
            }
        }
    }

    public void selectAll() {
        for (int i=0; i<users.size(); i++) {
            // Disabled rows keep their state, so a disabled user that was preselected stays
            // checked.
            if (!disabledMap.get(i)) {
                selectedMap.put(i, true);
            }
        }
        notifyItemRangeChanged(0, users.size(), "1");
    }

    public void deselectAll() {
        for (int i=0; i<users.size(); i++) {
            if (!disabledMap.get(i)) {
                selectedMap.put(i, false);
            }
        }
        notifyItemRangeChanged(0, users.size(), "1");
    }

    public void selectByIds(String ids) {
        // The ids string is split on underscores, so "12_40" gives "12" and "40". A user matches
        // only when its lick_id object equals one of these strings.
        String[] list = ids.split("_");
        Boolean found = false;
        for (int i=0; i<users.size(); i++) {
            found = false;
            //locate user
            for (int j=0; j<list.length; j++) {
                if (users.get(i).get("lick_id").equals(list[j])) {
                    found = true;
                    break;
                }
            }

            // Every user not in the list is unchecked. Unlike selectAll, this does not skip
            // disabled rows.
            if (found) {
                selectedMap.put(i, true);
            }
            else {
                selectedMap.put(i, false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final UserViewHolder userViewHolder = ((UserViewHolder)viewHolder);
        userViewHolder.nameView.setText((String)users.get(i).get("tv_name"));
        // The avatar skips both memory and disk caches, so it is loaded again on each full bind.
        RequestBuilder<Drawable> info = com.bumptech.glide.Glide.with(context).load(users.get(i).get("user_img"));
        info.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)));
        info.into(((UserViewHolder)viewHolder).avatarView);
        if(selectedMap.get(i)){
            userViewHolder.checkView.setBackgroundResource(R.drawable.iv_checked);
        }
        else{
            userViewHolder.checkView.setBackgroundResource(R.drawable.iv_unchecked);
        }

        // Disabled rows have their click listener cleared, since a recycled holder may carry one
        // from an earlier enabled row.
        if (disabledMap.get(i)) {
            userViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.btn_gray_unpress));
            userViewHolder.itemView.setOnClickListener(null);
        }
        else {
            userViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(v,i);
                    }
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Non-empty payloads come from selectAll and deselectAll and redraw only the check image.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        else {
            UserViewHolder userViewHolder = ((UserViewHolder)holder);
            if(selectedMap.get(position)){
                userViewHolder.checkView.setBackgroundResource(R.drawable.iv_checked);
            }
            else{
                userViewHolder.checkView.setBackgroundResource(R.drawable.iv_unchecked);
            }
        }
    }

    /**
     * The listener field is read at click time, so setting it after binding still takes effect for
     * rows already shown.
     */
    public void setOnUserClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    // No-op.
    public void release() {}
}
