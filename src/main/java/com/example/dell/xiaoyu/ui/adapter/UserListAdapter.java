/*
 * Lists user accounts, each described by a HashMap read through the keys user_name, user_img,
 * expired and Itemtext. Each row shows the name and the avatar and dims the avatar for accounts
 * whose expired value is not "0". On the Y05 device model a row also shows a 解密 or 登录 label. The
 * list is the caller's own object, so addUsers also appends to it, and only the inserted range is
 * announced. Taps pass the row's whole map to the listener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.util.ArrayList;
import java.util.HashMap;

public class UserListAdapter extends  RecyclerView.Adapter<UserListAdapter.UserViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HashMap<String,Object>> users;
    private OnUserClickListener listener;


    public interface OnUserClickListener
    {
        void onUserClick(HashMap<String,Object> user);
    }

    public void setOnUserClickListener(OnUserClickListener listener)
    {
        // Set this before rows are bound; rows bound while it is null get no click handler until
        // they are rebound.
        this.listener = listener;
    }


    public UserListAdapter(Context context,ArrayList<HashMap<String,Object>> users)
    {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(context);
    }

    public void addUsers(ArrayList<HashMap<String,Object>> users)
    {
        this.users.addAll(users);
        // The new block starts at the old size: with 4 users and 3 added, the size is 7 and the
        // range is 3 items from index 4.
        notifyItemRangeInserted(this.users.size() - users.size(), users.size());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    class UserViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        TextView statusText;
        RelativeLayout container;
        ImageView avatar;
        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.id_tv2);
            statusText = itemView.findViewById(R.id.show1);
            container = itemView.findViewById(R.id.show_item2);
            avatar = itemView.findViewById(R.id.show2);
        }
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        holder.nameText.setText((String)users.get(position).get("user_name"));
        if(users.get(position).get("user_img")==null) {
            // Clearing cancels any Glide load still pending for this recycled view, so that load
            // cannot replace the default avatar later.
            Glide.with(context).clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.ic_default_avatar);
        }else {
            // With memory and disk caching off, the image is fetched again on every bind, and the
            // default avatar shows meanwhile.
            RequestBuilder<Drawable> drawableBitmapRequestBuilder = Glide.with(context).load(users.get(position).get("user_img"));
            drawableBitmapRequestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
            drawableBitmapRequestBuilder.into(holder.avatar);
        }

        //相同账号中到期账户透明度 变0.6
        if(users.get(position).get("expired").toString().equals("0")){
            // expired must be present; "0" keeps full opacity and any other value, e.g. "1", dims
            // the avatar.
            holder.avatar.setAlpha((float)1.0);
        }else{
            holder.avatar.setAlpha((float)0.6);
        }

        //Y05 时首项不显示，其余显示解密或登录
        if (AppState.deviceModel.equals("Y05")){
            // AppState.deviceModel must be non-null; on other models the label's visibility and
            // text are left as the layout sets them.
            if(position==0){
                holder.statusText.setVisibility(View.GONE);
            }else{
                holder.statusText.setVisibility(View.VISIBLE);
            }
            // Itemtext must be present; any value other than 解密 shows 登录.
            if(users.get(position).get("Itemtext").toString().equals("解密")){
                holder.statusText.setText("解密");
            }else{
                holder.statusText.setText("登录");
            }
        }

        if(listener != null){
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is read at click time, using the position captured when the row was
                    // bound.
                    listener.onUserClick(users.get(position));
                }
            });
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserViewHolder holder = new UserViewHolder(inflater.inflate(R.layout.item_single_textview2,parent,false));
        return holder;
    }

}
