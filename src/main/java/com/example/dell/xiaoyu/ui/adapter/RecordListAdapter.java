/*
 * Shows operation records; each row has a title, a date and a type icon, and some rows also have
 * an edit button. Records arrive as string-keyed maps through setRecords, which copies them into
 * the adapter's own list, and clearRecords empties that list. onBindViewHolder uses the
 * "messageType" value to choose the icon and whether the edit button shows. Pressing the edit
 * button reports the row's position to the listener set by setListener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordViewHolder> {
    /**
     * The adapter's own list. Only setRecords and clearRecords change it, and both call
     * notifyDataSetChanged afterwards.
     */
    private List<HashMap<String,Object>> records;
    private OnRecordClickListener listener;
    private LayoutInflater inflater;
    private Context context;

    public RecordListAdapter(Context context){
        this.records = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnRecordClickListener{
        void onEditClick(int position);
    }

    /**
     * Leaves zero rows; it is the same as calling setRecords with an empty list.
     */
    public void clearRecords(){
        records.clear();
        notifyDataSetChanged();
    }

    /**
     * Until a listener is set, pressing the edit button does nothing.
     */
    public void setListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents with the given records' elements and rebinds every row; an empty
     * argument leaves no rows.
     */
    public void setRecords(List<HashMap<String, Object>> records) {
        if(this.records.size()>0){
            this.records.clear();
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_op_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Each of the four keys must hold a non-null value, because toString is called on every
        // one of them.
        String title = records.get(position).get("ItemName").toString();
        String type = records.get(position).get("Type").toString();
        String date = records.get(position).get("ItemTime2").toString();
        String messageType = records.get(position).get("messageType").toString();

        // Type "1" picks a lock icon from the "Type" text: text containing 关锁 gets the off icon,
        // otherwise text containing 开锁 gets the on icon. Type "2" gets the pass icon. Any other
        // type gets the warning icon, and that is the only case in which the edit button shows.
        // Every branch sets the button's visibility, so a recycled row never keeps another row's
        // button.
        if(messageType.equals("1")){
            if(type.contains("关锁")){
                holder.typeIcon.setImageResource(R.drawable.lock_off_icon);
            }else if(type.contains("开锁")){
                holder.typeIcon.setImageResource(R.drawable.lock_on_icon);
            }
            holder.editButton.setVisibility(View.GONE);
        }else if(messageType.equals("2")){
            holder.typeIcon.setImageResource(R.drawable.ic_apply_pass);
            holder.editButton.setVisibility(View.GONE);
        }else {
            holder.typeIcon.setImageResource(R.drawable.warn_message_icon);
            holder.editButton.setVisibility(View.VISIBLE);
        }

        holder.title.setText(title);
        holder.date.setText(date);

        // The listener set on each bind reports the position this row was bound with. It can only
        // fire where the button is visible, because a GONE view takes no clicks.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onEditClick(position);
                }
            }
        });
    }




    class RecordViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView typeIcon;
        TextView date;
        ImageView editButton;

        public RecordViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.op_title);
            typeIcon = view.findViewById(R.id.op_type_iv);
            date = view.findViewById(R.id.item_record_date);
            editButton = view.findViewById(R.id.op_message_edit);
        }
    }
}
