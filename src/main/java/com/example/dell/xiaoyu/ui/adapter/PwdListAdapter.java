/*
 * Renders saved password entries: a title taken from the app name, an account line, a password
 * masked behind a checkbox, a short tag cut from the title, and a copy action. The adapter keeps
 * its own copy of the list, which setPwdList replaces wholesale. Before display, the account and
 * the revealed password are passed through CipherUtil.encrypt, the account with
 * BaseActivity.userId and the password with a fixed key. Entries whose isUnable() is false are
 * drawn grey with a flag and lose the reveal and copy controls. Row taps report the index, and
 * copy reports the stored password unchanged.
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
import java.util.List;

public class PwdListAdapter extends RecyclerView.Adapter<PwdListAdapter.PwdViewHolder> {

    private List<PwdDownLoad.PwdList> pwdList;
    private Context context;
    private PwdActionListener listener;

    public PwdListAdapter(Context context,List<PwdDownLoad.PwdList> pwdList,PwdActionListener listener){
        LayoutInflater.from(context);
        this.context = context;
        this.pwdList = new ArrayList<>();
        this.pwdList.addAll(pwdList);
        this.listener = listener;
    }

    public void setPwdList(List<PwdDownLoad.PwdList> pwdList){
        this.pwdList.clear();
        this.pwdList.addAll(pwdList);
        notifyDataSetChanged();
    }

    public interface PwdActionListener{
        void onItemClick(int index);
        void onCopyPassword(String password);
    }

    public static class PwdViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView passwordText;
        public CheckBox visibleCheck;
        private TextView accountText;
        private TextView tagText;
        private TextView copyText;
        private TextView gotoText;
        private ImageView lockEditIcon; //编辑锁屏密图标
        private TextView flagText;  //已失效标记
        private ImageView checkIcon;  //选中图标

        PwdViewHolder(View itemView){
            super(itemView);
            titleText = itemView.findViewById(R.id.item_pwd_title);
            passwordText = itemView.findViewById(R.id.item_pwd_pwd);
            visibleCheck = itemView.findViewById(R.id.iv_visible);
            accountText = itemView.findViewById(R.id.item_pwd_account);
            tagText = itemView.findViewById(R.id.item_pwd_tag);
            copyText = itemView.findViewById(R.id.item_pwd_copy);
            gotoText = itemView.findViewById(R.id.item_pwd_goto);
            lockEditIcon = itemView.findViewById(R.id.iv_lock_screen_edit);
            checkIcon = itemView.findViewById(R.id.img_item_pwd_gou);
            flagText = itemView.findViewById(R.id.item_pwd_flag);
        }
    }


    @Override
    public PwdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_pwd_list,parent,false);
        return new PwdViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PwdViewHolder holder, int position) {
        String title = pwdList.get(position).getApp_name();
        // getApp_name must not be null; an empty name falls back to the lock screen title, which
        // then also feeds the tag below.
        if(title.equals("")){
            title="锁屏密码";
        }
        holder.titleText.setText(title);
        // A null or empty account hides the account line.
        if(TextUtils.isEmpty(pwdList.get(position).getAccount())){
            holder.accountText.setVisibility(View.GONE);
        }
        else{
            // getPc_title must be non-null here, since contains is called on it.
            holder.accountText.setVisibility(View.VISIBLE);
            //税务网站的账号去掉前18个字符后显示
            if (pwdList.get(position).getPc_title().contains("chinatax.gov.cn")){
                // The account goes through CipherUtil.encrypt with BaseActivity.userId and "ECB";
                // the result must have at least 18 characters for substring(18), and a null result
                // skips setText.
                String tem=CipherUtil.encrypt(pwdList.get(position).getAccount(),BaseActivity.userId,"ECB");
                if(tem!=null){
                    tem=tem.substring(18);
                    holder.accountText.setText(tem);
                }
            }else{
                holder.accountText.setText(CipherUtil.encrypt(pwdList.get(position).getAccount(),BaseActivity.userId,"ECB"));
            }

        }
        //选中时显示密码，否则隐藏
        holder.visibleCheck.setChecked(false);
        // The box was just reset, so every bind starts from the masked ****** text and a recycled
        // row never keeps a revealed password.
        if(holder.visibleCheck.isChecked()){
            String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
            holder.passwordText.setText(CipherUtil.encrypt(pwdList.get(position).getPassword(),key,"ECB"));
        }else{
            holder.passwordText.setText("******");
        }

        //隐藏前往登录
        holder.gotoText.setVisibility(View.GONE);
        //标签字体大小
        if(title.length()>4){
            // Titles over 4 characters get 10sp tag text and others get 12sp; the 4-character lock
            // screen title gets 12sp.
            holder.tagText.setTextSize(10);
        }else{
            holder.tagText.setTextSize(12);
        }
        if(title.length()>6){
            // Titles over 6 characters are cut to their first 5, so a 7-character title shows 5
            // while a 6-character one shows whole.
            holder.tagText.setText(title.substring(0,5));
        }else{
            holder.tagText.setText(title);
        }
        // The new listener is installed after the reset above, so that reset is seen only by the
        // listener from this holder's previous binding, which just writes the mask into the same
        // holder.
        holder.visibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Revealing decodes a Base64 constant as the key and shows the
                    // CipherUtil.encrypt output for this row's password.
                    String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                    holder.passwordText.setText(CipherUtil.encrypt(pwdList.get(position).getPassword(),key,"ECB"));
                }else{
                    holder.passwordText.setText("******");
                }
            }
        });
        holder.copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The listener gets the raw stored password, not the transformed text shown in
                    // the row.
                    listener.onCopyPassword(pwdList.get(position).getPassword());
                }
            }
        });
        // The flag, lock-edit icon and check icon are hidden on every bind; only the branch below
        // can show the flag again.
        holder.flagText.setVisibility(View.GONE);
        holder.lockEditIcon.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // isUnable() returning false selects the grey, flagged look. Each branch sets every
        // colour, background and visibility that the other one changes, so recycled rows do not
        // keep the wrong style.
        if(!pwdList.get(position).isUnable()){
            holder.tagText.setBackgroundResource(R.drawable.grey_oval_bg);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.accountText.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.passwordText.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.flagText.setVisibility(View.VISIBLE);
            holder.flagText.setText("已失效");
            holder.flagText.setTextColor(context.getResources().getColor(R.color.white));
            holder.flagText.setBackgroundResource(R.drawable.ic_pwd_list_unable_tag);
            holder.visibleCheck.setVisibility(View.GONE);
            holder.copyText.setVisibility(View.GONE);
        }else{
            holder.tagText.setBackgroundResource(R.drawable.green_oval_bg);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.textcolor));
            holder.accountText.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.passwordText.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.flagText.setVisibility(View.GONE);
            holder.visibleCheck.setVisibility(View.VISIBLE);
            holder.copyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return pwdList.size();
    }
}
