/*
 * Shows lock users from string maps, one row each with name, avatar, admin label, department and
 * access schedule. setData copies the maps into a private list, drops a leading main-admin entry
 * when the current device model is Y05, and redraws. Binding branches on the isY05, Itemtext and
 * user_type values. isY05 rows hide the schedule column; admins and unlimited users show 无限制;
 * recurring users show weekdays and a daily time span; the rest show a start and end time. Two
 * StringBuilder fields are shared across binds as scratch buffers and are reset after each use.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

/**用户列表Adapter*/
public class UserListAdapter2 extends RecyclerView.Adapter<UserListAdapter2.UserViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<HashMap<String, String>> userList;//用户列表数据
    /**
     * Scratch buffers reused by every bind. Whenever onBindViewHolder starts, weekText must hold
     * just 每周 and timeText must be empty; each use restores this by deleting what it appended.
     */
    private StringBuilder timeText, weekText;
    private UserClickListener listener;//用户列表监听

    //用户列表点击跳转到用户详情的监听接口
    public interface UserClickListener {
        void onUserClick(HashMap<String, String> user);
    }

    /**
     * Only rows bound after this call get a click handler.
     */
    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    public UserListAdapter2(Context context) {
        userList = new ArrayList<>();
        weekText = new StringBuilder();
        timeText = new StringBuilder();
        weekText.append("每周");

        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**传过来用户列表*/
    public void setData(List<HashMap<String, String>> userList) {
        if (this.userList.size() > 0) {
            this.userList.clear();
        }
        // Copies the entries into the adapter's own list; the maps themselves are still shared
        // with the caller.
        this.userList.addAll(userList);
        // For the Y05 model, a first entry whose Itemtext is 主管理员 is removed before display.
        if(AppState.deviceModel.equals("Y05")){
            if(!this.userList.isEmpty() && this.userList.get(0).get("Itemtext").equals("主管理员")){
                this.userList.remove(0);
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_single_textview, parent, false);

        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.nameView.setText(userList.get(position).get("user_name"));
        //加载头像
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(userList.get(position).get("user_img"));
        // Avatars skip both Glide caches, so each bind fetches the image again and shows the
        // default avatar while it loads.
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
        requestBuilder.into(holder.avatarView);
        // Every map needs expired, isY05 and Itemtext, because equals is called on each of these
        // values. Expired users get a faded avatar.
        if(userList.get(position).get("expired").equals("1")){
            //过期
            holder.avatarView.setAlpha(0.6f);
        }else{
            holder.avatarView.setAlpha(1.0f);
        }
        if(userList.get(position).get("isY05").equals("1")){
            // isY05 rows hide the schedule column and show the admin label only for 主管理员.
            holder.multiRightLayout.setVisibility(View.GONE);
            holder.singleRightLayout.setVisibility(View.GONE);
            if(userList.get(position).get("Itemtext").equals("主管理员")){
                holder.master2View.setVisibility(View.VISIBLE);
                holder.master2View.setText("管理员");
            }else {
                holder.master2View.setVisibility(View.GONE);
            }
        }else{
            holder.multiRightLayout.setVisibility(View.GONE);
            holder.singleRightLayout.setVisibility(View.VISIBLE);

            // Both 主管理员 and 管理员 get the label 管理员, but only the main admin skips the user_type
            // check and always shows 无限制.
            if (userList.get(position).get("Itemtext").equals("主管理员")) {
                holder.masterView.setVisibility(View.VISIBLE);
                holder.masterView.setText("管理员");
                holder.lineOneView.setText("无限制");

                holder.lineTwoView.setVisibility(View.GONE);
                holder.lineThreeView.setVisibility(View.GONE);
            }else{
                holder.masterView.setVisibility(View.GONE);
                if(userList.get(position).get("Itemtext").equals("管理员")){
                    holder.masterView.setVisibility(View.VISIBLE);
                    holder.masterView.setText("管理员");
                }
                // user_type 1 or 11 means no limit, 2 means a weekly schedule, and any other value
                // means a one-off period.
                if (userList.get(position).get("user_type").equals("1") || userList.get(position).get("user_type").equals("11")) {
                    holder.lineOneView.setText("无限制");
                    holder.lineTwoView.setVisibility(View.GONE);
                    holder.lineThreeView.setVisibility(View.GONE);
                } else if (userList.get(position).get("user_type").equals("2")) {
                    holder.lineOneView.setText("经常");
                    holder.lineTwoView.setVisibility(View.VISIBLE);
                    holder.lineThreeView.setVisibility(View.VISIBLE);

                    // weekly_setup is parsed as a number and zero-padded to seven digits. Index 0
                    // is Sunday and indexes 1 to 6 are Monday to Saturday. For example, 111110
                    // becomes 0111110, which builds 每周一、二、三、四、五、 before the trailing separator is
                    // cut.
                    String weekSet = String.format("%07d", Integer.parseInt(userList.get(position).get("weekly_setup")));
                    for (int i = 1; i < weekSet.length(); i++) {
                        if (weekSet.charAt(i) == '1') {
                            switch (i) {
                                case 1:
                                    weekText.append("一、");
                                    break;
                                case 2:
                                    weekText.append("二、");
                                    break;
                                case 3:
                                    weekText.append("三、");
                                    break;
                                case 4:
                                    weekText.append("四、");
                                    break;
                                case 5:
                                    weekText.append("五、");
                                    break;
                                case 6:
                                    weekText.append("六、");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Sunday is appended last, after Saturday.
                    if (weekSet.charAt(0) == '1') {
                        weekText.append("日、");
                    }
                    // Drops the trailing 、 separator.
                    holder.lineTwoView.setText(weekText.toString().substring(0, weekText.toString().length() - 1));
                    //清除星期部分，只保留“每周”
                    weekText.delete(2, weekText.toString().length());
                    // In a value laid out as yyyy-MM-dd HH:mm:ss, characters 11 to 15 are the
                    // HH:mm part, so this line reads as start-end in hours and minutes.
                    timeText.append(userList.get(position).get("begin_time").substring(11, 16));
                    timeText.append("-");
                    timeText.append(userList.get(position).get("end_time").substring(11, 16));
                    holder.lineThreeView.setText(timeText.toString());
                    timeText.delete(0, timeText.toString().length());
                } else {
                    holder.lineOneView.setText("临时");
                    holder.lineTwoView.setVisibility(View.VISIBLE);
                    holder.lineThreeView.setVisibility(View.VISIBLE);
                    // For one-off users, the first 16 characters (date plus HH:mm in that layout)
                    // are shown as the start, and the end follows 至 on the next line.
                    holder.lineTwoView.setText(userList.get(position).get("begin_time").substring(0, 16));
                    timeText.append("至");
                    timeText.append(userList.get(position).get("end_time").substring(0, 16));
                    holder.lineThreeView.setText(timeText.toString());
                    timeText.delete(0, timeText.toString().length());
                }

            }
        }

        // An empty or missing department name hides the department line.
        if (!TextUtils.isEmpty(userList.get(position).get("departmentName"))){
            holder.departmentView.setVisibility(View.VISIBLE);
            holder.departmentView.setText(userList.get(position).get("departmentName"));
        }else{
            holder.departmentView.setVisibility(View.GONE);
        }

        if (listener != null) {
            holder.expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row from userList by the position captured at bind time.
                    listener.onUserClick(userList.get(position));
                }
            });
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;//姓名
        LinearLayout expandLayout;//用户Item布局
        ImageView avatarView;//用户头像
        TextView itemTextView;//Item文本
        LinearLayout singleRightLayout;//单个右边布局
        /**
         * Hidden by every bind, whichever branch runs.
         */
        LinearLayout multiRightLayout;
        TextView lineOneView;
        TextView lineTwoView;
        TextView lineThreeView;
        TextView masterView;//管理员文本
        TextView master2View;//管理员文本
        TextView departmentView;//部门
        public UserViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.id_tv);//姓名
            expandLayout = itemView.findViewById(R.id.show_item);//Item布局
            avatarView = itemView.findViewById(R.id.show);//用户头像
            itemTextView = itemView.findViewById(R.id.Itemtext);//文本
            departmentView=itemView.findViewById(R.id.id_department_tv);//部门
            singleRightLayout = itemView.findViewById(R.id.item_single_right);
            multiRightLayout = itemView.findViewById(R.id.item_multi_right);
            lineOneView = itemView.findViewById(R.id.line_one);
            lineTwoView = itemView.findViewById(R.id.line_two);
            lineThreeView = itemView.findViewById(R.id.line_three);
            masterView = itemView.findViewById(R.id.id_master);
            master2View = itemView.findViewById(R.id.id_master2);
        }
    }
}
