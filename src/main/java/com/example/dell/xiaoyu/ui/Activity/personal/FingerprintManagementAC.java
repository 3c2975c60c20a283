/*
 * Shows the signed-in user's cloud fingerprints in a list, lets the user rename or delete them,
 * and toggles whether they are sent down to devices. Every server call is an OkHttp POST with
 * userId and the loginToken header. Each call sets requestType before building a ResponseCallback,
 * which captures that value and routes the reply. Names and ids sit in two parallel lists indexed
 * by adapter position and are refilled on every list load. A successful rename or delete triggers
 * a fresh load, and onRestart reloads the list too. The switch flips at once and is put back if
 * the server does not confirm the change.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.FingerprintAdapter;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.FingerInputDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 指纹管理页面
public class FingerprintManagementAC extends BaseActivity implements FingerprintAdapter.FingerprintListener {
    private Titlebar titleBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.finger_null_fa)
    LinearLayout fingerNullFa;

    @BindView((R.id.sw_fingerprin)) Switch sw_fingerprin;
    @BindView((R.id.re_view)) RecyclerView recyclerView;

    private FingerprintAdapter adapter;
    private PreferenceHelper spHelper;

    /**
     * Display names, each with the six-character suffix added on load; the adapter is handed this
     * same list, and its positions match fingerprintIds.
     */
    private ArrayList fingerprintNames;
    /**
     * Server ids in the same order as fingerprintNames, so one adapter position selects both the
     * name to show and the id to send.
     */
    private ArrayList fingerprintIds;
    /**
     * One shared field for all requests: each callback copies it when the request is built, so a
     * response is handled as the kind of request that sent it.
     */
    private int requestType;
    /**
     * Only loadFingerprints shows it, but both callback paths of every request cancel it,
     * including replies to requests that never showed it.
     */
    private LoadingDialog loadingDialog;

    private Context context;
    @Override
    protected int getLayoutId() {
        return R.layout.fingerprint_management_ac;
    }

    /**
     * 页面初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        LoadingDialog.LoadingDialogBuilder loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadBuilder.setMessage("加载中...");
        loadingDialog = loadBuilder.create();

        // The same "gestures" preference file the gesture screens use; here only issued_out is
        // written, and only after the server confirms a switch change.
        spHelper = new PreferenceHelper(this, "gestures");
        // issuedOut is read before any response sets it, so the switch starts from whatever
        // value the base class holds.
        if(issuedOut == 1){ // 开启指纹下发
            sw_fingerprin.setChecked(true);
        }else{ // 关闭指纹下发
            sw_fingerprin.setChecked(false);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 指纹开关监听
        sw_fingerprin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls made by this code, such as the dialog's cancel and the rollback
                // after a failure, also reach this listener. Only a real press gets past this
                // check, so those resets never send a request or open the dialog.
                if(!buttonView.isPressed()){
                    return;
                }
                // 点击设置时的埋点
                AccountUtils.uploadBuriedPoint(context,12);
                // Turning the switch on sends the request at once; turning it off first asks for
                // confirmation.
                if(isChecked){
                    // 请求服务器
                    updateIssuedOut("1");
                    return;
                } else{
                    new CancelOkDialog(FingerprintManagementAC.this,
                            "关闭后,云存储的指纹将无法自动下载到设备中,是否确认关闭?"){
                        @Override
                        public void onCancelClick() {
                            super.cancel();
                            // Cancelling puts the switch back on; this change is not a press, so
                            // the listener returns early and no request is sent.
                            sw_fingerprin.setChecked(true);
                            return;
                        }

                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            // 请求服务器
                            updateIssuedOut("0");
                            dismiss();
                        }
                    }.show();
                }
            }
        });
        fingerprintIds = new ArrayList();
        fingerprintNames = new ArrayList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        adapter = new FingerprintAdapter(context,this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this
                ,1);
        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.divider);
        dividerItemDecoration.setDivider(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        // First load; the same load runs again from onRestart and after each successful rename or
        // delete.
        loadFingerprints();
    }

    /**
     * 页面再次回到前台的时候
     */
    @Override
    protected void onRestart() {
        // 重新加载指纹
        super.onRestart();
        loadFingerprints();
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("指纹管理");
        titleBar.setDefaultBackground();
    }



    // 加载指纹
    private void loadFingerprints() {
        // Type 1 makes the reply replace both lists and the adapter contents.
        requestType = 1;
        loadingDialog.show();
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/findUserFingerprintCloudInfo?");
        Map<String, String> params = new HashMap<>();
        params.put("userId",userId);
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    // 更新指纹下发设置
    public void updateIssuedOut(String issuedOut) {
        requestType = 2;
        // Unlike the other requests, this one uses the NetField.TESTSERVICES base; of its reply,
        // only retCode and message are read.
        String url = String.format(NetField.TESTSERVICES, "user/updateUserInfo?");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Sent as "1" or "0"; the value stored after success comes from the switch state, not from
        // this argument.
        params.put("issuedOut",issuedOut);
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

     // 指纹重命名
    private void renameFingerprint(String id, String fingerprintName) {
        requestType = 3;
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/updUserFingerprintCloudName?");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

      // 删除指纹云
    private void deleteFingerprint(String id) {
        requestType = 4;
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/delUserFingerprintCloudForBle?");
        Map<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("id", id);
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());

    }

    //重命名模式
    @Override
    public void onItemClick(int position) {
        // The dialog is prefilled with the current name minus its last six characters, which drops
        // the suffix added on load. A stored "Thumb" plus suffix is 11 characters long, and
        // substring(0, 5) gives "Thumb".
        new FingerInputDialog(this,"修改名称","",
                fingerprintNames.get(position).toString().substring(0,
                        fingerprintNames.get(position).toString().length()-6)) {
            @Override
            public void onConfirm(String text) {
                super.onConfirm(text);
                // The checks run in order: blank after trimming, same as the current name, then
                // longer than 12. The first failing check shows a toast and returns before any
                // request is sent. For example, "  " fails the first check and a 13-character name
                // fails the third.
                if(text.trim().length()==0){
                    Toast.makeText(FingerprintManagementAC.this,"指纹名称为1-12个字",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 列表中的名称带有 6 位后缀，比较前去掉
                String currentName = fingerprintNames.get(position).toString();
                if(text.equals(currentName.substring(0, currentName.length()-6))){
                    Toast.makeText(FingerprintManagementAC.this,"修改名称不能与当前名称一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is measured on the untrimmed text, so leading and trailing spaces count
                // toward the 12.
                if(text.length() > 12){
                    Toast.makeText(FingerprintManagementAC.this,"指纹名称为1-12个字",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The id is taken from the parallel list at the same position as the edited name.
                renameFingerprint(fingerprintIds.get(position).toString(), text);
                dismiss();
            }

            @Override
            public void onCancel() {
                super.cancel();
            }
        }.show();
    }

    // 删除
    @Override
    public void onDeleteClick(int position) {
        new FingerDialog(this,"提示","是否删除指纹？",false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                // The dialog is dismissed before the request goes out; the list reloads only when
                // the server confirms the delete.
                super.onConfirm();
                dismiss();
                deleteFingerprint(fingerprintIds.get(position).toString());
            }
        }.show();

    }
    // 网络请求成功与否判断
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        private final int requestType = FingerprintManagementAC.this.requestType;
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            if(requestType == 2){ // 设置指纹下发
                if(sw_fingerprin.isChecked()){// 请求失败，恢复开关状态
                    sw_fingerprin.setChecked(false);
                }else{
                    sw_fingerprin.setChecked(true);
                }
            }
            loadingDialog.cancel();
        }
        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            boolean saved = false;
            try {
                // getInt and getString throw if retCode or message is missing; the catch below
                // absorbs that, and the lists and views stay as they were.
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // optJSONObject gives null when "data" is missing or not an object; only the
                // branches that read it depend on it.
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    if(requestType == 1){// 获取指纹列表
                        // Both lists are cleared before refilling so repeated loads don't stack
                        // duplicates. If reading ufcInfo throws partway, the lists stay cleared or
                        // partly filled and replaceItems is never reached.
                        fingerprintIds.clear();
                        fingerprintNames.clear();

                        JSONArray ufcInfo = jsonData.getJSONArray("ufcInfo");
                        for (int j = 0; j < ufcInfo.length(); j++) {
                            JSONObject arryObj = ufcInfo.getJSONObject(j);
                            fingerprintNames.add(arryObj.getString("fingerprint_name")+"FsNaZq");
                            fingerprintIds.add(arryObj.getString("id"));
                        }
                        // An empty array swaps the list for the empty-state layout; one or more
                        // entries show the list again.
                        if(ufcInfo.length() == 0){ // 没有指纹
                            recyclerView.setVisibility(View.GONE);
                            fingerNullFa.setVisibility(View.VISIBLE);
                        }else{
                            recyclerView.setVisibility(View.VISIBLE);
                            fingerNullFa.setVisibility(View.GONE);
                        }
                        adapter.replaceItems(fingerprintNames);
                    }else if(requestType == 2){
                        // Only this path marks the update as saved. Any other retCode, or an
                        // exception during parsing, leaves saved false and triggers the rollback
                        // after the try.
                        saved = true;
                        Toast.makeText(context,"设置成功",Toast.LENGTH_SHORT).show();
                        // The switch already shows the user's choice, so its current state is what
                        // gets stored in issuedOut and in the preferences.
                        if(sw_fingerprin.isChecked()){
                            issuedOut = 1;
                            spHelper.putValue("issued_out",1);
                        } else{
                            issuedOut = 0;
                            spHelper.putValue("issued_out",0);
                        }
                    }else if(requestType == 3){
                        Toast.makeText(FingerprintManagementAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Rename and delete replies carry no list, so the list is fetched again.
                        loadFingerprints();
                    }else if(requestType == 4){
                        Toast.makeText(FingerprintManagementAC.this,"删除成功",Toast.LENGTH_SHORT).show();
                        loadFingerprints();
                    }
                } else if(retCode == 232){
                    Toast.makeText(FingerprintManagementAC.this,message.toString(),Toast.LENGTH_SHORT).show();
                }  else if(retCode == 500103){
                    // Reads offlineTime from data. If data or that key is missing, the exception
                    // goes to the catch and no dialog is shown.
                    String offLineTime = jsonData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offLineTime);
                }
                else{
                    Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // For example, the user turns the switch on and the server answers with retCode 232.
            // saved stays false, so the switch goes back to off. Request types other than 2 never
            // roll back.
            if(requestType == 2 && !saved){ // 设置未保存，恢复开关状态
                sw_fingerprin.setChecked(!sw_fingerprin.isChecked());
            }

        }

    }
}
