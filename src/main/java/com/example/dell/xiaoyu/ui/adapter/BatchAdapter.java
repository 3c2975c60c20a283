/*
 * Shows a list of authorization records in a RecyclerView, one row per AuthorizedLogBean: the
 * grantee name, the formatted time, member and device counts, and labels for role and time limit.
 * The rows live in the caller's own list object, which setLog refills from an AuthorizedLog. A
 * tapped row is reported to OnBatchClickListener by its position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AuthorizedLog;
import com.example.dell.xiaoyu.bean.AuthorizedLogBean;
import com.example.dell.xiaoyu.tools.DateUtils;

import java.util.List;

public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.BatchViewHolder> {

    private Context context;
    private OnBatchClickListener listener;
    /**
     * This is the same List object the caller passed to the constructor, not a copy, so the clear
     * and addAll in setLog also change the caller's list.
     */
    private List<AuthorizedLogBean> items;


    public BatchAdapter(Context context, OnBatchClickListener listener, List<AuthorizedLogBean> data) {
        LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.items = data;
    }



/**
 * Replaces every row with log.getData() and redraws the whole list. items must be non-null,
 * because it is cleared in place.
 */
public void setLog(AuthorizedLog log) {
    items.clear() ;
    items.addAll(log.getData()) ;
    notifyDataSetChanged() ;
}

    /**
     * Receives the adapter position of the tapped row; the caller looks up the record itself.
     */
    public interface OnBatchClickListener {
        void onItemClick(int position);


    }


    @Override
    public BatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_batch_list, parent, false);
        return new BatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BatchViewHolder holder, int position) {
        if (items.size() > 0) {
            holder.nameView.setText(items.get(position).getAuthorized_user_name());
            // The authorized time arrives as an ISO string and is shown through
            // DateUtils.formatIsoToDateTime.
            holder.dateView.setText(DateUtils.formatIsoToDateTime(items.get(position).getAuthorized_time()));
            holder.numView.setText(String.valueOf(items.get(position).getMember_size()));
            holder.deviceNumView.setText(String.valueOf(items.get(position).getDevice_size()));
            // Role label: "1" shows the administrator text, and any other value shows the member
            // text.
            if (items.get(position).getMembe_authorized().equals("1")) {
                holder.permissionView.setText("管理员");
            } else
                holder.permissionView.setText("成员");
            // Time-limit label: "1" is unrestricted, "2" is frequent and "3" is temporary. Any
            // other value leaves limitView's text unchanged.
            if (items.get(position).getPrescription().equals("1")) {
                holder.limitView.setText("无限制");
            } else if (items.get(position).getPrescription().equals("2")) {
                holder.limitView.setText("经常");
            } else if (items.get(position).getPrescription().equals("3")) {
                holder.limitView.setText("临时");

            }

            // The position is captured when the row is bound, so the listener gets the index this
            // row had at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BatchViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView dateView;
        private TextView deviceNumView;
        private TextView permissionView;
        private TextView numView;
        private TextView limitView;


        /**
         * Each TextView is looked up once per inflated row, so later binds reuse it.
         */
        BatchViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.batch_name);
            dateView = (TextView) itemView.findViewById(R.id.batch_date);
            numView = (TextView) itemView.findViewById(R.id.batch_num);
            deviceNumView=(TextView) itemView.findViewById(R.id.batch_device_num);
            permissionView = (TextView) itemView.findViewById(R.id.batch_permission);
            limitView = (TextView) itemView.findViewById(R.id.batch_limit);


        }
    }
}
