package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceEquipmentAdmin;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.LockRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UnSubscribeListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Fragment.FirmwareUpgradeFragment;
import com.example.dell.xiaoyu.ui.Fragment.UpgradeTipsDialogFragment;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class LockInformationAC extends BaseActivity {
    private final static String TAG = LockInformationAC.class.getSimpleName();
    private ArrayList pendingList;
    private boolean fromHome = false;
    private boolean lockSetMode = false;
    private UnSubscribeListBean unSubscribeList;
    private String lockName; //锁名称
    private int lockType;//锁类型
    private String code; //锁设备编号
    private String locationId;
    private String img; //图片
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.lock_tips)
    TextView lockTips;
    @BindView(R.id.ll_article)
    LinearLayout llArticle;
    @BindView(R.id.ll_finger_ble)
    LinearLayout llFingerBle;
    @BindView(R.id.ll_finger_mem)
    LinearLayout llFingerMem;
    @BindView(R.id.ll_mem)
    LinearLayout llMem;
    @BindView(R.id.ll_pwd_gen)
    LinearLayout llPwdGen;
    @BindView(R.id.ll_pwd_mem)
    LinearLayout llPwdMem;
    @BindView(R.id.op_record)
    RelativeLayout op_record;
    @BindView(R.id.open_lock_tv)
    Button openLockTv;
    private int bluetoothState;
    private int mainHandler;
    private boolean isFromEmployee;
    private int requestType;
    private long fingerId;
    private long randomNum;
    private int routineMode = 0;
    private int specialMode = 1;
    private int lockState = 0;
    private String countdown;
    private String lastReminderDate;
    private int lockCount;
    private String clickId;
    private String lockModel;
    private ArrayList itemList;
    @BindView(R.id.state_bar)
    LinearLayout state_bar;
    private TaskReceiver receiver;//动态的广播接收器
    private int upgradeStatus, lockCt, pendingCount, autoStatus, autoConfigValue;
    private LockDeviceEquipment lockDevice;
    private DeviceEquipmentAdmin adminDevice;
    private String upgradeVersionIds;
    private boolean isBleDisconnected = false;
    private BleGattProfile bleManager;
    private Context context;
    private int fingerIndex;
    private StringBuilder featureBuffer = new StringBuilder("");
    private int selectedIndex = -1;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Handler handler = new Handler();
    private LockExpired lockExpired;
    private Timer timer;
    private TimerTask pollingTask;
    private LockRoot lockRoot;
    private FirmwareUpgradeFragment fragment;

    private final class DeviceNoResponseTask implements Runnable {
        @Override
        public void run() {
            // Nothing happens unless the loading dialog is still up, so a reply that arrived in
            // time has already ended the wait.
            if (loadingDialog.isShowing()) {
                // Hops to the UI thread because the toast and the dialog have to be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockInformationAC.this, "设备无响应");
                        // When the link is down, the dialog stays open and a reconnect is tried
                        // instead of restarting the timer.
                        if (isBleDisconnected) {
                            reconnectBle();
                            return;
                        }
                        loadingDialog.dismiss();
                        startTimer();
                    }
                });

            }
        }
    }

    private LoadingDialog loadingDialog;


    private class UnSubscribeCallback extends b.f.a.a.c.c_2 {
        @Override
        public void a(okhttp3.e request, Exception exception, int i) {
            exception.printStackTrace();
            String msg = request.toString() + "++++" + exception.toString();
            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a(String response, int i) {
            response.toString();
            try {
                JSONObject object = new JSONObject(response);
                int retCode = object.getInt("retCode");
                // data is read before retCode is checked, so a response without data lands in the
                // catch for every code.
                JSONObject jsonObject = object.getJSONObject("data");
                if (retCode == 200) {
                    // On success the whole response, not just data, is mapped into the bean.
                    unSubscribeList = JsonUtils.fromJson(response, UnSubscribeListBean.class);
                    refreshUnSubscribeView();
                } else if (retCode == 500103) {
                    String message = jsonObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendQueryCommand() {
        // A fixed query frame. A write failure reported through onProgress closes the dialog and
        // always reconnects.
        bleManager.sendCommand("090000000000000000000000000000000000000000000261", new ProgressListener() {
            @Override
            public void onFinish() {
                // Only the failure path in onProgress has any effect.
                String tag = TAG;
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                String tag = TAG;
                String msg = "write data fail" + progress;
                reconnectBle();
            }
        });

    }

    private void showPasswordLockUi() {
        state_bar.setVisibility(View.GONE);
        lockTips.setText("*密码防泄密保护");
        op_record.setVisibility(View.GONE);
        llPwdMem.setVisibility(View.VISIBLE);
        llArticle.setVisibility(View.GONE);
        openLockTv.setVisibility(View.GONE);
        llFingerBle.setVisibility(View.VISIBLE);
        llPwdGen.setVisibility(View.VISIBLE);
        llFingerMem.setVisibility(View.GONE);
        llMem.setVisibility(View.VISIBLE);
        // Writes the shared AppState values read elsewhere: model Y05 with open and record turned
        // off, plus auto status and config from lockDevice. lockDevice must be loaded first.
        AppState.lockModel = "Y05";
        AppState.openLockEnabled = false;
        AppState.recordEnabled = false;
        bluetoothState = lockDevice.getConfig_value();
        mainHandler = lockDevice.getStatus();
        img = lockDevice.getImg();//图片
        autoStatus = lockDevice.getAuto_status();
        autoConfigValue = lockDevice.getAuto_config_value();
        AppState.requestCode = autoStatus;
        AppState.statusCode = autoConfigValue;
    }

    /**
     * The day is compared as a yyyy-MM-dd string. A null lastReminderDate always counts as
     * changed.
     */
    private boolean isDateChanged() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());

        return !currentDate.equals(lastReminderDate);
    }

    private void showProgressDialog() {
        // The dialog is built from the shared user id and device code plus the current
        // upgradeStatus and version ids.
        fragment = FirmwareUpgradeFragment.newInstance(BaseActivity.userId, BaseActivity.deviceCode, upgradeStatus, upgradeVersionIds);
        fragment.show(j(), "ProgressDialog");
    }

    private void showTipsThenProgress() {
        UpgradeTipsDialogFragment tipsDialog=new UpgradeTipsDialogFragment();
        tipsDialog.show(j(),"TipsDialogFrament");
        // The tips dialog stays up for 5 seconds and is then replaced by the upgrade progress
        // dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsDialog.dismissTips();
                showProgressDialog();
            }
        }, 5000L);
    }

    private void disconnectBle() {
        if (bleManager != null) {
            bleManager.startHeartbeat();
        }
    }

    private void startPolling() {
        // Both fields are checked so repeated calls never schedule a second timer. The first poll
        // runs after 5 seconds, then every 15 seconds.
        if (timer == null && pollingTask == null) {
            timer = new Timer();
            pollingTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread, not the UI thread.
                    sendInitCommand();
                }
            };
            timer.schedule(pollingTask, 5000L, 15000L);
        }
    }

    private void sendFingerprintRequest() {
        resetBleCommand();
        // The single parameter sent is pendingCount.
        int[] parameters = {pendingCount};
        String command = "";
        // For these models, a non-zero lockState switches the fingerprint command from code 1 to
        // code 12. All other models always use code 1.
        if (lockModel.equals("Y06") || lockModel.equals("Y03B")|| lockModel.equals("Y02B")||lockModel.equals("Y03L")) {
            if (lockState == 0) {
                CommandFrame fingerCommand = new CommandFrame(5, 1, parameters.length, parameters);
                command = fingerCommand.encode();
            } else {
                CommandFrame fingerCommand = new CommandFrame(5, 12, parameters.length, parameters);
                command = fingerCommand.encode();
            }
        } else {
            CommandFrame fingerCommand = new CommandFrame(5, 1, parameters.length, parameters);
            command = fingerCommand.encode();
        }
        writeCommand(command);
    }

    private void upgradeCloudFingerprint() {
        requestType = 16;
        Map<String, String> params = new HashMap<>();
        params.put("newFpData", featureBuffer.toString());
        // The device code is sent in lower case.
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("toDeviceUserId", "" + fingerIndex);
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/upgradeCloudFp");
        b.f.a.a.b.c_2 builder = b.f.a.a.a_2.e();
        builder.b(params);
        builder.a("loginToken", BaseActivity.token);
        builder.a(url);
        builder.a(100);
        builder.a().b(new DataStatusCallback());
        String msg = url + "--" + params.toString();
    }

    private void writeUserData() {
        // selectedIndex starts at -1, so it must be set to a real list row before this runs.
        // fingerId and randomNum are kept in fields for use after the write.
        fingerId = unSubscribeList.getData().getList().get(selectedIndex).getFingerId();
        int dfpId =unSubscribeList.getData().getList().get(selectedIndex).getDfpId();
        int userType = unSubscribeList.getData().getList().get(selectedIndex).getUserType();
        String beginTime = unSubscribeList.getData().getList().get(selectedIndex).getBeginTime();
        String endTime =     unSubscribeList.getData().getList().get(selectedIndex).getEndTime();
        String lockNum = unSubscribeList.getData().getList().get(selectedIndex).getLockNum();
        int userDeviceGroup =     unSubscribeList.getData().getList().get(selectedIndex).getUserDeviceGroup();
        String week =  unSubscribeList.getData().getList().get(selectedIndex).getWeek();
        randomNum =     unSubscribeList.getData().getList().get(selectedIndex).getRandomNum();

        // The user frame payload is 14 ints, one per byte: a leading zero, dfpId, user type, start
        // time, end time, week, device group and lock number, in that order.
        int[] commond1 = new int[14];

        commond1[0] = 0;
        commond1[1] = dfpId;
        commond1[2] = userType;
        // An empty start time is sent as four zero bytes. If the date fails to parse, the
        // exception is only printed and the slots keep the zeros from the fresh array.
        if (TextUtils.isEmpty(beginTime)) {
            commond1[3] = 0;
            commond1[4] = 0;
            commond1[5] = 0;
            commond1[6] = 0;
        } else {
            // The start time goes out as Unix seconds split into four bytes, most significant
            // first. For example, 1700000000 seconds is hex 6553f100, which fills slots 3 to 6
            // with 0x65, 0x53, 0xf1 and 0x00.
            try {
                Date date = dateFormat.parse(beginTime);
                long time=date.getTime()/1000;
                String s = Long.toHexString(time);
                commond1[3] = Integer.parseInt(s.substring(0,2),16);
                commond1[4] = Integer.parseInt(s.substring(2,4),16);
                commond1[5] = Integer.parseInt(s.substring(4,6),16);
                commond1[6] = Integer.parseInt(s.substring(6,8),16);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (TextUtils.isEmpty(endTime)) {
            commond1[7] = 0;
            commond1[8] = 0;
            commond1[9] = 0;
            commond1[10] = 0;
        } else {
            // The end time uses the same four-byte, big-endian seconds layout in slots 7 to 10 as
            // the start time.
            try {
                Date date = dateFormat.parse(endTime);
                long time=date.getTime()/1000;
                String s = Long.toHexString(time);
                commond1[7] = Integer.parseInt(s.substring(0,2),16);
                commond1[8] = Integer.parseInt(s.substring(2,4),16);
                commond1[9]= Integer.parseInt(s.substring(4,6),16);
                commond1[10] = Integer.parseInt(s.substring(6,8),16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(week)) {
            commond1[11] = 0;
        } else {
            // Week is read as a hex string, so "7f" gives 127. An empty week is sent as 0.
            commond1[11] = Integer.parseInt(week,16);
        }
        commond1[12] = userDeviceGroup;

        if (TextUtils.isEmpty(lockNum)) {
            commond1[13] = 0;
        } else {
            // Lock number is read as a decimal string, unlike week. An empty value is sent as 0.
            commond1[13] = Integer.valueOf(lockNum);
        }

        CommandFrame commandFrame = new CommandFrame(8, 1, commond1.length, commond1);
        commandFrame.encode();
        bleManager.sendCommand(commandFrame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int progress) {
                String tag = TAG;
                String msg = "write data fail" + progress;
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void sendClearCommand() {
        String str = "061300000000000000000000000000000000000000009C83";
        bleManager.sendCommand(str, new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int progress) {
                String tag = TAG;
                String msg = "write data fail" + progress;

                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }

                // Unlike the query command, this one reconnects only when the link is already
                // marked as down.
                if (isBleDisconnected) {
                    reconnectBle();
                }
            }
        });
    }

    private void sendHexCommand() {
        // The session key is cleared before this frame is built.
        bleManager.setSessionKey("");
        // The frame is 38 byte values: a four-byte header, 32 bytes taken from countdown and two
        // trailing zeros. The CRC is computed over this int array, not over the hex string.
        int[] commond1 = new int[38];
        StringBuilder commond = new StringBuilder("");
        commond.append("010400");
        commond.append("20");
        commond1[0] = 1;
        commond1[1] = 4;
        commond1[2] = 0;
        // 32 is the payload length, and it is also written as hex "20" in the string header.
        commond1[3] = 32;
        // Each pair of hex characters in countdown becomes one byte, so countdown needs an even
        // length. 64 characters fill slots 4 to 35 exactly.
        for (int i = 0; i < countdown.length(); i = i + 2) {
            commond1[4 + (i / 2)] = Integer.parseInt(countdown.substring(i, i + 2), 16);
            commond.append(countdown.substring(i, i + 2));
        }
        commond.append("0000");
        commond1[36] = 0;
        commond1[37] = 0;
        String finalCommond = commond.toString();
        int ab = Crc16Utils.crc16OfInts(commond1);
        String abc = Integer.toHexString(ab);
        // Left-pads the CRC to four hex digits so the frame always ends in two bytes. For example,
        // 0x1a becomes "001a".
        if (abc.length() == 1) {
            abc = "000" + abc;
        } else if (abc.length() == 2) {
            abc = "00" + abc;
        } else if (abc.length() == 3) {
            abc = "0" + abc;
        }
        String temp = finalCommond + abc;
        writeCommand(temp);
    }

    @Override
    protected void initView() {
        context=this;
        // The extras bundle must be present, since it is read without a null check.
        Bundle bundle = getIntent().getExtras();
        lockName = bundle.getString("lock_name");
        lockType = bundle.getInt("lock_type");
        code = bundle.getString("code");
        locationId = bundle.getString("location_id");
        bundle.getString("firmware_type");
        fromHome = bundle.getBoolean("isFromLockSet", false);
        isFromEmployee = bundle.getBoolean("isFromEmployee", false);
        lockCount = bundle.getInt("role");
        clickId = bundle.getString("click_id");
        // Opening from lock settings also switches on lockSetMode.
        if (fromHome) {
            lockSetMode = true;
        }
        toolbar_title.setText(lockName);//锁名称
        loadingDialog = new LoadingDialog(LockInformationAC.this, "蓝牙连接中");
        initDataList();
        IntentFilter filter = new IntentFilter();
        filter.addAction("time_task");
        filter.addAction("front_task");
        filter.addAction("back_task");
        receiver = new TaskReceiver();
        // The receiver listens for three task actions and is registered against this activity's
        // context.
        this.registerReceiver(receiver, filter);
    }


}
