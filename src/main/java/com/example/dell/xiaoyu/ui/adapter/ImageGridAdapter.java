/*
 * Feeds a GridView-style adapter of image paths loaded with Glide. In editable mode it adds a
 * trailing add-photo tile while there are fewer than three pictures. Each picture cell has a
 * delete button that reports its position to OnDeleteClickListener; the button is hidden when the
 * adapter is not editable and on the add tile. Every getView call inflates a fresh cell instead of
 * reusing convertView.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dell.xiaoyu.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> pictures;
    private boolean editable = false;

    public ImageGridAdapter(Context context, List<String> pictures, boolean editable) {
        this.context = context;
        this.pictures = pictures;
        inflater = LayoutInflater.from(context);
        this.editable = editable;
    }

    @Override
    public int getCount() {
        // len counts the pictures plus one slot for the add tile. With 2 pictures, editable gives
        // 3 cells (two images and the add tile) and non-editable gives 2. With 3 or more pictures,
        // len is over 3, so only the pictures are shown. A null list gives 1 cell when editable
        // and 0 otherwise.
        int len = (pictures == null ? 1 : pictures.size() + 1);
        if (len > 3) {
            return pictures.size();
        } else {
            return (editable ? len : len - 1);
        }
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder = new ImageHolder();
        convertView = inflater.inflate(R.layout.grid_item, parent, false);

        holder.pic = (ImageView) convertView.findViewById(R.id.pic_iv);
        holder.deleteBtn = (ImageView) convertView.findViewById(R.id.ivDelete);

        // Positions past the last picture are the add tile, drawn with the add-photo icon and no
        // delete button.
        if (pictures != null && position < pictures.size()) {
            String path = pictures.get(position);
            Glide.with(this.context).load(path).into(holder.pic);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set separately through setListener and may still be null
                    // when the button is tapped.
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });

            // When editable, the delete button keeps the visibility it has in the layout.
            if (!editable) {
                holder.deleteBtn.setVisibility(View.GONE);
            }
        } else {
            holder.pic.setImageResource(R.drawable.ic_add_photo);
            holder.deleteBtn.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ImageHolder {
        ImageView pic;
        ImageView deleteBtn;
    }

    private OnDeleteClickListener listener;

    public void setListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteClickListener{
        void onDelete(int position);
    }
}
