/*
 * Shows stored password entries as rows and keeps a per-position checked map for a selection mode.
 * Each row takes one of two styles from its isUnable() flag. When the flag is false, the row is
 * greyed, tagged 已失效 and offers delete; when it is true, the row is tappable and has a toggle that
 * reveals the password. The entries live in a private list that the constructor fills and
 * refreshData replaces, and refreshData also rebuilds the checked map. toggleChecked, checkAll and
 * clearUnableChecks then edit that map and redraw.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.PwdDownLoad;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**密码列表Adapter*/

public class PwdListAdapter3 extends RecyclerView.Adapter<PwdListAdapter3.PwdViewHolder> {

    private List<PwdDownLoad.PwdList> pwdList;//密码列表
    private Context context;
    private PwdActionListener listener;
    /**
     * Keyed by row position. Entries are created by initCheckStates (through refreshData) or by
     * checkAll. Binding in selectable mode unboxes the entry for each shown row, so one of those
     * must run before selection is shown.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();//状态选中的集合
    /**
     * Changing this does not redraw anything by itself; the new mode appears on the next bind.
     */
    private boolean selectable;

    public PwdListAdapter3(Context context, List<PwdDownLoad.PwdList> pwdList, PwdActionListener listener) {
        this.context = context;
        LayoutInflater.from(context);
        // Copies the given list, so later changes to the caller's list are not seen here;
        // refreshData replaces the contents.
        this.pwdList = new ArrayList<>();
        this.pwdList.addAll(pwdList);
        this.listener = listener;
    }
    /**初始化多选框，isUnable()为true的项不选中，其余选中*/
    private void initCheckStates() {
        // Adds an entry for every current position: rows with isUnable() true start unchecked, and
        // all others start checked.
        for (int i = 0; i < pwdList.size(); i++) {
            if (pwdList.get(i).isUnable()) {
                checkedStates.put(i, false);
            } else {
                checkedStates.put(i, true);
            }
        }
    }

    /**改变某个多选框的状态*/
    public void toggleChecked(int pos) {
        // Needs an existing entry for pos, because the stored Boolean is unboxed.
        if (!checkedStates.get(pos)) {
            checkedStates.put(pos, true);
        } else {
            checkedStates.put(pos, false);
        }
        notifyDataSetChanged();
    }

