/*
 * Shows one lock's details, taken from the launching intent's extras, and drives three actions on
 * it: renaming through a server call, deleting through a chain of Bluetooth commands and server
 * requests, and firmware upgrade by downloading binaries and streaming them to the lock in
 * packets. Server replies land in ResponseCallback or NameCallback, which branch on the shared
 * requestType field, so it must still hold the value set by the request whose reply is being
 * handled. Lock replies land in the data listener registered in initView, which dispatches on the
 * first two bytes of each frame and moves the delete sequence forward step by step. Upgrade
 * progress reaches the UI as message 12 on messageHandler, and completion as message 1.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.NetworkUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.ProgressTracker;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntStringListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.CountDownDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.view.UpgradeProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 门锁详细信息页
 * 包名：com.example.dell.xiaoyu.ui.Activity.personal
 */

public class LockDetailsAC extends BaseActivity implements BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {

    /**
     * Made visible only when the upgradeStatus extra is above zero, marking that an upgrade is
     * available.
     */
    @BindView(R.id.new_update)
    ImageView new_update;
    /**
     * Gets its click listener only in the upgrade-available case, so tapping it does nothing
     * otherwise.
     */
    @BindView(R.id.re_firmware_version)
    RelativeLayout re_firmware_version;
    @BindView(R.id.tv_lock_electricity)
    ImageView tv_lock_electricity;
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.re_lock_name)
    RelativeLayout re_lock_name;
    @BindView(R.id.re_lock_electricity)
    RelativeLayout reLockElectricity;
    @BindView(R.id.re_lock_time)
    RelativeLayout reLockTime;
    @BindView(R.id.tv_lock_time)
    TextView tv_lock_time;
    @BindView(R.id.tv_lock_type)
    TextView tv_lock_type;
    @BindView(R.id.tv_lock_number)
    TextView tv_lock_number;
    @BindView(R.id.tv_ingerprint_number)
    TextView tv_ingerprint_number;
    @BindView(R.id.tv_ingerprint_number_max)
    TextView tv_ingerprint_number_max;
    @BindView(R.id.tv_lock_version)
    TextView tv_lock_version;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;
    @BindView(R.id.btn4)
    Button btn4;
    @BindView(R.id.btn5)
    Button btn5;
    @BindView(R.id.btn6)
    Button btn6;
    @BindView(R.id.btn7)
    Button btn7;
    @BindView(R.id.btn8)
    Button btn8;
    @BindView(R.id.btn9)
    Button btn9;
    @BindView(R.id.btn10)
    Button btn10;
    /**
     * Divider hidden together with the battery and time rows for the lock models listed at the end
     * of initView.
     */
    @BindView(R.id.reLockElectricityView)
    View reLockElectricityView;
    /**
     * Created anew each time the rename dialog opens; NameCallback reads it again on success and
     * on every retry, so it must still hold the submitted name then.
     */
    private EditText nameEditText;
    /**
     * Set by each request method just before sending; ResponseCallback and NameCallback compare it
     * against fixed codes to decide what a successful reply means.
     */
    private int requestType;

    private PreferenceHelper gestureStore;
    private String lockName;
    private int electricity;
    private String electricityUpdateTime;
    private String deviceModel;
    private String deviceCode;
    private int fingerprintNum;
    private int fingerprintTotal;
    private String firmwareVersion;

    /**
     * Read from the extras; ResponseCallback picks the download by it: 1 fetches the firmware URL,
     * 2 the algorithm URL, 3 both in a two-stage upgrade.
     */
    private int upgradeStatus;

    private boolean upgradeFailed;
    /**
     * Packet counter within one upgrade group; the write listener sends another packet only while
     * it is zero or more and still below 16 after incrementing, and -1 halts sending until the
     * lock asks for the next group.
     */
    private int pendingState;
    /**
     * Hex form of the 16-byte payload from a lock 01 04 frame; it is echoed to the lock and
     * becomes the session key once a 01 05 frame confirms.
     */
    private String tempKey;
    private boolean upgradeReset;
    private boolean upgradeInProgress;
    /**
     * Activity-level loading dialog closed by the Bluetooth command callbacks and server replies;
     * unlike loadingDialog, it is not used for downloads.
     */
    private LoadingDialog progressDialog;
    /**
     * With firmwareUrl, filled only for upgradeStatus 3: the algorithm file is fetched first and
     * its download then chains to the firmware URL.
     */
    private String algorithmUrl;
    private String firmwareUrl;
    private String deleteReason;
    /**
     * Loading dialog shown while a binary downloads; downloadFile closes it on the main thread in
     * every outcome.
     */
    private com.example.dell.xiaoyu.ui.view.LoadingDialog loadingDialog;
    /**
     * Holds the downloaded firmware bytes and is installed as the manager's connection listener,
     * or handed to ProgressTracker in two-stage mode.
     */
    private BleConnectListener firmwareFile;
    /**
     * URLs from a requestType 5 reply, in the same order as the names put on btn1 to btn5.
     */
    private List<String> bleUrls = new ArrayList<>();
    /**
     * Ten buttons in order: the first five show BLE list entries, the last five algorithm list
     * entries.
     */
    private Button[] bleButtons;
    /**
     * URLs for btn6 to btn10, filled from the algorithmList array of a requestType 5 reply.
     */
    private List<String> algorithmUrls = new ArrayList<>();
    /**
     * Set by the first download of a two-stage upgrade and passed to ProgressTracker once the
     * firmware file has arrived.
     */
    private BleConnectListener algorithmFile;
    private BleGattProfile bluetoothManager;
    private WIFIReceiver wifiReceiver;
    private PopupWindow popupWindow;

    private String tag = LockDetailsAC.class.getSimpleName();
    /**
     * Sent as the number parameter by removeDevice; NameCallback raises it by one on each 230
     * retry and puts it back to 1 on the other outcomes.
     */
    private int requestNumber;
    /**
     * Set only by an upgradeStatus 3 reply; it routes downloads, progress and completion through
     * ProgressTracker.
     */
    private boolean twoStageUpgrade = false;
    /**
     * Counts successful non-empty downloads in two-stage mode: the first stores the algorithm
     * file, the second starts the tracker, and failure handling sets it back to 0.
     */
    private int upgradeAttempts = 0;
    private ProgressTracker upgradeManager;
    /**
     * Created on the activity's main thread, so every delayed step posted here runs on that
     * thread.
     */
    private Handler delayHandler = new Handler();
    private CountDownDialog passwordDialog;
    /**
     * Set when the password countdown expires; a later 05 0E frame from the lock consumes it and
     * starts the delete.
     */
    private boolean waitingForPassword;
    private FingerDialog bluetoothHintDialog;
    private UpgradeProgressDialog upgradeDialog;
    /**
     * While the upgrade dialog is still up, reports failure on the UI thread, closes the dialog,
     * sends cancel broadcast "1" and puts pendingState back to -1 so write callbacks stop sending
     * packets.
     */
    private final class UpgradeTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (upgradeDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockDetailsAC.this, "升级失败");
                        upgradeDialog.dismiss();
                        sendCancelBroadcast("1");
                        upgradeReset = true;
                        pendingState = -1;
                        upgradeAttempts = 0;
                        upgradeFailed = false;
                        upgradeReset = false;

                    }
                });
            }
        }
    }

    /**
     * Message 12 carries an Integer percentage for the upgrade dialog and opens the dialog if it
     * is hidden; message 1 means the lock reported an upgrade finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12) {
                int symbolValue =(int) (msg.obj);//接收msg传递过来的参数
                if (!upgradeDialog.isShowing()) {
                    upgradeDialog.show();
                }
                upgradeDialog.setProgress(symbolValue);
            } else if (msg.what == 1) {
                // In two-stage mode only step 2 ends the upgrade; finishing step 1 starts the
                // second file 4000 ms later, after pendingState is set to -1 so write callbacks
                // send nothing before the lock asks for a group.
                if (twoStageUpgrade) {
                    if (upgradeManager.getStep() == 1) {
                        delayHandler.postDelayed(new Runnable() {
                            public void run() {
                                pendingState = -1;
                                upgradeManager.advance();
                            }
                        }, 4000L);
                    } else if (upgradeManager.getStep() == 2) {
                        ToastUtil.showToast(LockDetailsAC.this, "升级成功");
                        upgradeDialog.dismiss();

                        upgradeInProgress = false;
                        bluetoothManager.disconnect();
                        Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();

                        startActivity(intent);
                    }
                } else {
                    // Single-file upgrade: closes the dialog, drops the Bluetooth link and returns
                    // to the home screen with CLEAR_TOP so the activities above it are removed.
                    ToastUtil.showToast(LockDetailsAC.this, "升级成功");
                    upgradeDialog.dismiss();

                    upgradeInProgress = false;
                    bluetoothManager.disconnect();
                    Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();

                    startActivity(intent);
                }
            }
        }

    };
    /**
     * Handles Bluetooth adapter changes and the "ble_connect_ok" broadcast, which this activity
     * also sends itself when a 01 05 frame confirms the session key.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int actionIndex = -1;
            // A matching hash value is not proof, so each case confirms the string with equals
            // before choosing an index; unmatched actions leave -1 and reach the default branch.
            switch(action.hashCode()) {
                case 837212853:
                    if(action.equals("ble_connect_ok")) {
                        actionIndex = 1;
                    }
                    break;
                case -1530327060:
                    if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        actionIndex = 0;
                    }
                    break;
            }
            switch(actionIndex) {
                case 0:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch(blueState) {
                        // When the adapter turns off, the upgrade dialog is closed one second
                        // later on delayHandler; other states do nothing.
                        case BluetoothAdapter.STATE_OFF:
                            delayHandler.postDelayed(new Runnable() {
                                public void run() {
                                    if (upgradeDialog.isShowing()) {
                                        upgradeDialog.dismiss();
                                    }
                                }
                            }, 1000L);
                        default:
                            break;
                    }
                    break;
                case 1:
                    // A new connection confirmation while the upgrade dialog is showing is treated
                    // as a failed upgrade, and the counters return to their idle values.
                    if(upgradeDialog.isShowing()) {
                        ToastUtil.showToast(LockDetailsAC.this, "升级失败");
                        upgradeDialog.dismiss();
                        pendingState = -1;
                        upgradeAttempts = 0;
                        upgradeFailed = false;
                        upgradeReset = false;

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Delete needs a network connection and a connected, enabled Bluetooth link; for model Y05, as
     * read from AppState rather than the extras, PwdBackUpAC must return RESULT_OK before the
     * delete popup appears.
     */
    @OnClick({R.id.re_lock_name,R.id.re_delete})
    public void LockSet(View view ) {
        switch (view.getId()){
            case R.id.re_delete://删除设备
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtil.showToast(this, "网络连接异常");
                    return;
                }
                if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothManager.isBluetoothEnabled()) {
                    //弹窗提示未连接
                    showBluetoothDisconnected();
                    return;
                }
                if(AppState.deviceModel.equals("Y05")){
                    android.content.Intent intent = new android.content.Intent(LockDetailsAC.this,PwdBackUpAC.class);
                    intent.putExtra("deviceCode", BaseActivity.deviceCode);
                    startActivityForResult(intent,1);
                }else {
                    showDeleteDevicePopup();
                }
                break;
            case R.id.re_lock_name://门锁名称修改
                nameEditText = new EditText(this);
                applyNameFilters(nameEditText);
                nameEditText.setText(tv_lock_name.getText());
                new AlertDialog.Builder(this).setTitle("修改锁名称")
                        .setMessage("请输入新的锁名称").setIcon(R.mipmap.loack_msg).setView(nameEditText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                String newName = nameEditText.getText().toString();
                                // Empty names and names over 20 characters are rejected with a
                                // toast, and the dialog closes either way; an unchanged name
                                // reports success without any request.
                                if (newName.equals("")) {
                                    Toast.makeText(getApplicationContext(), "锁名称不能为空！" + newName, Toast.LENGTH_LONG).show();
                                } else if (newName.length() > 20) {
                                    Toast.makeText(getApplicationContext(), "锁名称过长！" + newName, Toast.LENGTH_LONG).show();
                                } else {
                                    if (newName.equals(tv_lock_name.getText())) {
                                        Toast.makeText(getApplicationContext(), "修改成功！" + newName, Toast.LENGTH_LONG).show();
                                    } else {
                                        updateDeviceName(nameEditText.getText().toString());
                                    }
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }
    /**
     * Every RESULT_OK opens the delete popup whatever the request code; the only launch here is
     * the Y05 backup step with code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//handle result
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
        showDeleteDevicePopup();
        }
    }
    /**
     * The handler is set to null after its queue is cleared so onProgress and the upgrade reply
     * path skip posting; both receivers registered in initView are removed, and state command 1 is
     * sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler=null;
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(bluetoothReceiver);
        sendBleState(1);
    }
    /**
     * Closes any upgrade dialog left open when the user comes back to this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.lock_details_ac;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * btn1 to btn5 pick BLE list entries and btn6 to btn10 algorithm entries by 1-based position;
     * for example btn7 becomes downloadAlgorithmItem(2), which reads algorithmUrls.get(1).
     */
    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
            R.id.btn8, R.id.btn9, R.id.btn10})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                downloadBleItem(1);
                break;
            case R.id.btn2:
                downloadBleItem(2);
                break;
            case R.id.btn3:
                downloadBleItem(3);
                break;
            case R.id.btn4:
                downloadBleItem(4);
                break;
            case R.id.btn5:
                downloadBleItem(5);
                break;
            case R.id.btn6:
                downloadAlgorithmItem(1);
                break;
            case R.id.btn7:
                downloadAlgorithmItem(2);
                break;
            case R.id.btn8:
                downloadAlgorithmItem(3);
                break;
            case R.id.btn9:
                downloadAlgorithmItem(4);
                break;
            case R.id.btn10:
                downloadAlgorithmItem(5);
                break;
            default:
                break;
        }
    }

    /**
     * A position past the list size returns quietly: with three URLs loaded, position 4 gives 4 >
     * 3 and nothing is sent or shown.
     */
    private void downloadBleItem(int downloadCount) {
        if (downloadCount > bleUrls.size()) {
            return;
        }
        sendCancelBroadcast("0");
        loadingDialog.show();
        downloadFile(bleUrls.get(downloadCount - 1));
    }

    /**
     * 发送删除指令清理设备
     */
    private void deleteDevice() {
        requestNumber = 1;
        sendCancelBroadcast("0");
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage("删除设备中");
                progressDialog.show();
                sendDeleteAllCommand();
            }
        }, 800L);

    }

    /**
     * The write callback only closes the progress dialog; the delete sequence continues only when
     * the lock answers with an 06 FF frame.
     */
    private void sendDeleteAllCommand() {
        bluetoothManager.sendCommand("06FF0000000000000000000000000000000000000000A621", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sent after a successful delete reply; the lock's 07 FF answer triggers sendSettingCommand.
     */
    private void sendResetCommand() {
        bluetoothManager.sendCommand("07FF000000000000000000000000000000000000000076ED", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Also sent by exitToHome and after a successful feedback request, in both cases just before
     * the link is dropped.
     */
    private void sendFingerprintModeCommand() {
        bluetoothManager.sendCommand("01FF000000000000000000000000000000000000000090C7", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Information-only dialog: its input controls are hidden and confirming just closes it.
     */
    private void showBluetoothDisconnected() {
        bluetoothHintDialog = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                dismiss();
            }
        };
        bluetoothHintDialog.hideInputControls();
        bluetoothHintDialog.show();
    }

    /**
     * Goes through sendBleCommand, whose prefix list contains "0900000001", so writing it does not
     * leave the screen; the lock's 09 00 reply decides whether removeDevice runs.
     */
    private void sendSettingCommand() {
        sendBleCommand("09000000010000000000000000000000000000000000539D");
    }

    /**
     * 显示删除设备弹窗
     */
    private void showDeleteDevicePopup() {
        View rootView = LayoutInflater.from(LockDetailsAC.this).inflate(R
                .layout.del_device_pop, null);
         RadioButton cb1=rootView.findViewById(R.id
                .del_device_cb1);
         RadioButton cb2= rootView.findViewById(R.id
                .del_device_cb2);
         RadioButton cb3= rootView.findViewById(R.id
                .del_device_cb3);
         RadioButton cb4= rootView.findViewById(R.id
                .del_device_cb4);
         RadioButton cb5= rootView.findViewById(R.id
                .del_device_cb5);
        final EditText reasonEdit= rootView.findViewById(R.id.ed_del_reason);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Typing clears all radios; at submit a non-empty text box takes priority over any
                // radio in any case.
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(false);
                cb4.setChecked(false);
                cb5.setChecked(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView nextView=rootView.findViewById(R.id.dd_next);
        nextView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The first checked radio supplies the reason, then non-empty typed text replaces
                // it; with neither, a toast asks for a reason and no dialog opens.
                String reason = null;
                if(cb1.isChecked()){
                    reason=cb1.getText().toString();
                } else if(cb2.isChecked()){
                    reason=cb2.getText().toString();
                } else if(cb3.isChecked()){
                    reason=cb3.getText().toString();
                } else if(cb4.isChecked()){
                    reason=cb4.getText().toString();
                } else if(cb5.isChecked()){
                    reason=cb5.getText().toString();
                }
                if(reasonEdit.getText().length()>0){
                    reason=reasonEdit.getText().toString();
                }
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(LockDetailsAC.this, "请填写删除原因");
                    return;
                }
                deleteReason =reason;
                // The countdown dialog receives fingerprintNum; a submitted password is checked
                // for network, Bluetooth link and non-blank text before verifyPassword sends it.
                passwordDialog = new CountDownDialog(LockDetailsAC.this, fingerprintNum) {
                    @Override
                    public void onPasswordSubmit(String text) {
                        super.onPasswordSubmit(text);
                        if (!NetworkUtils.isNetworkConnected(LockDetailsAC.this)) {
                            ToastUtil.showToast(LockDetailsAC.this, "网络连接异常");
                            return;
                        }
                        if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothManager.isBluetoothEnabled()) {
                            //弹窗提示未连接
                            showBluetoothDisconnected();
                        } else {
                            if (TextUtils.isEmpty(text.trim())) {
                                Toast.makeText(LockDetailsAC.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            verifyPassword(text);
                        }
                    }
                    // Expiry only arms waitingForPassword; the delete then waits for the lock's 05
                    // 0E frame.
                    @Override
                    public void onCountdownFinished() {
                        super.onCountdownFinished();
                        waitingForPassword =true;
                    }
                    // Cancelling the delete sends state command 1, disarms the countdown flag and
                    // closes the reason popup.
                    @Override
                    public void onConfirmDelete() {
                        super.cancel();
                        sendBleState(1);
                        waitingForPassword =false;
                        popupWindow.dismiss();
                    }
                };
                passwordDialog.show();
                // Paired with sendBleState(1) in onConfirmDelete and onDestroy.
                sendBleState(0);
            }
        });
        TextView cancelTv = (TextView) rootView.findViewById(R.id.del_device_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Button reuseBut = (Button) rootView.findViewById(R.id.dd_reuse);
        reuseBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Created focusable so the reason EditText can receive keyboard input.
        popupWindow = new PopupWindow(rootView
                , WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOutsideTouchable(true);
        // With outside touches enabled just above, the condition is false, nothing is forwarded
        // and the listener returns false, so touches get the popup's normal handling, including
        // closing on an outside touch.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (!popupWindow.isOutsideTouchable()) {
                    View view = popupWindow.getContentView();
                    if (view != null) {
                        view.dispatchTouchEvent(event);
                    }
                }
                boolean ret = popupWindow.isFocusable() && !popupWindow.isOutsideTouchable();
                return ret;

            }
        });
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //需要底部显示  最后2个参数为 水平和竖直偏移量
        popupWindow.showAtLocation(tv_lock_name, Gravity.BOTTOM, 0, 0);
        // Registered after the popup is shown; restores full window alpha and sets the field to
        // null, so later code sees the popup as gone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (popupWindow != null) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    /**
     * On write progress it closes the progress dialog and then leaves for home through exitToHome,
     * unless the command begins with one of the five listed prefixes; for example the setting
     * command "0900000001…" stays on this screen.
     */
    private void sendBleCommand(String data) {
        bluetoothManager.sendCommand(data, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!data.startsWith("0900000001")
                        && !data.startsWith("0202")
                        && !data.startsWith("0203")
                        && !data.startsWith("0100")
                        && !data.startsWith("0900000000")) {
                    exitToHome();
                }
            }
        });
    }

    /**
     * Reads the lock's extras, prepares dialogs and labels, wires every Bluetooth listener on the
     * shared manager, registers both receivers and hides the battery rows for some models.
     */
    @Override
    protected void initView() {
        progressDialog = new LoadingDialog(LockDetailsAC.this,"");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        requestNumber = 1;
        lockName = bundle.getString("lock_name");
        electricity = bundle.getInt("electricity_ratio");
        electricityUpdateTime = bundle.getString("electricity_update_time");
        deviceModel = bundle.getString("device_model");
        deviceCode = bundle.getString("device_code");
        fingerprintNum = bundle.getInt("fingerprint_num");
        fingerprintTotal = bundle.getInt("fingerprint_total_num");
        firmwareVersion = bundle.getString("firmware_version");
        bundle.getInt("version");
        upgradeStatus = bundle.getInt("upgradeStatus");

        upgradeDialog = new UpgradeProgressDialog(this);
        upgradeDialog.setTitle("正在更新");
        upgradeDialog.setCancelable(false);

        // Upgrade path: with Bluetooth not connected it shows a hint and stops; otherwise
        // confirming the dialog calls requestUpgradeBin.
        if (upgradeStatus > 0) {
             new_update.setVisibility(View.VISIBLE);
            re_firmware_version.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothManager.isBluetoothEnabled()) {
                        //弹窗提示未连接
                        FingerDialog dialog=new FingerDialog(LockDetailsAC.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                            }
                        };
                        dialog.hideInputControls();
                        dialog.show();
                        return;
                    }
                    CancelOkDialog dialog=new CancelOkDialog(LockDetailsAC.this, "是否升级固件版本?") {
                        @Override
                        public void onCancelClick() {
                            super.cancel();
                        }
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            requestUpgradeBin();
                        }

                    };
                    dialog.show();
                }
            });
        }
        bundle.getInt("firmwareId");
        tv_lock_name.setText(lockName);

        // Picks the battery icon in steps of ten: 85 gives iv_bat80, only exactly 100 gives
        // iv_bat100, and anything below 20, including negative values, gives iv_bat10.
        if (electricity == 100) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat100);
        } else if (electricity >= 90) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat90);
        } else if (electricity >= 80) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat80);
        } else if (electricity >= 70) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat70);
        } else if (electricity >= 60) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat60);
        } else if (electricity >= 50) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat50);
        } else if (electricity >= 40) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat40);
        } else if (electricity >= 30) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat30);
        } else if (electricity >= 20) {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat20);
        } else {
            tv_lock_electricity.setImageResource(R.drawable.iv_bat10);
        }
        tv_lock_time.setText(electricityUpdateTime);
        tv_lock_type.setText(deviceModel);
        // deviceCode must split into at least six colon-separated parts or this throws; the label
        // is "YQ" plus parts 5, 4 and 3 in that order, uppercased, so "aa:bb:cc:dd:ee:ff" shows
        // YQFFEEDD.
        String[] split = deviceCode.split(":");
        tv_lock_number.setText(String.format("YQ%s%s%s", split[5], split[4], split[3]).toUpperCase());
        tv_ingerprint_number.setText(fingerprintNum + "");
        tv_ingerprint_number_max.setText(fingerprintTotal + "");
        tv_lock_version.setText(firmwareVersion);

        gestureStore = new PreferenceHelper(this, "gestures");
        gestureStore.getString(BaseActivity.userId + "secret", "" );

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        com.example.dell.xiaoyu.ui.view.LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new com.example.dell.xiaoyu.ui.view.LoadingDialog.LoadingDialogBuilder(this);
        loadingDialogBuilder.setCancelable(true);
        loadingDialogBuilder.setCanceledOnTouchOutside(false);
        loadingDialogBuilder.setMessage("加载中...");
        loadingDialog = loadingDialogBuilder.build();

        // Shared manager instance; releaseBluetooth and the logout paths clear it, and every
        // listener set below belongs to this activity until then.
        bluetoothManager = BleGattProfile.getInstance(this);
        bluetoothManager.setReadWriteListener(new IntStringListener() {
            @Override
            public void onResult(int type, String data) {
                // 升级包写入成功后接着发, 每组 16 包
                if (type == 1 && pendingState >= 0 && ++pendingState < 16) {
                    bluetoothManager.sendPacket();
                }
            }
        });
        // Frames whose first byte is the ASCII character '1' are upgrade replies handled at once
        // on the calling thread; every other frame is parsed as command, subcommand, two length
        // bytes and payload.
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                if (data[0] == '1') { // 升级应答: "11" 发下一组, "12" 升级完成
                    if (data[1] == '1') {
                        pendingState = 0;
                        bluetoothManager.sendPacket();
                    } else if (data[1] == '2') {
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                    return;
                }
                // Bytes 2 and 3 are read as a big-endian length through their hex text: 0x00 and
                // 0x10 give "0010", which is 16, and the frame must then hold at least 20 bytes or
                // the copy throws.
                byte[] bytes = new byte[]{data[2], data[3]};
                int len = Integer.parseInt(HexUtils.bytesToHex(bytes), 16);
                final byte[] payload = new byte[len];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = data[i + 4];
                }

                // Handling moves to the UI thread because every branch touches dialogs, toasts or
                // starts further steps that show views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A 05 0E frame only matters after the countdown expired; the flag is
                        // cleared first so a repeated frame cannot start a second delete.
                        if (data[0] == 0x05 &&  data[1] == 0x0E) {
                            if (waitingForPassword) {
                                waitingForPassword =false;
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteDevice();
                                    }
                                }, 800L);
                            }
                        }else if(data[0] == 0x06 &&  data[1] == (byte) 0xFF){//删除指令
                            // Payload 1 continues the delete with the reset command; any other
                            // value ends it, sending cancel broadcast "1" and a failure toast.
                            if (payload[0] == 1) {
                                sendResetCommand();
                            }else{
                                sendCancelBroadcast("1");
                                ToastUtil.showToast(LockDetailsAC.this, "删除失败");
                            }
                        }else if( data[0] == 0x07 &&  data[1] == (byte) 0xFF){//reset  code
                            // Any 07 FF reply moves on to the setting command, regardless of its
                            // payload.
                            sendSettingCommand();
                        }else if( data[0] == 0x09 &&  data[1] == 0x00){//单人模式设置结果
                            // Payload 1 asks the server to remove the device; payload 0 reports
                            // failure and leaves for home; other values do nothing.
                            if (payload[0] == 1) {
                               removeDevice();
                            }else {
                                if (payload[0] == 0) {
                                    ToastUtil.showToast(LockDetailsAC.this, "设置单人模式失败");
                                    progressDialog.dismiss();
                                    exitToHome();
                                }
                       }
                       }else {
                            // Challenge frame: only a 16-byte payload is accepted, and it is
                            // echoed back to the lock as a hex command.
                            if (data[0] == 0x01 && data[1] == 0x04) {
                                if (upgradeDialog.isShowing()) {
                                    upgradeDialog.dismiss();
                                }
                                if (len == 16) {
                                    tempKey = HexUtils.bytesToHex(payload);
                                    bluetoothManager.sendHexCommand(tempKey);
                                } else {
                                    ToastUtil.showToast(LockDetailsAC.this, "验证失败");
                                }
                            } else if (data[0] == 0x01 && data[1] == 0x05) {
                                // Confirmation frame: success sets the session key from the stored
                                // challenge, sends cancel broadcast "1" and broadcasts
                                // "ble_connect_ok"; any other value clears the session key.
                                if (payload[0] == 0x01) {
                                    //根据tempKey生成sessionKey
                                    bluetoothManager.setSessionKey(tempKey);
                                    sendCancelBroadcast("1");
                                    Intent intent = new Intent("ble_connect_ok");
                                    sendBroadcast(intent);
                                }
                                if (payload[0] != 0x01) {
                                    bluetoothManager.setSessionKey("");
                                    ToastUtil.showToast(LockDetailsAC.this, "验证失败");
                                }
                            }
                        }
                    }
                });
            }
        });

        // On Bluetooth errors and disconnects, only the upgrade dialog is closed, on the UI
        // thread; the upgrade counters are left unchanged.
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (upgradeDialog.isShowing()) {
                            upgradeDialog.dismiss();
                        }
                    }
                });
            }
        });

        bluetoothManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (upgradeDialog.isShowing()) {
                            upgradeDialog.dismiss();
                        }
                    }
                });
            }
        });
        bluetoothManager.setOfflineListener(this);
        // Both receivers are registered with the same filter; onDestroy unregisters both, so they
        // must stay paired.
        wifiReceiver = new WIFIReceiver(bluetoothManager, BaseActivity.deviceCode);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("ble_connect");
        intentFilter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, intentFilter);
        registerReceiver(bluetoothReceiver, intentFilter);
        bleButtons = new Button[]{btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10};

        // These models hide the battery level, its divider and the update-time row.
        if(deviceModel.equals("Y05")||deviceModel.equals("Y05A")||deviceModel.equals("Y01A")||deviceModel.equals("Y05B")
        ||deviceModel.equals("Y05U")||deviceModel.equals("Y05C")||deviceModel.equals("Y05D")||deviceModel.equals("Y01P")){
            reLockElectricity.setVisibility(View.GONE);
            reLockElectricityView.setVisibility(View.GONE);
            reLockTime.setVisibility(View.GONE);
        }
    }

        /**
         * Shared by the upgrade, device list, password, removal and feedback requests; on a 200
         * reply the branch is chosen by requestType, code 500103 forces logout, and any other code
         * shows the server message.
         */
        private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                Toast.makeText(LockDetailsAC.this, "网络异常", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Heartbeat is stopped after every reply or error when flagD is set, pairing with
                // enableHeartbeat in requestUpgradeBin and updateDeviceName.
                if (AppState.flagD) {
                    bluetoothManager.disableHeartbeat();
                }
            }

            @Override
            public void onResponse(String response,int id) {
                if (AppState.flagD) {
                    bluetoothManager.disableHeartbeat();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //返回码
                    int returnCode = jsonObject.getInt("retCode");
                    String message = jsonObject.getString("message");
                    // A reply without a data object throws here and is only logged, so none of the
                    // branches below run, even for code 200.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (returnCode == 200) {
                        if (requestType == 2) {
                            sendCancelBroadcast("0");
                            // Status 3 marks a two-stage upgrade and downloads the algorithm
                            // first; downloadFile then fetches firmwareUrl itself.
                            if (upgradeStatus == 1) {
                                String firmwareUrl = data.getString("firmware");
                                downloadFile(firmwareUrl);
                            } else if (upgradeStatus == 2) {
                                String algorithmFile = data.getString("aglorithm");
                                downloadFile(algorithmFile);
                            } else if (upgradeStatus == 3) {
                                twoStageUpgrade = true;
                                algorithmUrl = data.getString("aglorithm");
                                firmwareUrl = data.getString("firmware");
                                downloadFile(algorithmUrl);
                            }
                        } else if (requestType == 4) {
                            upgradeInProgress = false;
                            bluetoothManager.disconnect();

                            Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(intent);
                        } else if (requestType == 5) {
                            // List entry i names bleButtons[i] and algorithm entry i names
                            // bleButtons[i + 5], while the URLs are appended in the same order for
                            // the click handlers.
                            JSONArray bleList = data.getJSONArray("bleList");
                            for (int i = 0; i < bleList.length(); i++) {
                                JSONObject entry = bleList.getJSONObject(i);
                                bleButtons[i].setText(entry.getString("name"));
                                bleUrls.add(entry.getString("url"));
                            }

                            JSONArray algorithmList = data.getJSONArray("algorithmList");
                            for (int i = 0; i < algorithmList.length(); i++) {
                                JSONObject entry = algorithmList.getJSONObject(i);
                                bleButtons[i + 5].setText(entry.getString("name"));
                                algorithmUrls.add(entry.getString("url"));
                            }
                        } else if (requestType == 6) {
                            // Last step of a delete: the feedback was accepted, so the popup
                            // closes, the lock gets the fingerprint-mode command, the link drops
                            // and the app returns home.
                            popupWindow.dismiss();
                            ToastUtil.showToast(LockDetailsAC.this, "删除成功");
                            bluetoothManager.setDisconnectListener(null);
                            sendFingerprintModeCommand();
                            bluetoothManager.disconnect();
                            AppState.isWaiting = true;

                            Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }else  if (requestType == 11) {
                            // The server accepted the password, so the Bluetooth delete sequence
                            // starts.
                            deleteDevice();
                        } else if (requestType == 12) {
                            // The server removed the device; the chosen reason is then sent as
                            // feedback, whose reply (requestType 6) finishes the delete.
                            progressDialog.dismiss();
                            passwordDialog.dismiss();
                            submitFeedback(deleteReason);
                        }
                    } else if (returnCode == 500103) {
                        // The forced-logout dialog shows the server's offline time, and the shared
                        // Bluetooth manager is released and cleared.
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockDetailsAC.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.release();
                            bluetoothManager.clearInstance();
                        }
                    } else {
                        Toast.makeText(LockDetailsAC.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }



    /**
     * Handles rename replies: success with requestType 1 updates the label from nameEditText,
     * while success with any other requestType releases Bluetooth and returns home.
     */
    private class NameCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(LockDetailsAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            requestNumber = 1;
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response,int id) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                //返回码
                int returnCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");
                if (returnCode == 200) {
                    if (requestType == 1) {
                        Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_LONG).show();
                        tv_lock_name.setText(nameEditText.getText());
                    } else {
                        Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        releaseBluetooth();
                        finish();
                        Toast.makeText(LockDetailsAC.this, "成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (returnCode == 230) {
                    // Code 230 retries the same rename after one second on a background thread,
                    // raising requestNumber each time, and keeps retrying for as long as the
                    // server answers 230.
                    requestNumber = requestNumber + 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                updateDeviceName(nameEditText.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                } else if(returnCode == 238){
                    // Code 238 only resets the counter, with no message to the user.
                    requestNumber = 1;
                }else if (returnCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LockDetailsAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.release();
                        bluetoothManager.clearInstance();
                    }
                } else {
                    Toast.makeText(LockDetailsAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    requestNumber = 1;
                }
            } catch (JSONException e) {
                requestNumber = 1;
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求服务器移除蓝牙设备
     */
    public void removeDevice() {
        requestType =12;
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("number", requestNumber + "");
        String tempService = String.format(NetField.TESTSERVICES, "user/removeEquipmentForBle?");
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params).addHeader("loginToken", BaseActivity.token).url(tempService).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Asks the server for the upgrade binary URLs for the current upgradeStatus; the reply, under
     * requestType 2, starts the download.
     */
    private void requestUpgradeBin() {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode);
        params.put("upgradeStatus", String.valueOf(upgradeStatus));
        String tempService = String.format(NetField.TESTSERVICES, "user/getUpgradeBinByDeviceCodeAndUserId");
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params).addHeader("loginToken", BaseActivity.token).url(tempService).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Same guard and order as downloadBleItem, but indexes the algorithm URL list.
     */
    private void downloadAlgorithmItem(int downloadCount) {
        if (downloadCount > algorithmUrls.size()) {
            return;
        }
        sendCancelBroadcast("0");
        loadingDialog.show();
        downloadFile(algorithmUrls.get(downloadCount - 1));
    }

    /**
     * 下载升级文件
     */
    private void downloadFile(final String url) {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(url);
        client.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(loadingDialog::dismiss); // 回调在下载线程, 对话框只在主线程关闭
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                try {
                    // A non-success HTTP code throws before any file is written; the catch only
                    // logs it and finally still closes the loading dialog.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    // A URL with no slash gives lastIndexOf -1, so the whole URL becomes the file
                    // name.
                    File file = new File(savePath, url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    FileInputStream f = new FileInputStream(file);
                    // The buffer is sized from available() on the freshly written file, and a size
                    // of zero is reported with the select-bin toast instead of sending anything.
                    int lenf = f.available();
                    byte[] input = new byte[lenf];

                    f.read(input);
                    f.close();
                    if (!twoStageUpgrade) {
                        if (lenf == 0) {
                            showSelectBinToast();
                        } else {
                            // Single-file upgrade: the bytes are wrapped in a connection listener
                            // and the first packet goes out; the write listener and "11" replies
                            // send the rest.
                            firmwareFile = new BleConnectListener();
                            firmwareFile.setData(input);
                            bluetoothManager.setConnectionListener(firmwareFile);
                            bluetoothManager.sendPacket();
                        }
                    } else {
                        if (lenf == 0) {
                            showSelectBinToast();
                        } else {
                            // First file in two-stage mode: 1 stores the algorithm bytes and
                            // chains the firmware download; the second gives 2 and hands both
                            // files to ProgressTracker.
                            upgradeAttempts++;
                            if (upgradeAttempts == 2) {
                                firmwareFile = new BleConnectListener();
                                firmwareFile.setData(input);
                                upgradeManager = new ProgressTracker(firmwareFile, algorithmFile);
                                upgradeManager.begin(bluetoothManager);
                                upgradeManager.advance();
                            } else {
                                algorithmFile = new BleConnectListener();
                                algorithmFile.setData(input);
                                downloadFile(firmwareUrl);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome; the callback is on OkHttp's thread, so the dialog is
                    // closed on the UI thread.
                    runOnUiThread(loadingDialog::dismiss);
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    // 下载回调运行在后台线程，提示需切回主线程
    private void showSelectBinToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LockDetailsAC.this, "select bin !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Broadcast "0" goes out before downloads and the delete sequence, and "1" when a delete
     * fails, an upgrade fails or a session key is confirmed.
     */
    private void sendCancelBroadcast(String pType) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", pType);//cancel为Key，pType为Value
        sendBroadcast(intent);
    }

    /**
     * Sent without the loginToken header, as feedback type 4 with isVisitor "1"; requestType 6
     * makes the reply finish the delete.
     */
    private void submitFeedback(String content) {
        requestType = 6;
        Map<String, String> params = new HashMap<>();
        params.put("proposal", content);
        params.put("feedbackTypeId", "4");
        params.put("phoneNumber", BaseActivity.userPhone);
        params.put("userId", BaseActivity.userId);
        params.put("isVisitor", "1");
        String tempService = String.format(NetField.TESTSERVICES, "user/feedback");
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params).url(tempService).build().execute(new ResponseCallback());
    }

    /**
     * 0 selects one fixed command and any other value the other; 0 is sent when the password
     * dialog opens, 1 when it is cancelled and when the activity is destroyed.
     */
    private void sendBleState(int state) {
        String command;
        if (state == 0) {
            command = "0A0B0008000000000000000000000000000000000000296E";
        } else {
            command = "0A0B00080000000000020000000000000000000000002E2C";
        }
        bluetoothManager.sendCommand(command, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The password is encrypted with CipherUtil before it is posted; under requestType 11 a 200
     * reply starts deleteDevice.
     */
    public void verifyPassword(String passWord) {
        requestType = 11;
        String pwd = CipherUtil.encrypt(passWord, new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT)), "ECB"); // as the login sends it
        Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.TESTSERVICES, "user/getUserPwd?");
        params.put("userId", BaseActivity.userId);
        params.put("mobilePhone", BaseActivity.userPhone);
        params.put("password", pwd);
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Posts the new name with NameCallback; NameCallback's 230 retry calls this method again from
     * a background thread.
     */
    public void updateDeviceName( String lockName) {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode);
        params.put("deviceName", lockName);
        String url = String.format(NetField.TESTSERVICES, "user/updateDeviceEquipment?");
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new NameCallback());
    }



    /**
     * Detaches every listener of this activity from the shared manager and clears the session key
     * before dropping the instance, so later Bluetooth events no longer call into this screen.
     */
    private void releaseBluetooth() {
        if (bluetoothManager != null) {
            bluetoothManager.setConnectionListener(null);
            bluetoothManager.setDataListener(null);
            bluetoothManager.setOtaDataListener(null);
            bluetoothManager.setErrorListener(null);
            bluetoothManager.setDisconnectListener(null);
            bluetoothManager.setTimeoutListener(null);
            bluetoothManager.setSessionKey("");
            bluetoothManager.clearInstance();
        }
    }

    /**
     * If the link is still up, the fingerprint-mode command goes out before disconnecting; then
     * the manager is released and the home screen replaces this activity.
     */
    private void exitToHome() {
        AppState.flagI = false;
        if (bluetoothManager != null && bluetoothManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
            sendFingerprintModeCommand();
            bluetoothManager.disconnect();
        }
        releaseBluetooth();
        Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Forced logout from the manager's offline callback: the dialog shows the offline time, and
     * the manager is reset and cleared.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
    }
    /**
     * Filters remove emoji and restrict hyphen and underscore input, as the TextFilters factories
     * supply.
     */
    public void applyNameFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.hyphenUnderscoreFilter(this)
        });
    }

    /**
     * Returns early once onDestroy has set the handler to null; in two-stage mode the raw value is
     * converted to overall progress by ProgressTracker before being posted as message 12.
     */
    @Override
    public void onProgress(int i) {
        if (messageHandler == null) {
            return;
        }
        Message message = messageHandler.obtainMessage(12);
        if (twoStageUpgrade) {
            int status = upgradeManager.progress(i);
            message.obj = status;
        } else {
            message.obj =i;

        }
        message.sendToTarget();
    }

}
