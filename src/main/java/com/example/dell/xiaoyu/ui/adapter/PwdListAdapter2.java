/*
 * Shows password entries in a RecyclerView: a masked password that a per-row eye checkbox reveals,
 * an account line, a short text tag and a selection check mark. Selection lives in selectedMap,
 * keyed by row index rather than by entry, so setData and setDataAfterRemove must keep it aligned
 * with the data list. toggleItem repaints only the check marks, through a payload bind. Rows whose
 * isUnable() is false are drawn greyed, with a 已失效 flag and a delete button; rows whose isUnable()
 * is true can be tapped to toggle selection.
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

public class PwdListAdapter2 extends RecyclerView.Adapter<PwdListAdapter2.PwdViewHolder> {

    private Context context;
    private List<PwdDownLoad.PwdList> data;
    private OnPwdItemListener listener;
    /**
     * Maps row index to its selected flag. Every index from 0 to data.size()-1 must be present,
     * because the binds unbox get(position) directly.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    public PwdListAdapter2(Context context, List<PwdDownLoad.PwdList> data, OnPwdItemListener listener) {
        LayoutInflater.from(context);
        this.context = context;

        // Copies the caller's entries into an owned list, so later changes to the caller's list
        // reach the adapter only through setData.
        this.data= new ArrayList<>();
        this.data.addAll(data);

        this.listener = listener;
        initSelection();
    }

    private void initSelection(){
        for (int i = 0; i<data.size(); i++){
            selectedMap.put(i, false);
        }
    }

    /**
     * pos must already be a key in the map. The "1" payload lets bound rows go through the partial
     * bind, which repaints only the check image and does not rebind text or listeners.
     */
    public void toggleItem(int pos){
        selectedMap.put(pos, !selectedMap.get(pos));

        notifyItemRangeChanged(0, data.size(),"1");
    }

    /**
     * 清除选择
     */
    public void clearSelection(){
        initSelection();
        notifyDataSetChanged();
    }

    /**
     * 取消选择项
     */
    public void deselectUnable(){
        // Deselects the rows whose isUnable() is true, then redraws every row.
        for (int i = 0; i<data.size(); i++){
            if (data.get(i).isUnable()){
                selectedMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Selection stays keyed by index. An index already in the map keeps its flag even if a
     * different entry now sits there, new indices start false, and keys past the new size remain.
     */
    public void setData(List<PwdDownLoad.PwdList> data){
        this.data.clear();
        this.data.addAll(data);
        for (int i = 0; i<this.data.size(); i++){
            if (!selectedMap.containsKey(i)){
                selectedMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every row selected, whatever isUnable() returns.
     */
    public void selectAll(){
        for (int i = 0; i<data.size(); i++){
            selectedMap.put(i, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public PwdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pwd_list, parent, false);

        return new PwdViewHolder(view);
    }

    /**
     * Rebuilds selectedMap around the removed index using the current, pre-removal data size, so
     * it must run before this.data is replaced. Example: 4 rows, pos 1 and flags {f,t,t,f} become
     * {f,t,f}; old index 2 moves to 1, old 3 moves to 2, and old 1 is dropped. newData should be
     * the old list without that row.
     */
    public void setDataAfterRemove(List<PwdDownLoad.PwdList> newData, int pos){
        //keep select Map, shifting entries after the removed position
        HashMap<Integer, Boolean> tmpMap = new HashMap<>();
        for (int j = 0; j<data.size(); j++){
            if (j != pos){
                int pos0 = j<pos ? j : j-1;
                Boolean top = selectedMap.get(j);
                if (top!= null && top){
                    tmpMap.put(pos0, true);
                }else{
                    tmpMap.put(pos0, false);
                }
            }
        }
        selectedMap = tmpMap;

        this.data.clear();
        this.data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(PwdViewHolder holder, int position, List payloads) {
        // An empty payload list means a full bind. Any payload, such as the one from toggleItem,
        // repaints just the check image.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
                if  (selectedMap!=null ) {
                    // A selected row with isUnable() false shows reg_unable_checked, a selected
                    // row with isUnable() true shows reg_checked, and an unselected row shows
                    // reg_unchecked.
                    if (selectedMap.get(position)) {
                        if (!data.get(position).isUnable()) {// 无效的不能选择
                            holder.checkImage.setBackgroundResource(R.drawable.reg_unable_checked);
                        } else {
                            holder.checkImage.setBackgroundResource(R.drawable.reg_checked);
                        }
                    } else {
                        holder.checkImage.setBackgroundResource(R.drawable.reg_unchecked);
                    }
                }
        }
    }

    @Override
    public void onBindViewHolder(PwdViewHolder holder, final int position) {
        String app_name = data.get(position).getApp_name();
        // An empty app name is shown as the lock-screen password label.
        if (app_name.equals("")){
            app_name = "锁屏密码";
        }
        holder.copyView.setVisibility(View.GONE);
        // data
        holder.titleView.setText(app_name);
        if (TextUtils.isEmpty(data.get(position).getAccount())) {
            holder.accountView.setVisibility(View.GONE);
        } else {
            holder.accountView.setVisibility(View.VISIBLE);
            // When pc_title contains the checked substring, the encrypt result loses its first 18
            // characters before display; other accounts show the whole result.
            if (data.get(position).getPc_title()!=null &&data.get(position).getPc_title().contains("chinatax.gov.cn")){ //是国地税的账号密码
                // The account text goes through CipherUtil.encrypt with BaseActivity.userId as the
                // key and "ECB" as the mode before it is shown.
                String account= CipherUtil.encrypt(data.get(position).getAccount(), BaseActivity.userId,"ECB");
                if (account!=null){
                    account= account.substring(18);
                    holder.accountView.setText(account);
                }
            }else {
                holder.accountView.setText(CipherUtil.encrypt(data.get(position).getAccount(), BaseActivity.userId,"ECB"));
            }
        }
        //设置密码可见和不可见
        holder.visibleCheck.setChecked(false);
        // setChecked(false) runs while the listener from this holder's previous bind is still
        // attached, and unchecking only makes that listener write the mask. Every bind therefore
        // starts with the password masked.
        if (holder.visibleCheck.isChecked()) {
            String lockkey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT)); //解密锁屏密码的key
            holder.pwdView.setText(CipherUtil.encrypt(data.get(position).getPassword(), lockkey,"ECB"));
        } else {
            holder.pwdView.setText("******");
        }
        holder.gotoView.setVisibility(View.GONE);

        // icon
        if (app_name.length()>4){
            holder.tagView.setTextSize(10);
        }else {
            holder.tagView.setTextSize(12);
        }
        // Names longer than 4 characters use size 10 text, and names longer than 6 are cut to
        // their first 5 characters. Example: a 9-character name shows 5 characters at size 10, a
        // 5- or 6-character name shows in full at size 10, and a 4-character name shows in full at
        // size 12.
        if (app_name.length()>6){
            holder.tagView.setText(app_name.substring(0,5));
        }else{
            holder.tagView.setText(app_name);
        }
            // listener
        holder.visibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkbox, boolean isClicked) {
                // Checking the box shows CipherUtil.encrypt of the stored password, keyed with the
                // Base64-decoded literal; unchecking it restores the mask. position is the index
                // captured at bind time.
                if (isClicked) {
                    String lockkey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT)); //解密锁屏密码的key
                    holder.pwdView.setText(CipherUtil.encrypt(data.get(position).getPassword(), lockkey,"ECB"));
                } else {
                    holder.pwdView.setText("******");
                }
            }
        });

        // big flag for unable code
        holder.flagView.setVisibility(View.GONE);
        //隐藏 锁屏密码编辑按钮
        holder.lockEditView.setVisibility(View.GONE);

        // selection state
        holder.checkImage.setVisibility(View.VISIBLE);
        if  (selectedMap!=null ) {
            // Uses the same check-image rule as the payload bind, so change the two together.
            if (selectedMap.get(position)) {
                if (!data.get(position).isUnable()) {// 无效的不能选择
                    holder.checkImage.setBackgroundResource(R.drawable.reg_unable_checked);
                } else {
                    holder.checkImage.setBackgroundResource(R.drawable.reg_checked);
                }
            } else {
                holder.checkImage.setBackgroundResource(R.drawable.reg_unchecked);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows whose isUnable() is true toggle and are reported. The listener is
                // called without a null check, so it must be set before rows are tapped.
                if (data.get(position).isUnable()){// 无效的不能选择
                    toggleItem(position);
                    listener.onItemSelect(position);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter changes no data here and leaves deletion to the listener;
                // setDataAfterRemove is the method that shifts selection to match a removal.
                listener.onItemDelete(position);
            }
        });

        // 失效项，显示删除、icon灰色
        if (!data.get(position).isUnable()){
            // When isUnable() is false, the tag and text turn grey, the delete button and 已失效 flag
            // appear, and the eye checkbox is hidden. The else branch undoes each of these
            // changes, so a recycled holder does not keep the greyed look.
            holder.tagView.setBackgroundResource(R.drawable.grey_oval_bg);
            // title color 灰
            holder.titleView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.accountView.setTextColor(context.getResources().getColor(R.color.grey_df));
            holder.pwdView.setTextColor(context.getResources().getColor(R.color.grey_df));

            holder.deleteView.setVisibility(View.VISIBLE);
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setText("已失效");
            holder.flagView.setTextColor(context.getResources().getColor(R.color.white));
            holder.flagView.setBackgroundResource(R.drawable.ic_pwd_list_unable_tag);
            //hide check box
            holder.visibleCheck.setVisibility(View.GONE);
        }else{
            holder.tagView.setBackgroundResource(R.drawable.green_oval_bg);

            // 恢复颜色
            holder.titleView.setTextColor(context.getResources().getColor(R.color.textcolor));
            holder.accountView.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.pwdView.setTextColor(context.getResources().getColor(R.color.grey_66));

            holder.deleteView.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
            //show view check box
            holder.visibleCheck.setVisibility(View.VISIBLE);
        }

    }

    public static class PwdViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView accountView;
        private TextView pwdView;
        public CheckBox visibleCheck;
        private TextView tagView;
        private TextView copyView;
        private TextView gotoView;
        private ImageView checkImage;
        private TextView flagView;
        private ImageView deleteView;
        private ImageView lockEditView;

        PwdViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_pwd_title);
            pwdView = (TextView) itemView.findViewById(R.id.item_pwd_pwd);
            visibleCheck = (CheckBox) itemView.findViewById(R.id.iv_visible);
            accountView = (TextView) itemView.findViewById(R.id.item_pwd_account);
            tagView = (TextView) itemView.findViewById(R.id.item_pwd_tag);
            copyView = (TextView) itemView.findViewById(R.id.item_pwd_copy);
            gotoView = (TextView) itemView.findViewById(R.id.item_pwd_goto);
            lockEditView = (ImageView)itemView.findViewById(R.id.iv_lock_screen_edit);
            checkImage = (ImageView) itemView.findViewById(R.id.img_item_pwd_gou);
            flagView = (TextView) itemView.findViewById(R.id.item_pwd_flag);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_unable_del);
        }
    }

    /**
     * onItemSelect receives the row after its flag has been toggled; onItemDelete receives the row
     * whose delete button was tapped.
     */
    public interface OnPwdItemListener{
        void onItemSelect(int pos);
        void onItemDelete(int pos);
    }



}
