/*
 * Shows ArticleLoc entries as tags and keeps at most one selected, tracked by index in
 * mSelectedPos, with -1 meaning none. A tap or selectPosition moves the index and rebinds only the
 * old and new rows, which redraw with the selected or plain background. Taps also report the
 * position and location to ArticleLocSelectListener, and getSelected maps the index back to its
 * item.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ArticleLoc;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品位置选择Adapter
 */

public class ArticleLocAdapter2 extends RecyclerView.Adapter<ArticleLocAdapter2.ArticleLocViewHolder> {

    private List<ArticleLoc> mLocs = new ArrayList<>();
    private int mSelectedPos = -1;
    private ArticleLocSelectListener mListener;
    private Context mContext;

    public ArticleLocAdapter2(Context context, List<ArticleLoc> list) {
        // Keeps the caller's list itself, not a copy, so changes the caller makes to it show on
        // the next bind.
        mLocs = list;
        mContext = context;
    }

    public void setOnLocSelectListener(ArticleLocSelectListener listener) {
        mListener = listener;
    }

    /**
     * Returns null when nothing is selected or the stored index is past the end of the list.
     */
    public ArticleLoc getSelected() {
        if (mSelectedPos >= 0 && mSelectedPos < mLocs.size()) {
            return mLocs.get(mSelectedPos);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleLocViewHolder holder, int position) {
        ArticleLoc loc = mLocs.get(position);
        holder.tagView.setText(loc.getContent());
        // The selected state and the explicit background and text color follow the same test, so
        // they always agree.
        holder.tagView.setSelected(position == mSelectedPos);
        if (position == mSelectedPos) {
            holder.tagView.setBackgroundResource(R.drawable.button_green_bg_selected);
            holder.tagView.setTextColor(mContext.getResources().getColor(R.color.black00));
        } else {
            holder.tagView.setBackgroundResource(R.drawable.add_pwd_btn);
            holder.tagView.setTextColor(mContext.getResources().getColor(R.color.textcolor));
        }

        holder.itemView.setOnClickListener(view -> {
            int oldSelectedPos = mSelectedPos;
            // Takes the holder's layout position at click time rather than the position from bind
            // time.
            mSelectedPos = holder.getLayoutPosition();

            //刷新未选中项
            if (oldSelectedPos != -1) {
                // Rebinding the old row clears its highlight; this is skipped when nothing was
                // selected before.
                notifyItemChanged(oldSelectedPos);
            }
            //刷新选中项
            notifyItemChanged(mSelectedPos);

            if (mListener != null) {
                // loc is the item captured when this row was bound.
                mListener.onLocSelected(mSelectedPos, loc);
            }
        });
    }

    @NonNull
    @Override
    public ArticleLocViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        ArticleLocViewHolder h = new ArticleLocViewHolder(v);
        return h;
    }

    /**
     * Selects from code: out-of-range positions are ignored, and unlike a tap this does not call
     * the listener.
     */
    public void selectPosition(int pos) {
        if (pos < 0 || pos >= mLocs.size()) {
            return;
        }
        int oldSelectedPos = mSelectedPos;

        mSelectedPos = pos;

        //刷新未选中项
        if (oldSelectedPos != -1) {
            notifyItemChanged(oldSelectedPos);
        }
        //刷新选中项
        notifyItemChanged(mSelectedPos);
    }

    @Override
    public int getItemCount() {
        return mLocs.size();
    }

    static class ArticleLocViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        ArticleLocViewHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
        }
    }

    public interface ArticleLocSelectListener {
        void onLocSelected(int selectedPos, ArticleLoc loc);
    }
}
