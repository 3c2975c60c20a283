/*
 * Lets the user pick a daily message-receiving window as two HH:mm times, starting from the
 * startTime and endTime extras of the launching intent, and saves it on the server. Both time
 * fields share one picker dialog, which gets a fresh confirm listener on every tap, so the field
 * tapped last receives the result. The OK button builds the "start-end" string in timeRange and
 * posts it. MessageSetCallback later splits that same string and writes both times, with ":00"
 * appended, into the "gestures" preferences under the inherited userId, then returns RESULT_OK and
 * closes.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageSetAC2 extends BaseActivity {
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    /**
     * Created once in initView and reused by both time fields; each click replaces its title, type
     * and listeners before showing it.
     */
    private com.codbking.widget.DatePickDialog timePicker;
    private PreferenceHelper prefs;
    /**
     * Set by submitTimeRange and read back in the response callback, so it must still hold the
     * submitted "start-end" pair when the reply arrives.
     */
    private String timeRange;

    @OnClick({R.id.img_back,R.id.tv_begin_time, R.id.tv_end_time,R.id.tv_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                submitTimeRange(tv_begin_time.getText().toString(),tv_end_time.getText().toString());
                break;
            case R.id.tv_begin_time://开始时间选择
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener(null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy". With spaces
                        // removed, the weekday, month and two-digit day take the first 8
                        // characters, so characters 8 to 12 are the time: "Thu Jan 01 08:30:00
                        // ..." gives "08:30".
                        String s = date.toString();
                        s = s.replaceAll(" ", "");
                        s = s.substring(8, 13);
                        SimpleDateFormat dsf = new SimpleDateFormat("HH:mm");
                        try {
                            Date pickedTime = dsf.parse(s);
                            long endMillis = dsf.parse(tv_end_time.getText().toString()).getTime();
                            // A start before the current end is kept as is. Otherwise the end is
                            // pushed to "23:59" so the window stays ordered: with end 08:00,
                            // picking 09:00 gives 09:00 to 23:59. If the end text is not HH:mm,
                            // parse throws and neither field changes.
                            if (endMillis > pickedTime.getTime()) {
                                tv_begin_time.setText(s);
                            } else {
                                tv_begin_time.setText(s);
                                tv_end_time.setText("23:59");


                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                timePicker.show();

                break;
            case R.id.tv_end_time://结束时间选择
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener(null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        String s = date.toString();
                        s = s.replaceAll(" ", "");
                        s = s.substring(8, 13);
                        SimpleDateFormat dsf = new SimpleDateFormat("HH:mm");
                        try {
                            Date accTime = dsf.parse(tv_begin_time.getText().toString());
                            Date pickedTime = dsf.parse(s);
                            // An end earlier than the start is rejected with a toast and the old
                            // end stays; an end equal to the start is accepted.
                            if (pickedTime.getTime() < accTime.getTime()){
                                Toast.makeText(MessageSetAC2.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                            }else{
                                tv_end_time.setText(s);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                timePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        timePicker = new com.codbking.widget.DatePickDialog(this);
        // Both extras are expected as HH:mm strings, since the pickers later parse these texts
        // with that pattern.
        Bundle bundle= this.getIntent().getExtras();
        String startTime=(String) bundle.get("startTime");
        String   endTime=(String) bundle.get("endTime");
        tv_begin_time.setText(startTime);
        tv_end_time.setText(endTime);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_set2;
    }

    @Override
    protected void releaseData() {

    }



    /**
     * 提交时间区间
     */
    public void submitTimeRange(String startTime, String endTime) {

        Map<String, String> params = new HashMap<>();
        // Joined with "-" so the callback can cut it back apart by position, e.g. "08:30-22:00".
        timeRange = startTime + "-" + endTime;
        String url = "";
        params.put("msgStatus", "1");//消息开关
        params.put("beginTime", startTime);//消息开始时间
        params.put("endTime", endTime);//消息结束时间
        params.put("userId", userId);//用户id
        // Sent with the inherited userId and token; the reply goes to MessageSetCallback on
        // request id 100.
        url = String.format(NetField.TESTSERVICES, "user/updateRmation?");
        com.zhy.http.okhttp.OkHttpUtils
                .post()//
                .params(params)//
                .addHeader("loginToken", token)
                .url(url)//
                .id(100)
                .build()//
                .execute(new MessageSetCallback());
    }

    private class MessageSetCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // A transport failure only shows a toast; the activity stays open and nothing is
            // written to preferences.
            Toast.makeText(MessageSetAC2.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject root = new JSONObject(response);
                int retCode = root.getInt("retCode");
                // "data" is read before retCode is checked, so a reply without a data object lands
                // in the catch and shows the failure toast even for code 200.
                JSONObject data = root.getJSONObject("data");
                if (retCode == 200) {
                    boolean flag = data.getBoolean("flag");
                    prefs.putValue(userId + "account_msg_status", true);
                    // Cuts timeRange at fixed positions, which assumes both halves are five
                    // characters: "08:30-22:00" stores "08:30:00" and "22:00:00".
                    prefs.putValue(userId + "acc_msg_rec_start_at", timeRange.substring(0, 5) + ":00");
                    prefs.putValue(userId + "acc_msg_rec_end_at", timeRange.substring(6, timeRange.length()) + ":00");
                    Toast.makeText(MessageSetAC2.this, "设置成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else if (retCode == 500103) {
                    // Code 500103 hands the server's offlineTime to the forced-logout dialog
                    // instead of showing a toast.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(MessageSetAC2.this, offlineTime);
                    return;
                } else {
                    Toast.makeText(MessageSetAC2.this, "设置失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(MessageSetAC2.this, "设置失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