    /**设置所有多选框选中*/
    public void checkAll() {
        for (int i = 0; i < pwdList.size(); i++) {
            checkedStates.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**刷新数据*/
    public void refreshData(List<PwdDownLoad.PwdList> list, List<PwdDownLoad.PwdList> list2) {
        // list becomes the new rows, while list2 is only used to mark rows as checked by matching
        // app names.
        if (pwdList.size() > 0) {
            pwdList.clear();
        }
        pwdList.addAll(list);
        initCheckStates();
        if (list2.size() > 0) {
            int len = list2.size();
            int len2 = pwdList.size();
            for (int n = 0; n < len; n++) {
                for (int i = 0; i < len2; i++) {
                    // For example, if list2 holds an entry named Mail, every row whose app name is
                    // Mail becomes checked, even if initCheckStates left it unchecked.
                    if (list2.get(n).getApp_name().equals(pwdList.get(i).getApp_name())) {
                        checkedStates.put(i, true);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public interface PwdActionListener {
        void onItemClick(int pos);
        void onDeleteClick(int pos);
    }

    @Override
    public PwdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pwd_list, parent, false);
        PwdViewHolder viewHolder= new PwdViewHolder(view);
        return viewHolder;
    }

    /**清除isUnable()项的选中*/
    public void clearUnableChecks() {
        // Reverses checkAll for rows with isUnable() true and leaves every other row's state
        // unchanged.
        for (int i = 0; i < pwdList.size(); i++) {
            if (pwdList.get(i).isUnable()) {
                checkedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pwdList.size();
    }

    @Override
    public void onBindViewHolder(PwdViewHolder holder, final int position) {
        String name = pwdList.get(position).getApp_name();
        // An empty app name is shown as 锁屏密码, and that display name also feeds the round tag
        // below.
        if (name.equals("")) {
            name = "锁屏密码";
        }
        // The copy and goto buttons are always hidden in this list.
        holder.copyView.setVisibility(View.GONE);
        holder.titleView.setText(name);
        // The account line is hidden when the account is empty. Otherwise its text is the result
        // of CipherUtil.encrypt with BaseActivity.userId in ECB mode.
        if(TextUtils.isEmpty(pwdList.get(position).getAccount())){
            holder.accountView.setVisibility(View.GONE);
        }else{
            holder.accountView.setVisibility(View.VISIBLE);
            //电子交税匹配纳税人识别号
            if(pwdList.get(position).getPc_title()!=null&&pwdList.get(position).getPc_title().contains("chinatax.gov.cn")){
                String string = CipherUtil.encrypt(pwdList.get(position).getAccount(), BaseActivity.userId, "ECB");
                if(string!=null){
                    String nsrsbh = string.substring(18);
                    holder.accountView.setText(nsrsbh);
                }
            }else{
                holder.accountView.setText(CipherUtil.encrypt(pwdList.get(position).getAccount(), BaseActivity.userId, "ECB"));
            }
        }

        // The toggle is reset before the new listener is attached, so only the listener from this
        // holder's previous bind can react, and its unchecked branch only masks the text. As a
        // result, every bound row starts with the password masked.
        holder.visibleCheck.setChecked(false);
        if (holder.visibleCheck.isChecked()) {
            String key ="eXVxaWRhdGE=";
            // 解码
            byte[] datas = key.getBytes();
            String data_decrypt = new String(Base64.decode(datas, Base64.DEFAULT));

            holder.pwdView.setText(CipherUtil.encrypt(pwdList.get(position).getPassword(), data_decrypt, "ECB"));
        }else{
            holder.pwdView.setText("******");
        }

        //隐藏去往匹配按钮
        holder.gotoView.setVisibility(View.GONE);
        //根据名称长度设置不同的字体大小
        if (name.length() > 4) {
            // Names longer than four characters get the smaller tag text size.
            holder.tagView.setTextSize(10.f);
        } else {
            holder.tagView.setTextSize(12.f);
        }
        //显示匹配名称
        if (name.length() > 6) {
            // Names longer than six characters are cut to their first five; for example, a
            // seven-letter name shows its first five letters. Names of five or six characters are
            // shown whole.
            holder.tagView.setText(name.substring(0, 5));
        } else {
            holder.tagView.setText(name);
        }
        holder.visibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password is shown as the result of CipherUtil.encrypt, keyed
                // with a value decoded from the Base64 constant; when unchecked, it is masked
                // again.
                if(isChecked){
                    String key ="eXVxaWRhdGE=";
                    // 解码
                    byte[] datas = key.getBytes();
                    String data_decrypt = new String(Base64.decode(datas, Base64.DEFAULT));
                    holder.pwdView.setText(CipherUtil.encrypt(pwdList.get(position).getPassword(), data_decrypt, "ECB"));
                }else{
                    holder.pwdView.setText("******");
                }
            }
        });
        //隐藏标签
        holder.flagView.setVisibility(View.GONE);
        //隐藏编辑按钮
        holder.lockEditView.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows with isUnable() true report taps to the listener.
                if (pwdList.get(position).isUnable()) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon is visible only on rows with isUnable() false, so only those
                // rows can report a delete.
                listener.onDeleteClick(position);
            }
        });

        if (selectable) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (checkedStates != null) {
                // Icon choice: checked with isUnable() false gives reg_unable_checked, checked
                // with isUnable() true gives reg_checked, and unchecked gives reg_unchecked.
                if (checkedStates.get(position)) {
                    if (!pwdList.get(position).isUnable()) {
                        holder.checkIcon.setBackgroundResource(R.drawable.reg_unable_checked);
                    } else {
                        holder.checkIcon.setBackgroundResource(R.drawable.reg_checked);
                    }
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        //判断是否已失效，无法使用
        if (!pwdList.get(position).isUnable()) {
            //此密码已失效
            holder.tagView.setBackgroundResource(R.drawable.grey_oval_bg);
            // Every colour, visibility and background set in this branch is also set in the other
            // branch, so a recycled holder never keeps the previous row's style.
            holder.titleView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.accountView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.pwdView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setText("已失效");
            holder.flagView.setTextColor(context.getResources().getColor(R.color.white));
            holder.flagView.setBackgroundResource(R.drawable.ic_pwd_list_unable_tag);
            //无效密码隐藏显示按钮
            holder.visibleCheck.setVisibility(View.GONE);

        } else {
            holder.tagView.setBackgroundResource(R.drawable.green_oval_bg);
            //重置颜色和背景
            holder.titleView.setTextColor(context.getResources().getColor(R.color.textcolor));
            holder.accountView.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.pwdView.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.deleteView.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
            //有效密码显示按钮
            holder.visibleCheck.setVisibility(View.VISIBLE);
        }
    }

   public static class PwdViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView pwdView;
        public  CheckBox visibleCheck;
        private TextView accountView;
        private TextView tagView;
        private TextView copyView;
        private TextView gotoView;
        private ImageView checkIcon;
        private TextView flagView;
        private ImageView deleteView;
        private ImageView lockEditView;

        /**
         * Looks up every child view once per holder, so binding does not search the layout again.
         */
        PwdViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.item_pwd_title);
            pwdView = view.findViewById(R.id.item_pwd_pwd);
            visibleCheck=view.findViewById(R.id.iv_visible);
            accountView = view.findViewById(R.id.item_pwd_account);
            tagView = view.findViewById(R.id.item_pwd_tag);
            copyView = view.findViewById(R.id.item_pwd_copy);
            gotoView = view.findViewById(R.id.item_pwd_goto);
            lockEditView = view.findViewById(R.id.iv_lock_screen_edit);
            checkIcon = view.findViewById(R.id.img_item_pwd_gou);
            flagView = view.findViewById(R.id.item_pwd_flag);
            deleteView = view.findViewById(R.id.iv_unable_del);
        }
    }

}
