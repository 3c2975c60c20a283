package com.example.dell.xiaoyu.ui.Activity.personal;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceEquipmentAdmin;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UnSubscribeInfoBean;
import com.example.dell.xiaoyu.bean.UnSubscribeListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.SimpleListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Fragment.FirmwareUpgradeFragment;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class LockInformationAC extends BaseActivity {
    private static final String TAG = LockInformationAC.class.getSimpleName();

    @BindView(R.id.state_bar)
    LinearLayout state_bar;
    @BindView(R.id.y05b_ble_state)
    ImageView y05b_ble_state;

    @BindView(R.id.tv_lock_net)
    TextView tv_lock_net;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.img_lock_net)
    ImageView img_lock_net;

    @BindView(R.id.ll_connection_icon)
    ImageView llConnectionIcon;
    @BindView(R.id.ll_connection_tips)
    TextView llConnectionTips;
    @BindView(R.id.ll_connection_tips2)
    TextView llConnectionTips2;
    @BindView(R.id.ll_connection_tv2)
    ImageView llConnectionTv2;

    @BindView(R.id.open_lock_tv)
    Button openLockTv;

    private ArrayList itemList;
    private String locationId;
    private LockDeviceEquipment lockDevice;//设备信息
    private LockExpired lockExpired;
    private BleGattProfile bleManager;
    private boolean lockSetMode = false;

    private Context context22;
    private boolean isConnected;
    private int fingerIndex;
    private long fingerId;
    private long elapsedTime;
    private String lockModel;
    private String countdown;
    private DeviceEquipmentAdmin adminDevice;//设备管理员
    private LoadingDialog loadingDialog;
    private String deviceName;
    private int requestType;
    private boolean inBackground;

    private Timer timer;
    private TimerTask taskA;
    private boolean isInBackground;
    private long randomNum;
    private FirmwareUpgradeFragment fragment;
    private Timer timer2;
    private boolean timedOut = false;
    private TimerTask taskB;
    private ArrayList<HashMap<String, Object>> dataList;
    private int modeA = 0;
    private int modeB = 1;
    private Handler handler = new Handler();
    private boolean fromHome = false;
    private boolean isResumed = false;
    private boolean awaitingResponse = false;
    private boolean isEnabled = false;
    private boolean isBleDisconnected = false;
    private int fingerprintNum;

    private StringBuilder randomNumsBuilder = new StringBuilder();
    private StringBuilder indexLog = new StringBuilder();
    private StringBuilder featureBuffer = new StringBuilder("");
    private List<Integer> updateIndexes = new ArrayList<>();

    private int fingerTotal;
    private UnSubscribeListBean unSubscribeList;
    private int maxCount;
    private int selectedIndex = -1;
    private int downloadCount = 0;
    private int fingerprintList;
    int counter = -1;

    /**
     * Handles the reply listing operations the lock still has to apply. On 200 the list is parsed
     * and replayed; 500103 means the session was ended elsewhere.
     */
    private class UnSubscribeCallback extends b.f.a.a.c.c_2 {
        @Override
        public void a(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            String error = call.toString() + "++++" + e.toString();
            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a(String response, int id) {
            response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                // "data" is read before retCode is checked, so a reply without it throws and is
                // only logged, even when retCode is 200.
                JSONObject dataList = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    unSubscribeList = JsonUtils.fromJson(response, UnSubscribeListBean.class);
                    handleOfflineList();
                } else if (retCode == 500103) {
                    String offlineTime = dataList.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context22, offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timeout for a command that got no answer. It acts only while the loading dialog is still up,
     * because the dialog closes once a reply arrives.
     */
    private final class DeviceNoResponseTask implements Runnable {
        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockInformationAC.this, "设备无响应");
                        // Once a type 99 operation has run, the page is left. Otherwise the dialog
                        // closes and polling resumes.
                        if (isBleDisconnected) {
                            navigateHome();
                        } else {
                            loadingDialog.dismiss();
                            startTimer();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The disconnect is posted on the handler 5 s later, so it still runs after the page stops
        // unless something removes the callback.
        isResumed = false;
        cancelSecondaryTimers();
        startPolling();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disconnectBle();
            }
        }, 5000);


        isInBackground = false;
    }

    /**
     * Status 1 is sent as "1" and anything else as "0". requestType 11 tells the shared callback
     * which request answered.
     */
    private void saveLockTime(int status) {
        requestType = 11;
        String TEST_URL = String.format(NetField.TESTSERVICES, "user/saveLockTime");
        Map existUserSings = new HashMap<>();
        existUserSings.put("deviceCode", BaseActivity.stringSettingF.toLowerCase());
        if (status == 1) {
            existUserSings.put("status", "1");
        } else {
            existUserSings.put("status", "0");
        }
        existUserSings.put("time", DateUtils.nowDateTime());
        String urlString = TEST_URL + "--" + existUserSings.toString();

        b.f.a.a.b.c_2 builder = b.f.a.a.a_2.e();
        builder.b(existUserSings);
        builder.a("loginToken", BaseActivity.token);
        builder.a(TEST_URL);
        builder.a(100);
        builder.a().b(new UpgradeCallback());
    }

    private void navigateHome() {
        // The command and disconnect are sent only when the link is not in state 0.
        if (bleManager != null && bleManager.getConnectionState() != 0) {
            sendDeviceCommand();
            bleManager.disconnect();
        }
        // Listeners are detached before the home screen starts so that later link events do not
        // reach this finishing activity.
        releaseBleListeners();
        Intent intent = new Intent(this, HomeFragmentAC.class);
        // CLEAR_TOP returns to the existing home screen and removes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    // Works through the offline operations one at a time; after the last one, resyncs with the lock.
    private void processNextItem() {
        // selectedIndex starts at -1, so the pre-increment makes the first call handle item 0;
        // each finished operation calls back in here to move to the next.
        ++this.selectedIndex;

        if (this.selectedIndex < this.maxCount) {
            switch (unSubscribeList.getData().getList().get(this.selectedIndex).getType()) {
                case 2:
                    sendResetCommand();
                    break;
                case 3:
                    randomNumsBuilder.delete(0, randomNumsBuilder.length());
                    indexLog.delete(0, indexLog.length());
                    loadingDialog.setMessage("删除指纹中");
                    sendDfpId();
                    break;
                case 5:
                    loadingDialog.setMessage("修改权限中");
                    writeUserData();
                    break;
                case 6:
                    int mode = unSubscribeList.getData().getList().get(selectedIndex).getOpenMode();
                    if (mode == 1) {
                        sendUserGroups();
                    } else {
                        sendQueryCommand();
                    }
                    break;
                case 99:
                    // This flag makes a later link drop or a no-response timeout leave for the
                    // home screen instead of staying here.
                    isBleDisconnected = true;
                    AppState.flagI = true;
                    sendLockCommand();
                    break;
                default:
                    // Unknown types are skipped by recursing straight to the next item, so a list
                    // made only of unknown types ends in the resync branch below without sending
                    // anything.
                    processNextItem();
                    break;
            }
        } else {
            // After the last item, the init command goes out at 90 ms and the follow-up at 500 ms.
            // The gap keeps the two writes from overlapping on the link.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendInitCommand();
                }
            }, 90);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A type 99 item sets isBleDisconnected, and that switches the final step from
                    // a normal sync to the multi-player confirmation.
                    if (isBleDisconnected) {
                        confirmMultiPlayerMode();
                    } else {
                        sendSyncCommand();
                    }
                }
            }, 500);

        }
    }

    private void sendResetCommand() {
        bleManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int status) {
                String tag = TAG;
                String message = "write data fail" + status;
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                navigateHome();
            }
        });
    }


    private void handleOfflineList() {
        // The counters are reset only when there is work to do, so processNextItem always starts
        // from the first item of this list.
        maxCount = this.unSubscribeList.getData().getList().size();
        if (maxCount > 0) {
            this.loadingDialog = new LoadingDialog(this, "离线数据");
            loadingDialog.show();
            this.fingerTotal = 0;
            this.selectedIndex = -1;
            this.downloadCount = 0;


            // fingerTotal counts the type 2 items before any of them run. With types [2, 3, 2] it
            // ends at 2.
            for (int i = 0; i < this.maxCount; ++i) {

                if (unSubscribeList.getData().getList().get(i).getType() == 2) {
                    ++this.fingerTotal;
                }
            }

            processNextItem();
        } else {
            // With an empty list there is nothing to replay, so only the sync runs, 90 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendSyncCommand();
                }
            }, 90);
        }
    }


    private void processNextFingerIndex() {
        // counter starts at -1 like selectedIndex, so the first call reads updateIndexes[0]. When
        // it reaches updateIndexes.size() the loop stops.
        ++this.counter;
        isConnected = true;
        // The feature buffer is cleared before each index so data from the previous fingerprint is
        // not appended to the next one.
        featureBuffer.delete(0, featureBuffer.length());
        if (this.counter < this.updateIndexes.size()) {
            this.fingerIndex = (int) this.updateIndexes.get(this.counter);
            sendDataCommand();
        } else {
            isConnected = false;
            loadingDialog.dismiss();

            // The periodic timer restarts 4 s after the dialog closes, not at once, so polling
            // does not collide with the commands that follow.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTimer();
                }
            }, 4000);

            // Only these models check fingerprintNum. With zero stored fingerprints the user is
            // told to add one and the local key is not loaded.
            if (lockModel.equals("Y01P") || lockModel.equals("Y01W") || lockModel.equals("Y01A") || lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D")) {
                if (fingerprintNum == 0) {
                    ToastUtil.showToast(this, "请先添加指纹后使用设备!!!");
                } else {
                    loadLocalKey();
                }

            }
        }
    }

    private void initBleConnection() {
        bleManager = BleGattProfile.getInstance(this);

        if (bleManager.enableBluetooth()) {
            awaitingResponse = true;
        } else {
            loadingDialog.setMessage("蓝牙连接中");
        }

        // All UI changes from these callbacks go through runOnUiThread because the BLE layer may
        // call them off the main thread.
        bleManager.setConnectionListener(new StateListener() {
            @Override
            public void onStart() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceName = "1";
                        tv_lock_net.setText("蓝牙已连接");
                        llConnectionTips.setText("蓝牙已连接");
                        llConnectionTips2.setText("蓝牙已连接");
                        tv_state.setText("已连接");
                        llConnectionTv2.setImageResource(R.drawable.y05b_ble_on);
                        y05b_ble_state.setImageResource(R.drawable.y05b_ble_on);
                        img_lock_net.setImageResource(R.drawable.pop_lock_blue);
                        llConnectionIcon.setImageResource(R.drawable.pop_lock_blue);
                        state_bar.setAlpha(1);
                        openLockTv.setAlpha(1);
                        openLockTv.setEnabled(true);
                    }
                });

            }

            @Override
            public void onPause() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        deviceName = "0";
                        tv_lock_net.setText("蓝牙未连接");
                        llConnectionTips.setText("蓝牙未连接");
                        llConnectionTips2.setText("蓝牙未连接");
                        tv_state.setText("点击连接");
                        llConnectionTv2.setImageResource(R.drawable.y05b_ble_off);
                        y05b_ble_state.setImageResource(R.drawable.y05b_ble_off);
                        img_lock_net.setImageResource(R.drawable.iv_bluetooth_black);
                        llConnectionIcon.setImageResource(R.drawable.iv_bluetooth_black);
                        // The session key is cleared on every drop, so the user has to be verified
                        // again after reconnecting.
                        bleManager.setSessionKey("");
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        state_bar.setAlpha(0.40f);
                        openLockTv.setAlpha(0.5f);
                        openLockTv.setEnabled(false);
                        // The page is left only after a type 99 operation, and only while it is in
                        // the foreground.
                        if (isBleDisconnected&&!inBackground) {
                            ToastUtil.showToast(LockInformationAC.this, "蓝牙已断开");
                            navigateHome();
                        }
                        if (fragment != null) {
                            fragment.onBleDisconnected();
                        }


                    }
                });


            }

            @Override
            public void onStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtil.showToast(LockInformationAC.this, "蓝牙连接失败");

                        llConnectionTips.setText("蓝牙未连接");
                        llConnectionTips2.setText("蓝牙未连接");
                        tv_state.setText("点击连接");


                        llConnectionTv2.setImageResource(R.drawable.y05b_ble_off);
                        y05b_ble_state.setImageResource(R.drawable.y05b_ble_off);
                        llConnectionIcon.setImageResource(R.drawable.iv_bluetooth_black);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        bleManager.setSessionKey("");
                        cancelPrimaryTimers();
                        cancelSecondaryTimers();
                        // The failure is broadcast under the name "ble_connect_ok".
                        Intent intent = new Intent("ble_connect_ok");
                        sendBroadcast(intent);
                        if (fragment != null) {
                            fragment.onBleDisconnected();
                        }
                    }
                });
            }

            @Override
            public void onReset() {
                // After a reconnect the secondary timers are cancelled, and user verification
                // starts 100 ms later.
                cancelSecondaryTimers();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                loadingDialog.setMessage("验证用户...");
                            }
                        });


                        sendHexCommand();

                    }
                }, 100);


            }
        });
        // Coming from home, the link is taken as already up, so the status is queried without
        // connecting.
        if (fromHome) {
            lockSetMode = false;
            deviceName = "1";
            tv_lock_net.setText("蓝牙已连接");
            llConnectionTips.setText("蓝牙已连接");
            llConnectionTips2.setText("蓝牙已连接");
            tv_state.setText("已连接");
            y05b_ble_state.setImageResource(R.drawable.y05b_ble_on);
            img_lock_net.setImageResource(R.drawable.pop_lock_blue);
            sendStatusQuery();
        } else {
            // A connect is started only when awaitingResponse is false. enableBluetooth()
            // returning true sets that flag, and then no connect attempt is made here.
            if (!awaitingResponse) {
                loadingDialog.show();
                // The device code is sent upper case for BLE but lower case in the server
                // requests.
                bleManager.connectToDevice(stringSettingF.toUpperCase());
            }
        }
        registerBleListeners();
        // The open button stays disabled while there is no link or Bluetooth is off.
        if (bleManager.getConnectionState() == 0||!bleManager.isBluetoothEnabled()) {
            state_bar.setAlpha(0.40f);
            openLockTv.setAlpha(0.5f);
            openLockTv.setEnabled(false);
        }
    }

    private void stopHeartbeat() {
        if (bleManager != null) {
            bleManager.stopHeartbeat();
        }
    }

    private void cancelSecondaryTimers() {
        // timedOut is cleared together with the timers so that a later timer starts from a clean
        // state.
        this.timedOut = false;
        if (this.timer2 != null) {
            this.timer2.cancel();
            this.timer2 = null;
        }

        if (this.taskB != null) {
            this.taskB.cancel();
            this.taskB = null;
        }

    }

    private void cancelPrimaryTimers() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.taskA != null) {
            this.taskA.cancel();
            this.taskA = null;
        }

    }

    /**
     * Detaches every callback of this page from the shared BLE instance and clears its session
     * key. The heartbeat is then rescheduled so the link is kept up without this page.
     */
    private void releaseBleListeners() {
        if (this.bleManager != null) {
            this.bleManager.setConnectionListener((StateListener) null);
            this.bleManager.setDataListener((DataListener) null);
            this.bleManager.setOtaDataListener((DataListener) null);
            this.bleManager.setErrorListener((CompleteListener) null);
            this.bleManager.setDisconnectListener((ActionListener) null);
            this.bleManager.setTimeoutListener((SimpleListener) null);
            this.bleManager.setSessionKey("");
            this.bleManager.scheduleHeartbeat();
        }

    }


    private void sendLockCommand() {
        bleManager.sendCommand("06FF0001010000000000000000000000000000000000CA21", new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int status) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                String tag = TAG;
                String message = "write data fail" + status;
                navigateHome();
            }
        });
    }


    private void sendFrameCommand() {
        this.isEnabled = true;
        // The fingerprint index is the only value in the payload of this frame.
        int[] msg = {this.fingerIndex};
        CommandFrame commandFrame = new CommandFrame(6, 4, 1, msg);
        commandFrame.encode();
        this.bleManager.sendCommand(commandFrame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int status) {
                String tag = TAG;
                String message = "write data fail" + status;
            }
        });
    }

    private void confirmOfflineFingerprint() {
        // requestType 13 is shared with confirmFingerPermission, so both replies are handled the
        // same way.
        this.requestType = 13;
        Map params = new HashMap();
        // selectedIndex must point at the current offline item here. Calling this after the list
        // is finished would read past the end.
        params.put("userId", ((UnSubscribeInfoBean) this.unSubscribeList.getData().getList().get(this.selectedIndex)).getUserId());
        params.put("deviceId", BaseActivity.stringSettingF.toLowerCase());
        params.put("toDeviceUserId", "" + this.fingerIndex);
        this.randomNum = ((UnSubscribeInfoBean) this.unSubscribeList.getData().getList().get(this.selectedIndex)).getRandomNum();
        params.put("randomNum", "" + this.randomNum);
        params.put("fingerprintId", String.valueOf(this.fingerId));
        params.put("cloudId", String.valueOf(this.elapsedTime));
        String TEST_URL = String.format(NetField.TESTSERVICES, "user/confirmOfflineFingerAndPermissionDataForBle");
        b.f.a.a.b.c_2 builder = b.f.a.a.a_2.e();
        builder.b(params);
        builder.a("loginToken", BaseActivity.token);
        builder.a(TEST_URL);
        builder.a(100);
        b.f.a.a.d.f call = builder.a();
        // All three timeouts are set to 10 s on this request only. The other requests here use the
        // builder's defaults.
        call.b(10000L);
        call.c(10000L);
        call.a(10000L);
        call.b(new DataStatusCallback());
        String string = TEST_URL + "--" + params.toString();
    }

    private void confirmFingerPermission() {
        this.requestType = 13;
        Map params = new HashMap();
        params.put("userId", BaseActivity.userId);
        params.put("deviceId", BaseActivity.stringSettingF.toLowerCase());
        params.put("toDeviceUserId", "" + this.fingerIndex);
        // The randomNum comes from the current offline item, but the user is the signed-in one,
        // not the item's userId.
        this.randomNum = ((UnSubscribeInfoBean) this.unSubscribeList.getData().getList().get(this.selectedIndex)).getRandomNum();
        params.put("randomNum", "" + this.randomNum);
        String TEST_URL = String.format(NetField.TESTSERVICES, "user/confirmFingerPerission");
        b.f.a.a.b.c_2 builder = b.f.a.a.a_2.e();
        builder.b(params);
        builder.a("loginToken", BaseActivity.token);
        builder.a(TEST_URL);
        builder.a(100);
        builder.a().b(new DataStatusCallback());
        String string = TEST_URL + "--" + params.toString();
    }

}
