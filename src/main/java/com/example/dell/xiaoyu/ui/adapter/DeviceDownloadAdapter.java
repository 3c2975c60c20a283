/*
 * Shows a list of PwdDownLoad devices followed by one extra footer row, which is there even when
 * the list is empty. Callers append devices with addDevices and register an
 * OnDeviceActionListener. Taps on device rows and on the footer both reach that listener, with a
 * type code that tells the two apart. Device rows show the device name and either a remote logo
 * loaded through Glide or a bundled image.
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
import com.example.dell.xiaoyu.bean.PwdDownLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceDownloadAdapter extends RecyclerView.Adapter {
    /**
     * Rows 0 to size-1 map to these entries, and the row at index size is the footer.
     */
    private List<PwdDownLoad.DeviceList> devices = new ArrayList<>();
    private OnDeviceActionListener listener;
    /**
     * Per-position check flags, reset to false for every index each time devices are added.
     */
    private HashMap<Integer, Boolean> checkStates = new HashMap<>();
    private Context context;

    public DeviceDownloadAdapter(Context context) {
        this.context = context;
    }

    private void initChecks() {
        for (int i = 0; i < devices.size(); i++)
            checkStates.put(i, false);
    }

    /**
     * Type 1 is a device row and type 2 the footer. With 3 devices, positions 0 to 2 give 1 and
     * position 3 gives 2. With no devices, the single row at position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == devices.size()) {
            return 2;
        }

        if (position == 0 && devices.size() == 0) {
            return 2;
        }
        return 1;
    }

    /**
     * New devices are appended rather than substituted, so repeated calls grow the list.
     * initChecks then sets every index of the enlarged list to false, earlier devices included.
     */
    public void addDevices(List<PwdDownLoad.DeviceList> deviceList) {
        devices.addAll(deviceList);
        notifyDataSetChanged();
        initChecks();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.download_device_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.back_up_item, parent, false));
        }
    }

    public interface OnDeviceActionListener {
        void onDeviceClick(int position, int type);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView statusView;
        private TextView nameView;
        private ImageView logoView;
        private ImageView checkView;

        public DeviceViewHolder(View view) {
            super(view);
            statusView = view.findViewById(R.id.tv_dl_device_get);
            nameView = view.findViewById(R.id.tv_dl_device_name);
            logoView = view.findViewById(R.id.iv_dl_device);
            checkView = view.findViewById(R.id.img_item_dl_gou);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            ((DeviceViewHolder) holder).nameView.setText(devices.get(position).getDevice_name());

            String logo = devices.get(position).getLogo();

            // A logo string containing "default" selects the bundled image. Any other value is
            // loaded as a Glide source, with disk caching of all data and centre cropping.
            if (!logo.contains("default")) {
                RequestBuilder<Drawable> urlImage = Glide.with(context).load(logo);
                urlImage.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(
                        DiskCacheStrategy.ALL)).centerCrop());
                urlImage.into(((DeviceViewHolder) holder).logoView);
            } else {
                // Clearing cancels any Glide load still pending on this recycled view, so an
                // earlier row's image cannot land on top of the bundled drawable.
                Glide.with(context).clear(((DeviceViewHolder) holder).logoView);
                ((DeviceViewHolder) holder).logoView.setImageResource(R.drawable.img_new_lock5);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 tells the listener that a device row was tapped. setListener must
                    // have been called first, because the listener is used without a null check.
                    listener.onDeviceClick(position, 1);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2, with a position equal to the device count, marks a tap on the
                    // footer.
                    listener.onDeviceClick(position, 2);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return devices.size() + 1;
    }
}
