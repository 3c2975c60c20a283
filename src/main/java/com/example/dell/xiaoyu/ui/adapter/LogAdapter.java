/*
 * Shows a growing list of LogItem entries, each row with its add time and message; appendLogs adds
 * a page to the end and redraws all rows, and nothing here removes entries.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LogItem;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

    private List<LogItem> logs = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public LogAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds after the existing entries without checking for repeats, so passing the same page twice
     * shows its entries twice.
     */
    public void appendLogs(List<LogItem> data) {
        logs.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final LogViewHolder holder, final int position) {
        // Both texts are set on every bind so a recycled row never keeps an earlier entry's text.
        holder.dateText.setText(logs.get(position).getAddTime());
        holder.contentText.setText(logs.get(position).getMsg());
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @Override
    public LogViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_record_list, parent, false);
        return new LogViewHolder(view);
    }

    //视图持有者
    class LogViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView contentText;

        public LogViewHolder(View view) {
            super(view);

            dateText = view.findViewById(R.id.item_record_date);
            contentText = view.findViewById(R.id.item_record_content);
        }
    }
}
