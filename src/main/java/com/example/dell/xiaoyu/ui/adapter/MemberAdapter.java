/*
 * Lists members by mobile phone number with their avatar, and reports a long press on any row to
 * the listener. setMembers and removeMember change the adapter's own list and redraw every row.
 * The long-press handler captures the position at bind time.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {
    private Context context;
    private List<Member> members = new ArrayList<>();
    private OnMemberLongClickListener listener;

    public interface OnMemberLongClickListener {
        void onMemberLongClick(int pos);
    }

    public MemberAdapter(Context context, OnMemberLongClickListener listener) {
        LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    public static class MemberHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView phoneText;

        MemberHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.member_icon);
            phoneText = (TextView) view.findViewById(R.id.member_phone);
        }
    }

    /**
     * pos must lie between 0 and size-1, or List.remove throws IndexOutOfBoundsException. The full
     * refresh rebinds the remaining rows, so their long-press handlers capture their new
     * positions.
     */
    public void removeMember(int pos) {
        members.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, final int position) {
        // With an empty list nothing is bound; getItemCount is 0 then anyway.
        if ( members.size() > 0 ) {
            Member item = members.get(position);
            holder.phoneText.setText(item.getMobile_phone());
            // With no head image the load is skipped and the default avatar is shown instead.
            if (!TextUtils.isEmpty(item.getUser_head_img())) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getUser_head_img());
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar);
                requestBuilder.apply(options).into(holder.iconImage);
            } else {
                // Clearing cancels any pending Glide load on this recycled view, so an image from
                // a previous member can't arrive late over the default avatar.
                Glide.with(context).clear(holder.iconImage);
                holder.iconImage.setImageResource(R.drawable.ic_default_avatar);
            }

            // Returning true consumes the long press, so no ordinary click follows it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onMemberLongClick(position);
                    }

                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setMembers(List<Member> list) {
        // Copies the caller's items; the size check only skips clear on an empty list.
        if ( members.size() > 0 ) members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }
}
