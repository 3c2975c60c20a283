/*
 * Lock settings screen that sends one setting change at a time to a server and applies the reply
 * to both the UI and the Bluetooth lock connection. Whichever operation is pending is recorded in
 * operationType, and OperationCallback branches on the reply's retCode and then on that value. For
 * some codes it retries after one second, counting attempts in autoCloseFlag, and it reverts the
 * switch a user toggled when a change fails. Every path that ends an operation dismisses
 * progressDialog and resets autoCloseFlag to 1. DelayedTask is a timeout that closes the upgrade
 * or progress dialog if either is still showing.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.UfcListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.ProgressDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Bluetooth progress and offline callbacks from BleConnectionManager, and holds all state
 * for the screen's pending operation.
 */
public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {

    private String mac;

    /**
     * Connection to the lock, used to stop the heartbeat, write raw commands and disconnect when a
     * reply arrives.
     */
    private BleGattProfile bluetoothManager;

    private int connectState;
    private String newLockName;
    private int userDeviceGroup;
    private String lockName;
    private Map<String, Set<String>> cacheMap = new HashMap<>();
    private List<AccountGroup> accountGroups = new ArrayList<>();
    private List<AppPwdBean.AppPwd> appPasswords = new ArrayList<>();
    private ProgressDialog upgradeDialog;

    /**
     * Created with the no-argument constructor while the activity is built, so its delayed
     * runnables run on that thread's looper.
     */
    private Handler delayHandler = new Handler();
    /**
     * Set just before the fixed command is written after a successful operation 7, and cleared
     * when operation 11 hands off to the reset step.
     */
    private boolean commandSent = false;
    private boolean isConnectPending = false;

    /**
     * Set back to -1 with the other firmware send counters when DelayedTask aborts an upgrade.
     */
    private int currentIndex = -1;

    private int volume;
    private boolean autoCloseEnabled;

    /**
     * Retry counter shared by every retrying reply code. From a reset value of 1, each retry adds
     * one while the value is below 6, so a code that keeps coming back is resent five times (1 to
     * 6) before the failure is shown.
     */
    private int autoCloseFlag;
    private String lockNumber;
    /**
     * Selects the success branch in OperationCallback, for example 1 rename, 4 auto close, 6
     * delete, 7 list refresh, 9 sleep, 10 wake-up, 11 pre-delete, 13 lock timer, 15 feedback.
     */
    private int operationType;

    /**
     * Hold picker texts with their units still attached, such as "2天" and "3小时". The suffix is
     * stripped before parsing.
     */
    private String dayText;
    private String hourText;

    /**
     * A value of 30 is already seconds. Any other value is minutes and is multiplied by 60 when
     * stored, so 5 becomes 300.
     */
    private int autoSleepSeconds;

    /**
     * Its text is the value shown after operations 4 and 9, and the argument resent when codes 241
     * and 244 are retried.
     */
    private EditText inputEdit;

    private int feedbackFlag;

    private UfcListBean ufcList;

    /**
     * Shown while a request is pending. Every failure, give-up and parse error dismisses it.
     */
    private LoadingDialog progressDialog;

    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;
    @BindView(R.id.sw_lock_default)
    Switch sw_lock_default;
    @BindView(R.id.sw_economy)
    Switch sw_economy;
    @BindView(R.id.sw_network)
    Switch sw_network;
    @BindView(R.id.tv_dormancy)
    TextView tv_dormancy;
    @BindView(R.id.tv_wake_up)
    TextView tv_wake_up;
    @BindView(R.id.sw_lock_more)
    Switch sw_lock_more;
    @BindView(R.id.tv_lock_off_on)
    TextView tv_lock_off_on;
    @BindView(R.id.tv_not_lock)
    TextView tvNotLock;
    private Context context;
    /**
     * Firmware upgrade bookkeeping that DelayedTask clears when an upgrade times out.
     */
    private boolean isRetryScheduled = false;
    private int firmwareSendCount = 0;

    private boolean isAbortRequested = false;

    /**
     * Network callback for every settings request. The first a override handles transport failures
     * and the second handles a server reply.
     */
    private class OperationCallback extends b.f.a.a.c.c_2 {

        // request failed: undo the switch that was toggled for this operation
        @Override
        public void a(okhttp3.e call, Exception e, int id) {
            String s = call.toString() +"++++"+ e.toString();

            // A network failure is reported the same way for every operation. The branches below
            // then flip back only those operations that are bound to a switch.
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (operationType == 2){
                if (sw_economy.isChecked()){
                    sw_economy.setChecked(false);
                }else {
                    sw_economy.setChecked(true);
                }
            }else if (operationType == 3){
                if (sw_lock_default.isChecked()){
                    sw_lock_default.setChecked(false);
                }else {
                    sw_lock_default.setChecked(true);
                }
            }else if (operationType == 7){
                if (sw_lock_more.isChecked()){
                    sw_lock_more.setChecked(false);
                }else {
                    sw_lock_more.setChecked(true);
                }
            }else if (operationType == 8){
                if (sw_network.isChecked()){
                    sw_network.setChecked(false);
                }else {
                    sw_network.setChecked(true);
                }
            }

            // Without this reset, a later operation would start with the retry budget already used
            // up.
            autoCloseFlag = 1;
            progressDialog.dismiss();
            // The heartbeat is turned off on both failure and reply whenever AppState.flagD is
            // set.
            if (AppState.flagD){
                bluetoothManager.disableHeartbeat();
            }
        }

        // reply received: handle it by return code and the pending operation
        @Override
        public void a(String response, int id) {
            String s = response.toString();
            if (AppState.flagD){
                bluetoothManager.disableHeartbeat();
            }
            try {
                // A reply without a "data" object makes getJSONObject throw. That lands in the
                // JSONException handler, so even a 200 reply is then treated as a failure.
                JSONObject object = new JSONObject(response);
                int retCode = object.getInt("retCode");
                String message = object.getString("message");
                JSONObject data = object.getJSONObject("data");

                if (retCode == 200){
                    if (operationType == 1){
                        // The stored name changes only after the server confirms it, so a failed
                        // rename leaves lockName unchanged.
                        lockName = newLockName;
                        tv_lock_name.setText(newLockName);
                    }else if (operationType == 2){

                    }else if (operationType == 3){
                        progressDialog.dismiss();
                    }else if (operationType == 4){
                        // An input of "0" shows the closed text, and any other value gets an "s"
                        // suffix, so "15" shows "15s".
                        if (inputEdit.getText().toString().equals("0")){
                            tv_lock_off_on.setText("关闭");
                        }else {
                            tv_lock_off_on.setText(inputEdit.getText().toString()+"s");
                        }
                    }else if (operationType == 5){
                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        //清除栈中activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing home screen and removes
                        // the screens above it.
                        LockSetAC.this.finish();
                        LockSetAC.this.startActivity(intent);
                    }else if (operationType == 6){
                        progressDialog.dismiss();
                        ToastUtil.showToast(LockSetAC.this, "成功");
                        // The disconnect listener is cleared before disconnecting, so the
                        // disconnect below does not trigger it. The receiver must still be
                        // registered here or unregisterReceiver throws.
                        bluetoothManager.setDisconnectListener((ActionListener) null);
                        resetBluetoothState();
                        bluetoothManager.disconnect();
                        unregisterReceiver(connectionReceiver);
                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        //清除栈中activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LockSetAC.this.finish();
                        LockSetAC.this.startActivity(intent);
                    }else if (operationType == 7){
                        // The whole reply is parsed as UfcListBean. The timer is cancelled, and
                        // the fixed command is written to the lock after an 800 ms wait.
                        isConnectPending = true;
                        AppState.flagI = true;
                        ufcList = JsonUtils.fromJson(response, UfcListBean.class);
                        broadcastTimeTaskCancel("0");
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commandSent = true;
                                writeCommand("06FF0001010000000000000000000000000000000000CA21");
                            }
                        },800);
                    }else if (operationType == 8){
                        // Once confirmed, the network switch can no longer be tapped.
                        sw_network.setClickable(false);
                        LockInformationAC.stateCodeA = 0;
                    }else if (operationType == 9){
                        tv_dormancy.setText(inputEdit.getText().toString());
                        // The shared state code is stored in seconds, so a choice of 30 stays 30
                        // and a choice of 10 becomes 600.
                        if (autoSleepSeconds == 30){
                            LockInformationAC.stateCodeC = 30;
                        }else {
                            LockInformationAC.stateCodeC = autoSleepSeconds*60;
                        }
                    }else if (operationType == 10){
                        // The wake-up interval is stored in hours. For example "0天"/"0小时" gives 0,
                        // "7天" gives 168 whatever the hour, "0天"/"5小时" gives 5, "2天"/"0小时" gives
                        // 48 and "2天"/"3小时" gives 51.
                        if ((dayText.equals("0天") && hourText.equals("0小时")) || dayText.equals("不唤醒")){
                            tv_wake_up.setText("不唤醒");
                            LockInformationAC.stateCodeD = 0;
                        }else if (dayText.equals("7天")){
                           int day = Integer.parseInt(dayText.replace("天",""));
                            LockInformationAC.stateCodeD = day*24;
                            tv_wake_up.setText(dayText);
                        }else if (dayText.equals("0天")){
                            int hour = Integer.parseInt(hourText.replace("小时",""));
                            LockInformationAC.stateCodeD = hour;
                            tv_wake_up.setText(hourText);
                        }else if (hourText.equals("0小时")){
                            int day = Integer.parseInt(dayText.replace("天",""));
                            LockInformationAC.stateCodeD = day*24;
                            tv_wake_up.setText(dayText);
                        }else{
                            StringBuffer buffer = new StringBuffer(dayText + hourText);
                            tv_wake_up.setText(buffer);
                            int day = Integer.parseInt(dayText.replace("天",""));
                            int hour = Integer.parseInt(hourText.replace("小时",""));
                            LockInformationAC.stateCodeD = day*24 + hour;
                        }


                    }else if (operationType == 11){
                        // The operation type is switched to 6 before the reset command is sent, so
                        // the next successful reply takes the delete-and-go-home branch.
                        operationType = 6;
                        autoCloseFlag = 1;
                        commandSent = false;

                        broadcastTimeTaskCancel("0");
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setMessage("删除设备中");
                                progressDialog.show();
                                sendResetCommand();
                            }
                        },800);
                    }else if (operationType == 12){
                        // Success is acknowledged only while the feature is enabled. Otherwise the
                        // method returns without touching the dialog.
                        if (!autoCloseEnabled){
                            return;
                        }
                        ToastUtil.showToast(LockSetAC.this, "设置成功");
                    }else if (operationType == 13){
                      // "0" means off, and any other value is shown in minutes, so "5" shows
                      // "5分钟".
                      if (lockNumber.equals("0")){
                          tvNotLock.setText("关闭");
                      }else {
                          tvNotLock.setText(lockNumber+"分钟");
                      }
                    }else if (operationType == 15){
                        // The server's flag is passed on unchanged as the "hasPoint" extra of the
                        // feedback screen.
                        feedbackFlag = data.getInt("flag");
                        Intent intent = new Intent(LockSetAC.this, HelpFeedBackAC.class);
                        intent.putExtra("hasPoint",feedbackFlag);
                        startActivity(intent);
                    }
                }else if (retCode == 241){
                    // retry after one second while attempts remain
                    if (autoCloseFlag < 6){
                        // The one-second wait runs on a new thread so the reply handler returns at
                        // once. The counter rises before the transfer is resent with the same
                        // input.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    autoCloseFlag = autoCloseFlag + 1;
                                    String l = inputEdit.getText().toString();
                                    transferDevice(l);
                                }catch (Exception e){
                                    autoCloseFlag = 1;
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else {
                        // Once the budget is used up, a dialog that cannot be cancelled reports
                        // that the transfer failed.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LockSetAC.this);
                        alertDialog.setCancelable(false)
                                .setTitle("失败")
                                .setMessage("设备移交失败")
                                .setNegativeButton("确定",null)
                                .show();
                        autoCloseFlag = 1;
                        progressDialog.dismiss();
                    }
                }else if (retCode == 237){
                    // This code asks the user to wake the lock by pressing its front. Only the
                    // economy switch is reverted here.
                    new AlertDialog.Builder(context).
                            setCancelable(false).setTitle("提示").setMessage("请点按锁体正面,唤醒锁再进行操作")
                            .setNegativeButton("确定",null).show();
                    if (operationType == 2){
                        if (sw_economy.isChecked()){
                            sw_economy.setChecked(false);
                        }else {
                            sw_economy.setChecked(true);
                        }
                    }
                    autoCloseFlag = 1;
                    progressDialog.dismiss();

                }
                else if (retCode == 230){
                    // Same retry scheme as 241, but it resends the device removal.
                    if (autoCloseFlag < 6){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    autoCloseFlag = autoCloseFlag + 1;
                                    removeDevice();
                                }catch (Exception e){
                                    autoCloseFlag = 1;
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else {
                         autoCloseFlag = 1;
                        Toast.makeText(LockSetAC.this, "删除失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }else if (retCode == 242){
                    if (autoCloseFlag < 6){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    autoCloseFlag = autoCloseFlag + 1;

                                    // The argument is taken from the switch's current state, "0"
                                    // when checked and "1" when not.
                                    if (sw_economy.isChecked()){
                                        updateDeviceSetting("0");
                                    }else {
                                        updateDeviceSetting("1");
                                    }

                                }catch (Exception e){
                                    // If the retry thread itself fails, the economy switch is
                                    // reverted and the budget reset.
                                    if (sw_economy.isChecked()){
                                        sw_economy.setChecked(false);
                                    }else {
                                        sw_economy.setChecked(true);
                                    }
                                    autoCloseFlag = 1;
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else {
                        // Reverts the economy switch in one step, the same flip the other branches
                        // make with if and else.
                        sw_economy.setChecked(!sw_economy.isChecked());
                        autoCloseFlag = 1;
                        progressDialog.dismiss();
                        Toast.makeText(LockSetAC.this, "省电模式设置失败", Toast.LENGTH_SHORT).show();
                    }
                }else if (retCode == 243){
                    // This code is not retried. It reverts the economy switch and reports the
                    // failure at once.
                    if (sw_economy.isChecked()){
                        sw_economy.setChecked(false);
                    }else {
                        sw_economy.setChecked(true);
                    }
                    autoCloseFlag = 1;
                    progressDialog.dismiss();
                    Toast.makeText(LockSetAC.this, "省电模式设置失败", Toast.LENGTH_SHORT).show();
                }else if (retCode == 244){
                    // Resends the setting with the text still in inputEdit.
                    if (autoCloseFlag < 6){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    autoCloseFlag = autoCloseFlag + 1;
                                    String l = inputEdit.getText().toString();
                                    updateDeviceSetting(l);
                                }catch (Exception e){
                                    autoCloseFlag = 1;
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else {
                        autoCloseFlag = 1;
                        Toast.makeText(LockSetAC.this, "自动关锁设置失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }else if (retCode == 234){
                    // The default-lock switch is reverted and the server's own message is shown.
                    if (sw_lock_default.isChecked()){
                        sw_lock_default.setChecked(false);
                    }else {
                        sw_lock_default.setChecked(true);
                    }
                    autoCloseFlag = 1;
                    progressDialog.dismiss();
                    Toast.makeText(LockSetAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103){
                    // Forces a logout using the server's offlineTime. Bluetooth is released and
                    // the receiver unregistered only when a manager exists.
                    String time = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context,time);
                    if(bluetoothManager != null){
                        bluetoothManager.release();
                        bluetoothManager.scheduleHeartbeat();
                        unregisterReceiver(connectionReceiver);
                    }
                }
                else {
                    // Any other code ends the operation with the server's message.
                    autoCloseFlag = 1;
                    Toast.makeText(LockSetAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }catch (JSONException e){
                // A reply that cannot be parsed ends the operation just as a server failure does.
                autoCloseFlag = 1;
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    // closes dialogs that are still showing when the device did not answer in time
    private final class DelayedTask implements Runnable {


        /**
         * The two checks are independent, so one run can close both the upgrade dialog and the
         * progress dialog. UI work goes through runOnUiThread, so the task may run on any thread.
         */
        @Override
        public void run() {
            if (upgradeDialog.isShowing()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockSetAC.this,"升级失败");
                        upgradeDialog.dismiss();

                        // Cancels the timer and clears the upgrade send state so that a new
                        // upgrade starts from index -1 with a count of zero.
                        broadcastTimeTaskCancel("1");
                        isAbortRequested = true;
                        currentIndex = -1;
                        firmwareSendCount = 0;
                        isRetryScheduled = false;
                        isAbortRequested = false;
                    }
                });
            }
            if (progressDialog.isShowing()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the lock gave no answer, the user is told the device did not
                        // respond and the screen returns home.
                        ToastUtil.showToast(LockSetAC.this, "设备无响应");
                        progressDialog.dismiss();
                        returnToHome();
                    }
                });
            }
        }
    }
}
