/*
 * Shows each location as a tappable title row followed by indented rows for its devices, all built
 * in code inside one vertical LinearLayout per location. The adapter holds all selection state:
 * one highlighted location (selectedLocation), one highlighted device (selectedGroup,
 * selectedDevice), a set of ticked positions and an edit flag. Every setter changes that state and
 * then asks RecyclerView to rebind, and onBindViewHolder draws the rows from it. Title taps go
 * straight to the listener, while device taps first toggle the device highlight and then report
 * it.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.bean.ArticleLoc;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List of article locations (rooms, cabinets), each with the devices placed in it underneath.
 * A location or one device can be chosen; in select mode locations are ticked for deletion, in
 * edit mode they are marked for renaming. Taps go to the {@link OnItemClickListener}.
 */
public class ArticleLocAdapter extends RecyclerView.Adapter<ArticleLocAdapter.LocHolder> {
    /**
     * Highlighted rows get this green background with white text; the others stay transparent with
     * the dark grey text below.
     */
    private static final int COLOR_SELECTED = Color.rgb(0x1A, 0xAD, 0x19);
    private static final int COLOR_TEXT = Color.rgb(0x33, 0x33, 0x33);

    private final Context context;
    private final List<ArticleLoc> locations;
    private final OnItemClickListener listener;
    /**
     * Adapter positions ticked in select mode; they are indexes, not ids, so each refers to
     * whatever item sits at that index.
     */
    private final Set<Integer> checked = new HashSet<>();
    /**
     * -1 means no location is highlighted; no bound position equals it, so no title lights up.
     */
    private int selectedLocation = -1;
    /**
     * selectedGroup and selectedDevice together name one device: its location's position and its
     * index in that location's device list; both are -1 when none is chosen.
     */
    private int selectedGroup = -1;
    private int selectedDevice = -1;
    private boolean editMode;

    public ArticleLocAdapter(Context context, List<ArticleLoc> locations, OnItemClickListener listener, String locationId) {
        this.context = context;
        this.locations = locations;
        this.listener = listener;
        // A null locationId, or one that is not found, leaves selectedLocation at -1; when ids
        // repeat, the first match wins.
        for (int i = 0; locationId != null && i < locations.size(); i++) {
            if (locationId.equals(locations.get(i).getId())) {
                selectedLocation = i;
                break;
            }
        }
    }

