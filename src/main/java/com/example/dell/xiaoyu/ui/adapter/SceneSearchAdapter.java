/*
 * Shows scene search results with a name, the creator's phone and a logo, plus a join control on
 * each row whose tap reports the row position through SceneSearchListener. clearResults and
 * addScences both notify, so the list can be reset and refilled by separate calls. The name comes
 * from the company name when it is set and from the family name otherwise.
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
import com.example.dell.xiaoyu.bean.Scence;

import java.util.ArrayList;
import java.util.List;

public class SceneSearchAdapter extends RecyclerView.Adapter<SceneSearchAdapter.SceneSearchHolder> {

    private Context context;
    /**
     * The adapter's own list; addScences copies entries into it.
     */
    private List<Scence> scences = new ArrayList<>();
    private SceneSearchListener listener;

    public static class SceneSearchHolder extends RecyclerView.ViewHolder {

        private TextView nameView, joinView, mobileView;
        private ImageView logoView;

        SceneSearchHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_scence_name);
            joinView = itemView.findViewById(R.id.item_scence_join);
            mobileView = itemView.findViewById(R.id.item_scence_mobile);
            logoView = itemView.findViewById(R.id.item_scence_iv);
        }
    }

    public interface SceneSearchListener {
        void onItemClick(int position);
    }

    public SceneSearchAdapter(Context context, SceneSearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Empties the list and redraws at once, so a new search starts with no stale rows.
     */
    public void clearResults() {
        scences.clear();
        notifyDataSetChanged();
    }

    public void addScences(List<Scence> scences) {
        this.scences.addAll(scences);
        notifyDataSetChanged();
    }

    @Override
    public SceneSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scence_search, parent, false);
        return new SceneSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneSearchHolder holder, final int position) {
        if (scences.size() > 0) {
            // Only the name differs between company and family results; the creator line is built
            // the same way. For example, phone "X" shows as "X创建" (created by X).
            if (scences.get(position).getCompany_name() != null) {
                holder.nameView.setText(scences.get(position).getCompany_name());
                holder.mobileView.setText(String.format("%s创建", scences.get(position).getMobile_phone()));
            } else {
                holder.nameView.setText(scences.get(position).getFamily_name());
                holder.mobileView.setText(String.format("%s创建", scences.get(position).getMobile_phone()));
            }

            // Every result uses the company default logo while loading and on failure, whatever
            // its kind. Caching is off, so logos are fetched again on each bind.
            RequestBuilder<Drawable> request = Glide.with(context).load(scences.get(position).getLogo());
            request.apply(
                    RequestOptions.skipMemoryCacheOf(true)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .placeholder(R.drawable.item_scence_company)
                            .error(R.drawable.item_scence_company)
            );
            request.into(holder.logoView);

            // Only the join control is clickable, not the whole row.
            holder.joinView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return scences.size();
    }

}
