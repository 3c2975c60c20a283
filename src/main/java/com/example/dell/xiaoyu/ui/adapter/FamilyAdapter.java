/*
 * Lists families with an avatar, a name, and a check mark on the family whose code equals
 * currentCode. setData must run before the list is shown, because families stays null until then
 * and getItemCount reads its size. setData stores references and does not notify, so the caller
 * triggers the redraw. Row clicks go through FamilyHolder to the listener, using the holder's
 * position at click time.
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
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Family;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Family> families;
    private OnItemClickListener listener;
    /**
     * Code of the active family; only the row whose family_code equals it shows the check icon.
     */
    private String currentCode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, parent, false));
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and requests no redraw; if the
     * list is already on screen, notifyDataSetChanged must follow.
     */
    public void setData(List<Family> families, Context context, String currentCode) {
        this.families = families;
        this.context = context;
        this.currentCode = currentCode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyHolder viewHolder = (FamilyHolder) holder;
        // Null entries are skipped entirely, so a recycled holder bound to one keeps whatever it
        // showed before.
        if (families.get(position) != null) {
            // Codes starting with "CP" get the company placeholder and error image, for example
            // "CP01" gets item_scence_company. Every other code gets item_scence.
            if (families.get(position).getFamily_code().startsWith("CP")) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(families.get(position).getUserHeadImg());
                // Memory and disk caching are both off, so the head image is fetched again on
                // every bind; the placeholder shows while loading and the error image on failure.
                RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                        .placeholder(R.drawable.item_scence_company)
                        .error(R.drawable.item_scence_company);

                requestBuilder.apply(options).into(viewHolder.avatarImage);

            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(families.get(position).getUserHeadImg());
                RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                        .placeholder(R.drawable.item_scence)
                        .error(R.drawable.item_scence);

                requestBuilder.apply(options).into(viewHolder.avatarImage);
            }
            viewHolder.nameText.setText(families.get(position).getFamily_name());
            // Both branches set visibility because holders are recycled; without the GONE branch,
            // a reused row could keep a stale check mark.
            if (families.get(position).getFamily_code().equals(currentCode)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return families.size();
    }

    public class FamilyHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkIcon;
        public ImageView avatarImage;

        public FamilyHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_scence_gou);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_scence);
            // The listener is read at click time, so setOnItemClickListener works even after
            // holders exist. getAdapterPosition gives the current position, which is
            // RecyclerView.NO_POSITION (-1) while an item is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