    /** Chooses the device with this code, if one is listed. */
    public void setSelectedDeviceCode(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        }
        // Searches the locations in order and takes the first device whose code matches, clearing
        // the location highlight so that only the device shows as chosen; with no match, nothing
        // changes and no rebind happens.
        for (int g = 0; g < locations.size(); g++) {
            List<ArticleLoc.Device> devices = locations.get(g).getDeviceList();
            for (int d = 0; devices != null && d < devices.size(); d++) {
                if (deviceCode.equals(devices.get(d).getDevice_code())) {
                    selectedGroup = g;
                    selectedDevice = d;
                    selectedLocation = -1;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Same as setSelectedDeviceCode.
     */
    public void setRoomDeviceCode(String roomDeviceCode) {
        setSelectedDeviceCode(roomDeviceCode);
    }

    /** The highlighted location's position, or -1 when none is. */
    public int getSelectedLocation() {
        return selectedLocation;
    }

    public void selectLocation(int position) {
        selectedLocation = position;
        notifyDataSetChanged();
    }

    /**
     * Same as selectLocation; clearLocationSelection below passes -1 to remove the highlight.
     */
    public void selectItem(int position) {
        selectLocation(position);
    }

    public void clearLocationSelection() {
        selectLocation(-1);
    }

    public void clearDeviceSelection() {
        selectedGroup = -1;
        selectedDevice = -1;
        notifyDataSetChanged();
    }

    /** Ticks or unticks a location for deletion. */
    public void toggleChecked(int position) {
        // Set has only remove(Object), so position is boxed and removed by value; remove returns
        // false when the position was not ticked, and it is then added. Toggling 2 twice leaves
        // the set as it began.
        if (!checked.remove(position)) {
            checked.add(position);
        }
        // Only this row's look changes, so only it is rebound.
        notifyItemChanged(position);
    }

    public void exitSelectMode() {
        // Unticks every location at once; the location and device highlights are kept.
        checked.clear();
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        exitSelectMode();
    }

    public void enterEditMode() {
        editMode = true;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @NonNull
    @Override
    public LocHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are plain LinearLayouts whose children are added at bind time, so one view type
        // fits locations with any number of devices.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LocHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final LocHolder holder, int position) {
        final ArticleLoc loc = locations.get(position);
        // Holders are recycled, so the previous location's title and devices are removed before
        // this one's are added.
        holder.row.removeAllViews();
        // Falls back to content when location_name is null or empty.
        String name = !TextUtils.isEmpty(loc.getLocation_name()) ? loc.getLocation_name() : loc.getContent();
        // The tick takes precedence over the pencil, so a ticked row in edit mode shows only the
        // tick.
        if (checked.contains(position)) {
            name = "☑ " + name;
        } else if (editMode) {
            name = name + " ✎";
        }
        TextView title = text(name, 16, position == selectedLocation);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, because items may
                // have moved since; NO_POSITION, for a row on its way out, is ignored.
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(p);
                }
            }
        });
        holder.row.addView(title);
        List<ArticleLoc.Device> devices = loc.getDeviceList();
        for (int d = 0; devices != null && d < devices.size(); d++) {
            final int device = d;
            TextView item = text("    " + devices.get(d).getDevice_name(), 14, position == selectedGroup && d == selectedDevice);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int group = holder.getAdapterPosition();
                    if (group == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Tapping the chosen device again unchooses it: both indexes go back to -1 and
                    // the listener gets deviceIndex -1 with the same location id. selectedLocation
                    // is left as it is.
                    boolean again = group == selectedGroup && device == selectedDevice;
                    selectedGroup = again ? -1 : group;
                    selectedDevice = again ? -1 : device;
                    // A full rebind is needed because the device highlighted before may sit in
                    // another location's row.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemChanged(group, again ? -1 : device, locations.get(group).getId());
                    }
                }
            });
            holder.row.addView(item);
        }
    }

    private TextView text(String s, int sp, boolean selected) {
        TextView tv = new TextView(context);
        // 12dp in pixels; at density 3, pad is 36 px at the sides and 18 px above and below.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setTextSize(sp);
        tv.setText(s);
        tv.setTextColor(selected ? Color.WHITE : COLOR_TEXT);
        tv.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
        return tv;
    }

    static class LocHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        LocHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    /**
     * Taps on the list. The screens spell the two callbacks differently; each spelling hands on
     * to the next, so a screen overrides the one it uses.
     */
    public interface OnItemClickListener {
        /** A location row was tapped. */
        default void onItemClick(int position) {
            // Each default hands on to the next, ending in the empty onArticleClick, so a screen
            // that overrides any one of the four receives title taps, unless it also overrides an
            // earlier one that does not pass the call on.
            onLocationSelected(position);
        }

        default void onLocationSelected(int position) {
            onLocationChecked(position);
        }

        default void onLocationChecked(int position) {
            onArticleClick(position);
        }

        default void onArticleClick(int position) {
        }

        /** A device was tapped: its location's index, its own (-1 when unchosen), the location's id. */
        default void onItemChanged(int locationIndex, int deviceIndex, String locationId) {
            // The device chain works the same way, ending in the empty onStatusChanged.
            onDeviceSelected(locationIndex, deviceIndex, locationId);
        }

        default void onDeviceSelected(int locationIndex, int deviceIndex, String locationId) {
            onStatusChanged(locationIndex, deviceIndex, locationId);
        }

        default void onStatusChanged(int locationIndex, int deviceIndex, String locationId) {
        }
    }
}
