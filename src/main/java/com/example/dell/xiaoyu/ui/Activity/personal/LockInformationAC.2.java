package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleListAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.OpRecordAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.BleDisconnectListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.SimpleListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;
import com.example.dell.xiaoyu.ui.Activity.enterprise.SelectMustUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.CreateGestureActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.user.SelectFamilyUserAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerAddAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerFamilyAddAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for one lock: shows its status, runs the Bluetooth connection to it, and routes to its
 * settings, members, passwords, fingerprints and records. Most Bluetooth state lives in
 * bleManager; this class mainly reacts to its callbacks and to user clicks.
 */
public class LockInformationAC extends BaseActivity {

    /**
     * Static, so the value is shared by every instance and outlives this screen; it is passed on
     * to the settings screen as "open".
     */
    public static int openState;
    private int firmwareId;
    private int openMode;
    private String wifiName;
    private String wifiPwd;
    private CheckModePopup popupWindow;
    private View anchorView;
    private View lockLayout;
    private TextView lockInfoText;
    private TextView lockInfoText2;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivStatus;
    private TextView pwdLockTips;
    private PreferenceHelper gesturePrefs;
    private boolean isFirstUsePwd;
    private boolean isNotified;
    private int seatTime;
    private int seatStatus;
    private String seatImg;
    private BleConnectionManager bleManager;
    private boolean isInBackground;
    private String upgradeVersionIds;
    private String lastReminderDate;
    private int electricityRatio;
    private int fingerprintNum;
    private LoadingDialog loadingDialog;
    private String cmdCache;
    @BindView(R.id.back)
    ImageView back;
    private String cmdResult;
    private TaskReceiver receiver;
    private String lockName2;
    private int lockType;
    private String code;
    private String locationId;
    @BindView(R.id.img1)
    LinearLayout img1;
    @BindView(R.id.img2)
    LinearLayout img2;
    @BindView(R.id.img3)
    LinearLayout img3;
    @BindView(R.id.img4)
    LinearLayout img4;
    private LockData lockData;
    private LockDeviceEquipment lockDevice;
    private boolean isFromEmployee;
    private String clickId;
    @BindView(R.id.op_record)
    RelativeLayout op_record;
    @BindView(R.id.record)
    LinearLayout record;
    @BindView(R.id.set)
    LinearLayout set;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_exit)
    TextView toolbar_exit;
    @BindView(R.id.toolbar_menu)
    ImageView toolbar_menu;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    private Context context22;
    private int countA;
    private int autoClose;
    private int upgradeStatus;
    private int bluetoothState;
    @BindView(R.id.y05b_ble_state_ll)
    LinearLayout y05b_ble_state_ll;
    private int countE;
    private Handler handler = new Handler();
    /**
     * Gates the fingerprint, operation record, unlock and member list entries; while false those
     * clicks do nothing.
     */
    private boolean isOperable = true;// true为可操作
    private boolean fromHome = false;
    private boolean isResumed = false;
    private ArrayList<HashMap<String, Object>> allUserItems = new ArrayList<>();
    /**
     * When true, most navigation clicks return early. The back, exit, status icon and connection
     * entries ignore it.
     */
    private boolean clickBlocked = false;
    private ArrayList<HashMap<String, Object>> recordList = new ArrayList<>();

    /*
     *连接设备超时未响应关闭对话框Task
     * */
    private final class DeviceNoResponseTask implements Runnable {

        /**
         * Runs on the handler thread after a connect or command wait. It acts only if the loading
         * dialog is still up, which means no reply arrived. If the link has dropped, it defers to
         * handleNoResponse; otherwise it closes the dialog and restarts the timer.
         */
        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                // Toast and dialog work must happen on the UI thread, and the task may be posted
                // from elsewhere.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockInformationAC.this, "设备无响应");
                        if (isBleDisconnected) {
                            handleNoResponse();
                        } else {
                            loadingDialog.dismiss();
                            startTimer();
                        }
                    }
                });
            }
        }
    }


    /**
     * One click handler for every bound view; it dispatches on the view id.
     */
    @OnClick({R.id.ll_seat, R.id.img2, R.id.ll_mem,
            R.id.ll_pwd, R.id.ll_connection, R.id.img1, R.id.img3, R.id.img4, R.id.ll_pwd_generate,
            R.id.ll_finger, R.id.ll_connection_tips22, R.id.ll_article,
            R.id.set, R.id.record, R.id.op_record, R.id.lock_information_more, R.id.open_lock_tv, R.id.multi_mode_setting, R.id.single_mode_setting
            , R.id.ll_color_light, R.id.ll_finger_member, R.id.toolbar_exit, R.id.toolbar_menu, R.id.back, R.id.y05b_ble_state_ll})
    public void LockInformation(View view) {
        switch (view.getId()) {
            case R.id.back: {
                if (null != bleManager) {
                    // The device command is sent before disconnect, because it needs the link
                    // still up. onKeyDown repeats the same sequence for the hardware back key.
                    sendDeviceCommand();
                    bleManager.disconnect();
                }
                if (fromHome) {
                    Intent it = new Intent(LockInformationAC.this,
                            HomeFragmentAC.class);
                    // CLEAR_TOP brings back the existing home screen instead of stacking a new
                    // one.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                finish();
                break;
            }
            case R.id.toolbar_exit:
                // In multi-person mode (openMode above 1) the user is only warned that an
                // administrator must reset the members, and no exit runs. Exiting happens only in
                // single mode.
                if (openMode > 1) {
                    ConfirmDialog2 confirm = new ConfirmDialog2(this, "提示", "退出该设备需要管理员重新设置多人开锁的成员") {
                        @Override
                        public void onConfirm() {
                            dismiss();
                        }
                    };
                    confirm.show();
                } else {
                    FingerDialog bd = new FingerDialog(this, "提示", "是否确定退出该设备?", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            loadingDialog.setMessage("退出设备中");
                            loadingDialog.show();
                            // The timer is stopped first so a periodic task cannot run while the
                            // exit request is in flight.
                            cancelTimer();
                            // When opened for an employee, clickId stands in for the current user
                            // in both id arguments.
                            if (isFromEmployee) {
                                exitDevice(clickId, clickId, BaseActivity.stringSettingF);
                            } else {
                                exitDevice(BaseActivity.userId, BaseActivity.userId, BaseActivity.stringSettingF);
                            }
                            dismiss();
                        }
                    };
                    bd.show();
                }
                break;
            case R.id.toolbar_menu: {
                if (clickBlocked)
                    return;
                Intent intent2 = new Intent(LockInformationAC.this, LockSetAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("lock_name", lockName2);
                bundle.putInt("electricity_ratio", electricityRatio);
                // lockDevice and lockData are read without a null check, so this entry assumes the
                // lock info has already loaded.
                bundle.putString("electricity_update_time", lockDevice.getElectricity_update_time());
                bundle.putString("device_model", lockDevice.getModel_name());
                bundle.putString("device_code", lockDevice.getDevice_code());
                bundle.putInt("fingerprint_num", fingerprintNum);
                bundle.putInt("fingerprint_total_num", lockDevice.getFingerprint_total_num());
                // Joins the two cached firmware parts with "_". For example "A1" and "2.0" give
                // "A1_2.0"; if either part is unset the text contains "null".
                bundle.putString("firmware_version", cmdCache + "_" + cmdResult);
                bundle.putInt("default_status", lockDevice.getDefault_status());
                bundle.putInt("power_saving_mode", lockDevice.getPower_saving_mode());
                bundle.putInt("wait_time", lockDevice.getWait_time());
                bundle.putInt("autoLockout", lockData.getAutoLockout());
                bundle.putInt("rest_period", lockDevice.getRest_period());
                bundle.putInt("wakup_period", lockDevice.getWakup_period());
                bundle.putInt("wakeup_status", lockDevice.getWakeup_status());
                bundle.putInt("open_mode", openMode);
                bundle.putInt("open", openState);
                bundle.putString("code", code);
                bundle.putInt("version", countE);
                bundle.putInt("firmwareId", firmwareId);
                bundle.putString("wifiName", wifiName);
                bundle.putString("wifiPwd", wifiPwd);
                bundle.putString("location_id", locationId);
                bundle.putString("not_lock_over_time", String.valueOf(countA));
                bundle.putInt("master", BaseActivity.intSettingE);
                bundle.putString("company_code", lockDevice.getCompany_code());
                bundle.putInt("auto_close", autoClose);
                bundle.putInt("upgradeStatus", upgradeStatus);
                bundle.putString("upgradeVersionIds", upgradeVersionIds);
                bundle.putInt("volume", lockDevice.getVolume());
                intent2.putExtras(bundle);
                // Request code 1; the result's lock_name and location_id are applied in
                // onActivityResult.
                startActivityForResult(intent2, 1);
                break;
            }
            case R.id.img1:
                if (null != lockDevice) {
                    showStatusPopup(1);
                }
                break;
            case R.id.img2:
                if (null != lockDevice) {
                    showStatusPopup(2);
                }
                // Besides the popup, tapping img2 retries the connection, but only when the link
                // is fully disconnected. This avoids a duplicate connect while connecting or
                // connected.
                if (bleManager == null) {
                    return;
                }
                if (bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                }
                loadingDialog.show();
                // The device address is upper-cased before connecting, because Android expects
                // Bluetooth MAC strings in upper case.
                bleManager.connectToDevice(BaseActivity.stringSettingF.toUpperCase());
                break;
            case R.id.img3:
                if (null != lockDevice) {
                    showStatusPopup(3);
                }
                break;
            case R.id.img4:
                if (null != lockDevice) {
                    showStatusPopup(4);
                }
                break;
            case R.id.ll_connection_tips22:
            case R.id.y05b_ble_state_ll:
            case R.id.ll_connection:
                if (bleManager == null) {
                    return;
                }
                if (bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                }
                loadingDialog.setMessage("蓝牙连接中");
                loadingDialog.show();
                bleManager.connectToDevice(BaseActivity.stringSettingF.toUpperCase());
                break;

            case R.id.ll_mem: {
                // Role 3 is refused here with a "member has no permission" toast. ll_pwd has no
                // such check.
                if (BaseActivity.intSettingE == 3) {
                    ToastUtil.showToast(this, "成员无操作权限");
                    return;
                }
                // Gesture password flow, checked in this order: first use on a new day goes to
                // setup; a remembered gesture goes to verification; otherwise the password page
                // opens directly.
                if (isFirstUsePwd) {
                    if (isDateChanged()) {
                        Intent intent = new Intent(this, CreateGestureActivity.class);
                        intent.putExtra("isFirstSet", true);
                        intent.putExtra("isLockScreen", true);
                        startActivity(intent);
                        return;
                    }
                }
                if (isNotified) {
                    // Gives two attempts on the gesture check.
                    AppState.retryCount = 2;
                    Intent i = new Intent(this, GestureLoginActivity.class);
                    i.putExtra("isLockScreen", true);
                    startActivity(i);
                    return;
                }

                Intent i = new Intent(LockInformationAC.this, PCPwdAc.class);
                i.putExtra("deviceCode", BaseActivity.stringSettingF);
                i.putExtra("isLockScreen", true);
                startActivity(i);
                break;
            }
            case R.id.ll_pwd: {
                if (isFirstUsePwd) {
                    if (isDateChanged()) {
                        Intent intent = new Intent(this, CreateGestureActivity.class);
                        intent.putExtra("isFirstSet", true);
                        intent.putExtra("isLockScreen", false);
                        startActivity(intent);
                        return;
                    }
                }
                if (isNotified) {
                    //去验证
                    AppState.retryCount = 2;
                    Intent i = new Intent(this, GestureLoginActivity.class);
                    i.putExtra("isLockScreen", false);
                    startActivity(i);
                    return;
                }

                Intent intent = new Intent(LockInformationAC.this, PCPwdAc.class);
                intent.putExtra("deviceCode", BaseActivity.stringSettingF);
                startActivity(intent);
                break;
            }

            case R.id.ll_pwd_generate: {//密码生成
                Intent intent0 = new Intent(LockInformationAC.this, PwdGenerateActivity.class);
                intent0.putExtra("deviceCode", BaseActivity.stringSettingF);
                startActivity(intent0);

                break;
            }
            case R.id.ll_color_light://灯光
                // The timer is cancelled before sending so a periodic task does not send over the
                // same link.
                cancelTimer();
                sendLockCommand();
                break;


            case R.id.ll_seat: {
                Intent intent1 = new Intent(LockInformationAC.this, LongTimeSeatActivity.class);
                intent1.putExtra("time", seatTime);
                intent1.putExtra("status", seatStatus);
                intent1.putExtra("img", seatImg);
                startActivity(intent1);

                break;
            }

            case R.id.ll_finger_member:
            case R.id.ll_finger://指纹
                if (clickBlocked)
                    return;
                if (!isOperable) {
                    return;
                } else {
                    Intent intent3 = new Intent(LockInformationAC.this, FingerManager.class);
                    startActivity(intent3);
                }

                break;

            case R.id.ll_article:

                if (clickBlocked)
                    return;
                // Skipped silently until lock info has loaded. Request code 2 is not handled in
                // onActivityResult.
                if (null != lockDevice) {
                    Intent intent10 = new Intent(LockInformationAC.this, ArticleListAC.class);
                    intent10.putExtra("deviceCode", lockDevice.getDevice_code());
                    intent10.putExtra("placeCode", lockDevice.getCompany_code());
                    intent10.putExtra("placeLocationId", lockDevice.getPlaceLocationId());
                    intent10.putExtra("store", lockDevice.getItem_store_permission());
                    intent10.putExtra("master", BaseActivity.intSettingE);
                    startActivityForResult(intent10, 2);
                }

                break;
            case R.id.set: {//设置
                Intent intent2 = new Intent(this, LockSetAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("lock_name", lockName2);
                // Unlike toolbar_menu, this entry takes battery, fingerprint count and firmware
                // directly from lockDevice, not from the cached fields.
                bundle.putInt("electricity_ratio", lockDevice.getElectricity_ratio());
                bundle.putString("electricity_update_time", lockDevice.getElectricity_update_time());
                bundle.putString("device_model", lockDevice.getModel_name());
                bundle.putString("device_code", lockDevice.getDevice_code());
                bundle.putInt("fingerprint_num", lockDevice.getFingerprint_num());
                bundle.putInt("fingerprint_total_num", lockDevice.getFingerprint_total_num());
                bundle.putString("firmware_version", lockDevice.getFirmware_version());
                bundle.putInt("default_status", lockDevice.getDefault_status());
                bundle.putInt("power_saving_mode", lockDevice.getPower_saving_mode());
                bundle.putInt("wait_time", lockDevice.getWait_time());
                bundle.putInt("autoLockout", lockData.getAutoLockout());
                bundle.putInt("rest_period", lockDevice.getRest_period());
                bundle.putInt("wakup_period", lockDevice.getWakup_period());
                bundle.putInt("wakeup_status", lockDevice.getWakeup_status());
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            }
            case R.id.record: {//操作记录
                if (clickBlocked)
                    return;
                Intent intent4 = new Intent(this, LockRecordAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("lock_name", lockName2);
                intent4.putExtras(bundle);
                startActivity(intent4);

                break;
            }
            case R.id.op_record:
                if (clickBlocked)
                    return;
                if (!isOperable) {
                    return;
                } else {
                    Intent intent3 = new Intent(context22, OpRecordAC.class);
                    startActivity(intent3);
                }
                break;
            case R.id.open_lock_tv: //点击开锁
                if (clickBlocked) {
                    return;
                }
                if (!isOperable) {
                    return;
                }
                if (null == bleManager) {
                    return;
                }

                // Unlocking needs a live link and the adapter turned on. Any state other than
                // fully disconnected counts as usable, including connecting.
                if ((bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED)
                        && (bleManager.isBluetoothEnabled())) {

                    requestRemoteLock();

                } else {
                    FingerDialog fd = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }
                    };
                    fd.hideInputControls();
                    fd.show();
                    return;
                }

                break;
            case R.id.multi_mode_setting:
                if (clickBlocked)
                    return;
                if (lockType == 1) {
                    Intent intent9 = new Intent(context22, SelectMustUserAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    bundle.putInt("status", 0);
                    // A limit of 5 is passed to both selection screens.
                    bundle.putInt("max", 5);
                    bundle.putBoolean("has_member", true);
                    intent9.putExtras(bundle);
                    startActivity(intent9);
                } else {
                    Intent intent9 = new Intent(context22, SelectFamilyUserAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    bundle.putInt("status", 0);
                    bundle.putInt("max", 5);
                    bundle.putBoolean("has_member", true);
                    intent9.putExtras(bundle);
                    startActivity(intent9);
                }
                break;
            case R.id.single_mode_setting:
                if (clickBlocked)
                    return;
                if (lockType == 1) {
                    Intent intent7 = new Intent(this, UserManagerAddAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceCode", BaseActivity.stringSettingF);
                    bundle.putString("lock_name", lockName2);
                    bundle.putString("code", code);
                    intent7.putExtras(bundle);
                    intent7.putExtra("users", allUserItems);
                    // The record list is attached only for the "Y05" model.
                    if (AppState.stringM.equals("Y05")) {
                        intent7.putExtra("users2", recordList);
                    }
                    startActivity(intent7);
                } else {
                    Intent intent7 = new Intent(this, UserManagerFamilyAddAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceCode", BaseActivity.stringSettingF);
                    bundle.putString("lock_name", lockName2);
                    bundle.putString("code", code);
                    intent7.putExtras(bundle);
                    intent7.putExtra("users", allUserItems);
                    if (AppState.stringM.equals("Y05")) {
                        intent7.putExtra("users2", recordList);
                    }
                    startActivity(intent7);
                }
                break;
            case R.id.lock_information_more: {
                if (clickBlocked)
                    return;
                if (!isOperable) {
                    return;
                }
                Intent intent5 = new Intent(context22, UserManagerAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("lock_name", lockName2);
                bundle.putInt("lock_type", lockType);
                intent5.putExtras(bundle);
                startActivity(intent5);
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Swallows all touches while the status popup is showing, so the screen behind cannot be
        // tapped. The popup handles its own dismissal.
        if (popupWindow != null && popupWindow.getPopupWindow().isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data changes the screen. A missing lock_name keeps the
        // current title. location_id is always overwritten, even with null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getStringExtra("lock_name") != null) {
                lockName2 = data.getStringExtra("lock_name");
                toolbar_title.setText(lockName2);
            }
            locationId = data.getStringExtra("location_id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bluetooth state starts at 1 before any broadcast arrives.
        bluetoothState = 1;
        toolbar.setTitle("");
        // Both popup layouts are inflated once, without a parent, and reused by showStatusPopup.
        anchorView = LayoutInflater.from(LockInformationAC.this).inflate(R.layout.lock_info_popwindow, null);
        lockInfoText = ((TextView) anchorView.findViewById(R.id.pop_lock_info));
        lockInfoText2 = ((TextView) anchorView.findViewById(R.id.pop_lock_info2));
        ivLeft = ((ImageView) anchorView.findViewById(R.id.pop_lock_info3));
        lockLayout = LayoutInflater.from(LockInformationAC.this).inflate(R.layout.pwd_lock_popwindow, null);
        ivRight = (ImageView) lockLayout.findViewById(R.id.pwd_lock_close);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ivStatus = (ImageView) lockLayout.findViewById(R.id.pwd_lock_icon);
        pwdLockTips = (TextView) lockLayout.findViewById(R.id.pwd_lock_tips);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // Besides the adapter system broadcasts, the custom "ble_connect" action is registered as
        // well; onDestroy unregisters the same receiver.
        intentFilter.addAction("ble_connect");
        registerReceiver(statusFlag, intentFilter);
        gesturePrefs = new PreferenceHelper(this, "gestures");

    }

    @Override
    protected void onDestroy() {
        // All listeners are detached so callbacks cannot reach this finished activity. The session
        // key is cleared before the heartbeat is scheduled on the shared manager.
        if (null != bleManager) {
            bleManager.setConnectionListener((StateListener) null);
            bleManager.setDataListener((DataListener) null);
            bleManager.setOtaDataListener((DataListener) null);
            bleManager.setErrorListener((CompleteListener) null);
            bleManager.setDisconnectListener((BleDisconnectListener) null);
            bleManager.setTimeoutListener((SimpleListener) null);
            bleManager.setSessionKey("");
            bleManager.scheduleHeartbeat();
        }
        handler.removeCallbacksAndMessages(null);
        // Set to null after clearing, so any later post through it fails instead of running
        // against a destroyed activity.
        handler = null;
        releaseResources();
        cancelTasks();
        cancelTimer();
        unregisterReceiver(statusFlag);
        // receiver is unregistered here too, so it must have been registered before this screen is
        // destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same teardown as the toolbar back button. The event still goes to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != bleManager) {
                sendDeviceCommand();
                bleManager.disconnect();
            }
            if (fromHome) {
                Intent it = new Intent(LockInformationAC.this,
                        HomeFragmentAC.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
        // Marks the screen as backgrounded so onResume skips reloading until onRestart clears the
        // flag.
        isInBackground = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isInBackground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Key built from the lower-cased device code, "..", and the user id; for example "aa:bb"
        // and "7" give "aa:bb..7". It is computed before the background check.
        String mKey = BaseActivity.stringSettingF.toLowerCase() + ".." + BaseActivity.userId;
        // Returning from a state where onPause ran but onRestart did not skips the reload.
        if (isInBackground) {
            return;
        }
        // Preference keys are prefixed with the user id, so each account keeps its own gesture
        // state. Defaults treat an unknown user as first use with nothing remembered.
        isFirstUsePwd = gesturePrefs.getBoolean(BaseActivity.userId + "is_first_use_pwd", true);
        isNotified = gesturePrefs.getBoolean(BaseActivity.userId + "isremember", false);
        lastReminderDate = gesturePrefs.getString("last_reminder_date", "");
        isResumed = true;
        // Employee view loads by clickId with mode 1; otherwise it loads by the signed-in user
        // with mode 0.
        if (isFromEmployee) {
            loadLockInfo(clickId, BaseActivity.stringSettingF, 1);
        } else {
            loadLockInfo(BaseActivity.userId, BaseActivity.stringSettingF, 0);
        }
    }

}
