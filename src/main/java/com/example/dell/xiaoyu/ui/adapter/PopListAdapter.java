/*
 * Shows a popup list built from maps, each row either a company or a family. A row with a non-null
 * "company_name" uses company keys and the company placeholder; any other row uses family keys and
 * the scene placeholder. The row whose code equals selectedCode is drawn yellow and fake-bold with
 * a check icon. setData stores references without notifying, and refresh() then redraws all rows.
 * Clicks report the position captured at bind time.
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
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PopListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each map is read by key: "company_name", "company_code" and "logo" for companies,
     * "family_name", "family_code" and "logo" for families.
     */
    private ArrayList<HashMap<String, Object>> items;
    private String selectedCode;
    private OnItemClickListener listener;

    public PopListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopItemHolder(LayoutInflater.from(context).inflate(R.layout.item_pop, parent, false));
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Stores both by reference and triggers no redraw; it must run before the list is shown,
     * because getItemCount reads items.size().
     */
    public void setData(ArrayList<HashMap<String, Object>> items, String selectedCode) {
        this.items = items;
        this.selectedCode = selectedCode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PopItemHolder viewHolder = (PopItemHolder) holder;
        // Example: a map with company_name "A" and company_code "C1", shown with selectedCode
        // "C1", takes the company branch and is highlighted.
        if (items.get(position).get("company_name") != null) {
            viewHolder.nameText.setText(items.get(position).get("company_name").toString());
            // The logo is loaded with memory and disk caching off, so it is fetched again on each
            // bind.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).get("logo"));
            RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.item_scence_company)
                    .error(R.drawable.item_scence_company);

            requestBuilder.apply(options).into(viewHolder.logoImage);
            // Rows in this branch must carry "company_code", since toString is called on its
            // value.
            if (items.get(position).get("company_code").toString().equals(selectedCode)) {
                // Color, bold and check icon are set in both branches because holders are recycled
                // and would otherwise keep an earlier row's highlight.
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.yellow_4A));
                viewHolder.nameText.getPaint().setFakeBoldText(true);
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.textcolor));
                viewHolder.nameText.getPaint().setFakeBoldText(false);
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        } else {
            // Rows without "company_name" must carry "family_name" and "family_code", since
            // toString is called on both.
            viewHolder.nameText.setText(items.get(position).get("family_name").toString());
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).get("logo"));
            RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.item_scence)
                    .error(R.drawable.item_scence);

            requestBuilder.apply(options).into(viewHolder.logoImage);

            if (items.get(position).get("family_code").toString().equals(selectedCode)) {
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.yellow_4A));
                viewHolder.nameText.getPaint().setFakeBoldText(true);
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.textcolor));
                viewHolder.nameText.getPaint().setFakeBoldText(false);
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after binding.
                if (listener != null) listener.onItemClick(v, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PopItemHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView logoImage;
        private ImageView checkIcon;

        public PopItemHolder(View view){
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            logoImage = (ImageView) view.findViewById(R.id.iv_scence);
            checkIcon = (ImageView) view.findViewById(R.id.iv_scence_gou);
        }

    }

}
