/*
 * Lists lock devices as rows, each showing the device name, its location name, a lock picture
 * chosen by model, and a checked or empty mark. The marks live in the static checkedStates map,
 * keyed by row index. loadCheckedStates builds it by checking whether each device's
 * "user_location_id" appears among the "id" values of the locations list. The full bind draws the
 * whole row, while a bind with a non-empty payload redraws only the mark, so a change to
 * checkedStates can be shown by notifying with a payload. Taps go to the listener from
 * setListener, along with the holder's current adapter position.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomLockAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Static and public, so every instance of this adapter shares one map. Each run of
     * loadCheckedStates, by any instance, replaces the whole map, and code outside the adapter can
     * read or change it directly.
     */
    public static HashMap<Integer, Boolean> checkedStates;
    /**
     * Held by reference as passed in, like devices; loadCheckedStates is the only reader.
     */
    private ArrayList<HashMap<String,Object>> locations;
    private ArrayList<HashMap<String,Object>> devices;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Needs devices and locations to be non-null. The marks are built right away, so they are
     * ready before the first bind.
     */
    public RoomLockAdapter(Context context, ArrayList<HashMap<String,Object>> devices, ArrayList locations, int mode){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.devices = devices;
        this.locations = locations;
        loadCheckedStates();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomLockViewHolder(inflater.inflate(R.layout.item_room_lock, parent, false));
    }

    /**
     * Builds a new map with one entry for each device index. A device is marked true when its
     * "user_location_id" equals, by equals, the "id" of any location; the inner loop stops at the
     * first match. For example, devices with location ids 4, 7 and 4, against locations with ids 4
     * and 9, give {0: true, 1: false, 2: true}. Because equals is used, an Integer id never
     * matches a String id with the same digits. A second call rebuilds the marks after the lists
     * change, but it does not notify the adapter.
     */
    public void loadCheckedStates(){
        checkedStates = new HashMap<>();
        for(int i=0;i<devices.size();i++){
            Boolean tag = false;
            for(int j=0;j<locations.size();j++){
                if(devices.get(i).get("user_location_id").equals(locations.get(j).get("id"))){
                    tag = true;
                    break;
                }
            }
            if(tag == true){
                checkedStates.put(i, true);
            }else{
                checkedStates.put(i, false);
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full rebind was requested.
        if (payloads.isEmpty()) {
            // 如果 payloads 为空，调用默认的绑定方法
            onBindViewHolder(holder, position);
        } else {
            RoomLockViewHolder roomLockViewHolder = (RoomLockViewHolder)holder;
            // The payload path only swaps the mark icon and leaves the texts and the picture as
            // they were.
            if(checkedStates != null){
                if(checkedStates.get(position) == true){
                    roomLockViewHolder.checkIcon.setImageResource(R.drawable.main_gou);
                }else{
                    roomLockViewHolder.checkIcon.setImageResource(R.drawable.main_empty);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomLockViewHolder roomLockViewHolder = (RoomLockViewHolder)holder;
        roomLockViewHolder.name.setText((String)devices.get(position).get("device_name"));
        roomLockViewHolder.room.setText((String)devices.get(position).get("location_name"));
        // The map value is unboxed here, so checkedStates needs an entry for every position that
        // is bound.
        if(checkedStates.get(position) == true){
            roomLockViewHolder.checkIcon.setImageResource(R.drawable.main_gou);
        }else{
            roomLockViewHolder.checkIcon.setImageResource(R.drawable.main_empty);
        }
        String url1 = devices.get(position).get("url").toString();
        String name = devices.get(position).get("model_name").toString();
        // Cancels any pending Glide load on this recycled view first. Otherwise an image requested
        // for an earlier row could land on this row after its local drawable is set.
        Glide.with(context).clear(roomLockViewHolder.lockTypeIcon);
        // Each model group shows the device's "url" picture unless that url contains "default"; in
        // that case it shows a drawable fixed for the group. A model name outside every group gets
        // no picture after the clear above.
        if(name.equals("Y03B") || name.equals("Y03L"))
        {
            if(!url1.contains("default"))
            {
                loadLockImage(roomLockViewHolder, url1);
            }
            else
            {
                roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock2);
            }
        }
        else if(name.equals("Y02B"))
        {
            if(!url1.contains("default"))
            {
                loadLockImage(roomLockViewHolder, url1);
            }
            else
            {
                roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock3);
            }
        }
        else if(name.equals("Y06"))
        {
            if(!url1.contains("default"))
            {
                loadLockImage(roomLockViewHolder, url1);
            }
            else
            {
                roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock9);
            }
        }
        else if(name.equals("Y04L") || name.equals("Y04B"))
        {
            if(!url1.contains("default"))
            {
                loadLockImage(roomLockViewHolder, url1);
            }
            else
            {
                roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock4);
            }
        }
        else if(name.equals("Y05") || name.equals("Y05A") || name.equals("Y01A") || name.equals("Y01P") || name.equals("Y01W") || name.equals("Y05B") || name.equals("Y05U") || name.equals("Y05C") || name.equals("Y05D"))
        {
            if(!url1.contains("default"))
            {
                loadLockImage(roomLockViewHolder, url1);
            }
            else
            {
                // Within this group the fallback depends on the model. Y05B has its own drawable,
                // Y01A and Y01P share one, Y01W has its own, and every other model in the group
                // shares one more.
                if(name.equals("Y05B"))
                {
                    roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock6);
                }
                else if(name.equals("Y01A") || name.equals("Y01P"))
                {
                    roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock7);
                }
                else if(name.equals("Y01W"))
                {
                    roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock8);
                }
                else
                {
                    roomLockViewHolder.lockTypeIcon.setImageResource(R.drawable.img_new_lock5);
                }
            }
        }
    }



    /**
     * Unlike the other row images, lock pictures are kept in both the memory and the disk cache
     * and are center-cropped to the view.
     */
    private void loadLockImage(RoomLockViewHolder viewHolder, String url1)
    {
        Glide.with(context)
                .load(url1)
                .apply(RequestOptions.skipMemoryCacheOf(false)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .centerCrop())
                .into(viewHolder.lockTypeIcon);
    }


    /**
     * While the listener is null, the holder's click handler ignores taps.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class RoomLockViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private ImageView checkIcon;
        private TextView room;
        private ImageView lockTypeIcon;


        public RoomLockViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.lock_name);
            checkIcon = itemView.findViewById(R.id.img_gou);
            room = itemView.findViewById(R.id.lock_room);
            lockTypeIcon = itemView.findViewById(R.id.iv_lock_type);

            // Attached once per holder. getAdapterPosition is read at tap time, so it matches the
            // row the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
