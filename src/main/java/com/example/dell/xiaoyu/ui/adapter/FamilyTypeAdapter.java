/*
 * Displays location-type rows with a name and, in edit mode, a delete icon on rows that have a
 * place code. enableEditMode and disableEditMode flip inEditMode and request a partial rebind with
 * payload "1". The three-argument onBindViewHolder handles that payload by redoing only the name
 * click handler and the delete icon. A full bind, with an empty payload, also sets the text, hides
 * the check and update views, and attaches the delete and row click handlers. Listener callbacks
 * receive the position captured at bind time.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.FamilyItemType;

import java.util.ArrayList;
import java.util.List;

public class FamilyTypeAdapter extends RecyclerView.Adapter<FamilyTypeAdapter.FamilyTypeHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives place, delete and row clicks; when null, every click does nothing.
     */
    private FamilyTypeListener listener;
    private List<FamilyItemType> locations = new ArrayList<>();
    /**
     * Read by both bind paths; decides whether rows with a place code get a clickable name and a
     * visible delete icon.
     */
    private boolean inEditMode = false;

    class FamilyTypeHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView updateText;
        ImageView checkIcon;
        ImageView deleteIcon;

        public FamilyTypeHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_article_type_name);
            updateText = (TextView) view.findViewById(R.id.item_article_type_update);
            checkIcon = (ImageView) view.findViewById(R.id.img_item_article_type_gou);
            deleteIcon = (ImageView) view.findViewById(R.id.img_item_article_type_del);
        }
    }

    public interface FamilyTypeListener {
        void onPlaceClick(int pos);
        void onDeleteClick(int pos);
        void onItemClick(int pos);
    }

    public void enableEditMode() {
        inEditMode = true;
        // Payload "1" sends every row through the partial bind, so text and row click handlers
        // stay as they were. An empty list gives a range of count 0.
        notifyItemRangeChanged(0, locations.size(), "1");
    }

    public void disableEditMode() {
        inEditMode = false;
        notifyItemRangeChanged(0, locations.size(), "1");
    }

    public FamilyTypeAdapter(Context context, FamilyTypeListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setLocations(List<FamilyItemType> list) {
        // Copies the caller's items into the owned list; the size check only skips clear when the
        // list is already empty.
        if ( locations.size() > 0 ) locations.clear();
        locations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public FamilyTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_article_type, parent, false);
        return new FamilyTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(final FamilyTypeHolder holder, final int position, List payloads) {
        // An empty payload list means a full bind. Only a first payload whose toString is "1"
        // takes the partial path; any other payload leaves the row untouched.
        if (payloads.isEmpty()) onBindViewHolder(holder, position);
        else if (payloads.get(0).toString().equals("1")){   // 刷新指定数据项
            // The name's click state is reset first, so a row that left edit mode, or has no place
            // code, isn't left clickable from an earlier bind.
            holder.nameText.setOnClickListener(null);
            holder.nameText.setClickable(false);
            if (inEditMode) {
                // Only rows with a non-empty place code are editable. Example: edit mode on with
                // place code "" gives a hidden delete icon and a name that does not respond to
                // clicks.
                if ( !TextUtils.isEmpty(locations.get(position).getPlace_code()) ) {
                    holder.nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onPlaceClick(position);
                            }
                        }
                    });
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(final FamilyTypeHolder holder, final int position) {
        /* 默认隐藏勾选图标和更新文字 */
        holder.nameText.setText(locations.get(position).getContent());
        // Hidden on every full bind; nothing in this adapter ever shows the check icon or the
        // update text.
        holder.checkIcon.setVisibility(View.GONE);
        holder.updateText.setVisibility(View.GONE);
        // Same reset and edit-mode rules as the partial path, so both paths leave a row in the
        // same state.
        holder.nameText.setOnClickListener(null);
        holder.nameText.setClickable(false);
        if (inEditMode) {
            if ( !TextUtils.isEmpty(locations.get(position).getPlace_code()) ) {
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPlaceClick(position);
                        }
                    }
                });
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // 删除点击
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
        // The row click is reported whether or not edit mode is on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }
}
