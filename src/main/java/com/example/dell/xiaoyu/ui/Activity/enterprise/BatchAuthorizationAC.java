/*
 * Builds and submits a batch key grant for several members on several devices in one request.
 * initView clears the period fields that AddUserAC holds statically and reads the department code;
 * members come back from SelectMustUserAC under request 1, device codes from UserNoLockAC under
 * request 2, and the period is read from AddUserAC when the screen restarts. The submit button
 * checks members, devices and period in that order, then submitAuthorization posts a form with the
 * loginToken header. AuthorizationCallback closes the loading dialog and, on retCode 200, finishes
 * with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AddUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsUserAC;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description （批量授权）
 */

public class BatchAuthorizationAC extends BaseActivity {

    @BindView(R.id.bun_ok)
    Button bun_ok;
    @BindView(R.id.ly_key_time)
    LinearLayout ly_key_time;
    @BindView(R.id.tv_permissions)
    TextView tv_permissions;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.swich_key)
    Switch swich_key;
    @BindView(R.id.tv_lock_num)
    TextView tv_lock_num;
    @BindView(R.id.tvDevNum)
    TextView tvDevNum;
    @BindView(R.id.ly_lock_num)
    LinearLayout ly_lock_num;
    @BindView(R.id.tv_user)
    TextView tv_user;
    Titlebar titleBar;

    /**
     * Created in initView; shown when the request starts and cancelled in every callback path.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to this in initView and used by the callback for toasts and the logout dialog.
     */
    private Context context;
    //已经选择成员
    private List<DepartmentUsertCode> selectedUsers;
    //分享锁编号
    private String deviceCodes = "";
    //code获取默认数据
    private String selectCode;
    /**
     * 用户 id 、用户名
     */
    private StringBuilder memberIds = new StringBuilder();
    /**
     * Both builders are rebuilt from scratch on each member result: memberIds keeps a trailing
     * underscore after every id, e.g. users 5 and 9 give "5_9_", while memberNames drops its final
     * comma, giving "A,B".
     */
    private StringBuilder memberNames = new StringBuilder();

    /**
     * 提交
     */
    private void submitAuthorization() {
        // The dialog is shown before the request is built; AuthorizationCallback cancels it on
        // error and on any response.
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        String url = String.format(NetField.ENTERPRISE, "device/aKeyAuthorization203ForBle?");
        params.put("companyCode", companyCode);
        params.put("memberIds", memberIds.toString());
        //参数 1 代表分配者拥有授权钥匙权限 0 代表不具备授权权限
        if (swich_key.isChecked()) {
            params.put("withGrants", "1");
        } else {
            params.put("withGrants", "0");
        }
        params.put("deviceCodes", deviceCodes);
        params.put("grantorId", userId);
        // The time fields depend on AddUserAC.userType: 1 sends fixed begin and end strings with
        // weeklySetup and lockNum 0, 2 sends the weekly setup and chosen times with lockNum 0, and
        // 3 sends the chosen times plus lockNum. With userType still 0, as reset in initView, none
        // of these five fields is sent.
        if (AddUserAC.userType == 1) {
            params.put("userType", "1");
            params.put("weeklySetup", "0");
            params.put("beginTime", "2018-11-11 00:01:00");
            params.put("endTime", "2018-11-11 00:23:00");
            params.put("lockNum", "0");
        } else if (AddUserAC.userType == 2) {
            params.put("userType", "2");
            params.put("weeklySetup", AddUserAC.weeklySetup);
            params.put("beginTime", AddUserAC.beginTime);
            params.put("endTime", AddUserAC.endTime);
            params.put("lockNum", "0");
        } else if (AddUserAC.userType == 3) {
            params.put("userType", "3");
            params.put("weeklySetup", "0");
            params.put("beginTime", AddUserAC.beginTime);
            params.put("endTime", AddUserAC.endTime);
            params.put("lockNum", String.valueOf(AddUserAC.lockNum));
        }

        PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url);
        // The id 100 is handed back to the callback methods, which do not read it.
        requestBuilder.id(100);
        // The outcome arrives in AuthorizationCallback.onResponse or onError.
        requestBuilder.build().execute(new AuthorizationCallback());
    }

    /**
     * 单击 事件
     */
    @OnClick
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.rl_user:
                // The current selection travels as selecteds together with the department code,
                // max -1 and fromBatch true; the result comes back under request code 1.
                Intent memberIntent = new Intent(context, SelectMustUserAC.class);
                Bundle memberBundle = new Bundle();
                memberBundle.putString("code", selectCode);
                memberBundle.putInt("max", -1);
                memberBundle.putBoolean("fromBatch", true);
                memberIntent.putExtra("selecteds", (Serializable) selectedUsers);
                memberIntent.putExtras(memberBundle);
                startActivityForResult(memberIntent, 1);
                break;
            case R.id.ly_lock_num:
                Intent deviceIntent = new Intent(context, UserNoLockAC.class);
                Bundle deviceBundle = new Bundle();
                // The device codes chosen so far are passed as device_id; the result comes back
                // under request code 2.
                deviceBundle.putString("device_id", deviceCodes);
                deviceIntent.putExtras(deviceBundle);
                startActivityForResult(deviceIntent, 2);
                break;
            case R.id.ly_key_time:
                //权限和时效
                permissionsEntryType = 1;
                // PermissionsUserAC is started without a request code; the chosen period is picked
                // up from AddUserAC.validPeriod in onRestart.
                startActivity(new Intent(this, PermissionsUserAC.class));
                break;
            case R.id.bun_ok:
                // Each check toasts and breaks out on its own, so only the first missing item is
                // reported and nothing is sent.
                if (TextUtils.isEmpty(memberIds)) {
                    Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(deviceCodes)) {
                    Toast.makeText(this, "请选择设备", Toast.LENGTH_SHORT).show();
                    break;
                }
                // validPeriod is emptied in initView, so a period has to be chosen during this
                // visit before submitting.
                if (AddUserAC.validPeriod.length() == 0) {
                    Toast.makeText(this, "请选择时效限制", Toast.LENGTH_SHORT).show();
                    break;
                }
                submitAuthorization();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled whenever data is present, whatever resultCode is; a picker that
        // returns no data leaves the selection unchanged.
        if (data != null) {
            if (requestCode == 1) {
                //清空
                memberIds.delete(0, memberIds.length());
                memberNames.delete(0, memberNames.length());
                selectedUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                // An empty list resets the labels and leaves memberIds empty, so the submit check
                // asks for members again.
                if (selectedUsers.size() == 0) {
                    tv_user_num.setText("请选择");
                    tv_user.setText("成员");
                } else {
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        memberIds.append(selectedUsers.get(i).getUser_id()).append("_");
                        memberNames.append(selectedUsers.get(i).getTrue_name()).append(",");
                    }
                    // Only the trailing comma is removed; the loop ran at least once here, so
                    // memberNames is not empty.
                    memberNames.deleteCharAt(memberNames.length() - 1);
                    tv_user_num.setText(memberNames.toString());
                    tv_user.setText("成员" + "(" + selectedUsers.size() + ")");
                }
            } else if (requestCode == 2) {
                // Device results replace deviceCodes entirely; an empty Lock_list_id shows the
                // placeholder and makes submit ask for devices again.
                tv_lock_num.setText("设备" + "(" + data.getExtras().getInt("num") + ")");
                deviceCodes = data.getExtras().getString("Lock_list_id");
                if (TextUtils.isEmpty(deviceCodes)) {
                    tvDevNum.setText("请选择");
                } else {
                    tvDevNum.setText(data.getExtras().getString("tv_name"));
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the period label from AddUserAC.validPeriod, which may have changed while
        // another screen was in front.
        tv_permissions.setText(AddUserAC.validPeriod);
    }

    @Override
    protected void initView() {
        context = this;
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("批量授权");
        titleBar.setDefaultBackground();
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        // Clears static period state left by an earlier grant, so its values are not resubmitted
        // with this one.
        AddUserAC.userType = 0;
        AddUserAC.endTime = "";
        AddUserAC.beginTime = "";
        AddUserAC.weeklySetup = "";
        AddUserAC.validPeriod = "";
        selectCode = getIntent().getStringExtra("code");
        // Starts empty so the first member picker call sends an empty selection rather than null.
        selectedUsers = new ArrayList<DepartmentUsertCode>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.batch_authorization_ac;
    }

    @Override
    protected void releaseData() {
    }

    /**
     * 提交数据的回调
     */
    private class AuthorizationCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only closes the dialog and toasts; the screen stays open for
            // another try.
            loadingDialog.cancel();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                loadingDialog.cancel();
                String str = response.toString();
                JSONObject jobject1 = new JSONObject(response);
                // retCode and message are required; a missing key or malformed body lands in the
                // catch and shows the data-error toast.
                int retCode = jobject1.getInt("retCode");
                String message = jobject1.getString("message");
                JSONObject jdata = jobject1.optJSONObject("data");
                if (retCode == 200) {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                    // Records event 11 through AccountUtils, then returns RESULT_OK to the caller
                    // and finishes.
                    AccountUtils.uploadBuriedPoint(context, 11);
                    setResult(RESULT_OK);
                    finish();
                } else if (retCode == 500103) {
                    // retCode 500103 opens the forced-logout dialog with offlineTime from data; if
                    // data is absent, the resulting exception is caught below and shows the
                    // data-error toast.
                    String offlineTime = jdata.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    // Every other retCode only shows the server's message and keeps the screen
                    // open.
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
