/*
 * Runs the settings screen for one paired lock. A single click handler sends each settings row to
 * one of three places: another screen, a confirmation dialog, or a picker whose choice is stored
 * in fields before an update call. Cached device facts (model, firmware, battery, fingerprint
 * counts, Wi-Fi) are passed as extras to the detail screens. Results from child screens come back
 * through onActivityResult into locationId and volume. Actions that reach the lock over Bluetooth
 * first require bluetoothManager to report a live connection. The back button hands the possibly
 * changed room and name back to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.NetworkUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.OkDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides being a settings screen, the class registers as a BleConnectionManager progress and
 * offline listener, so connection events from that manager are delivered here.
 */
public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressListener,
        BleConnectionManager.OfflineListener
{
    @BindView(R.id.sw_lock_auto_close)
    Switch sw_lock_auto_close;
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;        // 锁名称
    @BindView(R.id.tv_delete_lock)
    TextView tv_delete_lock;        // 删除锁
    @BindView(R.id.re_download)
    RelativeLayout re_download;    // 密码下载
    @BindView(R.id.tv_lock_to)
    RelativeLayout tv_lock_to;        // 拧锁
    @BindView(R.id.tv_found_lock)
    RelativeLayout tv_found_lock;    // 寻找锁


    @BindView(R.id.tvNotLock)
    TextView tvNotLock;
    @BindView(R.id.re_lock_detail)
    RelativeLayout re_lock_detail;    // 锁详情
    @BindView(R.id.re_gesture)
    RelativeLayout re_gesture;        // 手势密码
    @BindView(R.id.re_radar)
    RelativeLayout re_radar;        // 雷达测距
    @BindView(R.id.re_dormancy)
    RelativeLayout re_dormancy;    // 休眠
    @BindView(R.id.re_wake_up)
    RelativeLayout re_wake_up;    // 唤醒模式

    /**
     * locationId is replaced by the room picker result and returned on exit. lockNumber holds the
     * numeric text of the chosen auto-close entry, or "0" when off. newLockName holds the last
     * name typed into the rename dialog.
     */
    private String locationId, lockNumber, lockName, wifiName, wifiPwd, newLockName, deviceCode;

    @BindView(R.id.re_volume)
    RelativeLayout re_volume; //音量
    /**
     * volume is passed to the volume screen as its start value and overwritten from its result
     * (request code 5).
     */
    private int volume, firmwareId;

    @BindView(R.id.re_ins)
    RelativeLayout re_ins; //隐私协议
    @BindView(R.id.re_lock_name)
    RelativeLayout re_lock_name;
    @BindView(R.id.re_economy)
    RelativeLayout re_economy; //节能管理

    /**
     * Picker labels for standby sleep. "关闭" means off, "30秒" is matched literally, and any other
     * entry must end in a two-character unit so the prefix can be parsed as minutes.
     */
    private ArrayList dormancyOptions = new ArrayList<>();//待机节能
    private String deviceModel;
    /**
     * Sleep time in seconds derived from the dormancy choice: 0 for off, 30 for "30秒", otherwise
     * minutes times 60.
     */
    private int autoSleepSeconds;

    /**
     * Picker labels for the auto-close row. "关闭" maps to lockNumber "0"; any other entry loses its
     * last two characters.
     */
    private ArrayList autoCloseOptions = new ArrayList();//自动锁定
    /**
     * Set to 1 whenever an auto-lock time is chosen from the picker.
     */
    private int autoCloseFlag;

    /**
     * Wake-up picker data: firstOptions fills the first column, optionGroups gives the linked
     * second column, and the callback reads the hour text from hourOptions.
     */
    private List<String> hourOptions = new ArrayList<>();
    private List<String> firstOptions = new ArrayList<>();
    private List<List<String>> optionGroups = new ArrayList<>();
    private List<String> itemList = new ArrayList<>();
    private Map<String, Set<String>> itemGroups = new HashMap<>();
    /**
     * Texts of the last wake-up choice. They are stored here because the update call receives only
     * an empty string.
     */
    private String hourText, dayText;
    /**
     * Connection source for every Bluetooth-gated action. A row is usable only when
     * getConnectionState is not STATE_DISCONNECTED and isConnected is true.
     */
    private BleGattProfile bluetoothManager;
    private String companyCode2, deviceModel2, electricityUpdateTime, firmwareVersion;
    /**
     * operationType is assigned right before each update call: 1 for rename, 4 for auto-lock, 9
     * for sleep, 10 for wake-up.
     */
    private int lockVersion, upgradeStatus, operationType, fingerprintNum, fingerprintTotalNum, electricityRatio;
    /**
     * Highest auto-lock seconds offered. The picker lists "关闭" followed by 1 to autoLockout.
     */
    private int autoLockout;
    private int lockStatus;
    /**
     * A fresh EditText is created each time the sleep or auto-lock picker opens, and it holds the
     * chosen value as text.
     */
    private EditText inputEdit;
    /**
     * Context used to build the standalone-mode notice dialogs.
     */
    private Context context24;
    private LoadingDialog progressDialog;
    private int connectStatus;
    /**
     * Decides whether the gesture row verifies an existing gesture or opens gesture setup.
     */
    private boolean gestureEnabled;

    @SuppressLint("WrongConstant")
    @OnClick({R.id.lock_set_toolbar_btn, R.id.re_room, R.id.tv_delete_lock, R.id.re_lock_name,
            R.id.tv_lock_to, R.id.re_download, R.id.tv_found_lock, R.id.re_not_lock, R.id.re_lock_detail,
            R.id.re_gesture, R.id.re_radar, R.id.re_more, R.id.re_dormancy, R.id.re_ins,R.id.re_economy,
            R.id.re_wake_up, R.id.re_sync, R.id.re_lock_offset, R.id.re_volume, R.id.re_op})
    public void LockSet(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.re_op://详情

                // The record screen gets only the cached lock name.
                intent = new Intent(this, LockRecordAC.class);

                Bundle bundle = new Bundle();
                bundle.putString("lock_name", lockName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.re_sync://同步
                // Sync is delegated to showSyncDialog with this activity as context.
                showSyncDialog(this);
                break;
            case R.id.re_room://选择房间
                intent = new Intent(this, RoomLocationManageAC.class);
                intent.putExtra("companyCode", companyCode2);
                intent.putExtra("location_id", locationId);
                intent.putExtra("device_code", deviceCode);
                // Request code 3 is matched in onActivityResult, which takes the new location_id
                // from the returned intent.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_lock_to://拧门锁(远程控制)
                // Both checks must pass: a disconnected state or a false isConnected shows the
                // disconnected dialog instead of opening the turn-lock screen.
                if (bluetoothManager.getConnectionState() == BluetoothAdapter.STATE_DISCONNECTED ||
                        !bluetoothManager.isConnected()) {
                    showBluetoothDisconnectedDialog();
                } else {
                    startActivity(new Intent(this, TurnLockAC.class));
                }
                break;
            case R.id.re_radar://雷达测距
                startActivity(new Intent(this, RadarDistanceAC.class));
                break;
            case R.id.lock_set_toolbar_btn://返回
                // The receiver is unregistered before finishing so it does not outlive this
                // screen.
                unregisterReceiver(connectionReceiver);
                intent = new Intent();
                // The caller receives type "2" plus the current locationId and newLockName.
                // newLockName stays null unless the rename dialog produced a name.
                intent.putExtra("type", "2");
                intent.putExtra("location_id", locationId);
                intent.putExtra("lock_name", newLockName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.re_dormancy://休眠时长
                // Sleep, wake-up and auto-lock share this gate. When stateCodeA is 0, only a
                // notice appears, explaining that standalone mode is left by holding the
                // fingerprint reader for 5 seconds.
                if (LockInformationAC.stateCodeA == 0) {
                    new OkDialog(context24, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            this.dismiss();
                        }
                    }.show();
                } else {

                    inputEdit = new EditText(this);
                    b.a.a.a_2.a_3 build = new b.a.a.a_2.a_3(this, new b.a.a.a_2.b_2() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void a(int options1, int options2, int options3, View v) {

                            //返回的分别是三个级别的选中位置
                            String tx = options1 + "---" + options2;

                            operationType = 9;

                            // The callback treats options1 as an index into dormancyOptions.
                            if (dormancyOptions.get(options1).equals("关闭")) {
                                inputEdit.setText("关闭");
                                deviceModel = "0";
                                autoSleepSeconds = 0;
                            } else {
                                inputEdit.setText(dormancyOptions.get(options1) + "");
                                if (dormancyOptions.get(options1).equals("30秒")) {
                                    autoSleepSeconds = 30;
                                } else {
                                    // Drops the two-character unit and converts the rest from
                                    // minutes. For example, an entry "5分钟" gives deviceModel "5"
                                    // and autoSleepSeconds 5 * 60 = 300.
                                    deviceModel = dormancyOptions.get(options1).toString().substring(0, dormancyOptions.get(options1).toString().length() - 2);
                                    autoSleepSeconds = Integer.valueOf(deviceModel) * 60;
                                }
                            }
                            // The call receives an empty string. The chosen values travel in
                            // operationType, deviceModel and autoSleepSeconds, set just above.
                            updateDeviceMode("");
                        }
                    });
                    build.a("时间选择");
                    b.a.a.a_2 pvNoLinkOptions = build.a();
                    pvNoLinkOptions.a(dormancyOptions);
                    pvNoLinkOptions.k();
                }
                break;
            case R.id.re_wake_up://唤醒
                if (LockInformationAC.stateCodeA == 0) {
                    new OkDialog(context24, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            this.dismiss();
                        }
                    }.show();
                } else {

                    b.a.a.a_2.a_3 build = new b.a.a.a_2.a_3(this, new b.a.a.a_2.b_2() {
                        @Override
                        public void a(int options1, int options2, int options3, View v) {

                            //返回的分别是三个级别的选中位置
                            String tx = firstOptions.get(options1) + "---" + hourOptions.get(options2);
                            // options1 indexes firstOptions (day) and options2 indexes hourOptions
                            // (hour). Both texts are stored before the update call.
                            hourText = hourOptions.get(options2);
                            dayText = firstOptions.get(options1);
                            String tx2 = dayText + "---" + hourText;
                            // Code 10 marks a wake-up change for the update below.
                            operationType = 10;
                            updateDeviceMode("");

                        }
                    });
                    build.a("请选择时间");
                    b.a.a.a_2 pvNoLinkOptions = build.a();
                    // Two-level picker: the first column comes from firstOptions, and optionGroups
                    // supplies the second column for each first-column entry.
                    pvNoLinkOptions.a(firstOptions, optionGroups);
                    pvNoLinkOptions.k();
                }
                break;
            case R.id.re_delete:
                showDeleteDevicePopup();
                break;
            case R.id.re_lock_name://修改锁名称
                new FingerDialog(this, "修改设备名称", null, lockName) {
                    @Override
                    public void onVerified(String name) {

                        // Assigned before validation, so even a rejected name is kept here and
                        // later returned on exit.
                        newLockName = name;

                        // Blank or whitespace-only names are rejected, with the 1-12 length
                        // message.
                        if (name.trim().equals("")) {
                            Toast.makeText(LockSetAC.this.getApplicationContext(), "设备名称长度为1-12字", Toast.LENGTH_LONG).show();
                            return;
                        } else if (name.equals(tv_lock_name.getText())) {
                            Toast.makeText(LockSetAC.this.getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                            return;
                        } else if (name.length() > 12) {
                            Toast.makeText(LockSetAC.this.getApplicationContext(), "设备名称长度为1-12字", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Only a name that passed all three checks reaches the update and closes
                        // the dialog.
                        operationType = 1;//设备名称
                        updateDeviceSetting(name);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                }.show();
                break;
            case R.id.re_download://密码下载
                Intent downloadIntent = new Intent(this, PwdDownloadActivity.class);
                downloadIntent.putExtra("device_code", deviceCode);
                startActivity(downloadIntent);
                break;
            case R.id.tv_delete_lock://删除锁
                // Checks run in order: network first, then Bluetooth. Only with both available
                // does a confirmation appear.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtil.showToast(this, "网络连接异常");
                } else if (bluetoothManager.getConnectionState() == BluetoothAdapter.STATE_DISCONNECTED ||
                        !bluetoothManager.isConnected()) {
                    showBluetoothDisconnectedDialog();
                } else if (deviceModel2.equals("Y05") || deviceModel2.equals("Y05A") ||
                        deviceModel2.equals("Y01P") || deviceModel2.equals("Y01W") || deviceModel2.equals("Y01A")||
                        deviceModel2.equals("Y05B")||deviceModel2.equals("Y05U")||deviceModel2.equals("Y05C")||deviceModel2.equals("Y05D")) {
                    new FingerDialog(this, "提示", "删除此设备将同时删除储存的密码。您确定要继续吗?", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            // deleteDevice runs before the dialog is dismissed.
                            deleteDevice();
                            dismiss();
                        }
                    }.show();
                } else {
                    new FingerDialog(this, "提示", "确定删除锁吗？", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            deleteDevice();
                            dismiss();
                        }
                    }.show();
                }
                break;
            case R.id.re_feed_back://联网反馈
                requestReplyStatus();
                break;
            case R.id.tv_found_lock://寻找设备
                if (bluetoothManager.getConnectionState() == BluetoothAdapter.STATE_DISCONNECTED
                        || !bluetoothManager.isConnected()) {
                    showBluetoothDisconnectedDialog();
                } else {
                    new CancelOkDialog(this, "根据声音寻找设备", "寻找", "取消") {
                        @Override
                        public void onCancelClick() {
                            super.cancel();
                        }

                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            // The find command is sent only after the user confirms in the dialog.
                            sendStatusCommand2();
                        }
                    }.show();
                }
                break;
            case R.id.re_gesture:
                if (gestureEnabled) {
                    // 手势操作
                    AppState.retryCount = 1;
                    startActivity(new Intent(this, GestureLoginActivity.class));
                } else {
                    // 创建手势密码
                    startActivity(new Intent(this, GestureSetAC.class));
                }
                break;
            case R.id.re_volume://音量
                intent = new Intent(this, LockVolumeAC.class);
                intent.putExtra("volume", volume);
                // Request code 5 makes onActivityResult read the returned volume.
                startActivityForResult(intent, 5);
                break;
            case R.id.re_lock_detail://详情
                intent = new Intent(this, LockDetailsAC.class);
                Bundle bundleDetails = new Bundle();
                bundleDetails.putString("lock_name", lockName);
                bundleDetails.putInt("electricity_ratio", electricityRatio);
                bundleDetails.putString("electricity_update_time", electricityUpdateTime);
                bundleDetails.putString("device_model", deviceModel2);
                bundleDetails.putString("device_code", deviceCode);
                bundleDetails.putInt("fingerprint_num", fingerprintNum);
                bundleDetails.putInt("fingerprint_total_num", fingerprintTotalNum);
                bundleDetails.putString("firmware_version", firmwareVersion);
                // The detail screen also receives upgradeStatus, which the "more" screen does not
                // get.
                bundleDetails.putInt("version", lockVersion);
                bundleDetails.putInt("firmwareId", firmwareId);
                bundleDetails.putInt("upgradeStatus", upgradeStatus);

                intent.putExtras(bundleDetails);
                startActivity(intent);
                break;
            case R.id.re_more://更多
                intent = new Intent(this, LockMoreSetAC.class);
                Bundle bundleMore = new Bundle();
                bundleMore.putString("lock_name", lockName);
                bundleMore.putInt("electricity_ratio", electricityRatio);
                bundleMore.putString("electricity_update_time", electricityUpdateTime);
                bundleMore.putString("device_model", deviceModel2);
                bundleMore.putString("device_code", deviceCode);
                bundleMore.putInt("fingerprint_num", fingerprintNum);
                bundleMore.putInt("fingerprint_total_num", fingerprintTotalNum);
                bundleMore.putString("firmware_version", firmwareVersion);
                bundleMore.putInt("version", lockVersion);
                bundleMore.putInt("firmwareId", firmwareId);
                // Only the "more" screen receives the cached Wi-Fi name and password.
                bundleMore.putString("wifiName", wifiName);
                bundleMore.putString("wifiPwd", wifiPwd);
                intent.putExtras(bundleMore);
                startActivity(intent);
                break;
            case R.id.re_ins://隐私协议
                intent = new Intent(this, UserAgreementAC.class);
                intent.putExtra("TAG", "13");
                startActivity(intent);
                break;
            case R.id.re_economy:
                intent = new Intent(this, SavePowerAC.class);
                startActivity(intent);
                break;
            case R.id.re_not_lock:
                b.a.a.a_2.a_3 f = new b.a.a.a_2.a_3(this, new b.a.a.a_2.b_2() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void a(int options1, int options2, int options3, View v) {

                        //返回的分别是三个级别的选中位置

                        if (autoCloseOptions.get(options1).equals("关闭")) {
                            tvNotLock.setText("关闭");
                            lockNumber = "0";
                        } else {
                            tvNotLock.setText(autoCloseOptions.get(options1) + "");
                            // Keeps all but the last two characters. For example, "20分钟" gives
                            // lockNumber "20".
                            lockNumber = autoCloseOptions.get(options1).toString().substring(0, autoCloseOptions.get(options1).toString().length() - 2);
                        }
                        // saveNotLockOverTime runs after lockNumber and the label are updated.
                        saveNotLockOverTime();
                    }
                });
                f.a("时间选择");
                b.a.a.a_2 pvNoLinkOptions2 = f.a();
                pvNoLinkOptions2.a(autoCloseOptions);
                pvNoLinkOptions2.k();
                break;
            case R.id.re_lock_offset://自动关锁
                if (LockInformationAC.stateCodeA == 0) {
                    new OkDialog(context24, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            this.dismiss();
                        }
                    }.show();
                } else {
                    // 第一项为关闭，其后为 1 到 autoLockout 秒
                    List browseRecordOptions = new ArrayList<>();
                    // Index i holds i seconds for i >= 1. For autoLockout = 3 the list is "关闭", 1,
                    // 2, 3.
                    for (int i = 0; i <= autoLockout; i++) {
                        if (i == 0) {
                            browseRecordOptions.add("关闭");
                        } else {
                            browseRecordOptions.add(i);
                        }
                    }
                    inputEdit = new EditText(this);
                    b.a.a.a_2.a_3 pf = new b.a.a.a_2.a_3(this, new b.a.a.a_2.b_2() {
                        @Override
                        public void a(int options1, int options2, int options3, View v) {

                            //返回的分别是三个级别的选中位置
                            String tx = options1 + "---" + options2;

                            operationType = 4;
                            // Because entry i is i seconds, the index is sent as the value
                            // directly. Choosing "关闭" at index 0 sends "0", and index 3 sends "3".
                            inputEdit.setText(options1 + "");
                            // The flag is set even when "关闭" is picked.
                            autoCloseFlag = 1;
                            updateDeviceSetting(options1 + "");
                        }
                    });
                    pf.a("自动关锁(s)");
                    b.a.a.a_2 pvNoLinkOptions = pf.a();
                    pvNoLinkOptions.a(browseRecordOptions);
                    pvNoLinkOptions.k();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        StringBuilder sb = new StringBuilder();
        sb.append(requestCode).append(":").append(resultCode).append(":").append(data);

        // Dispatch is by requestCode. resultCode is checked only for codes 4 and 6.
        switch (requestCode) {
            case 3://房间
                // A missing result intent leaves locationId unchanged.
                if (data != null) {
                    locationId = data.getStringExtra("location_id");
                }
                break;
            case 1:
                // Request code 1 hands the intent to handleContactPicked whatever the resultCode.
                handleContactPicked(data);
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    // An OK result for request code 6 reopens the delete-device popup.
                    showDeleteDevicePopup();
                }
                break;
            case 5://音量
                // Reads the "volume" extra from the returned bundle and unboxes it to int.
                volume = (int) data.getExtras().get("volume");
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // On OK the timed-task cancel broadcast goes out with "0" before the status
                    // command is sent.
                    broadcastTimeTaskCancel("0");
                    sendStatusCommand();
                } else {
                    // Any other result turns the auto-close switch back off, so it does not stay
                    // checked without confirmation.
                    sw_lock_auto_close.setChecked(false);
                }
                break;
            default:
                // Unhandled request codes fall through to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
