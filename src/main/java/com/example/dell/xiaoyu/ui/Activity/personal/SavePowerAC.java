/*
 * Shows and changes a lock's power settings: a power-saving switch, a one-way network-cut switch,
 * an auto-sleep delay and an auto-wake interval. initView fills the controls from the static state
 * codes on LockInformationAC and wires the two switches, and taps on the sleep and wake-up rows
 * open an input dialog or a two-column picker. Every change sets requestType, shows the loading
 * dialog and calls submitSetting, which picks the endpoint and parameters from requestType.
 * SettingCallback reads the same requestType and retryCount to do one of three things: update the
 * screen and state codes on success, set back a flipped switch on failure, or resend after one
 * second on codes 242 and 261.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.bigkoo.pickerview.OptionsPickerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SavePowerAC extends BaseActivity implements OptionsPickerView.OnOptionsSelectListener {
    @BindView(R.id.re_dormancy)
    RelativeLayout re_dormancy;
    @BindView(R.id.re_wake_up)
    RelativeLayout re_wake_up;
    @BindView(R.id.re_network)
    RelativeLayout re_network;
    @BindView(R.id.sw_network)
    Switch sw_network;
    @BindView(R.id.tv_dormancy)
    TextView tv_dormancy;
    @BindView(R.id.ly_save)
    LinearLayout ly_save;
    @BindView(R.id.sw_economy)
    Switch sw_economy;
    @BindView(R.id.tv_wake_up)
    TextView tv_wake_up;
    /**
     * Holds LockInformationAC.stateCodeD, the wake-up interval in whole hours, split into days and
     * leftover hours for display.
     */
    private int wakeUpDays;
    private int wakeUpHours;
    private Context context;

    /**
     * The attempt number sent as the "number" parameter. It is 1 between requests, goes up with
     * each timed retry, and is reset to 1 whenever a request ends.
     */
    private int retryCount;
    /**
     * Names the setting the current request is for. It is set before submitSetting and read again
     * by SettingCallback, so it must not change while a request is pending.
     */
    private int requestType; // 1 省电模式
    // 2 断开网络
    // 3 自动休眠
    // 4 自动唤醒
    private Titlebar titleBar;
    private EditText dormancyInput;
    private LoadingDialog loadingDialog;
    /**
     * These keep the picker labels with their units, e.g. "3天" and "5小时". submitSetting strips the
     * units, and the success handler shows the labels and encodes them as hours.
     */
    private String wakeUpHour;//小时
    private String wakeUpDay;//天

    /**
     * Picker data built by initTimeOptions: 24 hour labels, 9 day labels, and for each day label
     * the hour column the picker shows beside it.
     */
    private List<String> hourOptions = new ArrayList<>();
    private List<String> dayOptions = new ArrayList<>();
    private List<List<String>> hourOptionsByDay = new ArrayList<>();
    /**
     * Day index 0 is "不唤醒" and index 8 is "7天". Both get a one-item column holding "", so no hour
     * can be chosen with them. Indexes 1 to 7 ("0天" to "6天") all share the one hourOptions list.
     * Called once from initView; a second call would append duplicates.
     */
    private void initTimeOptions() {
        // 小时
        for (int i = 0; i <= 23; i++) {
            hourOptions.add(String.valueOf(i) + "小时");
        }
        // 天
        for (int i = -1; i <= 7; i++) {
            if (i == -1 ) {
                List<String> noWakeUp = new ArrayList<>();
                dayOptions.add("不唤醒");
                noWakeUp.add("");
                hourOptionsByDay.add(noWakeUp);
            }else if (i == 7){
                List<String> dayMax = new ArrayList<>();
                dayOptions.add(String.valueOf(i) + "天");
                dayMax.add("");
                hourOptionsByDay.add(dayMax);
            } else {
                dayOptions.add(String.valueOf(i) + "天");
                hourOptionsByDay.add(hourOptions);
            }
        }
    }

    /**
     * Handles taps on the three rows bound in SavePowerAC_ViewBinding. The network row falls to
     * default and does nothing here; the network cut goes through sw_network's listener.
     */
    @OnClick(value = {R.id.re_network,R.id.re_dormancy,R.id.re_wake_up})
    public void lick(View v) {
        switch (v.getId()) {
            case R.id.re_dormancy:
                // A new input box is made for each dialog. submitSetting and the success handler
                // read the seconds back from this field, so it must still be the box from the last
                // confirmed dialog.
                dormancyInput = new EditText(this);
                dormancyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(this).setTitle("自动休眠").setMessage("设备将在关锁后，指定之间内进入休眠状态(15-60)s")
                        .setView(dormancyInput)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty entry is rejected before parsing, because parsing
                                // would throw on it. The input type only allows digits; they are
                                // read as a double, so a very long number is out of range
                                // instead of overflowing int.
                                if (dormancyInput.getText().toString().equals("")) {
                                    Toast.makeText(getApplicationContext(), "时间不能为空！", Toast.LENGTH_LONG).show();
                                } else {
                                    // Both ends are inclusive: "10" and "75" are refused, while
                                    // "15" and "60" are accepted.
                                    if (Double.parseDouble(dormancyInput.getText().toString()) > 60 ||
                                            Double.parseDouble(dormancyInput.getText().toString()) < 15) {
                                        Toast.makeText(SavePowerAC.this, "休眠时间范围为(15-60)s", Toast.LENGTH_SHORT).show();
                                    } else {
                                        requestType = 3;
                                        loadingDialog.show();
                                        // The argument is ignored for auto-sleep; submitSetting
                                        // reads the seconds from dormancyInput instead.
                                        submitSetting("");
                                    }
                                }

                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.re_wake_up:
                showTimePicker();
                break;

            default:
                break;
        }
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        v.getId();
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setActivity(SavePowerAC.this);
        titleBar.setTvTitle("省电模式");
        titleBar.setDefaultBackground();
        // The loading dialog can be dismissed by back or by touching outside it, so it does not
        // block the screen while a request runs.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setCancelable(true);
        builder.setCancelOutside(true);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        context = SavePowerAC.this;
        // Each request starts as attempt 1.
        retryCount = 1;

        // State code 0 means on. For the same switch, submitSetting sends "0" for on and "1" for
        // off.
        if (LockInformationAC.stateCodeB == 0) {
            sw_economy.setChecked(true);
        } else {
            sw_economy.setChecked(false);
        }
        //自动唤醒
        if (LockInformationAC.stateCodeD == 0) {
            tv_wake_up.setText("不唤醒");
        } else {
            // Example: 50 hours gives 2 days and 2 hours, shown as "2天2小时"; 48 shows "2天" and 5
            // shows "5小时".
            wakeUpDays = LockInformationAC.stateCodeD / 24;//大于23小时返回天
            wakeUpHours = LockInformationAC.stateCodeD % 24; //小于24小时返回小时
            if (wakeUpDays == 0) {
                tv_wake_up.setText(wakeUpHours + "小时");
            } else if (wakeUpHours == 0) {
                tv_wake_up.setText(wakeUpDays + "天");
            } else {
                tv_wake_up.setText(wakeUpDays + "天" + wakeUpHours + "小时");
            }
        }
        // 自动休眠
        tv_dormancy.setText(LockInformationAC.stateCodeC + "s");
        if (LockInformationAC.stateCodeA == 0) {
            sw_network.setChecked(true);
        } else {
            sw_network.setChecked(false);
        }

        // Once the network is cut the switch is made unclickable, so it cannot be turned back from
        // the app; the dialog text says reconnecting is done on the device itself.
        if (sw_network.isChecked()) {
            sw_network.setClickable(false);
        }

        sw_economy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a change made by touch. The programmatic rollbacks in
                // SettingCallback therefore do not send another request.
                if (buttonView.isPressed()) {
                    AccountUtils.uploadBuriedPoint(context, 5);
                    requestType = 1;
                    loadingDialog.show();
                    if (isChecked) {
                        submitSetting("0");
                    } else {
                        submitSetting("1");
                    }
                }

            }
        });
        sw_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on by touch asks for confirmation, and the switch
                // already shows as on while the dialog is open.
                if (buttonView.isPressed() && isChecked) {
                    new AlertDialog.Builder(SavePowerAC.this).setTitle("确认断开网络?").setMessage("网络断开后,APP将无法对设备进行操作，重新连接,请长按设备上指纹器5S,是否断开网络？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //断开网络
                                    AccountUtils.uploadBuriedPoint(context, 6);
                                    requestType = 2;
                                    loadingDialog.show();
                                    submitSetting("");
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling reverts the tap, and since this setChecked is not a
                            // press, the listener sends nothing. The dialog cannot be cancelled
                            // any other way, so one of its two buttons always settles the switch.
                            if (sw_network.isChecked()) {
                                sw_network.setChecked(false);
                            } else {
                                sw_network.setChecked(true);
                            }
                        }
                    }).setCancelable(false).show();

                }
            }
        });
        // Must run before showTimePicker reads the option lists.
        initTimeOptions();
    }



    /**
     * 选择时间
     */
    public void showTimePicker() {
        // options1 indexes dayOptions, but options2 indexes hourOptions directly, not the per-day
        // column. For "不唤醒" and "7天" the only selectable index is 0, so wakeUpHour becomes "0小时".
        // Example: picking "3天" and "5小时" stores those labels and sends day 3, hour 5.
        OptionsPickerView.Builder pvTime = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中时间
                String str = dayOptions.get(options1) +
                        "---" + hourOptions.get(options2);
                wakeUpHour = hourOptions.get(options2);
                wakeUpDay = dayOptions.get(options1);
                String time =wakeUpDay+"---" + wakeUpHour;
                requestType = 4;
                loadingDialog.show();
                submitSetting("");
            }
        });
        pvTime.setTitleText("请选择时间");
        OptionsPickerView ob = pvTime.build();
        // Sets up two linked columns: the hour column shown depends on the day chosen in the first
        // column.
        ob.setPicker(dayOptions, hourOptionsByDay);
        ob.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.save_power_ac;
    }

    @Override
    protected void releaseData() {
    }

    /**
     * 提交设置
     */
    public void submitSetting(String para) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        // Sends the current attempt number, so retries scheduled by SettingCallback go out as 2, 3
        // and so on.
        params.put("number", "" + retryCount);
        String url = "";
        if (requestType == 1) {
            params.put("powerSavingMode", para);
            // Power saving is formatted into the TESTSERVICES pattern; the other three settings
            // use ENTERPRISE.
            url = String.format(NetField.TESTSERVICES, "user/updateDeviceEquipment?");
        } else if (requestType == 2) {
            url = String.format(NetField.ENTERPRISE, "device/networkOutage?");
        } else if (requestType == 3) {
            params.put("second", dormancyInput.getText().toString());
            url = String.format(NetField.ENTERPRISE, "device/autoSleep?");
        } else if (requestType == 4) {
            // A "不唤醒" choice is sent as 0 days and 0 hours. Otherwise the units are stripped, e.g.
            // "7天" with "0小时" becomes day 7, hour 0.
            if (wakeUpDay.equals("不唤醒")) {
                params.put("hour", "0");
                params.put("day", "0");
            } else {
                String day = wakeUpDay.replace("天", "");
                String hour = wakeUpHour.replace("小时", "");
                params.put("hour", hour);
                params.put("day", day);

            }

            url = String.format(NetField.ENTERPRISE, "device/automaticallyWakeUp");
        }
        // The post runs asynchronously, and its outcome arrives in onError or onResponse.
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new SettingCallback());
    }

    /**
     * Handles every reply to submitSetting. Most outcomes that end the request reset retryCount to
     * 1 and close the loading dialog. The exceptions are the retry branches, which keep both until
     * the last attempt, and code 500103, which hands over to the force-logout dialog.
     */
    private class SettingCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SavePowerAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (requestType == 1) {
                if (sw_economy.isChecked()) {
                    sw_economy.setChecked(false);
                } else {
                    sw_economy.setChecked(true);
                }
            } else if (requestType == 2) {
                if (sw_network.isChecked()) {
                    sw_network.setChecked(false);
                } else {
                    sw_network.setChecked(true);
                }
            }
            retryCount = 1;
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // getJSONObject("data") throws if data is missing or is not an object. Such a
                // reply lands in the JSONException handler even when retCode is 200.
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    // Success records the confirmed value in LockInformationAC's static state
                    // codes, so they match the screen the next time initView runs.
                    if (requestType == 1) {
                        if (sw_economy.isChecked()) {
                            LockInformationAC.stateCodeB = 0;
                        } else {
                            LockInformationAC.stateCodeB = 1;
                        }
                    } else if (requestType == 2) {
                        // After the network is cut, the switch stays on and is locked, the same as
                        // initView does for stateCodeA 0.
                        sw_network.setClickable(false);
                        LockInformationAC.stateCodeA = 0;
                    } else if (requestType == 3){
                        tv_dormancy.setText(dormancyInput.getText().toString()+"s");
                        // The text passed the 15-to-60 check before sending, so it parses as an
                        // int here. It is read from dormancyInput again, so that field must not
                        // have changed.
                        LockInformationAC.stateCodeC = Integer.parseInt(dormancyInput.getText().toString());
                    } else if (requestType == 4){
                        // && binds tighter than ||, so this tests for "0天 with 0小时" or for "不唤醒".
                        // The branches store total hours: "7天" gives 168, "0天" with "5小时" gives 5,
                        // "3天" with "0小时" gives 72, and "2天" with "2小时" gives 50. These values
                        // match the split done in initView.
                        if(wakeUpDay.equals("0天") &&wakeUpHour.equals("0小时")||wakeUpDay.equals("不唤醒")){
                            //不唤醒
                            tv_wake_up.setText("不唤醒");
                            LockInformationAC.stateCodeD = 0;
                        } else if(wakeUpDay.equals("7天")){
                            String day = wakeUpDay.replace("天","");
                            LockInformationAC.stateCodeD = Integer.parseInt(day)*24;
                            tv_wake_up.setText(wakeUpDay);
                        } else if(wakeUpDay.equals("0天")){
                            String hour = wakeUpHour.replace("小时","");
                            LockInformationAC.stateCodeD = Integer.parseInt(hour);
                            tv_wake_up.setText(wakeUpHour);
                        } else if(wakeUpHour.equals("0小时")){
                            String day = wakeUpDay.replace("天","");
                            LockInformationAC.stateCodeD = Integer.parseInt(day)*24;
                            tv_wake_up.setText(wakeUpDay);
                        } else{
                            StringBuffer stringBuffer = new StringBuffer(wakeUpDay+wakeUpHour);
                            tv_wake_up.setText(stringBuffer);
                            String day = wakeUpDay.replace("天","");
                            String hour = wakeUpHour.replace("小时","");
                            LockInformationAC.stateCodeD = Integer.parseInt(day)*24 + Integer.parseInt(hour);
                        }


                    }

                    retryCount = 1;
                    loadingDialog.cancel();
                    Toast.makeText(SavePowerAC.this, "设置成功", Toast.LENGTH_SHORT).show();
                } else if (retCode == 237) {
                    // Code 237 shows the server's message in a dialog, and a power-saving switch
                    // is set back; the other settings keep their controls.
                    new AlertDialog.Builder(context).setCancelable(false).setTitle("提示")
                            .setMessage(message).setNegativeButton("确定", null).show();
                    if (requestType == 1) {
                        if (sw_economy.isChecked()) {
                            sw_economy.setChecked(false);
                        } else {
                            sw_economy.setChecked(true);
                        }
                    }
                    retryCount = 1;
                    loadingDialog.cancel();
                } else if (retCode == 242) {
                    // Code 242 is retried after 1 s, for at most 5 retries, because retryCount
                    // counts from 1 and retries while it is below 6. Each retry resends the
                    // switch's value: "0" when it is on, "1" when it is off.
                    if (retryCount < 6) {
                        // The one-second wait runs on a new thread so this callback returns at
                        // once; the resend is then issued from that thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    retryCount++;
                                    if (sw_economy.isChecked()) {
                                        submitSetting("0");
                                    } else {
                                        submitSetting("1");
                                    }
                                } catch (Exception e) {
                                    if (sw_economy.isChecked()) {
                                        sw_economy.setChecked(false);
                                    } else {
                                        sw_economy.setChecked(true);
                                    }
                                    retryCount = 1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // After the fifth retry the switch is set back to its state before the
                        // tap.
                        sw_economy.setChecked(!sw_economy.isChecked());
                        retryCount = 1;
                        loadingDialog.cancel();
                        Toast.makeText(SavePowerAC.this, "省电模式设置失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (retCode == 261) {
                    // Uses the same retry pattern as 242, for network cut, auto-sleep and
                    // auto-wake. They resend with an empty para, and submitSetting rebuilds the
                    // parameters from dormancyInput or the stored wake-up labels, which must stay
                    // unchanged meanwhile.
                    if (retryCount < 6) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    retryCount++;
                                    if (requestType == 2) {
                                        submitSetting("");
                                    } else if (requestType == 3){
                                        submitSetting("");
                                    } else if (requestType == 4){
                                        submitSetting("");
                                    }
                                } catch (Exception e) {
                                    if (sw_economy.isChecked()) {
                                        sw_economy.setChecked(false);
                                    } else {
                                        sw_economy.setChecked(true);
                                    }
                                    retryCount = 1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // Only the network cut flipped a switch before it was sent; sleep and
                        // wake-up changed no control.
                        if (requestType == 2) {
                            sw_network.setChecked(!sw_network.isChecked());
                        }
                        retryCount = 1;
                        loadingDialog.cancel();
                        Toast.makeText(SavePowerAC.this, "设置失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (retCode == 243) {
                    // Code 243 ends the request at once, with the switch set back and a failure
                    // toast.
                    if (sw_economy.isChecked()) {
                        sw_economy.setChecked(false);
                    } else {
                        sw_economy.setChecked(true);
                    }
                    retryCount = 1;
                    loadingDialog.cancel();
                    Toast.makeText(SavePowerAC.this, "省电模式设置失败", Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) {
                    // Code 500103 reads offlineTime from data and passes it to
                    // AccountUtils.showForceLogoutDialog.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    // Any other code shows the server's own message.
                    retryCount = 1;
                    Toast.makeText(SavePowerAC.this, message, Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (JSONException e) {
                // Reached when the reply is not JSON or lacks retCode, message or data.
                retryCount = 1;
                loadingDialog.cancel();
                e.printStackTrace();
            }

        }
    }
}
