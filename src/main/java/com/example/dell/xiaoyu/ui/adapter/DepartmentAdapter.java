/*
 * Shows department members as rows with name, department, avatar and a badge for role code 1, and
 * passes the tapped entry to a DepartmentListener. setDepartments swaps in the whole list and
 * notifies. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from the
 * entry at that position. Avatars load through Glide with memory and disk caching both turned off,
 * so every bind fetches the image again.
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
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before setDepartments. After that call it is the caller's
     * own list, not a copy, so the caller's later edits appear on the next notify.
     */
    private List<DepartmentUsertCode> departments = new ArrayList<>();
    private DepartmentListener listener;

    /**
     * Looks up the row's views once per inflated row, so binding doesn't search the layout again.
     */
    public static class DepartmentHolder extends RecyclerView.ViewHolder {

        private TextView nameView, masterView, departmentView;
        private ImageView headView;

        DepartmentHolder(View itemView) {
            super(itemView);

            headView = itemView.findViewById(R.id.item_department_org_head);
            nameView = itemView.findViewById(R.id.item_department_org_name);
            masterView = itemView.findViewById(R.id.item_department_org_master);
            departmentView = itemView.findViewById(R.id.item_department_org_department);
        }
    }

    public interface DepartmentListener {
        void onItemClick(DepartmentUsertCode department);
    }

    public DepartmentAdapter(Context context, DepartmentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDepartments(List<DepartmentUsertCode> departments) {
        this.departments = departments;
        notifyDataSetChanged();
    }

    @Override
    public DepartmentAdapter.DepartmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_department_org, parent, false);
        return new DepartmentHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentHolder holder, final int position) {
        if (departments.size() > 0) {
            holder.nameView.setText(departments.get(position).getTrue_name());

            // The master badge shows only for role code 1. Visibility is set on both branches
            // because a recycled row keeps the previous entry's visibility.
            if (departments.get(position).getRole_code() == 1) {
                holder.masterView.setVisibility(View.VISIBLE);
            } else {
                holder.masterView.setVisibility(View.GONE);
            }

            holder.departmentView.setText(departments.get(position).getDepartment_name());
            // With caching off at both levels, a changed image at the same address shows on the
            // next bind. The default avatar stands in while loading and when the load fails.
            RequestBuilder<Drawable> request = Glide.with(context).load(departments.get(position).getUser_head_img());
            request.apply(
                    RequestOptions.skipMemoryCacheOf(true)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .placeholder(R.drawable.ic_default_avatar)
                            .error(R.drawable.ic_default_avatar)
            );
            request.into(holder.headView);

            // The click reports the entry at the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(departments.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

}
