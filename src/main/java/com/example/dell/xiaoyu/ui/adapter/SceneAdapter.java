/*
 * Lists scenes, each either a company or a family, with a name, a logo and counts of locations,
 * devices and members, and reports taps by position. addScences appends entries and redraws; clear
 * empties the list without a redraw. onBindViewHolder picks the name and default logo by whether
 * the company name is set, then loads the logo with Glide with caching off.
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

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneHolder> {

    private Context context;
    /**
     * Owned by the adapter: addScences copies entries in rather than keeping the caller's list.
     */
    private List<Scence> scences = new ArrayList<>();
    private SceneListener listener;

    public static class SceneHolder extends RecyclerView.ViewHolder {

        private TextView nameView, locationView, deviceView, usersView;
        private ImageView logoView;

        SceneHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_scence_name);
            locationView = itemView.findViewById(R.id.item_scence_location);
            deviceView = itemView.findViewById(R.id.item_scence_device);
            usersView = itemView.findViewById(R.id.item_scence_users);
            logoView = itemView.findViewById(R.id.item_scence_iv);
        }
    }

    public interface SceneListener {
        void onItemClick(int position);
    }

    public SceneAdapter(Context context, SceneListener listener) {
        LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Nothing is notified here, so the rows on screen stay until the next notify, such as the one
     * in addScences. A clear followed by addScences shows only the new entries.
     */
    public void clear() {
        scences.clear();
    }

    public void addScences(List<Scence> scences) {
        this.scences.addAll(scences);
        notifyDataSetChanged();
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scence_list, parent, false);
        return new SceneHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneHolder holder, final int position) {
        if (scences.size() > 0) {
            // A non-null company name marks a company scene, which gets the company name and the
            // company default logo. Otherwise the row gets the family name and the plain scene
            // logo. In each case the default logo serves as both placeholder and error image.
            if (scences.get(position).getCompany_name() != null) {
                holder.nameView.setText(scences.get(position).getCompany_name());
                RequestBuilder<Drawable> request = Glide.with(context).load(scences.get(position).getLogo());
                request.apply(
                        RequestOptions.skipMemoryCacheOf(true)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .placeholder(R.drawable.item_scence_company)
                                .error(R.drawable.item_scence_company)
                );
                request.into(holder.logoView);
            } else {
                holder.nameView.setText(scences.get(position).getFamily_name());
                RequestBuilder<Drawable> request = Glide.with(context).load(scences.get(position).getLogo());
                request.apply(
                        RequestOptions.skipMemoryCacheOf(true)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .placeholder(R.drawable.item_scence)
                                .error(R.drawable.item_scence)
                );
                request.into(holder.logoView);
            }

            // Each count is shown after its label with no space. For example, 3 locations show
            // "位置3" (locations), 12 devices show "设备12" (devices) and 4 members show "成员4"
            // (members).
            holder.locationView.setText("位置" + String.valueOf(scences.get(position).getLocation_count()));
            holder.deviceView.setText("设备" + String.valueOf(scences.get(position).getDevice_count()));
            holder.usersView.setText("成员" + String.valueOf(scences.get(position).getUser_count()));

            // The listener is optional, and the tap reports the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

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
