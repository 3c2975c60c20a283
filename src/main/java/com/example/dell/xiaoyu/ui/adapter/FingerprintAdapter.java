/*
 * Lists fingerprint names with a delete icon on each row, and reports taps on the name or the icon
 * by position through FingerprintListener. The list comes from the constructor or is replaced
 * later by replaceItems, which redraws the whole list. Binding strips a marker from names that
 * contain it.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.List;

public class FingerprintAdapter extends RecyclerView.Adapter<FingerprintAdapter.FingerprintHolder> {

    private Context context;
    private List<String> items = new ArrayList<>();
    private FingerprintListener listener;

    /**
     * Clears and refills the held list in place, then redraws every row. If the three-argument
     * constructor was used, the held list is the caller's names list, so that list changes too.
     */
    public void replaceItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    static class FingerprintHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView deleteView;

        public FingerprintHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_fingerprint_name);
            deleteView = itemView.findViewById(R.id.iv_fingerprint_del);
        }
    }

    public interface FingerprintListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

    public FingerprintAdapter(Context context, ArrayList<String> names, FingerprintListener listener) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy.
        items = names;
        this.listener = listener;
    }

    public FingerprintAdapter(Context context, FingerprintListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FingerprintHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.am_user_information_item, parent, false);
        return new FingerprintHolder(view);
    }

    @Override
    public void onBindViewHolder(final FingerprintHolder holder, final int position) {
        // A name containing the six-character marker is shown without its last six characters; for
        // example, a 10-character stored name shows its first 4. A name without the marker is
        // shown unchanged.
        if (items.get(position).contains("FsNaZq")) {
            holder.nameView.setText(items.get(position).substring(0, items.get(position).length() - 6));
        } else {
            holder.nameView.setText(items.get(position));
        }

        // Both handlers skip the call when no listener is set, and they report the position
        // captured at bind time.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
