/*
 * Shows a list of Bluetooth devices in a RecyclerView, one row per BluetoothDevice, with a label
 * and picture taken from a Device record looked up by the device's name. The device list and the
 * name-keyed map are stored by reference, not copied, so the caller changes them and then calls
 * refresh to redraw. Each bind shows the device name as the number. It picks a product label from
 * the record's model name, then either loads the record's colour image through Glide or falls back
 * to a bundled drawable. Row taps go to the listener set with setItemClickListener, along with the
 * row's position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.bluetooth.BluetoothDevice;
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
import com.example.dell.xiaoyu.bean.Device;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceAdapter.BleDeviceViewHolder> {
    private Context context;
    //设备列表
    private List<BluetoothDevice> devices;
    /**
     * Keyed by BluetoothDevice.getName(). Every device in the list needs an entry here, because
     * binding dereferences the lookup result without a check.
     */
    private Map<String, Device> deviceMap;
    /**
     * Called on every row tap with no null check, so it must be set before the user can tap a row.
     */
    public OnItemClickListener itemClickListener;

    /**
     * The raw List is stored as List<BluetoothDevice> without a check; both collections stay
     * shared with the caller.
     */
    public BleDeviceAdapter(Context context, List devices, Map<String, Device> map) {
        this.context = context;
        this.devices=devices;
        this.deviceMap=map;
    }

    /**
     * Caches the three child views of ble_device_item once per inflated row, so binding does not
     * search the layout again.
     */
    static class BleDeviceViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView idView;
        private ImageView imageView;

        public BleDeviceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_ble_device_name);
            idView = (TextView) itemView.findViewById(R.id.tv_ble_device_id);
            imageView = (ImageView) itemView.findViewById(R.id.iv_ble_device);
        }

    }

    @Override
    public BleDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ble_device_item, parent, false);
        return new BleDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BleDeviceViewHolder holder, final int position) {

        // The device name serves both as the displayed number and as the key into deviceMap.
        String id  = devices.get(position).getName();
        holder.idView.setText("（编号："+id+"）");
        String url = deviceMap.get(devices.get(position).getName()).getColorImg();
        String name  = deviceMap.get(devices.get(position).getName()).getModelName();
        // Clears any pending or finished Glide load on this possibly recycled view, so an earlier
        // row's picture cannot appear here. For a model that no branch below matches, nothing more
        // is written to the image or name views.
        Glide.with(context).clear(holder.imageView);
        if(name.equals("Y06")){
            holder.nameView.setText("智能指纹柜锁Y06");
            // A URL containing "default" means the record has no custom picture, so the bundled
            // drawable for the model is used. Any other URL is loaded with memory and disk caching
            // allowed and is centre-cropped.
            if (!url.contains("default")){
                RequestBuilder<Drawable> requestBuilder=Glide.with(context).load(url);
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
                requestBuilder.into(holder.imageView);
            }else{
                holder.imageView.setImageResource(R.drawable.img_new_lock9);
            }
        }else if(name.equals("Y03B")){
            holder.nameView.setText("宇起智能锁Y03B");
            if (!url.contains("default")){
                RequestBuilder<Drawable> requestBuilder=Glide.with(context).load(url);
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
                requestBuilder.into(holder.imageView);
            }else{
                holder.imageView.setImageResource(R.drawable.img_new_lock2);
            }
        }else if(name.equals("Y03L")){
            holder.nameView.setText("宇起智能锁Y03L");
            if (!url.contains("default")){
                RequestBuilder<Drawable> requestBuilder=Glide.with(context).load(url);
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
                requestBuilder.into(holder.imageView);
            }else{
                holder.imageView.setImageResource(R.drawable.img_new_lock2);
            }
        }else if(name.equals("Y02B")){
            holder.nameView.setText("宇起智能锁Y02B");
            if (!url.contains("default")){
                RequestBuilder<Drawable> requestBuilder=Glide.with(context).load(url);
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
                requestBuilder.into(holder.imageView);
            }else{
                holder.imageView.setImageResource(R.drawable.img_new_lock3);
            }
        }else if(name.equals("Y04L") || name.equals("Y04B")){
            // Both luggage models share one label built from the model name; for example, Y04B
            // gives 宇起智能拉杆箱Y04B.
            holder.nameView.setText(String.format("宇起智能拉杆箱%s", name));
            if (!url.contains("default")){
                RequestBuilder<Drawable> requestBuilder=Glide.with(context).load(url);
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
                requestBuilder.into(holder.imageView);
            }else{
                holder.imageView.setImageResource(R.drawable.img_new_lock4);
            }
        }else if(name.equals("Y05")|| name.equals("Y05A")|| name.equals("Y05B")||
                name.equals("Y05U")|| name.equals("Y05C")|| name.equals("Y05D")||
                name.equals("Y01A")|| name.equals("Y01W")|| name.equals("Y01P")){
            holder.nameView.setText("智能指纹密码器");
            if (!url.contains("default")) {
                RequestBuilder<Drawable> requestBuilder=Glide.with(context).load(url);
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
                requestBuilder.into(holder.imageView);
            } else if(name.equals("Y05B")){
                holder.imageView.setImageResource(R.drawable.img_new_lock6);
            }else if(name.equals("Y01A")||name.equals("Y01P")){
                holder.imageView.setImageResource(R.drawable.img_new_lock7);
            }else if(name.equals("Y01W")){
                holder.imageView.setImageResource(R.drawable.img_new_lock8);
            }else{
                holder.imageView.setImageResource(R.drawable.img_new_lock5);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, not a value read at tap
                // time.
                itemClickListener.onItemClick(v,position);
            }
        });
    }

    public void refresh() {
        // Rebinds every row from the shared list and map; call it after changing either one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    public void setItemClickListener(OnItemClickListener onItemClickListener){
        itemClickListener = onItemClickListener;
    }

}
