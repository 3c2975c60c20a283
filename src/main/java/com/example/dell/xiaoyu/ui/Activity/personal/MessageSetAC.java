/*
 * Edits the account-message settings, which are an on/off switch and a daily receive window. The
 * window is stored in the "gestures" preferences under userId-prefixed keys as HH:mm:ss and is
 * shown and sent as HH:mm. Toggling the switch sends the status and the current window to the
 * server, and only a 200 reply writes both into preferences. The window row opens MessageSetAC2
 * only while the switch is on. A RESULT_OK return reloads the window from preferences rather than
 * from the returned Intent.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MessageSetAC extends BaseActivity {

    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.sw_msg)
    Switch sw_msg;
    @BindView(R.id.tv_time_tip)
    TextView tvTimeTip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private LoadingDialog loadingDialog;
    /**
     * Set by the switch listener just before each request and read back by UpdateCallback to
     * choose the status to save; "1" means on and "0" means off.
     */
    private String msgStatus;
    private String startTime;//上传到服务器时间格式为12:01
    private String endTime;
    /**
     * Filled by updateMessageSettings and split again by UpdateCallback, so a successful reply
     * saves the window that was sent.
     */
    private String timeRange;//格式为HH:mm-HH:mm
    private PreferenceHelper prefs;

    @OnClick({R.id.img_back, R.id.rl_tv_time})
    public void onViewClicked(View target) {
        switch (target.getId()) {
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.rl_tv_time:
                // Taps on the time row do nothing while notifications are switched off.
                if (sw_msg.isChecked()) {
                    Intent intent = new Intent(this, MessageSetAC2.class);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    // onActivityResult does not check request code 1; any OK result reloads the
                    // window.
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadTimeRange();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_set_ac;
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        prefs = new PreferenceHelper(this, "gestures");
        // Must run before the listener is attached, because every toggle sends startTime and
        // endTime.
        loadTimeRange();
        // The saved state is applied before the listener exists, so restoring it sends no request.
        // The default is on.
        sw_msg.setChecked(prefs.getBoolean(BaseActivity.userId + "account_msg_status", true));
        sw_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches send the current window; only the status value and the text colour
                // differ.
                if (isChecked) {
                    msgStatus = "1";

                    updateMessageSettings(startTime, endTime, msgStatus);
                    tvTime.setTextColor(getResources().getColor(R.color.textcolor));
                    tvTimeTip.setTextColor(getResources().getColor(R.color.textcolor));
                }else{
                    msgStatus = "0";
                    updateMessageSettings(startTime, endTime, msgStatus);

                    tvTime.setTextColor(getResources().getColor(R.color.tab_tv_normal));
                    tvTimeTip.setTextColor(getResources().getColor(R.color.tab_tv_normal));
                }
            }
        });
    }

    @Override
    protected void releaseData() {

    }


    private void loadTimeRange() {
        //保存的值带秒数，显示时去掉
        startTime = prefs.getString(BaseActivity.userId + "acc_msg_rec_start_at", "00:01:00");
        // The default 00:01:00 becomes 00:01; any stored value must end in the three characters
        // :ss.
        startTime = startTime.substring(0, startTime.length() - 3);
        endTime = prefs.getString(BaseActivity.userId + "acc_msg_rec_end_at", "23:59:00");
        endTime = endTime.substring(0, endTime.length() - 3);
        tvTime.setText(startTime + "-" + endTime);
    }

    public void updateMessageSettings(String startTime, String endTime, String msgStatus) {

        Map<String, String> params = new HashMap<>();

        // Kept for UpdateCallback; with five-character times such as 00:01 and 23:59 it reads
        // 00:01-23:59.
        timeRange = startTime + "-" + endTime;
        params.put("msgStatus", msgStatus);
        params.put("beginTime", startTime);
        params.put("endTime", endTime);
        params.put("userId", BaseActivity.userId);
        String url = String.format(NetField.TESTSERVICES, "user/updateRmation?");
        PostFormBuilder bulider = OkHttpUtils.post();
        bulider.params(params);
        bulider.addHeader("loginToken", BaseActivity.token);
        bulider.url(url);
        bulider.id(100);
        // UpdateCallback reads msgStatus and timeRange when the reply arrives, not the values
        // passed here.
        bulider.build().execute(new UpdateCallback());
    }

    private class UpdateCallback extends com.zhy.http.okhttp.callback.StringCallback {


        @Override
        public void onError(Call call, Exception e, int id) {
            // Preferences are left unchanged when the request fails.
            Toast.makeText(MessageSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                JSONObject rootObject = new JSONObject(response);
                int retCode = rootObject.getInt("retCode");
                // data is read before retCode, so a reply without it fails for every code and ends
                // in the catch's failure toast.
                JSONObject dataObject = rootObject.getJSONObject("data");
                if (retCode == 200) {
                    if (msgStatus.equals("1")) {
                        prefs.putValue(BaseActivity.userId + "account_msg_status", true);
                    } else {
                        prefs.putValue(BaseActivity.userId + "account_msg_status", false);
                    }
                    // Characters 0–4 are the start and those from index 6 are the end: 00:01-23:59
                    // gives 00:01:00 and 23:59:00, the form that loadTimeRange later trims.
                    prefs.putValue(BaseActivity.userId + "acc_msg_rec_start_at", timeRange.substring(0, 5) + ":00");//账号消息接收时间（起始时间）
                    prefs.putValue(BaseActivity.userId + "acc_msg_rec_end_at", timeRange.substring(6, timeRange.length()) + ":00");//账号消息接收时间（结束时间）
                } else if (retCode == 500103) {//返回了下线时间
                    String offlineTime = dataObject.getString("offlineTime");
                    // The server's offlineTime is passed to the forced-logout dialog.
                    AccountUtils.showForceLogoutDialog(MessageSetAC.this, offlineTime);
                } else {
                    Toast.makeText(MessageSetAC.this, "设置失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(MessageSetAC.this, "设置失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
