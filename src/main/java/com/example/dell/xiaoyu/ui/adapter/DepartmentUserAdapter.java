/*
 * Shows people as rows with an avatar, name, phone and department, each read from a string-keyed
 * map in a list supplied by the caller. The list is kept by reference, so the caller can change it
 * and then notify the adapter. Taps go to an optional OnItemClickListener. It can be set at any
 * time, because it is read only when a row is clicked.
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
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DepartmentUserAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each map is expected to hold "tv_name", "tv_phone" and "tv_department" as strings, and
     * "user_img" as anything Glide can load. A missing text key shows an empty field, while a
     * non-string value throws ClassCastException on bind.
     */
    private ArrayList<HashMap<String, Object>> data;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public DepartmentUserAdapter(Context context, ArrayList<HashMap<String, Object>> data) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root layout params of the item
        // layout are applied.
        DepartmentViewHolder departmentViewHolder = new DepartmentViewHolder(inflater.inflate(R.layout.department_user_item, parent, false));
        return departmentViewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) holder;
        departmentViewHolder.nameText.setText((String) data.get(position).get("tv_name"));
        departmentViewHolder.phoneText.setText((String) data.get(position).get("tv_phone"));
        departmentViewHolder.departmentText.setText((String) data.get(position).get("tv_department"));
        // The avatar is fetched on every bind without memory or disk caching. Only a placeholder
        // is given, so a failed load falls back to that default avatar.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(data.get(position).get("user_img"));
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
        requestBuilder.into(departmentViewHolder.avatarImage);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private TextView nameText;
        private TextView phoneText;
        private TextView departmentText;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            departmentText = itemView.findViewById(R.id.tv_department);
            avatarImage = itemView.findViewById(R.id.img_head);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the row's current index rather than its index
                        // at bind time, and it is -1 (NO_POSITION) while the row is being removed,
                        // so the listener may receive -1.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
