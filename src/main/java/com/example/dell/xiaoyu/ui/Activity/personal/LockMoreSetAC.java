/*
 * Shows a lock's settings menu. It reads the lock's details from the starting Intent's extras into
 * fields and passes them on unchanged when the user opens the lock or Wi-Fi detail screens. It
 * also posts find and reset commands to the server. Both commands take the device code from the
 * shared BaseActivity.deviceCode and the login token from BaseActivity.token. Both replies go
 * through the one ResponseHandler, which turns the server's retCode into a toast or a
 * forced-logout dialog. initView must run before any click, because the forwarded details are
 * copied into the fields only there.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for one lock. It holds the lock details it was started with and forwards them to
 * the detail screens, and it sends find and reset commands for the device held in
 * BaseActivity.deviceCode.
 */
public class LockMoreSetAC extends BaseActivity {
    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.re_lock_detail)
    RelativeLayout reLockDetail;
    @BindView(R.id.re_wifi)
    RelativeLayout reWifi;
    @BindView(R.id.re_wifi_detail)
    RelativeLayout reWifiDetail;
    @BindView(R.id.tv_found_lock)
    RelativeLayout tvFoundLock;
    @BindView(R.id.tv_rest_lock)
    RelativeLayout tvRestLock;
    /**
     * Copies of the starting extras, held only so they can be put back into a Bundle for the
     * detail screens.
     */
    private String lockName;
    private int electricityRatio;
    private String electricityUpdateTime;
    private String deviceModel;
    private String deviceCode;
    private int fingerprintNum;
    private int fingerprintTotalNum;
    private String firmwareVersion;
    private int version;
    private int firmwareId;
    /**
     * wifiName and wifiPwd go only to the Wi-Fi detail screen, not to the lock detail screen.
     */
    private String wifiName;
    private String wifiPwd;


    @Override
    protected void initView() {
        titlebar.setActivity(this);
        titlebar.setTvTitle("更多设置");
        titlebar.setDefaultBackground();
        // getExtras returns null when the activity was started without extras, so this screen must
        // be opened with them. Absent int keys read as 0 and absent string keys as null.
        Bundle bundle=getIntent().getExtras();
        lockName=bundle.getString("lock_name");
        electricityRatio=bundle.getInt("electricity_ratio");
        electricityUpdateTime=bundle.getString("electricity_update_time");
        deviceModel=bundle.getString("device_model");
        deviceCode=bundle.getString("device_code");
        fingerprintNum=bundle.getInt("fingerprint_num");
        fingerprintTotalNum=bundle.getInt("fingerprint_total_num");
        firmwareVersion=bundle.getString("firmware_version");
        version=bundle.getInt("version");
        firmwareId=bundle.getInt("firmwareId");
        wifiName=bundle.getString("wifiName");
        wifiPwd=bundle.getString("wifiPwd");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_set_more_ac;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * One handler serves every tapped row, and the clicked view's id chooses the action.
     */
    @OnClick({R.id.tv_found_lock, R.id.tv_rest_lock,R.id.re_lock_detail,R.id.re_wifi,R.id.re_wifi_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_found_lock:
                // Finding the lock goes through a confirmation dialog. Only the OK button sends
                // the command, and Cancel just closes the dialog.
                new CancelOkDialog(this, "根据声音寻找设备", "寻找", "取消") {
                    @Override
                    public void onCancelClick() {
                        super.cancel();
                    }

                    @Override
                    public void onOkClick() {
                        super.onOkClick();
                        sendFindLockCommand();
                    }
                }.show();
                break;
            case R.id.tv_rest_lock:
                // The reset command is sent straight away, with no confirmation step.
                sendRestLockCommand();
                break;
            case R.id.re_lock_detail:
                // Passes on the lock details under the same keys they arrived with, so
                // LockDetailsAC can read them the same way initView does.
                Intent intent_detail=new Intent(this,LockDetailsAC.class);
                Bundle bundle=new Bundle();
                bundle.putString("lock_name",lockName);
                bundle.putInt("electricity_ratio",electricityRatio);
                bundle.putString("electricity_update_time",electricityUpdateTime);
                bundle.putString("device_model",deviceModel);
                bundle.putString("device_code",deviceCode);
                bundle.putInt("fingerprint_num",fingerprintNum);
                bundle.putInt("fingerprint_total_num",fingerprintTotalNum);
                bundle.putString("firmware_version",firmwareVersion);
                bundle.putInt("version",version);
                bundle.putInt("firmwareId",firmwareId);
                intent_detail.putExtras(bundle);

                startActivity(intent_detail);
                break;
            case R.id.re_wifi_detail:
                // Forwards only the Wi-Fi name and password, under the same keys initView read
                // them from.
                Intent intent_wifi=new Intent(this,WifiDetailsAC.class);
                Bundle bundle_wifi=new Bundle();
                bundle_wifi.putString("wifiName",wifiName);
                bundle_wifi.putString("wifiPwd",wifiPwd);
                intent_wifi.putExtras(bundle_wifi);
                startActivity(intent_wifi);
                break;
        }
    }
    /**
     * Asks the server to make the device sound. The device code comes from the shared
     * BaseActivity.deviceCode, not from the device_code extra.
     */
    private void    sendFindLockCommand() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", BaseActivity.deviceCode);
        // NetField.ENTERPRISE is used as a format pattern, with the endpoint path as its argument.
        String url = String.format(NetField.ENTERPRISE, "device/sound?");
        //实例化请求类
        PostFormBuilder builder = OkHttpUtils.post();
        //适配参数Parma
        builder.params(params);
        //添加请求头
        builder.addHeader("loginToken", BaseActivity.token);
        //此处相当于把请求封装了,返回的是一个封装类Call
        RequestCall requestCall = builder.url(url).id(100).build();
        // The request runs asynchronously, and its reply arrives in ResponseHandler, which the
        // reset command shares.
        requestCall.execute(new ResponseHandler());
    }
    /**
     * Sends the reset request with status 1 for the shared device code. It uses the same server
     * base, token header, request id and reply handler as the find command.
     */
    private void sendRestLockCommand() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", BaseActivity.deviceCode);
        params.put("status", "1");
        String url = String.format(NetField.ENTERPRISE, "device/bindESP32AndFB");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        RequestCall requestCall = builder.url(url).id(100).build();
        requestCall.execute(new ResponseHandler());
    }




    /**
     * Reads the reply shape common to both commands. retCode 200 means success, 500103 means the
     * account was logged in elsewhere, and any other code shows the server's own message.
     */
    private class ResponseHandler extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            //请求失败
            Toast.makeText(LockMoreSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            //请求成功
            try {
                JSONObject json = new JSONObject(response);
                // getInt and getString throw when the key is absent, so such a reply ends in the
                // catch below with nothing shown.
                int result = json.getInt("retCode");
                String msg = json.getString("message");
                if (result == 200) {
                    Toast.makeText(LockMoreSetAC.this, "成功", Toast.LENGTH_SHORT).show();

                } else if (result == 500103) {
                    //异地登录提示框
                    String offlineTime = json.getJSONObject("data").getString("offlineTime");
                    // The 500103 reply carries data.offlineTime, which is handed to the
                    // forced-logout dialog.
                    AccountUtils.showForceLogoutDialog(LockMoreSetAC.this, offlineTime);
                } else

                    Toast.makeText(LockMoreSetAC.this, msg.toString(), Toast.LENGTH_SHORT).show();


            } catch (JSONException e) {
                // A reply that fails to parse is only logged, and the user gets no toast.
                e.printStackTrace();

            }
        }
    }
}
