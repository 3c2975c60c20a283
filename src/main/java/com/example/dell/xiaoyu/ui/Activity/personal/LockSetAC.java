/*
 * Lock settings screen: its fields hold the selected lock's configuration, the Bluetooth session
 * and the state of a firmware upgrade. Bluetooth events arrive through a broadcast receiver. A
 * Bluetooth-off event closes the upgrade dialog after one second. A reconnect shows a progress
 * dialog, or, while an upgrade is running, counts as a failed upgrade and resets the upgrade
 * counters. Upgrade progress and completion arrive as messages on a handler, which updates a
 * progress dialog. On success, that handler disconnects, unregisters the receiver and returns to
 * the home screen with its back stack cleared.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BindDevice;
import com.example.dell.xiaoyu.bean.UfcListBean;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.ProgressTracker;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.CountDownDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.ProgressDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设置
 */

public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {
    private static final String TAG = LockSetAC.class.getSimpleName();
    private int autoSleepSeconds;
    private String companyCode;
    private Context mContext;
    private String lockName;
    private Intent lastIntent;
    private String deviceCode;
    private String macAddress;
    private Button[] actionButtons;
    private int dormancyDelay;
    private LoadingDialog loadingDialog;
    private boolean isDownloadingTemplate;
    private String hourText;
    private int mode;
    private String dayText;
    private String weekDays;
    private String beginTime;
    private boolean autoCloseEnabled;
    private String endTime;
    private List<BindDevice> bindDevices;
    private String electricityUpdateTime;
    private String companyCode2;
    private String newLockName;
    private String boundDeviceCode;
    private BleGattProfile bluetoothManager;
    private String deviceModel;
    private UfcListBean ufcList;
    private String deviceModel2;
    private int userDeviceGroup;
    private int userType;
    private int syncMode;
    private List<String> options;
    private int electricityRatio;
    private int volume;
    private long fingerId;
    private long fingerprintCloudId;
    private int master;
    private PopupWindow popupWindow;
    @BindView
    View auto_close_view;
    private com.example.dell.xiaoyu.ui.other.LoadingDialog progressDialog;
    private String bindIds;
    private CountDownDialog alertDialog;
    private PreferenceHelper appConfig;
    private String algorithmVersion;
    private FingerDialog alertDialog2;
    private int connectStatus;
    private int autoClose;
    private int feedbackFlag;
    private int autoLockout;
    private int powerSavingMode;
    private String firmwareUrl;
    private String deviceName;
    private boolean gestureEnabled;
    private int lockVersion;
    private String deviceToken;
    private long randomNum;
    private int operationType;
    private String wifiName;
    private String wifiPwd;
    private String locationId;
    private String deleteReason;
    private AlertDialog deleteDialog;
    private int upgradeStatus;
    private int maxAttempts;
    private String lockNumber;
    private int lockNum;
    @BindView
    ImageView new_update;
    private int fingerprintTotalNum;
    private boolean isBackground;
    private int fingerprintNum;
    private int skipCount;
    private boolean homeRedirect;
    private int scanCount;
    private boolean isFirstRun;
    @BindView
    RelativeLayout reFeedBack;
    @BindView
    RelativeLayout reMore;
    @BindView
    RelativeLayout reNotLock;
    @BindView
    RelativeLayout reOp;
    @BindView
    RelativeLayout reRoom;
    @BindView
    RelativeLayout reSync;
    @BindView
    RelativeLayout re_dormancy;
    @BindView
    RelativeLayout re_download;
    @BindView
    RelativeLayout re_economy;
    @BindView
    RelativeLayout re_firmware_version;
    @BindView
    RelativeLayout re_gesture;
    @BindView
    RelativeLayout re_ins;
    @BindView
    RelativeLayout re_lock_auto_close;
    @BindView
    RelativeLayout re_lock_detail;
    @BindView
    RelativeLayout re_lock_more;
    @BindView
    View re_lock_more_view;
    @BindView
    RelativeLayout re_lock_name;
    @BindView
    RelativeLayout re_radar;
    @BindView
    RelativeLayout re_volume;
    @BindView
    RelativeLayout re_wake_up;
    private String selectedDeviceName;
    private int autoCloseFlag;
    @BindView
    Switch sw_economy;
    @BindView
    Switch sw_lock_auto_close;
    @BindView
    Switch sw_lock_default;
    @BindView
    Switch sw_lock_more;
    @BindView
    Switch sw_network;
    private int cursor;
    private ProgressDialog upgradeDialog;
    @BindView
    TextView tvNotLock;
    @BindView
    TextView tv_delete_lock;
    @BindView
    TextView tv_dormancy;
    @BindView
    RelativeLayout tv_found_lock;
    @BindView
    TextView tv_loc_name;
    @BindView
    TextView tv_lock_name;
    @BindView
    TextView tv_lock_off_on;
    @BindView
    RelativeLayout tv_lock_to;
    @BindView
    TextView tv_lock_version;
    @BindView
    TextView tv_wake_up;
    private int selectLinks;
    private BleConnectListener bleController;
    private int selectedOrderType;
    private BleConnectListener bleStateController;
    @BindView
    View viewSync;
    @BindView
    View view_ins;
    @BindView
    View view_volume;
    private int fingerprintCloudNum;
    private ProgressTracker otaUpgrader;
    private int connectState;
    private boolean isFirmwareUpgrade;
    private VaultListBean vaultList;
    private int dormancyTime;
    private int autoCloseTime;
    private String enableConn;
    private EditText inputEdit;
    private String currentDeviceCode;
    /**
     * Raw lists with no element type, so reading an element needs a cast. Filled before use, they
     * start empty, never null.
     */
    private ArrayList dormancyOptions = new ArrayList<>();
    private ArrayList autoCloseOptions = new ArrayList<>();
    private List<String> hourOptions = new ArrayList<>();
    private List<String> firstOptions = new ArrayList<>();
    /**
     * One inner list per option column, in step with the single-column lists above.
     */
    private List<List<String>> optionGroups = new ArrayList<>();
    private boolean commandSent = false;
    private int currentFingerIndex = 0;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity. It runs the
     * delayed dialog dismissal and the four-second stage advance.
     */
    private Handler delayHandler = new Handler();
    /**
     * Always bound to the main looper. The ble_connect branch clears every pending callback on it
     * when the screen is left.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable delayedTask = new DelayedTask();
    private StringBuilder commandBuffer = new StringBuilder();
    private StringBuilder responseBuffer = new StringBuilder();
    /**
     * When true, a ble_connect broadcast is taken as a lost link and leaves the screen, instead of
     * showing the reconnect progress dialog.
     */
    private boolean isConnectPending = false;
    /**
     * Chooses the two-stage completion path in upgradeHandler, where the first completion message
     * advances the upgrader and only the second one counts as success.
     */
    private boolean isFirmwareUpgrade2 = false;
    /**
     * Reset to 0, together with the two flags below, when a reconnect interrupts an upgrade, so
     * the next attempt starts from a clean state.
     */
    private int firmwareSendCount = 0;
    private boolean isRetryScheduled = false;
    private boolean isAbortRequested = false;
    private List<String> urls = new ArrayList<>();
    private List<String> urls2 = new ArrayList<>();
    private List<AppPwdBean.AppPwd> appPasswords = new ArrayList<>();
    /**
     * Dispatches on the intent action. A null action or any action not listed is ignored, so each
     * case must match the action string exactly as it is broadcast.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null) return;

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:  // 处理蓝牙状态变化
                    // Defaults to 0 when the extra is missing. Only STATE_OFF is acted on, so the
                    // turning-on and turning-off states pass through.
                    int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (currentState == BluetoothAdapter.STATE_OFF) {  // 蓝牙已关闭
                        // 延时 1 秒
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (upgradeDialog.isShowing()) {
                                    upgradeDialog.dismiss();
                                }

                            }
                        }, 1000);
                    }
                    break;
                case "ble_connect":
                    if (isConnectPending) {
                        if (mainHandler != null) {
                            // A null token removes every queued Runnable and Message, so no
                            // scheduled step runs after the screen returns home.
                            mainHandler.removeCallbacksAndMessages(null); // 清除所有 Runnable 或 Message
                        }
                        ToastUtil.showToast(LockSetAC.this, "蓝牙已断开");
                        returnToHome();
                    } else {
                        broadcastTimeTaskCancel("0");
                        // The dialog stays up until a ble_connect_ok broadcast dismisses it.
                        progressDialog.setMessage("蓝牙连接中");
                        progressDialog.show();                // 显示等待进度框
                    }
                    break;
                case "ble_connect_ok":                       // 蓝牙连接成功
                    if (progressDialog != null) {
                        progressDialog.dismiss();             // 关闭进度框
                    }

                    // A reconnect while the upgrade dialog is visible means the link dropped
                    // during the upgrade. The upgrade is reported as failed and its state is
                    // reset, for example currentIndex back to -1 and firmwareSendCount back to 0.
                    if (upgradeDialog.isShowing()) {          // 升级中断开重连即视为升级失败
                        ToastUtil.showToast(LockSetAC.this, "升级失败");
                        upgradeDialog.dismiss();
                        currentIndex = (-1);           // 重置索引
                        firmwareSendCount = 0;                // 重置固件发送次数
                        isRetryScheduled = false;
                        isAbortRequested = false;
                    }

                    break;
                case "back_task":                            // 切到后台
                    // These two actions only toggle the flag. No dialog or handler work depends on
                    // them here.
                    isBackground = true;
                    break;
                case "front_task":                           // 回到前台
                    isBackground = false;
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler upgradeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 12) {
                // 升级进度更新
                int progress = (Integer) message.obj;
                if (!upgradeDialog.isShowing()) {
                    upgradeDialog.show();
                }
                upgradeDialog.setProgress(progress);
            } else if (what == 1) {
                if (isFirmwareUpgrade2) {
                    // Stage 1 finishing schedules stage 2 after four seconds. Stage 2 finishing is
                    // the success case. Any other stage value does nothing.
                    if (otaUpgrader.getStage() == 1) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The index is reset before advancing so the next stage starts
                                // from the same initial value the field is declared with.
                                currentIndex = -1;
                                otaUpgrader.advance();
                            }
                        }, 4000L);
                    } else if (otaUpgrader.getStage() == 2) {
                        ToastUtil.showToast(LockSetAC.this, "升级成功");
                        upgradeDialog.dismiss();
                        isFirmwareUpgrade = false;
                        // Teardown order: close the link, stop receiving broadcasts, then finish
                        // and start home. Without the unregister, Bluetooth broadcasts could still
                        // reach the finishing activity.
                        bluetoothManager.disconnect();
                        unregisterReceiver(connectionReceiver);
                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        // With CLEAR_TOP, if the home activity is already in the task, the
                        // activities above it are removed instead of a second copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    }
                } else {
                    // The single-stage upgrade treats its first completion message as final
                    // success and runs the same teardown as stage 2.
                    ToastUtil.showToast(LockSetAC.this, "升级成功");
                    upgradeDialog.dismiss();
                    isFirmwareUpgrade = false;
                    bluetoothManager.disconnect();
                    unregisterReceiver(connectionReceiver);
                    Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * -1 is the "nothing sent yet" value. The reconnect failure path and the stage advance both
     * reset it to -1.
     */
    private int currentIndex = -1;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private StringBuilder errorLog = new StringBuilder("");
    private List<String> files = new ArrayList<>();
    List<AppPwdBean.AppPwd> appPwdList = new ArrayList<>();
    List<AppPwdBean.AppPwd> appPwdList2 = new ArrayList<>();
    private Set<String> selectedAddresses = new HashSet<>();
    private Map<String, Set<String>> pcTitleAccounts = new HashMap<>();
    private Set<String> pcKeys = new HashSet<>();
    private Set<String> accountKeys = new HashSet<>();
    private Map<String, Set<String>> cacheMap2 = new HashMap<>();
    private Map<String, AppPwdBean.AppPwd> pwdMap = new HashMap<>();
    private List<AccountGroup> accountGroups = new ArrayList<>();
    private List<AppPwdBean.AppPwd> appPwdBackupList = new ArrayList<>();
    /**
     * -1 means no group is selected, so any code reading it as a list position must check for it
     * first.
     */
    private int selectedGroupIndex = -1;
    /**
     * Uses the same -1 "none" convention as selectedGroupIndex.
     */
    private int conflictIndex = -1;
    private int skipRecordSize = 0;
    private int defaultType = 1;
    /**
     * Starts at -1, the same "not yet set" convention as the index fields above.
     */
    private int firmwareUrlOrder = -1;
}
