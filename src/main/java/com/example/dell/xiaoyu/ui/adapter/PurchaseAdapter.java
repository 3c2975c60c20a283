/*
 * Lists purchase records, one row per Purchase. Each row shows the name of its first detail item,
 * a more marker when it has several details, its total price, its purchase time and its detail
 * count. The adapter starts empty and is filled through setPurchases, which replaces the whole
 * list and rebinds every row. A tap on a row passes its position to the listener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Purchase;
import com.example.dell.xiaoyu.bean.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Purchase> purchases;
    private OnPurchaseClickListener listener;

    public interface OnPurchaseClickListener{
        void onPurchaseClick(int index);
    }

    public PurchaseAdapter(Context context,OnPurchaseClickListener listener){
        this.purchases = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setPurchases(List<Purchase> purchases){
        if(this.purchases.size()>0){
            this.purchases.clear();
        }
        this.purchases.addAll(purchases);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_procure_record,parent,false);
        return new PurchaseViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever records are inserted or removed.
        return position;
    }

    class PurchaseViewHolder extends RecyclerView.ViewHolder{
        TextView contentText;
        TextView priceText;
        TextView dateText;
        TextView numText;
        TextView moreText;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.procure_content);
            priceText = itemView.findViewById(R.id.procure_price);
            dateText = itemView.findViewById(R.id.procure_date);
            numText = itemView.findViewById(R.id.procure_num);
            moreText = itemView.findViewById(R.id.procure_more);
        }
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, final int position) {
        // Every Purchase must have at least one detail: get(0) throws on an empty list, and that
        // element is cast to PurchaseItem, so it must be one.
        holder.contentText.setText(String.format("物品：%s",((PurchaseItem) purchases.get(position).getDetails().get(0)).getItemName()));
        // Both branches set the visibility because rows are recycled; otherwise the marker would
        // stay as the previous record left it.
        if(purchases.get(position).getDetails().size() == 1){
            holder.moreText.setVisibility(View.GONE);
        }
        else{
            holder.moreText.setVisibility(View.VISIBLE);
        }
        holder.priceText.setText(String.format("采购总价：¥%.2f",purchases.get(position).getTotalPrice()));
        holder.dateText.setText(purchases.get(position).getPurchaseTime());
        // The count is the number of details, e.g. three details show 共3件.
        holder.numText.setText(String.format("共%s件",purchases.get(position).getDetails().size()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onPurchaseClick(position);
            }
        });
    }
}
