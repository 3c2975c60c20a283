/*
 * Shows a fixed set of five seat styles, each with an image, a label and a check mark. The name
 * array, the plain-background array and the checked-background array run in parallel and are
 * indexed by row position. The marks start from the occupiedSeats list given to the constructor,
 * whose entries are 1-based seat numbers stored as strings. toggleChecked flips one mark and makes
 * RecyclerView redraw that row through the payload bind, which changes only the mark and the
 * background image. Taps are reported with the row's position to the OnSeatClickListener passed to
 * the constructor.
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
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.SeatViewHolder> {
    private LayoutInflater inflater;
    /**
     * All three arrays must keep the same length. getItemCount uses seatNames, and binding indexes
     * the two background arrays by the same position.
     */
    private String[] seatNames = {"敲窗版","跳舞版","喝水版","扭一扭版","跳一跳版"};
    private int[] seatBackgrounds = {R.drawable.long_time_bg1,R.drawable.long_time_bg2,R.drawable.long_time_bg3,R.drawable.long_time_bg4,R.drawable.long_time_bg5};
    private  int[] checkedBackgrounds = {R.drawable.long_time_bg11, R.drawable.long_time_bg22, R.drawable.long_time_bg33, R.drawable.long_time_bg44, R.drawable.long_time_bg55};
    private Context context;
    private CornerTransform cornerTransform;
    private OnSeatClickListener listener;
    /**
     * Once the constructor has run, this map holds an entry for every index from 0 to 4. That lets
     * the unboxing reads in toggleChecked and in both binds find a value.
     */
    private  HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * A copy of the constructor's list, so later changes to the caller's list do not affect the
     * marks.
     */
    private List<String> occupiedSeats = new ArrayList<>();


    public SeatAdapter(Context context, List<String> occupiedSeats, OnSeatClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.cornerTransform = new CornerTransform(context, DensityUtils.dp2px(context, 10));
        cornerTransform.setCorners(false,false,true,true);
        this.occupiedSeats.addAll(occupiedSeats);
        loadCheckedStates();
    }

    /**
     * Overwrites the entry for each of the five indices; index i is marked when the string of i+1
     * is in occupiedSeats. For example, ["2", "5"] gives true at indices 1 and 4 and false
     * everywhere else. Strings such as "02" do not match.
     */
    public void loadCheckedStates(){
        // 编号从 1 开始
        for(int i = 0; i < seatNames.length; i++){
            if(occupiedSeats.contains(String.valueOf(i+1))){
                checkedStates.put(i, true);
            }else {
                checkedStates.put(i, false);
            }
        }
    }

    /**
     * position must be a key already in checkedStates, that is 0 to 4. The flipped value is drawn
     * only through the payload bind, not through a full rebind.
     */
    public void toggleChecked(int position){
        if(checkedStates.get(position) == false){
            checkedStates.put(position, true);
        }else {
            checkedStates.put(position, false);
        }
        // 带 payload 刷新，只更新选中状态
        notifyItemChanged(position,"1");

    }

    public interface OnSeatClickListener {
        void onSeatClick(int position);
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_seat_bg, parent, false);
        return new SeatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SeatViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full rebind. Any payload, such as the "1" sent by
        // toggleChecked, takes the short path.
        if (payloads.isEmpty()) {
            // 如果 payloads 为空，调用默认的绑定方法
            onBindViewHolder(holder, position);
        } else {
            if(checkedStates != null) {
                if (checkedStates.get(position) == true) {
                    holder.checkMark.setBackgroundResource(R.drawable.reg_checked);
                    holder.seatImage.setImageResource(checkedBackgrounds[position]);
                } else {
                    holder.checkMark.setBackgroundResource(R.drawable.reg_unchecked);
                    holder.seatImage.setImageResource(seatBackgrounds[position]);
                }
            }

        }
    }


    @Override
    public void onBindViewHolder(@NonNull SeatViewHolder holder, int position) {
        // The image width is recomputed on every bind from the first screen-size value: subtract
        // 28, add 15, then halve with integer division before the result becomes a float, and
        // convert it from dp to pixels. For a first value of 360: 360 - 28 + 15 = 347, and 347 / 2
        // = 173, so the width is dp2px(173).
        ViewGroup.LayoutParams params = holder.seatImage.getLayoutParams();
        int[] device = DeviceUtils.getScreenSize(context);
        int warn = (int)(device[0] - 28);
        warn += 15;
        float width = warn / 2;
        params.width = DensityUtils.dp2px(context, width);
        // This plain background is set first and is then overwritten below according to the check
        // state.
        holder.seatImage.setImageResource(seatBackgrounds[position]);
        holder.seatLabel.setText(seatNames[position]);

        // Each bind replaces the listener with one that reports the position this row was bound
        // with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSeatClick(position);
                }
            }
        });

        // This draws the same way as the payload path, so a full bind and a toggle leave the row
        // looking the same.
        if(checkedStates != null){
            if(checkedStates.get(position) == true){
                holder.checkMark.setBackgroundResource(R.drawable.reg_checked);
                holder.seatImage.setImageResource(checkedBackgrounds[position]);
            }else {
                holder.checkMark.setBackgroundResource(R.drawable.reg_unchecked);
                holder.seatImage.setImageResource(seatBackgrounds[position]);
            }
        }


    }

    /**
     * Ids equal positions; with a fixed five-item list, each position always names the same seat.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return seatNames.length;
    }

    class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView seatLabel;
        ImageView seatImage;
        ImageView checkMark;

        public SeatViewHolder(View itemView) {
            super(itemView);
            seatLabel = itemView.findViewById(R.id.item_seat_txt);
            seatImage = itemView.findViewById(R.id.item_seat_img);
            checkMark = itemView.findViewById(R.id.img_item_seat_gou);
        }
    }
}
