/*
 * Lists saved password entries. Each row shows an app tag, title, account and masked password,
 * with controls to reveal, copy, edit, delete or jump to the app, all reported to a
 * PwdItemListener. A row whose app name is empty is drawn as the computer login row, which swaps
 * the password area for a lock-screen area with its own reveal checkbox, edit icon and switch.
 * Rows whose isValid() is true are drawn grey with the 已失效 flag and a delete icon, and lose the
 * reveal and copy controls. enterEditMode and exitEditMode flip editMode and notify every row with
 * a payload, so the payload bind toggles only button visibility while text and listeners from the
 * last full bind stay.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;

import java.util.ArrayList;
import java.util.List;

public class PwdAdapter extends RecyclerView.Adapter<PwdAdapter.PwdViewHolder> {
    private Context context;
    private List<AppPwdBean.AppPwd> pwdList;

    private PwdItemListener listener;

    /**
     * Read by both bind paths. It changes only through enterEditMode and exitEditMode, which
     * redraw every row after each change.
     */
    private boolean editMode = false;
    /**
     * Pushed into the lock switch on every full bind. Nothing in this class changes it, so a
     * user's toggle is only reported through onLockSwitchChanged.
     */
    private boolean lockScreenChecked = true;

    public PwdAdapter(Context context, PwdItemListener listener, List<AppPwdBean.AppPwd> pwdList) {
        LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        // Copies the given entries into a new list, so later changes to the caller's list are not
        // seen until setData.
        this.pwdList = new ArrayList<>();
        this.pwdList.addAll(pwdList);
    }

    public void enterEditMode() {
        editMode = true;
        // The payload "1" is never inspected; any non-empty payload routes each row to the partial
        // bind.
        notifyItemRangeChanged(0, pwdList.size(), "1");
    }

    public void exitEditMode() {
        editMode = false;
        notifyItemRangeChanged(0, pwdList.size(), "1");
    }

    @Override
    public PwdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pwd_list, viewGroup, false);
        PwdViewHolder holder = new PwdViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(PwdViewHolder holder, final int i, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, i);
        }
        else if (editMode) {
            holder.gotoButton.setVisibility(View.GONE);
            holder.visibleCheck.setVisibility(View.GONE);
            holder.copyButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        else {
            // The jump button is hidden when android_jump is empty or "---".
            if (TextUtils.isEmpty(pwdList.get(i).getAndroid_jump()) || pwdList.get(i).getAndroid_jump().equals("---")) {
                holder.gotoButton.setVisibility(View.GONE);
            }
            else {
                holder.gotoButton.setVisibility(View.VISIBLE);
            }

            // Outside edit mode the reveal checkbox is shown only for rows whose isValid() is
            // false.
            holder.visibleCheck.setVisibility(pwdList.get(i).isValid() ? View.GONE : View.VISIBLE);

            // Uses the checkbox's current state, so a revealed password stays revealed when edit
            // mode ends.
            if (holder.visibleCheck.isChecked()) {
                holder.pwdView.setText(pwdList.get(i).getPassword());
            }
            else {
                holder.pwdView.setText("******");
            }

            // Copy is hidden for the computer login row and for grey rows. The lines after this
            // one hide edit and delete on every row, including the computer login row, whose full
            // bind showed the edit icon.
            if (pwdList.get(i).getApp_name().equals("") || pwdList.get(i).isValid()) {
                holder.copyButton.setVisibility(View.GONE);
            }
            else {
                holder.copyButton.setVisibility(View.VISIBLE);
            }

            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(PwdViewHolder holder, final int i) {
        String appName = pwdList.get(i).getApp_name();

        //电脑登陆密码做特殊处理记得
        if (appName.equals("")) {
            holder.titleView.setText("电脑登录密码");
            holder.copyButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.lockLayout.setVisibility(View.VISIBLE);
            holder.pwdLayout.setVisibility(View.GONE);
            holder.lockSwitch.setVisibility(View.VISIBLE);
            appName = "电脑登录";
        }
        else {
            holder.titleView.setText(appName);
            holder.copyButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.GONE);
            holder.lockLayout.setVisibility(View.GONE);
            holder.pwdLayout.setVisibility(View.VISIBLE);
            holder.lockSwitch.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(pwdList.get(i).getAccount())) {
            holder.accountView.setVisibility(View.GONE);
        }
        else {
            holder.accountView.setVisibility(View.VISIBLE);
            // When the pc title contains the domain checked here, the first 18 characters of the
            // account are dropped before display. Otherwise the account is shown as stored.
            if(pwdList.get(i).getPcTitle()!=null &&pwdList.get(i).getPcTitle().contains("chinatax.gov.cn")){
                String ac = pwdList.get(i).getAccount();
                if(ac!=null){
                    ac = ac.substring(18);
                    holder.accountView.setText(ac);
                }
            }else{
                holder.accountView.setText(pwdList.get(i).getAccount());
            }

        }
        // The checkbox is cleared with no listener attached, so each bound row starts masked.
        holder.visibleCheck.setOnCheckedChangeListener(null);
        holder.visibleCheck.setChecked(false);
        if (holder.visibleCheck.isChecked()) {
            holder.pwdView.setText(pwdList.get(i).getPassword());
        }
        else {
            holder.pwdView.setText("******");
        }

        // The lock reveal checkbox is not reset here, so this text follows whatever state the
        // recycled holder's checkbox already has.
        if (holder.lockVisibleCheck.isChecked())
            holder.lockPwdView.setText(pwdList.get(i).getPassword());
        else
            holder.lockPwdView.setText("******");

        // Same rule as the payload path: the jump button is hidden for an empty or "---" value.
        if (TextUtils.isEmpty(pwdList.get(i).getAndroid_jump())) {
            holder.gotoButton.setVisibility(View.GONE);
        }
        else if (pwdList.get(i).getAndroid_jump().equals("---")){
            holder.gotoButton.setVisibility(View.GONE);
        }
        else {
            holder.gotoButton.setVisibility(View.VISIBLE);
        }

        // Tag size and text depend on length. Names up to 4 characters use 12 sp and longer ones
        // 10 sp, and names over 6 characters are cut to their first 5. So "abcdefgh" shows "abcde"
        // at 10 sp, while "abcdef" shows whole at 10 sp.
        if (appName.length() > 4) {
            holder.tagView.setTextSize(10);
        }else {
            holder.tagView.setTextSize(12);
        }
        if (appName.length() > 6) {
            holder.tagView.setText(appName.substring(0, 5));
        }else {
            holder.tagView.setText(appName);
        }

        //添加密码指纹逻辑
        if (pwdList.get(i).getStatus() == 0) {
            holder.flagView.setText("指纹登录");
        }
        else {
            holder.flagView.setText("备忘");
        }

        // Outside edit mode this only hides delete and shows reveal. The copy and edit visibility
        // set above for the row type stand, subject to the final isValid block.
        if (editMode) {
            holder.gotoButton.setVisibility(View.GONE);
            holder.visibleCheck.setVisibility(View.GONE);
            holder.copyButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.visibleCheck.setVisibility(View.VISIBLE);
        }

        // Each handler captures the bind-time index i and reads pwdList at click time, so it
        // reports the entry currently at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i);
                }
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditItem(i);
                }
            }
        });

        // The lock-screen edit icon reports the same onEditItem event as the regular edit icon.
        holder.lockEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditItem(i);
                }
            }
        });

        // Replaces the listener on each bind. The earlier setChecked call runs with no listener
        // attached, so no old listener fires.
        holder.visibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.pwdView.setText(pwdList.get(i).getPassword());
                    if (listener != null) {
                        listener.onVisibleChanged(true);
                    }
                }
                else {
                    holder.pwdView.setText("******");
                    if (listener != null) {
                        listener.onVisibleChanged(false);
                    }
                }
            }
        });

        holder.lockVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.lockPwdView.setText(pwdList.get(i).getPassword());
                }
                else {
                    holder.lockPwdView.setText("******");
                }
            }
        });

        holder.gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGotoApp(pwdList.get(i).getPcTitle(), pwdList.get(i).getAndroid_jump());
                }
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopyPassword(pwdList.get(i).getPassword());
                }
            }
        });

        // setChecked runs while the previous bind's listener is still attached. That listener's
        // isPressed check ignores such programmatic changes, so only a user's tap reaches
        // onLockSwitchChanged.
        holder.lockSwitch.setChecked(lockScreenChecked);
        holder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    listener.onLockSwitchChanged(buttonView);
                }
            }
        });

        //添加失效逻辑
        holder.unableDeleteButton.setOnClickListener(new View.OnClickListener() {
            // Reports onDeleteItem for the delete icon, which is made visible only on grey rows.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteItem(i);
                }
            }
        });

        // This block runs last, so its visibility for the reveal checkbox and copy button
        // overrides the earlier settings. Grey rows hide both; other rows show both unless in edit
        // mode, and this also applies to the computer login row.
        if (pwdList.get(i).isValid()) {
            holder.tagView.setBackgroundResource(R.drawable.grey_oval_bg);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.accountView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.pwdView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.unableDeleteButton.setVisibility(View.VISIBLE);
            holder.flagView.setText("已失效");
            holder.flagView.setTextColor(context.getResources().getColor(R.color.white));
            holder.flagView.setBackgroundResource(R.drawable.ic_pwd_list_unable_tag);
            holder.visibleCheck.setVisibility(View.GONE);
            holder.copyButton.setVisibility(View.GONE);
        }
        else {
            holder.tagView.setBackgroundResource(R.drawable.green_oval_bg);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.textcolor));
            holder.accountView.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.pwdView.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.unableDeleteButton.setVisibility(View.GONE);
            holder.flagView.setTextColor(context.getResources().getColor(R.color.yellow_4A));
            holder.flagView.setBackgroundResource(R.drawable.ic_pwd_list_tag);
            holder.visibleCheck.setVisibility(editMode ? View.GONE : View.VISIBLE);
            holder.copyButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return pwdList.size();
    }

    /**
     * Holds both the regular password views and the lock-screen views. The full bind shows one set
     * or the other depending on the row type.
     */
    public static class PwdViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView pwdView;
        private TextView lockPwdView;

        private ImageView unableDeleteButton;
        public CheckBox visibleCheck;
        public CheckBox lockVisibleCheck;
        private ImageView editButton;
        private ImageView lockEditButton;
        private ImageView deleteButton;
        private TextView accountView;
        private TextView tagView;
        private TextView flagView;
        private TextView copyButton;
        private TextView gotoButton;
        private LinearLayout lockLayout;
        private LinearLayout pwdLayout;

        private Switch lockSwitch;

        PwdViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_pwd_title);
            pwdView = (TextView) itemView.findViewById(R.id.item_pwd_pwd);
            visibleCheck = (CheckBox) itemView.findViewById(R.id.iv_visible);
            editButton = (ImageView) itemView.findViewById(R.id.iv_pwd_edit);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_pwd_del);
            accountView = (TextView) itemView.findViewById(R.id.item_pwd_account);
            tagView = (TextView) itemView.findViewById(R.id.item_pwd_tag);
            copyButton = (TextView) itemView.findViewById(R.id.item_pwd_copy);
            gotoButton = (TextView) itemView.findViewById(R.id.item_pwd_goto);
            flagView = (TextView) itemView.findViewById(R.id.item_pwd_flag);
            lockPwdView = (TextView) itemView.findViewById(R.id.item_lock_screen_pwd);
            lockLayout = (LinearLayout) itemView.findViewById(R.id.ll_lock_screen);
            pwdLayout = (LinearLayout) itemView.findViewById(R.id.ll_pwd);
            lockVisibleCheck = (CheckBox) itemView.findViewById(R.id.iv_lock_screen_visible);
            lockEditButton = (ImageView) itemView.findViewById(R.id.iv_lock_screen_edit);
            lockSwitch = (Switch) itemView.findViewById(R.id.item_sw_lockScreen);

            unableDeleteButton = (ImageView) itemView.findViewById(R.id.iv_unable_del);
        }
    }

    public interface PwdItemListener {
        void onItemClick(int position);

        void onEditItem(int position);

        void onVisibleChanged(boolean isVisible);

        void onGotoApp(String pcTitle, String uri);

        void onCopyPassword(String pwd);

        void onLockSwitchChanged(CompoundButton view);

        void onDeleteItem(int position);
    }

    /**
     * Replaces the entries in the adapter's own list and redraws every row with a full bind, which
     * also resets each reveal checkbox to masked.
     */
    public void setData(List<AppPwdBean.AppPwd> pwdList) {
        if (this.pwdList.size() > 0) {
            this.pwdList.clear();
        }

        this.pwdList.addAll(pwdList);

        notifyDataSetChanged();
    }
}
