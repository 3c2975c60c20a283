/*
 * Shows procurement entries as cards, each with an image whose width is set from the screen size,
 * the item name, the quantity with its unit, the average unit price and the total price. The
 * adapter owns a private ArrayList filled from the constructor argument. setItems and setItemList
 * replace its contents, addItems appends the data of a PlaceItemListBean, and clearItems empties
 * it. Each of them ends with notifyDataSetChanged, so every visible row is rebound. A tap on a
 * card hands its adapter position to the listener.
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
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.ArrayList;
import java.util.List;

public class ProcureAdapter extends RecyclerView.Adapter<ProcureAdapter.ProcureViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PlaceItem> items;
    
    private OnProcureClickListener listener;
    private CornerTransform cornerTransform;

    public interface OnProcureClickListener
    {
        void onItemClick(int index);
    }

    public ProcureAdapter(Context context,List<PlaceItem> items,OnProcureClickListener listener)
    {
        // Copying into a fresh list means later changes to the caller's list do not reach the
        // adapter; the PlaceItem objects themselves are shared.
        this.items = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(items);
        this.listener = listener;
        // One 10dp corner transform, with only the last two of its four corner flags set, is built
        // once and reused for every image load.
        cornerTransform = new CornerTransform(context, DensityUtils.dp2px(context,10));
        cornerTransform.setCorners(false,false,true,true);
    }
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<PlaceItem> items)
    {
        if(this.items.size() > 0)
            this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public ProcureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_procure,parent,false);
        ProcureViewHolder holder = new ProcureViewHolder(v);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    public void addItems(PlaceItemListBean bean)
    {
        // Appends without clearing, so repeated calls grow the list; the whole list is rebound
        // rather than just the new range.
        this.items.addAll(bean.getData());
        notifyDataSetChanged();
    }

    public void setItemList(ArrayList<PlaceItem> items)
    {
        if(this.items.size() > 0)
            this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class ProcureViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        ImageView itemImage;
        ImageView addButton;
        TextView numText;
        TextView priceText;
        TextView totalText;

        public ProcureViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_procure_txt);
            itemImage = itemView.findViewById(R.id.item_procure_img);
            addButton = itemView.findViewById(R.id.procure_add);
            numText = itemView.findViewById(R.id.item_procure_num);
            priceText = itemView.findViewById(R.id.item_procure_price);
            totalText = itemView.findViewById(R.id.item_procure_total);
        }
    }

    @Override
    public void onBindViewHolder(ProcureViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemImage.getLayoutParams();
        // The first element of the screen size, minus 28 plus 15, is halved and then treated as
        // dp; a value of 361 gives (361 - 13) / 2 = 174, which dp2px turns into pixels. Only the
        // width of the existing layout params is changed.
        float width = (DeviceUtils.getScreenSize(context)[0] - 28 + 15)/2;
        lp.width = DensityUtils.dp2px(context,width);
        // Items without an image load the bundled default drawable with memory caching and full
        // disk caching. Items with an image load it with both caches off, so it is fetched anew on
        // each bind, and the default drawable shows while it loads or on error.
        if(items.get(position).getItemImage() == null){
            final RequestBuilder<Drawable> drawableBitmapRequestBuilder = Glide.with(context).load(R.drawable.iv_article_default_grid_top_corner_item2);
            drawableBitmapRequestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop().dontAnimate().transform(cornerTransform));
            drawableBitmapRequestBuilder.into(holder.itemImage);
        }
        else{
            final RequestBuilder<Drawable> drawableBitmapRequestBuilder = Glide.with(context).load(items.get(position).getItemImage());
            drawableBitmapRequestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.iv_article_default_grid_top_corner_item2).error(R.drawable.iv_article_default_grid_top_corner_item2).transform(cornerTransform));
            drawableBitmapRequestBuilder.into(holder.itemImage);
        }
        holder.nameText.setText(items.get(position).getName());
        // Number and unit are joined with no space, e.g. 5 and kg give 数量：5kg.
        holder.numText.setText(String.format("数量：%s%s",items.get(position).getNum(),items.get(position).getUnit()));
        // %.2f rounds to two decimals, e.g. 3.456 shows ¥3.46; the getter must return a
        // floating-point value or a BigDecimal, or String.format throws.
        holder.priceText.setText(String.format("平均单价：¥%.2f",items.get(position).getPrice()));
        holder.totalText.setText(String.format("总价：¥%.2f",items.get(position).getTotalPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; every list change here calls
                // notifyDataSetChanged, so rows are rebound and the captured values refreshed.
                if(listener != null)
                    listener.onItemClick(position);
            }
        });

    }

}
