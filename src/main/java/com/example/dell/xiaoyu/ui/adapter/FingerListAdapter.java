/*
 * Shows finger names as text rows with a delete icon and reports taps on either the text or the
 * icon, by position, to a FingerActionListener. The list passed to the constructor is held
 * directly, and replaceFingers refills it in place and redraws every row.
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

public class FingerListAdapter extends RecyclerView.Adapter<FingerListAdapter.FingerViewHolder> {
    /**
     * The caller's list object, not a copy, so replaceFingers changes what the caller holds too.
     */
    private List<String> fingers;
    private FingerActionListener listener;
    private Context context;

    public FingerListAdapter(Context context,
                             FingerActionListener listener,
                             ArrayList<String> fingers) {
        LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.fingers = fingers;
    }

    /**
     * The argument is copied before clear, so passing the same list object the adapter holds
     * keeps every row.
     */
    public void replaceFingers(ArrayList<String> fingers) {
        ArrayList<String> newFingers = new ArrayList<>(fingers);
        this.fingers.clear();
        this.fingers.addAll(newFingers);
        notifyDataSetChanged();
    }

    @Override
    public FingerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_finger_list, parent, false);
        FingerViewHolder viewHolder = new FingerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FingerViewHolder holder, final int i) {
        if (fingers.size() > 0) {
            holder.fingerText.setText(fingers.get(i));
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is captured at bind time; replaceFingers redraws all rows,
                        // so after a refill each listener is rebound with its current position.
                        listener.onDeleteClick(i);
                    }
                }
            });
            holder.fingerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTextClick(i);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return fingers.size();
    }

    public static class FingerViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteIcon;
        private TextView fingerText;

        FingerViewHolder(View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.iv_finger_del);
            fingerText = itemView.findViewById(R.id.tv_finger);
        }
    }

    public interface FingerActionListener {
        void onDeleteClick(int position);

        void onTextClick(int position);
    }
}
