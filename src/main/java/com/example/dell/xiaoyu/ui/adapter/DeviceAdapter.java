/*
 * Shows devices as rows with a title, a location name and a picture, each read from a string-keyed
 * map in a caller-supplied list that is kept by reference. The picture comes from the row's "url"
 * when that is a real address. Otherwise it is a bundled drawable chosen by the "model_name"
 * value, and it stays empty for models not listed. Remote pictures go through loadLogo with full
 * caching, and clicks are forwarded to an optional listener with the row's current adapter
 * position.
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

public class DeviceAdapter extends RecyclerView.Adapter {
    private Context context;

    private LayoutInflater inflater;

    private OnItemClickListener listener;

    private ArrayList<HashMap<String, Object>> data;

    public DeviceAdapter(Context context, ArrayList<HashMap<String, Object>> deviceData) {
        inflater = LayoutInflater.from(context);
        this.data = deviceData;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(inflater.inflate(R.layout.devide_item,parent,false));
    }

    /**
     * Uses the memory cache and DiskCacheStrategy.ALL, so a logo already loaded by any row is
     * reused instead of downloaded again. centerCrop fills the view and trims the overflow.
     */
    private void loadLogo(DeviceViewHolder holder, String url) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url );
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop());
        requestBuilder.into(holder.imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder)holder;
        // Titles come from "ItemTitle" and locations from "location_name"; absent keys show empty
        // text, and non-string values throw ClassCastException.
        deviceViewHolder.titleText.setText((String) data.get(position).get("ItemTitle"));
        deviceViewHolder.locationText.setText((String) data.get(position).get("location_name"));

        //加载设备图片
        String url = data.get(position).get("url").toString();
        // Both "url" and "model_name" must be present, because toString on a missing key throws
        // NullPointerException before the picture is touched.
        String model_name = data.get(position).get("model_name").toString();
        // Same model-to-image rules as the search lock rows: a real URL is loaded, a URL
        // containing "default" picks a bundled image by model. Unknown models show no image.
        Glide.with(context).clear(deviceViewHolder.imageView);
        // The clear just above cancels any logo still loading for this recycled view, so each
        // branch below starts from an idle view. Matching is exact and case-sensitive, so "y03b"
        // falls through to the last branch and shows nothing.
        if (model_name.equals("Y03B") || model_name.equals("Y03L")) {
            if (!url.contains("default")) {
                loadLogo(deviceViewHolder, url);
            } else {
                deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock2);
            }
        } else if (model_name.equals("Y02B")) {
            if (!url.contains("default")) {
                loadLogo(deviceViewHolder, url);
            } else {
                deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock3);
            }
        }  else if (model_name.equals("Y06")) {
            if (!url.contains("default")) {
                loadLogo(deviceViewHolder, url);
            } else {
                deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock9);
            }
        } else if (model_name.equals("Y04L") || model_name.equals("Y04B")) {
            if (!url.contains("default")) {
                loadLogo(deviceViewHolder, url);
            } else {
                deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock4);
            }
        } else if (model_name.equals("Y01W") || model_name.equals("Y01A") || model_name.equals("Y01P") || model_name.equals("Y05") || model_name.equals("Y05A") || model_name.equals("Y05B") || model_name.equals("Y05U") || model_name.equals("Y05C") || model_name.equals("Y05D")) {
            if (!url.contains("default")) {
                loadLogo(deviceViewHolder, url);
            } else {
                // Within this group the default picture varies by model: Y05B gives img_new_lock6,
                // Y01A and Y01P give img_new_lock7, and Y01W gives img_new_lock8. The rest (Y05,
                // Y05A, Y05U, Y05C, Y05D) share img_new_lock5, so Y05C with a URL containing
                // "default" ends in the final else.
                if (model_name.equals("Y05B")) {
                    deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock6);
                } else if (model_name.equals("Y01A") || model_name.equals("Y01P")) {
                    deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock7);
                } else if (model_name.equals("Y01W")) {
                    deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock8);
                } else {
                    deviceViewHolder.imageView.setImageResource(R.drawable.img_new_lock5);
                }
            }
        } else {
            // Setting a null drawable blanks the view, so a recycled row does not keep the
            // previous device's picture.
            deviceViewHolder.imageView.setImageDrawable(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private TextView locationText;
        private ImageView imageView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.Itemtitle);
            locationText = itemView.findViewById(R.id.ItemLocation);
            imageView = itemView.findViewById(R.id.ItemImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
