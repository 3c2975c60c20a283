/*
 * Shows items in a grid with an image, name and check mark. checkedStates holds check state by
 * position and is rebuilt by markChecked whenever the list is replaced or extended; markChecked
 * matches ids against a separate list of checked items. toggleChecked flips one entry and rebinds
 * with payload "1", which the payload overload turns into a redraw of the check mark only. A full
 * bind also sizes the image from the screen width and picks a cached default or a fresh remote
 * load.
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
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.ui.other.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceAdapter2 extends RecyclerView.Adapter<PlaceAdapter2.PlaceViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private PlaceClickListener listener;
    private CornerTransform cornerTransform;

    private List<PlaceItem> items = new ArrayList<>();
    /**
     * Keyed by adapter position; markChecked rebuilds it against the current list.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    public PlaceAdapter2(Context context, List<PlaceItem> items, PlaceClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(items);
        this.listener = listener;
        cornerTransform = new CornerTransform(context, DensityUtils.dp2px(context, 10f));
        cornerTransform.setCorners(false, false, true, true);
        // Gives every initial position an entry so the binds can read them.
        resetChecked();
    }

    /**
     * Marks as checked the displayed rows whose ids appear in the given list, then redraws all
     * rows.
     */
    public void setCheckedItems(List<PlaceItem> items){
        markChecked(items);
        this.notifyDataSetChanged();
    }

    /**
     * Writes false for positions 0 to size-1 without removing any other keys.
     */
    public void resetChecked() {
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    public void uncheckAll() {
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
        this.notifyDataSetChanged();
    }

    public void toggleChecked(int position) {
        // The entry must exist; the constructor and markChecked create one for each current
        // position.
        if (!checkedStates.get(position)) {
            checkedStates.put(position, true);
        } else {
            checkedStates.put(position, false);
        }
        // Payload "1" makes the payload overload redraw just this row's check mark.
        notifyItemChanged(position, "1");
    }

    /**
     * Clears the flags first, then checks every displayed row whose id equals the id of any item
     * in the given list. For example, displayed ids [A, B, C] and checked [C] give {0:false,
     * 1:false, 2:true}. The cost is displayed size times checked size.
     */
    private void markChecked(List<PlaceItem> items) {
        resetChecked();
        for (int i = 0; i < this.items.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j).getId() == this.items.get(i).getId()) {
                    checkedStates.put(i, true);
                }
            }
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    /**
     * Same steps as setItems, but accepts any List.
     */
    public void replaceItems(List<PlaceItem> items, List<PlaceItem> checkedItems) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);

        markChecked(checkedItems);

        notifyDataSetChanged();
    }

    /**
     * Adds the new page at the end, then recomputes check state across the whole list, so rows
     * loaded earlier are matched again as well.
     */
    public void appendItems(PlaceItemListBean placeItemListBean, List<PlaceItem> checkItems) {
        this.items.addAll(placeItemListBean.getData());
        markChecked(checkItems);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<PlaceItem> items, List<PlaceItem> checkedItems) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);

        markChecked(checkedItems);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_supplies, viewGroup, false);
        return new PlaceViewHolder(itemView);

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when rows before it change.
        return position;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder placeViewHolder, int i, List list) {
        // An empty payload list means a full bind; any payload only refreshes the check mark.
        if (list.isEmpty()) {
            onBindViewHolder(placeViewHolder, i);
        } else {
            //更新勾选情况
            if (checkedStates != null) {
                if (checkedStates.get(i)) {
                    placeViewHolder.checkView.setBackgroundResource(R.drawable.reg_checked);
                } else {
                    placeViewHolder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder placeViewHolder, final int i) {
        //动态计算Item的尺寸
        ViewGroup.LayoutParams params = placeViewHolder.imageView.getLayoutParams();
        // The width is half of the screen size less 13, treated as dp and then converted to
        // pixels.
        float width = (DeviceUtils.getScreenSize(context)[0] - 28 + 15) / 2;
        params.width = DensityUtils.dp2px(context, width);
        // With no image the bundled default is loaded with caching on and no animation. A real
        // image loads fresh with caching off, showing the same default while it loads or if it
        // fails.
        if (items.get(i).getItemImage() == null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(R.drawable.iv_article_default_grid_top_corner_item2);
            builder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).centerCrop().dontAnimate().transform(cornerTransform));
            builder.into(placeViewHolder.imageView);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context).load(items.get(i).getItemImage());
            builder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.iv_article_default_grid_top_corner_item2).error(R.drawable.iv_article_default_grid_top_corner_item2).transform(cornerTransform));
            builder.into(placeViewHolder.imageView);
        }
        placeViewHolder.nameView.setText(items.get(i).getName());

        //点击
        placeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the row was bound.
                    listener.onItemClick(i);
                }
            }
        });

        //更新勾选情况
        if (checkedStates != null) {
            if (checkedStates.get(i)) {
                placeViewHolder.checkView.setBackgroundResource(R.drawable.reg_checked);
            } else {
                placeViewHolder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
            }
        }
    }


    /**
     * Caches the name, image and check views of item_supplies.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;
        ImageView checkView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_article_txt);
            imageView = (ImageView) itemView.findViewById(R.id.item_article_img);
            checkView = (ImageView) itemView.findViewById(R.id.img_item_article_gou);
        }
    }


    /**
     * Receives the bound position when a grid item is tapped.
     */
    public interface PlaceClickListener {
        void onItemClick(int position);
    }
}
