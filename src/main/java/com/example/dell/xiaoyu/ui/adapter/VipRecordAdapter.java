/*
 * Defines a RecyclerView adapter and holder for the item_vip_record layout. The holder looks up
 * its title, password, account, tag, copy, go-to and flag text views, two icons and a visibility
 * checkbox once, when it is created. getItemCount returns 0 and onBindViewHolder sets nothing, so
 * the RecyclerView asks this adapter for no rows.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

public class VipRecordAdapter extends RecyclerView.Adapter<VipRecordAdapter.VipRecordViewHolder> {


    private Context context;

    public VipRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public VipRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the layout's params without
        // adding the view; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_record, parent, false);
        VipRecordViewHolder viewHolder = new VipRecordViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(VipRecordViewHolder viewHolder, final int position) {

    }


    @Override
    public int getItemCount() {
        return 0;
    }

    public static class VipRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView pwdView;
        /**
         * visibleCheck is the only public view, so code outside this file can reach it. The other
         * views are private and can be reached only from within VipRecordAdapter.
         */
        public CheckBox visibleCheck;
        private TextView accountView;
        private TextView tagView;
        private TextView copyView;
        private TextView gotoView;
        private ImageView lockEditIcon;
        private ImageView goodIcon;
        private TextView flagView;

        VipRecordViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_pwd_title);
            pwdView = (TextView) view.findViewById(R.id.item_pwd_pwd);
            visibleCheck = (CheckBox) view.findViewById(R.id.iv_visible);
            accountView = (TextView) view.findViewById(R.id.item_pwd_account);
            tagView = (TextView) view.findViewById(R.id.item_pwd_tag);
            copyView = (TextView) view.findViewById(R.id.item_pwd_copy);
            gotoView = (TextView) view.findViewById(R.id.item_pwd_goto);
            lockEditIcon = (ImageView) view.findViewById(R.id.iv_lock_screen_edit);
            goodIcon = (ImageView) view.findViewById(R.id.img_item_pwd_gou);
            flagView = (TextView) view.findViewById(R.id.item_pwd_flag);
        }
    }

}
