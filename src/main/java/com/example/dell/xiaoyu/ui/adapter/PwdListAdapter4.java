/*
 * Shows app password entries as rows with a name tag, an account, a masked password and a check
 * icon, and keeps single-selection state in checkedMap, keyed by list position. The constructor
 * copies the given list and marks every position unchecked. selectItem resets that map, marks one
 * position and asks for a partial rebind with a payload; the three-argument onBindViewHolder
 * answers that by repainting only the check icon. A full bind fills in the text, wires the
 * reveal-password checkbox and wires the row click, which passes the position to the listener set
 * through setOnItemClickListener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 密码列表适配器
 */
public class PwdListAdapter4 extends RecyclerView.Adapter<PwdListAdapter4.PwdViewHolder>{
    private Context context;
    private PwdItemClickListener listener;
    /**
     * Filled only by copying elements in the constructor and in setData, so later changes to the
     * caller's list do not show here until setData is called again.
     */
    List<AppPwdBean.AppPwd> pwdList = new ArrayList<>();
    /**
     * The bind methods unbox the value for a position directly, so an entry must exist for every
     * bound position; initCheckedMap and selectItem are what add entries.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    public PwdListAdapter4(Context context, List<AppPwdBean.AppPwd> pwdList) {
        // 打气筒对象
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        this.pwdList.addAll(pwdList);
        initCheckedMap();
    }

    /**
     * Only writes false for indices 0 to size-1 and never removes keys, so keys above the current
     * size keep whatever value they had.
     */
    private void initCheckedMap() {
        for (int i = 0; i < pwdList.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    /**
     * Set this before any row can be tapped, because the row click calls the listener without a
     * null check.
     */
    public void setOnItemClickListener(PwdItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PwdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局 将xml布局装换为view对象
        View view = LayoutInflater.from(context).inflate(R.layout.item_pwd_list, parent, false);
        // 创建ViewHolder
        PwdViewHolder viewHolder = new PwdViewHolder(view);
        return viewHolder;
    }

    /**
     * 单选指定位置的条目
     */
    public void selectItem(int position) {
        // Resetting first keeps the selection single: with 3 rows and position 1 chosen, the map
        // becomes {0:false, 1:true, 2:false}.
        initCheckedMap();
        checkedMap.put(position, true);
        // The non-empty payload sends every row to the payload branch of onBindViewHolder, so only
        // the check icons are redrawn, not the text and listeners.
        notifyItemRangeChanged(0, pwdList.size(), "1");
    }

    /**
     * Replaces the rows and rebinds all of them; existing checkedMap flags stay tied to positions,
     * not to entries, and positions new to the map get false.
     */
    public void setData(List<AppPwdBean.AppPwd> pwdList){
        this.pwdList.clear();
        this.pwdList.addAll(pwdList);
        for (int i = 0; i < this.pwdList.size(); i++) {
            if (!checkedMap.containsKey(i)) {
                checkedMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // 返回数据的总数量
        return pwdList.size();
    }

    @Override
    public void onBindViewHolder(PwdViewHolder viewHolder, int position, List list) {
        // An empty payload list means a full rebind, for example after notifyDataSetChanged; any
        // payload, such as the one from selectItem, changes only the check icon.
        if (list.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            // 用来改变选中状态UI，不用重新绑定数据
            if (checkedMap != null) {
                if (checkedMap.get(position))
                    viewHolder.checkIcon.setBackgroundResource(R.drawable.reg_checked);
                else
                    viewHolder.checkIcon.setBackgroundResource(R.drawable.reg_unchecked);
            }
        }
    }

    @Override
    public void onBindViewHolder(PwdViewHolder viewHolder, int position) {
        String app_name = pwdList.get(position).getApp_name();
        // An entry with an empty app name is shown under a fixed label, and that label also feeds
        // the tag below.
        if(app_name.equals("")){
            app_name="电脑登录密码";
        }
        viewHolder.copyView.setVisibility(View.GONE);
        viewHolder.titleView.setText(app_name);
        viewHolder.accountView.setText(pwdList.get(position).getAccount());
        // Each bound row starts with its checkbox cleared, so six asterisks mask the password
        // until the user checks it.
        viewHolder.visibleCheck.setChecked(false);
        if(viewHolder.visibleCheck.isChecked()){
            viewHolder.pwdView.setText(pwdList.get(position).getPassword());
        }else{
            viewHolder.pwdView.setText("******");
        }
        viewHolder.gotoView.setVisibility(View.GONE);
        // Names longer than 4 characters get text size 10, others 12; a 5-character name gets 10.
        if(app_name.length()>4){
            viewHolder.tagView.setTextSize(10);
        }else{
            viewHolder.tagView.setTextSize(12);
        }
        // Names longer than 6 characters are cut to their first five, so a 7-character name shows
        // characters 0 to 4, while a 6-character name is shown whole.
        if(app_name.length()>6){
            viewHolder.tagView.setText(app_name.substring(0,5));
        }else{
            viewHolder.tagView.setText(app_name);
        }

        // The listener is replaced on every bind, so the checkbox always toggles the password of
        // the entry last bound to this holder, at the position captured then.
        viewHolder.visibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    viewHolder.pwdView.setText(pwdList.get(position).getPassword());
                }else{
                    viewHolder.pwdView.setText("******");
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // In this list the lock-edit, copy, goto and flag views are always hidden and the check
        // icon is always shown.
        viewHolder.lockEditIcon.setVisibility(View.GONE);
        viewHolder.checkIcon.setVisibility(View.VISIBLE);
        if (checkedMap != null) {
            if (checkedMap.get(position))
                viewHolder.checkIcon.setBackgroundResource(R.drawable.reg_checked);
            else
                viewHolder.checkIcon.setBackgroundResource(R.drawable.reg_unchecked);
        }

        viewHolder.flagView.setVisibility(View.GONE);

    }

    public static class PwdViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView pwdView;
        public CheckBox visibleCheck;
        private TextView accountView;
        private TextView tagView;
        private TextView copyView;
        private TextView gotoView;
        private ImageView lockEditIcon;
        private ImageView checkIcon;
        private TextView flagView;

        PwdViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_pwd_title);
            pwdView = itemView.findViewById(R.id.item_pwd_pwd);
            visibleCheck = itemView.findViewById(R.id.iv_visible);
            accountView = itemView.findViewById(R.id.item_pwd_account);
            tagView = itemView.findViewById(R.id.item_pwd_tag);
            copyView = itemView.findViewById(R.id.item_pwd_copy);
            gotoView = itemView.findViewById(R.id.item_pwd_goto);
            lockEditIcon = itemView.findViewById(R.id.iv_lock_screen_edit);
            checkIcon = itemView.findViewById(R.id.img_item_pwd_gou);
            flagView = itemView.findViewById(R.id.item_pwd_flag);
        }
    }

    /**
     * Receives the position the row had when it was last bound.
     */
    public interface PwdItemClickListener{
        void onItemClick(int position);
    }
}
