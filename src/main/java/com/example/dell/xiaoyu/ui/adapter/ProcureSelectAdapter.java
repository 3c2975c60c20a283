/*
 * Lists PlaceItem purchase entries with image, name, quantity, price and unit, each with a check
 * mark, and every row starts checked. Checked flags are kept in mCheckedMap by position: the
 * constructor and setItems set them all true, toggleChecked flips one and rebinds that row with
 * payload "1" so only its icon redraws, and getCheckedCount totals them. Taps on a row or its
 * check mark are only reported to ProcureItemListener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcureSelectAdapter extends RecyclerView
        .Adapter<ProcureSelectAdapter.ProcureViewHolder> {

    private List<PlaceItem> mItems = new ArrayList<>();
    /**
     * Needs an entry for every position, because the bind and count methods unbox the values
     * directly.
     */
    private HashMap<Integer, Boolean> mCheckedMap = new HashMap<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private ProcureItemListener mListener;
    private RoundedCornerTransform mDecoration;

    public ProcureSelectAdapter(Context context,
                                  ProcureItemListener listener, List<PlaceItem> data) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        mListener=listener;

        mDecoration = new RoundedCornerTransform(mContext, DensityUtils.dp2px(context, 10));
        mDecoration.setSquareCorners(true, false, true, false);

        // A null data list gives an empty adapter.
        if (null != data) {
            mItems.addAll(data);
        }
        checkAll();
    }

    public void toggleChecked(int pos){
        // pos must have an entry. Notifying with a payload skips the full bind and its image
        // reload.
        if (!mCheckedMap.get(pos)) {
            mCheckedMap.put(pos, true);
        } else {
            mCheckedMap.put(pos, false);
        }
        notifyItemChanged(pos,"1");
    }

    /**
     * Only puts true for current positions; it neither removes entries beyond them nor notifies
     * the view.
     */
    public void checkAll(){
        for (int i = 0; i < mItems.size(); i++) {
            mCheckedMap.put(i, true);
        }
    }

    public void setItems(List<PlaceItem> list) {
        if (mItems.size() > 0) {
            mItems.clear();
        }
        mItems.addAll(list);
        // Cleared before checkAll so no flags remain for positions past the new end.
        mCheckedMap.clear();
        checkAll();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    @Override
    public ProcureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = mInflater.inflate(R.layout.item_procure_select, parent, false);
        final ProcureViewHolder holder = new ProcureViewHolder(v);
        return holder;
    }

    public int getCheckedCount(){
        int count=0;
        // Walks keys 0 to size-1, which match the positions because the map holds exactly those
        // keys. For example, 4 items with position 2 toggled off give 3.
        for (int i = 0; i < mCheckedMap.size(); i++) {
            if (mCheckedMap.get(i)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull ProcureViewHolder holder, int position, @NonNull List payloads) {
        // Any payload means only the check state changed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (mCheckedMap != null) {
                if (mCheckedMap.get(position)) {
                    holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ProcureViewHolder holder, int position) {
        // Images skip the memory cache and use no disk cache, so every bind loads the image again.
        // Rows without an image clear the view's pending request before the default picture is
        // set.
        if(mItems.get(position).getItemImage()!=null){
            RequestBuilder<Drawable> r =
                    Glide.with(mContext).load(mItems.get(position).getItemImage());
            r.apply(
                    RequestOptions.skipMemoryCacheOf(true)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .placeholder(R.drawable.iv_article_default_grid_item)
                            .error(R.drawable.iv_article_default_grid_item)
                            .transform(mDecoration)
            );
            r.into(holder.imageView);
        }else{
            Glide.with(mContext).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.iv_article_default_grid_item);
        }
        holder.textView.setText(mItems.get(position).getName());

        // The price appears after ¥ in its default string form; for example, 12.5 shows as ¥12.5.
        holder.numView.setText(String.valueOf(mItems.get(position).getPurchaseNum()));
        //格式化double数据
        holder.priceView.setText(String.format("¥%s",mItems.get(position).getPurchasePrice()));
        holder.unitView.setText(mItems.get(position).getUnit());

        if (mCheckedMap != null) {
            if (mCheckedMap.get(position)) {
                holder.checkView.setBackgroundResource(R.drawable.reg_checked);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
            }
        }

        // Both listeners capture the position from bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(position);
                }
            }
        });


        // Only reports the tap; the flag and icon change only through toggleChecked or setItems.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onCheckClick(position);
                }
            }
        });
    }


    public class ProcureViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView checkView;
        TextView numView;
        TextView priceView;
        TextView unitView;

        public ProcureViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_procure_txt);
            imageView = itemView.findViewById(R.id.item_procure_img);
            checkView=itemView.findViewById(R.id.img_item_procure_gou);
            numView=itemView.findViewById(R.id.tv_item_procure_num_detail);
            priceView=itemView.findViewById(R.id.tv_item_procure_price_detail);
            unitView=itemView.findViewById(R.id.tv_item_procure_unit_detail);
        }
    }

    /**
     * Receives the bound position, and the caller decides what each tap does.
     */
    public interface ProcureItemListener {
        void onItemClick(int pos);

        void onCheckClick(int pos);
    }
}
