/*
 * Lock settings screen: its fields hold the selected lock's configuration, the Bluetooth session
 * and the state of a firmware upgrade. Bluetooth events arrive through a broadcast receiver. A
 * Bluetooth-off event closes the upgrade dialog after one second. A reconnect shows a progress
 * dialog, or, while an upgrade is running, counts as a failed upgrade and resets the upgrade
 * counters. Upgrade progress and completion arrive as messages on a handler, which updates a
 * progress dialog. On success, that handler disconnects, unregisters the receiver and returns to
 * the home screen with its back stack cleared.
 *
 * Runs the settings screen for one paired lock. A single click handler sends each settings row to
 * one of three places: another screen, a confirmation dialog, or a picker whose choice is stored
 * in fields before an update call. Cached device facts (model, firmware, battery, fingerprint
 * counts, Wi-Fi) are passed as extras to the detail screens. Results from child screens come back
 * through onActivityResult into locationId and volume. Actions that reach the lock over Bluetooth
 * first require bluetoothManager to report a live connection. The back button hands the possibly
 * changed room and name back to the caller.
 *
 * Drives a lock's settings screen: it turns switch taps into device-setting updates, Bluetooth
 * command frames, HTTP requests and follow-up screens, and it syncs stored app passwords from one
 * device to another. The switch listeners set operationType before each request, so the response
 * handlers can tell which action they are answering. The password sync is a cursor walk:
 * syncNextPwd imports or skips backup entries one at a time, then syncNextConflict handles the
 * queued conflicts, and a single toast reports the count. Lifecycle methods attach and detach the
 * Bluetooth listeners and the broadcast receiver, and each exit path clears the shared handlers
 * and dialogs.
 *
 * Drives a device-settings screen that talks to a paired device over BLE and to the app's server.
 * Fixed hex commands and a built settings packet go out through bluetoothManager. Write failures
 * only close progressDialog, which the sync and query helpers share. Server calls send
 * BaseActivity.userId/token through the OkHttpUtils builder chain, and each response goes to a named
 * callback. Stored key bytes are read, used and wiped per user and device code. Two password lists
 * are merged into account groups before syncNextPwd walks the reversed backup list.
 *
 * Settings screen for one lock. initView reads the lock's configuration from the launching
 * Intent's extras, shows it in switches and text rows, and hides or shows rows by device model
 * string. Changes go out two ways: as fixed command frames over Bluetooth, or as server requests.
 * Before a server request the code pauses the lock's heartbeat while the link flag is set (the
 * link stays open for the frames that follow the reply) and records operationType, and the
 * request is issued with an OperationCallback. Deleting the lock runs
 * through a popup that collects a reason, then a CountDownDialog that checks the login password
 * and sends sendInitCommand(0) and later sendInitCommand(1). A firmware upgrade shows a tips
 * dialog for five seconds, then calls requestUpgradeBin.
 *
 * Handles the server's JSON replies during Bluetooth lock work on the lock-settings screen. Each
 * of the four inner callback classes branches on the shared operationType field, and
 * CommitCallback also checks mode. These fields are read only when a reply arrives, so they must
 * still hold the value for the request in flight. On success a callback usually starts the next
 * step of a chain: the next password or conflict sync, a firmware download, or a settings packet.
 * Fields such as appPwdList, deleteIndex, bindDevices and the userType group carry state from one
 * round to the next. Code 500103 always opens the forced-logout dialog with the server's
 * offlineTime.
 *
 * Lock settings screen that sends one setting change at a time to a server and applies the reply
 * to both the UI and the Bluetooth lock connection. Whichever operation is pending is recorded in
 * operationType, and OperationCallback branches on the reply's retCode and then on that value. For
 * some codes it retries after one second, counting attempts in autoCloseFlag, and it reverts the
 * switch a user toggled when a change fails. Every path that ends an operation dismisses
 * progressDialog and resets autoCloseFlag to 1. DelayedTask is a timeout that closes the upgrade
 * or progress dialog if either is still showing.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.pm.PackageManager;
import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;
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
import android.os.Bundle;
import android.widget.Toast;
import butterknife.OnClick;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.NetworkUtils;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.OkDialog;
import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.ui.Activity.SingletonCounter;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.MarkerListener;
import com.example.dell.xiaoyu.ui.Activity.enterprise.SelectMustUserAC;
import com.example.dell.xiaoyu.ui.Activity.user.SelectFamilyUserAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import android.os.Build;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import android.util.Base64;
import com.example.dell.xiaoyu.bean.UfcInfoBean;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntStringListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.view.WaitingDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Fragment.UpgradeTipsDialogFragment;
import com.example.dell.xiaoyu.ui.other.BleStatus;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.ui.other.BleState;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import android.Manifest;
import android.annotation.TargetApi;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.other.SignatureCalculator;
import com.example.dell.xiaoyu.ui.other.SyncAccountDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import javax.crypto.AEADBadTagException;
import okhttp3.MediaType;
import com.example.dell.xiaoyu.bean.BaseReponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 *
 * Besides being a settings screen, the class registers as a BleConnectionManager progress and
 * offline listener, so connection events from that manager are delivered here.
 *
 * Registered as the connection manager's progress and offline listener; the callbacks for those
 * interfaces are implemented elsewhere in this class.
 *
 * Registers as BleConnectionManager's progress and offline listener and keeps, in fields, the
 * state that its command, upload and merge helpers share between calls.
 *
 * Receives Bluetooth progress and offline callbacks from BleConnectionManager, and holds all state
 * for the screen's pending operation.
 */
public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressCallback, BleConnectionManager.OfflineListener {
    private static final String TAG = LockSetAC.class.getSimpleName();
    private int autoSleepSeconds;//自动休眠时间（秒）
    private String companyCode;
    private Context mContext;
    private String lockName;
    private Intent lastIntent;
    private String deviceCode;//设备码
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
    private List<BindDevice> bindDevices;// 已绑定设备列表
    private String electricityUpdateTime;
    private String companyCode2;
    private String newLockName;
    private String boundDeviceCode;// 下拉框中选中的设备码
    private BleGattProfile bluetoothManager;//蓝牙对象
    private String sleepMinutes;
    private UfcListBean ufcList;
    private String deviceModel;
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
    @BindView(R.id.auto_close_view)
    View auto_close_view;
    private com.example.dell.xiaoyu.ui.other.LoadingDialog progressDialog;
    private String bindIds;
    private CountDownDialog alertDialog;//倒计时对话框
    private PreferenceHelper appConfig; // 配置类
    private String algorithmVersion;
    private FingerDialog bluetoothTipDialog;
    private int connectStatus;
    private int autoClose;
    private int feedbackFlag;
    private int autoLockout;
    private int powerSavingMode;
    private String firmwareUrl;//固件url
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
    @BindView(R.id.new_update)
    ImageView new_update;
    private int fingerprintTotalNum;
    private boolean isBackground;
    private int fingerprintNum;
    private int skipCount;
    private boolean homeRedirect;
    private int scanCount;
    private boolean isFirstRun;
    @BindView(R.id.re_feed_back)
    RelativeLayout reFeedBack;
    @BindView(R.id.re_more)
    RelativeLayout reMore;
    @BindView(R.id.re_not_lock)
    RelativeLayout reNotLock;
    @BindView(R.id.re_op)
    RelativeLayout reOp;
    @BindView(R.id.re_room)
    RelativeLayout reRoom;
    @BindView(R.id.re_sync) RelativeLayout reSync;        // 雷达测距
    @BindView(R.id.re_dormancy)
    RelativeLayout re_dormancy;        // 删除锁
    @BindView(R.id.re_download)
    RelativeLayout re_download;    // 密码下载
    @BindView(R.id.re_economy)
    RelativeLayout re_economy; //节能管理
    @BindView(R.id.re_firmware_version)
    RelativeLayout re_firmware_version;    // 锁详情
    @BindView(R.id.re_gesture)
    RelativeLayout re_gesture;        // 手势密码

    @BindView(R.id.re_ins)
    RelativeLayout re_ins; //隐私协议
    @BindView(R.id.re_lock_auto_close)
    RelativeLayout re_lock_auto_close;
    @BindView(R.id.re_lock_detail)
    RelativeLayout re_lock_detail;    // 锁详情
    @BindView(R.id.re_lock_more)
    RelativeLayout re_lock_more;
    @BindView(R.id.re_lock_more_view)
    View re_lock_more_view; //隐私协议
    @BindView(R.id.re_lock_name)
    RelativeLayout re_lock_name;        // 手势密码
    @BindView(R.id.re_radar)
    RelativeLayout re_radar;        // 雷达测距

    @BindView(R.id.re_volume)
    RelativeLayout re_volume;    // 休眠
    @BindView(R.id.re_wake_up)
    RelativeLayout re_wake_up;    // 唤醒模式
    private String selectedDeviceName;// 选中的设备名称
    private int autoCloseFlag;
    @BindView(R.id.sw_economy) Switch sw_economy;
    @BindView(R.id.sw_lock_auto_close)
    Switch sw_lock_auto_close;
    @BindView(R.id.sw_lock_default) Switch sw_lock_default;
    @BindView(R.id.sw_lock_more) Switch sw_lock_more;
    @BindView(R.id.sw_network)
    Switch sw_network;
    private int cursor;
    private ProgressDialog upgradeDialog;
    @BindView(R.id.tv_not_lock)
    TextView tvNotLock;        // 锁名称
    @BindView(R.id.tv_delete_lock)
    TextView tv_delete_lock;        // 删除锁
    @BindView(R.id.tv_dormancy)
    TextView tv_dormancy;        // 拧锁
    @BindView(R.id.tv_found_lock)
    RelativeLayout tv_found_lock;    // 寻找锁
    @BindView(R.id.tv_loc_name)
    TextView tv_loc_name;
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;        // 锁名称
    @BindView(R.id.tv_lock_off_on)
    TextView tv_lock_off_on;    // 密码下载
    @BindView(R.id.tv_lock_to)
    RelativeLayout tv_lock_to;        // 拧锁
    @BindView(R.id.tv_lock_version)
    TextView tv_lock_version;
    @BindView(R.id.tv_wake_up)
    TextView tv_wake_up;
    private int selectLinks;
    private BleConnectListener bleController;
    private int selectedOrderType;
    private BleConnectListener bleStateController;
    @BindView(R.id.view_sync) View viewSync;
    @BindView(R.id.view_ins)
    View view_ins;
    @BindView(R.id.view_volume)
    View view_volume;
    private int fingerprintCloudNum;
    private ProgressTracker otaUpgrader;//固件升级操作工具对象
    private int connectState;
    private boolean isFirmwareUpgrade;
    private VaultListBean vaultList;
    private int dormancyTime;
    private int autoCloseTime;
    private String enableConn;
    private EditText inputEdit;
    private String currentDeviceCode;//查询密码库列表时的设备码
    /**
     * Raw lists with no element type, so reading an element needs a cast. Filled before use, they
     * start empty, never null.
     */
    private ArrayList dormancyOptions = new ArrayList<>();//待机节能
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
    private int firmwareSendCount = 0; //已下载的固件个数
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
                    if (otaUpgrader.getStep() == 1) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The index is reset before advancing so the next stage starts
                                // from the same initial value the field is declared with.
                                currentIndex = -1;
                                otaUpgrader.advance();
                            }
                        }, 4000L);
                    } else if (otaUpgrader.getStep() == 2) {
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
    List<AppPwdBean.AppPwd> appPwdList2 = new ArrayList<>(); // 从服务返回用于解析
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
    private List<String> itemList = new ArrayList<>();
    private Map<String, Set<String>> itemGroups = new HashMap<>();
    private int lockStatus;
    /**
     * Context used to build the standalone-mode notice dialogs.
     */
    private Context activityContext;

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
                        bluetoothManager.getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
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
                    new OkDialog(activityContext, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            this.dismiss();
                        }
                    }.show();
                } else {

                    inputEdit = new EditText(this);
                    OptionsPickerView.Builder build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            //返回的分别是三个级别的选中位置

                            operationType = 9;

                            // The callback treats options1 as an index into dormancyOptions.
                            if (dormancyOptions.get(options1).equals("关闭")) {
                                inputEdit.setText("关闭");
                                sleepMinutes = "0";
                                autoSleepSeconds = 0;
                            } else {
                                inputEdit.setText(dormancyOptions.get(options1) + "");
                                if (dormancyOptions.get(options1).equals("30秒")) {
                                    autoSleepSeconds = 30;
                                } else {
                                    // Drops the two-character unit and converts the rest from
                                    // minutes. For example, an entry "5分钟" gives sleepMinutes "5"
                                    // and autoSleepSeconds 5 * 60 = 300.
                                    sleepMinutes = dormancyOptions.get(options1).toString().substring(0, dormancyOptions.get(options1).toString().length() - 2);
                                    autoSleepSeconds = Integer.valueOf(sleepMinutes) * 60;
                                }
                            }
                            // The call receives an empty string. The chosen values travel in
                            // operationType and autoSleepSeconds, set just above.
                            updateDeviceMode("");
                        }
                    });
                    build.setTitleText("时间选择");
                    OptionsPickerView pvNoLinkOptions = build.build();
                    pvNoLinkOptions.setPicker(dormancyOptions);
                    pvNoLinkOptions.show();
                }
                break;
            case R.id.re_wake_up://唤醒
                if (LockInformationAC.stateCodeA == 0) {
                    new OkDialog(activityContext, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            this.dismiss();
                        }
                    }.show();
                } else {

                    OptionsPickerView.Builder build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            //返回的分别是三个级别的选中位置
                            String tx = firstOptions.get(options1) + "---" + hourOptions.get(options2);
                            // options1 indexes firstOptions (day) and options2 indexes hourOptions
                            // (hour). Both texts are stored before the update call.
                            hourText = hourOptions.get(options2);
                            dayText = firstOptions.get(options1);
                            // Code 10 marks a wake-up change for the update below.
                            operationType = 10;
                            updateDeviceMode("");

                        }
                    });
                    build.setTitleText("请选择时间");
                    OptionsPickerView pvNoLinkOptions = build.build();
                    // Two-level picker: the first column comes from firstOptions, and optionGroups
                    // supplies the second column for each first-column entry.
                    pvNoLinkOptions.setPicker(firstOptions, optionGroups);
                    pvNoLinkOptions.show();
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
                        bluetoothManager.getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
                    showBluetoothDisconnectedDialog();
                } else if (deviceModel.equals("Y05") || deviceModel.equals("Y05A") ||
                        deviceModel.equals("Y01P") || deviceModel.equals("Y01W") || deviceModel.equals("Y01A")||
                        deviceModel.equals("Y05B")||deviceModel.equals("Y05U")||deviceModel.equals("Y05C")||deviceModel.equals("Y05D")) {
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
                        || bluetoothManager.getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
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
                            sendFindDeviceCommand();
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
                bundleDetails.putString("device_model", deviceModel);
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
                bundleMore.putString("device_model", deviceModel);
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
                OptionsPickerView.Builder f = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {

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
                f.setTitleText("时间选择");
                OptionsPickerView pvNoLinkOptions2 = f.build();
                pvNoLinkOptions2.setPicker(autoCloseOptions);
                pvNoLinkOptions2.show();
                break;
            case R.id.re_lock_offset://自动关锁
                if (LockInformationAC.stateCodeA == 0) {
                    new OkDialog(activityContext, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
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
                    OptionsPickerView.Builder pf = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            //返回的分别是三个级别的选中位置

                            operationType = 4;
                            // Because entry i is i seconds, the index is sent as the value
                            // directly. Choosing "关闭" at index 0 sends "0", and index 3 sends "3".
                            inputEdit.setText(options1 + "");
                            // The flag is set even when "关闭" is picked.
                            autoCloseFlag = 1;
                            updateDeviceSetting(options1 + "");
                        }
                    });
                    pf.setTitleText("自动关锁(s)");
                    OptionsPickerView pvNoLinkOptions = pf.build();
                    pvNoLinkOptions.setPicker(browseRecordOptions);
                    pvNoLinkOptions.show();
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
    private Handler handler = new Handler();
    private int retryCount;
    private List<String> deviceNames = new ArrayList<>();// 设备名称列表， 显示在下拉框中
    private long randomNum2;
    private AlertDialog syncDialog; // 同步数据弹框
    /**
     * Cursor for deleteNextPwd; it is reset to -1 when a pass finishes.
     */
    private int pwdQueryIndex = -1;
    /**
     * Counts skipped entries; the success toast reports appPwdBackupList.size() minus this value.
     */
    private int skippedPwdCount = 0;
    /**
     * Cursor for syncNextConflict; it starts at -1 for the same pre-increment reason as
     * selectedGroupIndex.
     */
    private int vaultUpdateIndex = -1;
    private int commandParam;
    private String extraText;
    private int extraCount;
    private int modeValue;
    private int stateValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any listener is attached, because the listeners show this dialog and
        // change its message.
        progressDialog = new com.example.dell.xiaoyu.ui.other.LoadingDialog(this,"");
        sw_lock_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user is touching the switch, so calls to
                // setChecked from code (as in onRestart) do not send any request.
                if (buttonView.isPressed()) {
                    // This switch sends "1" when turned on and "0" when turned off, with
                    // operationType 3 tagging the reply.
                    operationType = 3;
                    progressDialog.setMessage("加载中");
                    progressDialog.show();
                    if (isChecked) {
                        updateDeviceSetting("1");
                    } else {
                        updateDeviceSetting("0");
                    }
                }
            }
        });
        /**
         * 节能
         */
        sw_economy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // The mapping is reversed here: turning energy saving on sends "0" and turning
                    // it off sends "1". No loading dialog is shown for this switch.
                    operationType = 2;
                    if (isChecked) {
                        updateDeviceSetting("0");
                    } else {
                        updateDeviceSetting("1");
                    }
                }
            }
        });
        /**
         * 多人
         */
        sw_lock_more.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When handleSwitchChange returns true, the tap is fully handled there and nothing
                // below runs.
                boolean handled = handleSwitchChange(buttonView, isChecked);
                if (handled) return;
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        new ConfirmDialog2(LockSetAC.this, "提示", "多人开锁需要相关成员都有指纹才能开锁") {
                            @Override
                            public void onOkClick() {
                                // Company codes that start with FM or GR open the family picker;
                                // all others open SelectMustUserAC. Both get companyCode2, status
                                // 1 and max 5, and both use request code 2, so one result branch
                                // handles either picker.
                                if (companyCode.startsWith("FM") || companyCode.startsWith("GR")) {
                                    Intent intent = new Intent(activityContext, SelectFamilyUserAC.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", companyCode2);
                                    bundle.putInt("status", 1);
                                    bundle.putInt("max", 5);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 2);
                                } else {
                                    Intent intent = new Intent(activityContext, SelectMustUserAC.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", companyCode2);
                                    bundle.putInt("status", 1);
                                    bundle.putInt("max", 5);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 2);
                                }
                                // The confirm dialog closes right after the picker is launched;
                                // the mode is set later, from that picker's result.
                                dismiss();
                            }
                        }.show();
                    } else {
                        progressDialog.setMessage("关闭多人开锁，请稍候");
                        progressDialog.show();
                        // Both buffers are emptied before the query, so values from an earlier run
                        // cannot end up in the next confirmMultiPlayerMode request.
                        commandBuffer.delete(0, commandBuffer.length());
                        responseBuffer.delete(0, responseBuffer.length());
                        sendQueryCommand();
                    }
                }
            }
        });
        /**
         * 自动锁门
         */
        sw_lock_auto_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean handled = handleSwitchChange(buttonView, isChecked);
                if (handled) return;
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // The flag is set before AutoCloseAC opens, so the result for request code
                        // 4 can tell that auto-close was being turned on.
                        autoCloseEnabled = true;
                        Intent intent = new Intent(LockSetAC.this, AutoCloseAC.class);
                        startActivityForResult(intent, 4);
                    } else {
                        autoCloseEnabled = false;
                        // Turning auto-close off cancels the timed task with "0" and then writes a
                        // fixed frame through sendCloseMultiUser.
                        broadcastTimeTaskCancel("0");
                        sendCloseMultiUser();
                    }
                }
            }
        });

        appConfig = new PreferenceHelper(this, "gestures");
        appConfig.getString(userId + "secret", "");
        // Read once here and read again in onResume, so a change made on another screen takes
        // effect when the user comes back.
        gestureEnabled = appConfig.getBoolean(userId + "isremember", false);

        // Only these model codes get the sync row, and only for them is the device list fetched.
        // For every other model, the row and its divider are hidden.
        if (deviceModel.equals("Y05") ||
                deviceModel.equals("Y05A") ||
                deviceModel.equals("Y01W") ||
                deviceModel.equals("Y01A") ||
                deviceModel.equals("Y01P") ||
                deviceModel.equals("Y05B") ||
                deviceModel.equals("Y05U") ||
                deviceModel.equals("Y05C") ||
                deviceModel.equals("Y05D")) {
            fetchDeviceList();
        } else {
            reSync.setVisibility(View.GONE);
            viewSync.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when this flag says a wait is in progress; the flag is
        // cleared first so the same branch cannot run twice.
        if (com.example.dell.xiaoyu.ui.other.AppState.isWaiting) {
            com.example.dell.xiaoyu.ui.other.AppState.isWaiting = false;
            unregisterReceiver(connectionReceiver);
        }

        if (bluetoothTipDialog != null) {
            bluetoothTipDialog.dismiss();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Listeners are removed and every pending runnable is dropped, which includes the 800 ms
        // delete task. upgradeHandler is set to null afterwards, so nothing may post to it once
        // the activity is destroyed. sendInitCommand(1) is the last step.
        bluetoothManager.setDisconnectListener((ActionListener)null);
        handler.removeCallbacksAndMessages((Object)null);
        upgradeHandler.removeCallbacksAndMessages((Object)null);
        upgradeHandler = null;
        sendInitCommand(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Going back returns type "2" along with the current location id and the lock name,
            // which may have been renamed, so the caller can refresh its entry.
            unregisterReceiver(connectionReceiver);
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            intent.putExtra("location_id", locationId);
            intent.putExtra("lock_name", newLockName);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detached here and reattached by setupBluetoothCallbacks in onResume, so no Bluetooth
        // event reaches the activity while it is paused.
        bluetoothManager.setDisconnectListener((ActionListener)null);
        bluetoothManager.handleNoOp((MarkerListener)null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // On grant, the saved lastIntent
                // is processed first and then the contact picker opens under request code 1. On
                // denial, nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleContactPicked(lastIntent);
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // openState 1 shows multi-user unlock as off, and any other value shows it as on. Because
        // of the isPressed guard, this setChecked sends no command.
        if (LockInformationAC.openState == 1) {
            sw_lock_more.setChecked(false);
        } else {
            sw_lock_more.setChecked(true);
        }

        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        setupBluetoothCallbacks();
        boolean isRemember = appConfig.getBoolean(userId + "isremember", false);
        this.gestureEnabled = isRemember;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver handles app-defined connect and foreground/background actions as well as
        // the adapter's state and connection-state broadcasts. It is registered on every start and
        // unregistered in onStop, onKeyDown, returnToHome or onDestroy, depending on the path
        // taken.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ble_connect");
        filter.addAction("front_task"); //前台
        filter.addAction("back_task"); //后台
        filter.addAction("ble_connect_ok");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is unregistered on stop only when the shared counter is not idle.
        if (!SingletonCounter.getInstance().isIdle()) {
            unregisterReceiver(connectionReceiver);
        }
    }
    /**
     * Asks the server for an upgrade binary matching this device and user, tagged with
     * operationType 2; FirmwareCallback handles the reply. String.valueOf turns a null bindIds
     * into the text "null".
     */
    private void requestUpgradeBin() {
        // When AppState.flagD is set, the heartbeat is enabled before the request;
        // requestReplyStatus and confirmMultiPlayerMode do the same.
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 2;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("deviceCode", deviceCode);
        paramMap.put("upgradeStatus", String.valueOf(upgradeStatus));
        paramMap.put("ids", String.valueOf(bindIds));
        String url = String.format(NetField.TESTSERVICES, "user/getUpgradeBinByDeviceCodeAndUserId");
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.params(paramMap);
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url);
        requestBuilder.id(100);
        requestBuilder.build().execute(new FirmwareCallback());
    }

    private void returnToHome() {
        com.example.dell.xiaoyu.ui.other.AppState.flagI = false;
        // The stop frame is sent before disconnecting, and only when the link is not already in
        // STATE_DISCONNECTED.
        if (bluetoothManager != null && bluetoothManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
            sendStopCommand();
            bluetoothManager.disconnect();
        }
        // Callbacks are released and the receiver is unregistered before home is opened, so this
        // screen no longer gets Bluetooth events or broadcasts once it finishes.
        releaseBleCallbacks();
        unregisterReceiver(connectionReceiver);
        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Expects ufcList to be loaded already. A non-empty list starts the sync frame; an empty list
     * sends the end frame instead.
     */
    private void checkAndSync() {
        if (ufcList.getData().getList().size() > 0) {
            sendSyncCommand();
        } else {
            sendEndCommand();
        }
    }
    /**
     * Each call moves to the next backup entry. Skipped entries increase skippedPwdCount and call this
     * method again right away, so a long run of skips makes the recursion deeper. Entries that are
     * imported or need the picker do not recurse, so the walk continues only when this method is
     * called again. Example: 5 backups with 2 skipped gives "同步3条数据成功".
     */
    private void syncNextPwd() {
        this.selectedGroupIndex++;
        int size = appPwdBackupList.size();
        if (selectedGroupIndex < size) {
            String string = "正在同步中" + (selectedGroupIndex + 1) + "/" + size;
            progressDialog.setMessage(string);
            AppPwdBean.AppPwd appPwd = appPwdBackupList.get(selectedGroupIndex);
            // Skip rules, checked in this order: a pcTitle listed in pcKeys, an empty app name,
            // isValid() returning true (which also shows a toast), and a unique key that already
            // exists on the target.
            if (pcKeys.contains(appPwd.getPcTitle())) {
                skippedPwdCount++;
                syncNextPwd();
                return;
            } else {
                if (appPwd.getApp_name().equals("")) {
                    skippedPwdCount++;
                    syncNextPwd();
                    return;
                } else {
                    if (appPwd.isValid()) {
                        Toast.makeText(this, String.format("%s为失效数据无法同步，请重新添加", appPwd.getApp_name()), Toast.LENGTH_SHORT).show();
                        skippedPwdCount++;
                        syncNextPwd();
                        return;
                    } else {
                        if (selectedAddresses.contains(appPwd.getUniqueKey())) {
                            skippedPwdCount++;
                            syncNextPwd();
                            return;
                        } else {
                            Set<String> accounts = pcTitleAccounts.get(appPwd.getPcTitle());
                            // No existing accounts under this pcTitle means a plain import.
                            // Otherwise the picker is shown only for the first entry with that
                            // title, and later entries with the same title are imported directly.
                            if (accounts == null || accounts.size() < 1) {
                                //正常导入
                                AppLogger.logDebug("正常导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                                addVault(appPwd);
                            } else {
                                if (!accountKeys.contains(appPwd.getPcTitle())) {
                                    accountKeys.add(appPwd.getPcTitle());
                                    showAccountPicker(appPwd);
                                } else {
                                    //相同账号导入
                                    AppLogger.logDebug("相同导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                                    addVault(appPwd);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // When no conflicts are queued, the summary is shown and both lists are cleared here;
            // otherwise the conflict pass takes over and shows the same summary when it finishes.
            if (appPasswords.size() == 0) {
                progressDialog.dismiss();
                if (appPwdBackupList.size() - skippedPwdCount == 0) {
                    Toast.makeText(this, String.format("%s无可同步数据", deviceName), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, String.format("同步%s条数据成功", appPwdBackupList.size() - skippedPwdCount), Toast.LENGTH_SHORT).show();
                }
                appPwdList2.clear();
                appPwdBackupList.clear();
            } else {
                syncNextConflict();
            }
        }
    }

    /**
     * Sends the queued conflicts to updateVault one at a time; each call handles a single entry,
     * so the pass advances only when this method is called again.
     */
    private void syncNextConflict() {
        this.vaultUpdateIndex++;
        int size = appPasswords.size();
        if (vaultUpdateIndex < size) {
            updateVault(appPasswords.get(vaultUpdateIndex));
        } else {
            progressDialog.dismiss();
            if (appPwdBackupList.size() - skippedPwdCount == 0) {
                Toast.makeText(this, String.format("%s无可同步数据", deviceName), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, String.format("同步%s条数据成功", appPwdBackupList.size() - skippedPwdCount), Toast.LENGTH_SHORT).show();
            }
            appPwdList2.clear();
            appPwdBackupList.clear();
        }
    }
    /**
     * Queries each appPwdList entry by pcTitle in turn. After the last entry, the list is cleared,
     * the cursor is reset, syncDialog is dismissed and set to null, and the account groups are
     * reloaded; syncDialog must therefore be showing when the pass ends.
     */
    private void deleteNextPwd() {
        pwdQueryIndex++;
        int size = appPwdList.size();
        if (pwdQueryIndex < size) {
            deleteIndex = pwdQueryIndex;
            queryAppPwdInfo(appPwdList.get(pwdQueryIndex).getPcTitle());
        } else {
            appPwdList.clear();
            pwdQueryIndex = -1;
            syncDialog.dismiss();
            syncDialog = null;
            refreshAccountGroups();
        }
    }

    private void startSync() {
        // Syncing a device to itself is refused when the source token equals the bound device
        // code.
        if (deviceToken.equals(boundDeviceCode)) {
            ToastUtil.showToast(this, "不可选择两个相同设备进行同步");
            return;
        }
        if (syncMode == 1) {
            if (selectedOrderType != retryCount) {
                ToastUtil.showToast(this, "暂不可同步");
                return;
            }
        }
        // The vault list of the source device is loaded first; the entry walk builds on that
        // result.
        queryVaultList(deviceToken);
    }

    private void requestReplyStatus() {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        // operationType 15 marks this reply for OperationCallback. The request carries only userId
        // along with the loginToken header.
        operationType = 15;
        String url = String.format(NetField.TESTSERVICES, "user/checkReplyStatus");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        GetBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.params(paramMap);
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url);
        requestBuilder.id(100);
        requestBuilder.build().execute(new OperationCallback());
    }
    /**
     * Clears all six Bluetooth listeners and sets the session key to an empty string, then
     * schedules the heartbeat again. Nothing is done when there is no manager.
     */
    private void releaseBleCallbacks() {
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
    private void sendWriteCommand() {
        // commandParam is the only payload value. encode() is called twice, and the frame sent is
        // the result of the second call.
        int[] bytes = new int[1];
        bytes[0] = commandParam;
        CommandFrame frame = new CommandFrame(6, 4, 1, bytes);
        frame.encode();
        bluetoothManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onProgress(int progress) {
            }
        });
    }
    private void sendFixedCommand() {
        // Sends the same fixed frame as sendFinishCommand, but without closing the loading dialog.
        bluetoothManager.sendCommand("07FF000000000000000000000000000000000000000076ED", new ProgressListener() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onProgress(int progress) {
            }
        });
    }
    private void sendCloseMultiUser() {
        writeCommand("02030001000000000000000000000000000000000000F61D");
    }
    /**
     * Clears commandSent and cancels the timed task first. The loading dialog and reset frame come
     * 800 ms later through handler, so onDestroy's removeCallbacksAndMessages drops them if the
     * screen closes before then.
     */
    private void deleteDevice() {
        commandSent = false;
        broadcastTimeTaskCancel("0");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage("删除设备中");
                progressDialog.show();
                sendResetCommand();
            }
        }, 800L);
    }
    private void confirmMultiPlayerMode() {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        // The device code is sent in lower case. When both buffers are empty, randomNums and
        // toDeviceUserIds are sent as empty strings. Otherwise each buffer loses its last
        // character, so a trailing separator is removed: "12,34," is sent as "12,34".
        operationType = 14;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("deviceCode", deviceCode.toLowerCase());
        if (commandBuffer.length() == 0 && responseBuffer.length() == 0) {
            paramMap.put("randomNums", "");
            paramMap.put("toDeviceUserIds", "");
        } else {
            paramMap.put("randomNums", commandBuffer.delete(commandBuffer.length() - 1, commandBuffer.length()).toString());
            paramMap.put("toDeviceUserIds", responseBuffer.delete(responseBuffer.length() - 1, responseBuffer.length()).toString());
        }
        String url = String.format(NetField.ENTERPRISE, "device/confirmSuccessOfMultiPlayerMode");
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.params(paramMap);
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url);
        requestBuilder.id(100);
        RequestCall requestCall = requestBuilder.build();
        // The call gets three 10000 ms limits instead of relying only on the builder's value of
        // 100.
        requestCall.writeTimeOut(10000L);
        requestCall.connTimeOut(10000L);
        requestCall.readTimeOut(10000L);
        requestCall.execute(new ScheduleCallback());

    }
    private void sendResetCommand() {
        // Besides building its log text, the onProgress callback closes the loading dialog opened
        // by deleteDevice, so the spinner does not stay up after a failed write.
        bluetoothManager.sendCommand("06FF0000000000000000000000000000000000000000A621", new ProgressListener() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onProgress(int progress) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    private void sendFinishCommand() {
        // Same frame as sendFixedCommand, with the addition that the loading dialog is closed in
        // onProgress.
        bluetoothManager.sendCommand("07FF000000000000000000000000000000000000000076ED", new ProgressListener() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onProgress(int progress) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    /**
     * Used by returnToHome right before disconnecting. As with the other senders, onProgress
     * closes the loading dialog if it is showing.
     */
    private void sendStopCommand() {
        bluetoothManager.sendCommand("01FF000000000000000000000000000000000000000090C7", new ProgressListener() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onProgress(int progress) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    private List<String> commandList;
    private int lockMode;
    private int pickerIndex;
    private int lockState;
    private String deviceAlias;
    private String overTimeText;
    private String wakeTimeText;

    /**
     * Sends the fixed sync command once; onProgress acts as the write-failure path and only closes
     * the progress dialog, while onFinish does nothing.
     */
    private void sendSyncCommand() {
        this.bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
                if (LockSetAC.this.progressDialog.isShowing()) {
                    LockSetAC.this.progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each call counts one more command. With dormancyDelay 3, the first two calls raise the index
     * to 1 and 2 and send the command. The third call reaches 3, resets the index to 0 and
     * schedules the end command instead.
     */
    private void sendNextSyncCommand() {
        int i = this.currentFingerIndex + 1;
        this.currentFingerIndex = i;
        if (i != this.dormancyDelay) {
            this.bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(int progress) {
                    if (LockSetAC.this.progressDialog.isShowing()) {
                        LockSetAC.this.progressDialog.dismiss();
                    }
                }
            });
            return;
        }
        // Reset before scheduling, so the next round counts from zero again.
        this.currentFingerIndex = 0;
        // sendEndCommand runs 90 ms later on delayHandler's looper rather than inline with this
        // call.
        this.delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LockSetAC.this.sendEndCommand();
            }
        }, 90L);
    }

    /**
     * Sets operationType to 3, passes the user id map, the loginToken header, the URL and 100 to
     * the builder, and hands the response to QueryCallback.
     */
    private void fetchDeviceList() {
        this.operationType = 3;
        String format = String.format(NetField.TESTSERVICES, "vault/getDeviceListByUserId");
        Map<String, String> map = new HashMap<>();
        map.put("userId", BaseActivity.userId);
        GetBuilder postFormBuilder = OkHttpUtils.get();
        postFormBuilder.params(map);
        postFormBuilder.addHeader("loginToken", BaseActivity.token);
        OkHttpRequestBuilder post = postFormBuilder;
        post.url(format);
        OkHttpRequestBuilder postFormRequest = post;
        postFormRequest.id(100);
        ((GetBuilder) postFormRequest).build().execute(new QueryCallback());
    }

    /**
     * Loads the stored bytes for this user and currentDeviceCode and decrypts the vault list from
     * them; null means nothing is stored for that pair, so only a toast appears. The bytes are
     * zeroed on every path: after use, after a caught Exception, and before the outer block
     * rethrows any other Throwable.
     */
    private void readAndSyncData() {
        byte[] stringToBytes = null;
        try {
            try {
                stringToBytes = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(BaseActivity.userId, this.currentDeviceCode));
                if (stringToBytes == null) {
                    ToastUtil.showToast(this, "同步需在两台密码器详情页已连接过");
                } else {
                    decryptVaultList(stringToBytes);
                }
                // wipe the key material once it has been used
                if (stringToBytes != null) {
                    Arrays.fill(stringToBytes, (byte) 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (stringToBytes != null) {
                    Arrays.fill(stringToBytes, (byte) 0);
                }
            }
        } catch (Throwable th) {
            if (stringToBytes != null) {
                Arrays.fill(stringToBytes, (byte) 0);
            }
            throw th;
        }
    }

    /**
     * Always shows the same toast as the missing-data case in readAndSyncData, then deletes the
     * stored entry for the same user and device key; a failed delete is only printed.
     */
    private void removeSyncData() {
        ToastUtil.showToast(this, "同步需在两台密码器详情页已连接过");
        String buildAccountKey = CryptoUtil.buildAccountKey(BaseActivity.userId, this.currentDeviceCode);
        try {
            CryptoUtil.removeSecureEntry(this, buildAccountKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the wake-time picker data: hourOptions gets 24 items, "0小时" to "23小时". firstOptions
     * gets 9 items whose positions match optionGroups one to one. Items are appended without
     * clearing, so a second call duplicates everything.
     */
    private void initTimeOptions() {
        for (int i = 0; i <= 23; i++) {
            this.hourOptions.add(String.valueOf(i) + "小时");
        }
        for (int i2 = -1; i2 <= 7; i2++) {
            // Index -1 becomes the first option "不唤醒", with one empty entry as its second column.
            if (i2 == -1) {
                ArrayList arrayList = new ArrayList();
                this.firstOptions.add("不唤醒");
                arrayList.add("");
                this.optionGroups.add(arrayList);
            } else if (i2 == 7) {
                ArrayList arrayList2 = new ArrayList();
                this.firstOptions.add(String.valueOf(i2) + "天");
                arrayList2.add("");
                this.optionGroups.add(arrayList2);
            } else {
                this.firstOptions.add(String.valueOf(i2) + "天");
                this.optionGroups.add(this.hourOptions);
            }
        }
    }

    /**
     * Sends the fixed query command; a write failure closes the progress dialog the same way as in
     * sendSyncCommand.
     */
    private void sendQueryCommand() {
        this.bluetoothManager.sendCommand("070100000000000000000000000000000000000000007D3C", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
                if (LockSetAC.this.progressDialog.isShowing()) {
                    LockSetAC.this.progressDialog.dismiss();
                }
            }
        });
    }

    // Groups accounts of both lists by PC title and collects titles holding more than one account
    private void refreshAccountGroups() {
        // All merge state is cleared first, so results of an earlier run never carry into this
        // one.
        this.selectedAddresses.clear();
        this.pcTitleAccounts.clear();
        this.accountKeys.clear();
        this.cacheMap2.clear();
        this.pwdMap.clear();
        this.accountGroups.clear();
        this.pcKeys.clear();
        this.appPasswords.clear();
        this.selectedGroupIndex = -1;
        this.conflictIndex = -1;
        this.skipCount = 0;
        this.skippedPwdCount = 0;
        this.vaultUpdateIndex = -1;
        // cacheMap2 collects distinct account keys per PC title across both lists, and pwdMap
        // keeps one entry per unique key.
        for (int i = 0; i < this.appPwdList2.size(); i++) {
            AppPwdBean.AppPwd pwd = this.appPwdList2.get(i);
            String pcTitle = pwd.getPcTitle();
            String accPwdKey = pwd.getAccPwdKey();
            Set<String> set = this.cacheMap2.get(pcTitle);
            if (set == null) {
                set = new HashSet<>(4);
                this.cacheMap2.put(pcTitle, set);
            }
            set.add(accPwdKey);
            this.pwdMap.put(pwd.getUniqueKey(), pwd);
        }
        for (int i2 = 0; i2 < this.appPwdBackupList.size(); i2++) {
            AppPwdBean.AppPwd backupPwd = this.appPwdBackupList.get(i2);
            String pcTitle = backupPwd.getPcTitle();
            String accPwdKey = backupPwd.getAccPwdKey();
            Set<String> set = this.cacheMap2.get(pcTitle);
            if (set == null) {
                set = new HashSet<>(4);
                this.cacheMap2.put(pcTitle, set);
            }
            set.add(accPwdKey);
            this.pwdMap.put(backupPwd.getUniqueKey(), backupPwd);
        }
        // Example: title "A" with key k1 in appPwdList2 and k2 in appPwdBackupList gives {k1, k2},
        // size 2, so a group is made; if both carry k1, the set has one member and no group.
        for (Map.Entry<String, Set<String>> entry : this.cacheMap2.entrySet()) {
            String key = entry.getKey();
            Set<String> value = entry.getValue();
            if (value.size() > 1) {
                AccountGroup group = new AccountGroup(key);
                for (String str : value) {
                    AppPwdBean.AppPwd match = null;
                    // Scans pwdMap for the first entry with this title and key; when several
                    // match, HashMap iteration order decides which one is copied.
                    Iterator<AppPwdBean.AppPwd> it = this.pwdMap.values().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            AppPwdBean.AppPwd candidate = it.next();
                            if (candidate.getPcTitle().equals(key) && candidate.getAccPwdKey().equals(str)) {
                                match = candidate;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (match != null) {
                        // A new object with default set to false goes into the group, leaving the
                        // default flag of the entries in both lists untouched.
                        AppPwdBean.AppPwd copy = new AppPwdBean.AppPwd();
                        copy.setApp_name(match.getApp_name());
                        copy.setPc_title(match.getPcTitle());
                        copy.setAccount(match.getAccount());
                        copy.setPassword(match.getPassword());
                        copy.setApp_id2(match.getApp_id2());
                        copy.setEnable(match.getEnable());
                        copy.setType(match.getType());
                        copy.setDefault(false);
                        group.addAccount(copy);
                    }
                }
                this.accountGroups.add(group);
            }
        }
        // Only appPwdList2 feeds selectedAddresses and pcTitleAccounts, recording which unique
        // keys and title/key pairs that list already holds.
        for (AppPwdBean.AppPwd localPwd : this.appPwdList2) {
            this.selectedAddresses.add(localPwd.getUniqueKey());
            String pcTitle = localPwd.getPcTitle();
            Set<String> set = this.pcTitleAccounts.get(pcTitle);
            if (set == null) {
                set = new HashSet<>(4);
                this.pcTitleAccounts.put(pcTitle, set);
            }
            set.add(localPwd.getAccPwdKey());
        }
        this.progressDialog.setMessage("正在同步中");
        this.progressDialog.show();
        // reverse works in place, so running the merge twice on the same list restores the earlier
        // order; syncNextPwd starts with the dialog already showing.
        Collections.reverse(this.appPwdBackupList);
        syncNextPwd();
    }

    /**
     * Plain notice with its input controls hidden; confirming only dismisses it.
     */
    private void showBluetoothDisconnectedDialog() {
        this.bluetoothTipDialog = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                dismiss();
            }
        };
        this.bluetoothTipDialog.hideInputControls();
        this.bluetoothTipDialog.show();
    }

    private void sendStatusCommand() {
        // Hands the fixed status command to writeCommand.
        writeCommand("02030001010000000000000000000000000000000000A7E1");
    }

    /**
     * Releases the BLE client first when AppState.flagD is set, sets mode to 1, then posts
     * currentDeviceId and the errorLog text to user/deviceRecordReport, with CommitCallback
     * receiving the response.
     */
    private void uploadDeviceRecord() {
        if (AppState.flagD) {
            this.bluetoothManager.release();
        }
        this.mode = 1;
        String format = String.format(NetField.TESTSERVICES, "user/deviceRecordReport");
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", BaseActivity.deviceCode);
        map.put("data", this.errorLog.toString());
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.params(map);
        postBuilder.addHeader("loginToken", BaseActivity.token);
        OkHttpRequestBuilder postRequest = postBuilder;
        postRequest.url(format);
        OkHttpRequestBuilder registered = postRequest;
        registered.id(100);
        ((PostFormBuilder) registered).build().execute(new CommitCallback());
    }

    /**
     * Same request shape as uploadDeviceRecord but on the ENTERPRISE base: sets operationType to
     * 13 and sends the lowercased device id with lockNumber as overTime to OperationCallback.
     */
    private void saveNotLockOverTime() {
        if (AppState.flagD) {
            this.bluetoothManager.release();
        }
        this.operationType = 13;
        String format = String.format(NetField.ENTERPRISE, "device/saveNotLockOverTime");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("overTime", this.lockNumber);
        PostFormBuilder post = OkHttpUtils.post();
        post.params(params);
        post.addHeader("loginToken", BaseActivity.token);
        OkHttpRequestBuilder postRequest = post;
        postRequest.url(format);
        OkHttpRequestBuilder registered = postRequest;
        registered.id(100);
        ((PostFormBuilder) registered).build().execute(new OperationCallback());
    }

    private void pickContact() {
        // Below API 23 permissions are granted at install, so the picker opens directly; request
        // code 1 marks the pick result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } else {
            showPermissionDialog("授权通讯录权限是为了访问手机通讯录，便于邀请通讯录上的成员。拒绝不会影响其它服务的使用", "我已明白", null);
        }
    }

    /**
     * Rewrites the command at currentIndex and posts delayedTask to the main looper 10 000 ms
     * later; every call posts another run.
     */
    private void retrySend() {
        System.currentTimeMillis();
        this.bluetoothManager.writeBuffer2(this.commandList.get(this.currentIndex));
        this.mainHandler.postDelayed(this.delayedTask, 10000L);
    }

    private void sendEndCommand() {
        // Hands the fixed end command to writeCommand; sendNextSyncCommand schedules this after a
        // finished round.
        writeCommand("090000000000000000000000000000000000000000000261");
    }

    // Builds the 22-byte settings packet (hex) and appends its CRC before writing it to the device
    private void sendSettingsPacket() {
        // Each value becomes two uppercase hex digits, so values 0 to 255 keep every field one
        // byte wide in the final text.
        String format = String.format("%02X", this.commandParam);
        String format2 = String.format("%02X", this.userType);
        String format3 = String.format("%02X", this.lockNum);
        String format4 = String.format("%02X", this.userDeviceGroup);
        // The int array and the string array describe the same 22 bytes. The CRC is taken from the
        // ints, but the text sent is built from the strings, so a changed field must be changed in
        // both.
        int[] iArr = new int[22];
        iArr[0] = 8;
        iArr[1] = 1;
        iArr[2] = 0;
        iArr[3] = 14;
        iArr[4] = 0;
        iArr[5] = this.commandParam;
        iArr[6] = this.userType;
        // An empty beginTime leaves the four start bytes at zero. Otherwise the time is parsed,
        // cut to whole epoch seconds and split from its hex text into four big-endian bytes; for
        // example "60a1b2c3" gives 0x60, 0xa1, 0xb2, 0xc3.
        if ("".equals(this.beginTime)) {
            iArr[7] = 0;
            iArr[8] = 0;
            iArr[9] = 0;
            iArr[10] = 0;
        } else {
            try {
                String hexString = Long.toHexString(this.dateFormat.parse(this.beginTime).getTime() / 1000);
                iArr[7] = Integer.parseInt(hexString.substring(0, 2), 16);
                iArr[8] = Integer.parseInt(hexString.substring(2, 4), 16);
                iArr[9] = Integer.parseInt(hexString.substring(4, 6), 16);
                iArr[10] = Integer.parseInt(hexString.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // endTime fills positions 11 to 14 the same way.
        if ("".equals(this.endTime)) {
            iArr[11] = 0;
            iArr[12] = 0;
            iArr[13] = 0;
            iArr[14] = 0;
        } else {
            try {
                String hexString2 = Long.toHexString(this.dateFormat.parse(this.endTime).getTime() / 1000);
                iArr[11] = Integer.parseInt(hexString2.substring(0, 2), 16);
                iArr[12] = Integer.parseInt(hexString2.substring(2, 4), 16);
                iArr[13] = Integer.parseInt(hexString2.substring(4, 6), 16);
                iArr[14] = Integer.parseInt(hexString2.substring(6, 8), 16);
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
        }
        // weekDays is hex text: it is parsed base 16 for the CRC and copied verbatim into the
        // string, so it must be exactly two hex digits, e.g. "7F" becomes 127.
        iArr[15] = Integer.parseInt(this.weekDays, 16);
        iArr[16] = this.userDeviceGroup;
        iArr[17] = 0;
        iArr[18] = 0;
        iArr[19] = 0;
        iArr[20] = 0;
        iArr[21] = 0;
        // toHexString drops leading zeros and writes lowercase, so the CRC is padded to four
        // digits here: 0x3A becomes "3a" and then "003a".
        String hexString3 = Integer.toHexString(Crc16Utils.crc16OfInts(iArr));
        if (hexString3.length() == 1) {
            hexString3 = "000" + hexString3;
        } else if (hexString3.length() == 2) {
            hexString3 = "00" + hexString3;
        } else if (hexString3.length() == 3) {
            hexString3 = "0" + hexString3;
        }
        // Hex text form of the same packet; positions 0 to 4 repeat the fixed ints above as
        // two-digit strings.
        String[] strArr = new String[22];
        strArr[0] = "08";
        strArr[1] = "01";
        strArr[2] = "00";
        strArr[3] = "0E";
        strArr[4] = "00";
        strArr[5] = format;
        strArr[6] = format2;
        if (this.beginTime.equals("")) {
            strArr[7] = "00";
            strArr[8] = "00";
            strArr[9] = "00";
            strArr[10] = "00";
        } else {
            try {
                String hexString4 = Long.toHexString(this.dateFormat.parse(this.beginTime).getTime() / 1000);
                strArr[7] = hexString4.substring(0, 2);
                strArr[8] = hexString4.substring(2, 4);
                strArr[9] = hexString4.substring(4, 6);
                strArr[10] = hexString4.substring(6, 8);
            } catch (ParseException e3) {
                e3.printStackTrace();
            }
        }
        if (this.endTime.equals("")) {
            strArr[11] = "00";
            strArr[12] = "00";
            strArr[13] = "00";
            strArr[14] = "00";
        } else {
            try {
                String hexString5 = Long.toHexString(this.dateFormat.parse(this.endTime).getTime() / 1000);
                strArr[11] = hexString5.substring(0, 2);
                strArr[12] = hexString5.substring(2, 4);
                strArr[13] = hexString5.substring(4, 6);
                strArr[14] = hexString5.substring(6, 8);
            } catch (ParseException e4) {
                e4.printStackTrace();
            }
        }
        strArr[15] = this.weekDays;
        strArr[16] = format4;
        strArr[17] = "00";
        strArr[18] = "00";
        strArr[19] = "00";
        strArr[20] = "00";
        strArr[21] = "00";
        // Joins 22 two-character fields into 44 hex characters, then appends the 4-digit CRC for
        // 48 in total before writeBuffer2 sends it.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 22; i++) {
            stringBuffer.append(strArr[i]);
        }
        String stringBuffer2 = stringBuffer.toString();
        this.bluetoothManager.writeBuffer2(stringBuffer2 + hexString3);
    }
    private String firmwareVersion;
    private String deviceMac;
    private boolean isDormant;

    private void setupBluetoothCallbacks() {
        bluetoothManager.setProgressListener((BleConnectionManager.ProgressCallback) this);

        bluetoothManager.setOpModeListener(new IntListener() {
            @Override
            public void onValue(int mode) {
                switch (mode) {
                    case 1:
                        if (bluetoothManager.handleOtaSample()) {
                            return;
                        }
                        bluetoothManager.sendPacketWithMode();
                        break;

                    case 2:
                        bluetoothManager.sendPacketWithMode();
                        break;

                    case 3:
                        bluetoothManager.sendHandshake();
                        break;

                    case 5:
                        bluetoothManager.sendStopCommand();
                        break;

                    case 7:
                        bluetoothManager.sendPacketWithMode();
                        break;

                    case 8:
                        loadingDialog.cancel();
                        bleController.stop();

                        if (upgradeHandler == null) {
                            break;
                        }
                        Message disconnectMsg = upgradeHandler.obtainMessage(12);
                        disconnectMsg.obj = 100;
                        disconnectMsg.sendToTarget();
                        break;
                }
            }
        });

        bluetoothManager.setReadWriteListener(new IntStringListener() {

            @Override
            public void onResult(int status, String data) {

                switch (status) {

                    case 1: // Handle loop count
                        if (currentIndex < 0) return;

                        currentIndex += 1;

                        if (currentIndex >= 16) {
                            // No further processing needed
                        } else {
                            bluetoothManager.sendPacket();

                        }
                        break;
                    case 11:
                        if (data == null) {
                            ToastUtil.showToast(LockSetAC.this, "读取失败");
                            return;
                        }

                        if (data.startsWith("3131")) { // === Response content check ===
                            bluetoothManager.sendPacket();
                            if (isRetryScheduled) {
                                delayHandler.removeCallbacksAndMessages(null);
                                isRetryScheduled = false;
                            }

                        } else if (data.startsWith("3132")) {

                            if (upgradeHandler != null) {
                                Message retryConfMsg = upgradeHandler.obtainMessage();
                                retryConfMsg.what = 1;
                                retryConfMsg.sendToTarget();
                            }


                            if (isRetryScheduled) {
                                delayHandler.removeCallbacksAndMessages(null);
                                isRetryScheduled = false;
                            }

                        } else {

                            if (isAbortRequested) return;

                            bluetoothManager.readBuffer4();


                            if (!isRetryScheduled) {
                                isRetryScheduled = true;
                                delayHandler.postDelayed(delayedTask, 4000);
                            }
                        }
                        break;

                }
            }
        });

        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {

                if (data == null || data.length < 2) {
                    return;
                }

                if (data[0] == '1') { // Check if first byte is '1' (0x31)
                    if (data[1] == '1') { // Check for '1' in second byte

                        currentIndex = 0; // Reset index
                        bluetoothManager.sendPacket();
                    }
                    if (data[1] == '2' && upgradeHandler != null) {

                        Message message = upgradeHandler.obtainMessage();
                        message.what = 1;
                        message.sendToTarget();
                    }
                } else {
                    // Bytes 2 and 3 hold the payload length in hex
                    if (data.length < 4) {
                        return;
                    }
                    byte[] lenBytes = new byte[2];
                    lenBytes[0] = data[2];
                    lenBytes[1] = data[3];
                    String lengthhex = HexUtils.bytesToHex(lenBytes);
                    int length = Integer.parseInt(lengthhex, 16);
                    if (length > data.length - 4) {
                        return;
                    }

                    final byte[] payload = new byte[length];
                    for (int i = 0; i < length; i++) {
                        payload[i] = data[i + 4];
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data[0] == 5 && data[1] == 14) {
                                if (isDormant) {
                                    isDormant = false;
                                    // Schedule device deletion after delay
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            deleteDevice();
                                        }
                                    }, 800);
                                }
                            } else if (data[0] == 2 && data[1] == 3) {
                                broadcastTimeTaskCancel("1");

                                if (payload[0] == 1) {
                                    updateAutoCloseStatus();
                                }
                                if (payload[0] == 0) {
                                    // Show failure message
                                    ToastUtil.showToast(LockSetAC.this, "设置失败");
                                }

                            } else if (data[0] == 2 && data[1] == -1) {
                                sendResetCommand();
                            } else if (data[0] == 6 && data[1] == -1) {
                                if (payload[0] == 1) {
                                    if (commandSent) {
                                        checkAndSync();
                                    } else {
                                        sendFinishCommand();
                                    }
                                } else if (commandSent) {
                                    returnToHome();
                                }
                            } else if (data[0] == 7 && data[1] == -1) {
                                if (isDownloadingTemplate) {
                                    isDownloadingTemplate = false;
                                    updateOpenModeSwitch();

                                } else {
                                    sendLockInfoCommand();
                                }
                            } else if (data[0] == 9 && data[1] == 0) {
                                if (payload[0] == 1) {
                                    if (commandSent) {
                                       if (ufcList.getData().getList().size() > 0) {
                                            confirmMultiPlayerMode();
                                       } else {
                                            confirmMultiPlayerMode();
                                       }
                                        LockInformationAC.openState = 1;
                                    } else {
                                        removeDevice();
                                    }
                                } else if (payload[0] == 0) {
                                    // Show failure message
                                    ToastUtil.showToast(LockSetAC.this, "设置单人模式失败");
                                    progressDialog.dismiss();
                                    returnToHome();
                                }

                            } else if (data[0] == 2 && data[1] == 2) {
                                // Nothing to do for this reply
                            } else if (data[0] == 6 && data[1] == 16) {
                                String hexString = HexUtils.bytesToHex(payload);
                                if (hexString.toUpperCase().equals("FF")) {
                                    ToastUtil.showToast(LockSetAC.this, "准备失败，没有空间存储");
                                    progressDialog.dismiss();
                                    returnToHome();
                                } else {
                                    progressDialog.setMessage("云指纹下载中");
                                    commandParam = Integer.parseInt(HexUtils.bytesToHex(payload), 16);
                                    dormancyDelay = ufcList.getData().getList().size();
                                    progressDialog.setMessage(String.format("下载云指纹（%s/%s）...", currentFingerIndex + 1, dormancyDelay));
                                    UfcInfoBean bean = ufcList.getData().getList().get(currentFingerIndex);
                                    byte[] keyBytes = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
                                    String key = new String(keyBytes);
                                    String password = CipherUtil.encrypt(bean.getFinger(), key, "ECB");
                                    if (password == null) {
                                        ToastUtil.showToast(LockSetAC.this, "指纹模板数据错误");
                                        broadcastTimeTaskCancel("1");
                                        return;
                                    }
                                    commandList = HexUtils.splitByLength(password, 278);
                                    fingerId = bean.getFingerId();
                                    fingerprintCloudId = bean.getFingerprintCloudId();
                                    userType = bean.getUserType();
                                    userDeviceGroup = bean.getUserDeviceGroup();
                                    randomNum = bean.getRandomNum();

                                    if (userType == 4 || userType == 1) {
                                        userType = 1;
                                        beginTime = "";
                                        endTime = "";
                                        lockNum = 0;
                                        weekDays = "00";
                                    }
                                    if (userType == 2) {
                                        beginTime = bean.getBeginTime();
                                        endTime = bean.getEndTime();
                                        lockNum = 0;
                                        weekDays = bean.getWeek();
                                        if (weekDays.length() == 1) {
                                            weekDays = "0" + weekDays;
                                        }
                                    }
                                    if (userType == 3) {
                                        beginTime = bean.getBeginTime();
                                        endTime = bean.getEndTime();
                                        lockNum = bean.getLockNum();
                                        weekDays = "00";
                                    }
                                    currentIndex = 0;
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            retrySend();
                                        }
                                    }, 130);
                                }
                            }
                            else if (data[0] == 6 && data[1] == 18) {
                                if (payload[0] == 1) {
                                    // Wait 90 milliseconds
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendWriteSettingCommand();

                                        }
                                    }, 90);

                                } else {
                                    progressDialog.dismiss();
                                    // Show error message
                                    ToastUtil.showToast(LockSetAC.this, "存储下载的模板数据异常");
                                    returnToHome();
                                }
                            } else if (data[0] == 6 && data[1] == 19) {
                                if (payload[0] == -2) {
                                    sendWriteSettingCommand();
                                } else if (payload[0] == -1) {
                                    // Hide progress dialog
                                    progressDialog.dismiss();
                                    // Show error message
                                    ToastUtil.showToast(LockSetAC.this, "指纹数据下载到指纹模组失败");
                                    returnToHome();
                                } else {
                                    int i7 = payload[0];
                                    commandParam = payload[1];
                                    sendSettingsPacket();
                                }
                            } else if (data[0] == 8 && data[1] == 1) {
                                mainHandler.removeCallbacksAndMessages(null);
                                if (payload[1] == 1) {
                                    isFirstRun = false;
                                    commandParam = payload[0];
                                    commandBuffer.append(randomNum).append(":");
                                    responseBuffer.append(commandParam).append(":");

                                    sendNextSyncCommand();
                                }
                                if (payload[1] == 0) {
                                    // Show failure message
                                    ToastUtil.showToast(LockSetAC.this, "权限设置失败");
                                    progressDialog.dismiss();
                                    returnToHome();
                                }
                            } else if (data[0] == 1 && data[1] == 4) {
                                if (length == 16) {
                                    String hexString = HexUtils.bytesToHex(payload);

                                    macAddress = hexString;
                                    bluetoothManager.sendHexCommand(macAddress);

                                } else {
                                    ToastUtil.showToast(LockSetAC.this, "验证失败");
                                }
                            } else if (data[0] == 1 && data[1] == 5) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (payload[0] == 1) {
                                    bluetoothManager.setSessionKey(macAddress);
                                    broadcastTimeTaskCancel("1");

                                    Intent intent = new Intent("ble_connect_ok");
                                    sendBroadcast(intent);
                                }
                                if (payload[0] != 1) {
                                    bluetoothManager.setSessionKey("");
                                    ToastUtil.showToast(LockSetAC.this, "验证失败");
                                }
                            } else if (data[0] == 7 && data[1] == 1) {
                                String hexString = HexUtils.bytesToHex(payload);
                                connectState = Integer.parseInt(hexString, 16);

                                if (connectState == 0) {
                                    updateOpenModeSwitch();
                                } else {
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isDownloadingTemplate = true;
                                            bluetoothManager.sendCommand("070200000000000000000000000000000000000000004E0F", new ProgressListener() {
                                                @Override
                                                public void onFinish() {
                                                }

                                                @Override
                                                public void onProgress(int progress) {
                                                }
                                            });

                                        }
                                    }, 200);
                                }

                            } else if (data[0] == 7 && data[1] == 2) {
                                uploadDeviceRecord();

                            }
                        }
                    });

                }
            }
        });

        bluetoothManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (isDownloadingTemplate) {
                    String bytesToHex = HexUtils.bytesToHex(data);
                    errorLog.append(bytesToHex);
                } else {
                    if (currentIndex == 32) {
                        return;
                    } else if (currentIndex == 31) {
                        sendSettingsPacket();

                        currentIndex += 1;
                        return;
                    }
                    currentIndex += 1;
                    bluetoothManager.writeBuffer2(commandList.get(currentIndex));
                }
            }
        });
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (progressDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (upgradeDialog.isShowing()) {
                                upgradeDialog.dismiss();
                            } else {
                                ToastUtil.showToast(LockSetAC.this, "设备无响应");
                                progressDialog.dismiss();
                                if (!isConnectPending) {
                                    return;
                                }
                                returnToHome();
                            }

                        }
                    });
                }
            }
        });
        bluetoothManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                    return;
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isConnectPending) {
                    return;
                }
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SingletonCounter counter = SingletonCounter.getInstance();
                        if (!counter.isIdle()) {
                            ToastUtil.showToast(LockSetAC.this, "蓝牙已断开");
                            returnToHome();
                        }
                    }
                }, 90);
            }
        });
        bluetoothManager.setOfflineListener((BleConnectionManager.OfflineListener) this);
    }
    private int firmwareId;
    private int checkedCount;
    private String upgradeCode;

    private int hours;


    /**
     * Sends a constant frame through writeCommand; nothing in it changes per lock or per call.
     */
    private void sendLockInfoCommand() {
        String command = "09000000010000000000000000000000000000000000539D";
        writeCommand(command);
    }


    /**
     * Builds a fresh PopupWindow each time it runs. The reason comes from one of five radio
     * buttons or from free text, and the free text wins.
     */
    private void showDeleteDevicePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.del_device_pop, null);
        final RadioButton cb1 = (RadioButton) contentView.findViewById(R.id.del_device_cb1);
        final RadioButton cb2 = (RadioButton) contentView.findViewById(R.id.del_device_cb2);
        final RadioButton cb3 = (RadioButton) contentView.findViewById(R.id.del_device_cb3);
        final RadioButton cb4 = (RadioButton) contentView.findViewById(R.id.del_device_cb4);
        final RadioButton cb5 = (RadioButton) contentView.findViewById(R.id.del_device_cb5);
        final EditText ed_del_reason = (EditText) contentView.findViewById(R.id.ed_del_reason);
        // 输入自定义原因时取消所有选项
        ed_del_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the text clears all five radio buttons, so a preset reason and typed
                // text don't start out both selected.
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
        TextView dd_next = (TextView) contentView.findViewById(R.id.dd_next);
        dd_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The first checked button in order cb1..cb5 supplies the reason; if none is
                // checked it stays null.
                String reason = null;
                if (cb1.isChecked()) {
                    reason = cb1.getText().toString();
                } else if (cb2.isChecked()) {
                    reason = cb2.getText().toString();
                } else if (cb3.isChecked()) {
                    reason = cb3.getText().toString();
                } else if (cb4.isChecked()) {
                    reason = cb4.getText().toString();
                } else if (cb5.isChecked()) {
                    reason = cb5.getText().toString();
                }
                // Non-empty typed text replaces a radio reason, even one checked after typing.
                if (ed_del_reason.getText().length() > 0) {
                    reason = ed_del_reason.getText().toString();
                }

                // A null or empty reason stops here with a toast, so deleteReason only ever
                // receives non-empty text.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(LockSetAC.this, "请填写删除原因");
                    return;
                }
                deleteReason = reason;

                // The dialog is given fingerprintNum. Its callbacks decide the rest of the delete
                // flow: password check, countdown timeout, and final confirmation.
                alertDialog = new CountDownDialog(LockSetAC.this, fingerprintNum) {
                    @Override
                    public void onPasswordSubmit(String pwd) {
                        super.onPasswordSubmit(pwd);
                        // The network check runs first; the Bluetooth check after it is only
                        // reached when online.
                        if (!NetworkUtils.isNetworkConnected(LockSetAC.this)) {
                            ToastUtil.showToast(LockSetAC.this, "网络连接异常");
                            return;
                        }

                        // Both conditions must hold: a non-zero connect state and isConnected();
                        // otherwise the disconnected dialog is shown.
                        if ((bluetoothManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) && bluetoothManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                            // A blank or whitespace-only password only shows a toast; anything
                            // else goes to requestUserPassword.
                            if (TextUtils.isEmpty(pwd.trim())) {
                                Toast.makeText(LockSetAC.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                            } else {
                                requestUserPassword(pwd);
                            }
                        } else {
                            showBluetoothDisconnectedDialog();
                        }
                    }

                    @Override
                    public void onCountdownFinished() {
                        super.onCountdownFinished();
                        isDormant = true;
                    }

                    @Override
                    public void onConfirmDelete() {
                        // Confirming sends sendInitCommand(1), clears isDormant and closes the
                        // reason popup.
                        super.cancel();
                        sendInitCommand(1);
                        isDormant = false;
                        popupWindow.dismiss();
                    }
                };
                // The dialog is shown and sendInitCommand(0) is sent at once, before any password
                // has been entered.
                alertDialog.show();
                sendInitCommand(0);
            }
        });

        TextView del_device_cancel = (TextView) contentView.findViewById(R.id.del_device_cancel);
        del_device_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        // Both the cancel and reuse buttons only close the popup; no command or request is sent.
        Button dd_reuse = (Button) contentView.findViewById(R.id.dd_reuse);
        dd_reuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams lp = LockSetAC.this.getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is open; onDismiss puts it back to 1.0.
        lp.alpha = 0.7f;
        LockSetAC.this.getWindow().setAttributes(lp);

        popupWindow.setOutsideTouchable(true);
        // Outside touches are enabled just above and the popup was created focusable, so the
        // forwarding branch is skipped and the method returns true && false = false, leaving
        // touches to normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!popupWindow.isOutsideTouchable()) {
                    View contentView = popupWindow.getContentView();
                    if (contentView != null) {
                        contentView.dispatchTouchEvent(event);
                    }
                }
                return popupWindow.isFocusable() && !popupWindow.isOutsideTouchable();
            }
        });
        // Lets the keyboard open for the reason field and resizes the layout around it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // tv_lock_name only serves as the anchor that provides the window; Gravity.BOTTOM places
        // the popup at the bottom of the screen.
        popupWindow.showAtLocation(tv_lock_name, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                if (popupWindow != null) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }


    // 显示升级提示，5秒后关闭并开始升级
    private void showTipsDialog() {
        final UpgradeTipsDialogFragment tipsDialog = new UpgradeTipsDialogFragment();
        tipsDialog.show(getSupportFragmentManager(), "TipsDialogFrament");
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsDialog.dismiss();
                requestUpgradeBin();
            }
        }, 5000);
    }

    /**
     * 修改自动关门状态
     */
    private void updateAutoCloseStatus() {
        // An open Bluetooth link is dropped before the server call whenever BleStatus.connected is
        // true.
        if (BleStatus.connected) {
            bluetoothManager.disconnect();
        }
        operationType = 12;
        Map<String, String> params = new HashMap<>();
        // The URL is built by formatting NetField.TESTSERVICES with the endpoint path, and the
        // body carries userId and this screen's deviceCode.
        String url = String.format(NetField.TESTSERVICES, "user/updateAutoCloseLockStatus");
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", deviceCode);
        PostFormBuilder request = OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        // The response goes to a new OperationCallback; operationType, set to 12 above, is the
        // state shared with it.
        request.build().execute(new OperationCallback());
    }


    /**
     * Writes a constant frame straight through bluetoothManager.write rather than writeCommand. A
     * failure report closes progressDialog if it is showing, and onFinish has no visible effect.
     */
    private void sendWriteSettingCommand() {
        bluetoothManager.sendCommand("061300000000000000000000000000000000000000009C83", new ProgressListener() {
            @Override
            public void onProgress(int fail) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 修改开门方式
     */
    private void updateOpenModeSwitch() {
        // Like updateAutoCloseStatus, this disconnects Bluetooth first. It uses
        // BaseActivity.currentDeviceCode in lower case, not this screen's deviceCode.
        if (BleStatus.connected) {
            bluetoothManager.disconnect();
        }
        operationType = 7;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        // The path already ends in '?', and it is formatted into NetField.ENTERPRISE rather than
        // TESTSERVICES.
        String url = String.format(NetField.ENTERPRISE, "device/openModeSwitchForBle?");
        PostFormBuilder request = OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        request.build().execute(new OperationCallback());
    }

    /**
     * Sends another constant frame through writeCommand.
     */
    private void sendFindDeviceCommand() {
        String command = "02020000000000000000000000000000000000000000DB30";
        writeCommand(command);
    }

    /**
     * getExtras() is used without a null check, and firmwareVersion and deviceModel later have
     * equals called on them. The launching Intent must therefore carry extras with
     * "firmware_version" and "device_model".
     */
    @Override
    protected void initView() {
        activityContext = this;
        context = this;
        Bundle bundle = getIntent().getExtras();

        // Runs before any extra is read.
        initTimeOptions();
        lockName = bundle.getString("lock_name"); //门锁昵称
        electricityRatio = bundle.getInt("electricity_ratio"); //保存电量占比
        electricityUpdateTime = bundle.getString("electricity_update_time");
        deviceModel = bundle.getString("device_model"); // 门锁型号
        deviceCode = bundle.getString("device_code"); // 门锁编号
        fingerprintNum = bundle.getInt("fingerprint_num"); // 指纹数目
        fingerprintTotalNum = bundle.getInt("fingerprint_total_num"); // 总的指纹数目
        firmwareVersion = bundle.getString("firmware_version");//保存版本号
        checkedCount = bundle.getInt("default_status"); // 默认锁状态
        powerSavingMode = bundle.getInt("power_saving_mode");//省电模式
        scanCount = bundle.getInt("wait_time");
        autoLockout = bundle.getInt("autoLockout");
        autoLockout = 60;

        maxAttempts = bundle.getInt("rest_period"); // 休眠时间
        bundle.getInt("wakup_period");
        bundle.getInt("wakeup_status");
        bundle.getInt("open_mode");
        cursor = bundle.getInt("open");//多人锁 1单人 0多人

        companyCode2 = bundle.getString("code");
        lockVersion = bundle.getInt("version");
        firmwareId = bundle.getInt("firmwareId");
        wifiName = bundle.getString("wifiName");
        wifiPwd = bundle.getString("wifiPwd");
        locationId = bundle.getString("location_id");
        lockNumber = bundle.getString("not_lock_over_time");//设置未锁定超时时间（分钟）
        master = bundle.getInt("master"); // 是否是主管理员
        companyCode = bundle.getString("company_code");
        autoClose = bundle.getInt("auto_close"); //自动关门
        upgradeStatus = bundle.getInt("upgradeStatus"); // 升级状态
        volume = bundle.getInt("volume");
        bindIds = bundle.getString("upgradeVersionIds");

        // Only the value 1 checks the auto-close switch; every other value leaves it unchecked.
        if (autoClose == 1) {//自动关门
            sw_lock_auto_close.setChecked(true);
        } else {
            sw_lock_auto_close.setChecked(false);
        }
        tv_lock_name.setText(lockName);
        //设置未锁定超时时间
        if (TextUtils.isEmpty(lockNumber) || lockNumber.equals("0")) {
            tvNotLock.setText("关闭");
        } else {
            tvNotLock.setText(lockNumber + "分钟");
        }
        //休眠时间
        if (maxAttempts == 0) {
            tv_dormancy.setText("关闭");
        } else {
            // Integer division picks the label. For example, 30 gives 30/60 = 0 and shows "30秒",
            // and so does any value from 1 to 59. 900 gives "15分钟".
            if (maxAttempts / 60 == 0) {
                tv_dormancy.setText("30秒");
            } else {
                tv_dormancy.setText(maxAttempts / 60 + "分钟");
            }
        }
        //唤醒时长
        int wakeUpPeriod = LockInformationAC.stateCodeD;
        if (wakeUpPeriod == 0) {
            tv_wake_up.setText("不唤醒");
        } else {
            connectStatus = wakeUpPeriod / 24;
            hours = wakeUpPeriod % 24;
            if (connectStatus == 0) {
                tv_wake_up.setText(hours + "小时");
            } else {
                if (hours == 0) {
                    tv_wake_up.setText(connectStatus + "天");
                } else {
                    tv_wake_up.setText(connectStatus + "天" + hours + "小时");
                }
            }
        }
        //初始化默认模式加锁

        String unLockStatus = null; //开锁状态 多人&省电模式
        unLockStatus = "默认锁:" + checkedCount + "--省电模式" + powerSavingMode + "多人开锁" + BaseActivity.multiUnlockStatus;
        // Only default_status 1 turns the default-lock switch on.
        if (checkedCount == 1) {
            sw_lock_default.setChecked(true);


        } else {
            sw_lock_default.setChecked(false);

        }
        // The mapping is inverted: power_saving_mode 0 turns the economy switch on, and anything
        // else turns it off.
        if (powerSavingMode == 0) {
            sw_economy.setChecked(true);
        } else {
            sw_economy.setChecked(false);
        }
        // For example, 5 is shown as "5s" and 0 as 关闭.
        if (scanCount == 0) {

            tv_lock_off_on.setText("关闭");
        } else {

            tv_lock_off_on.setText(scanCount + "s");
        }

        //初始化多人开锁
        if (cursor == 1) {
            sw_lock_more.setChecked(false);
        } else {
            sw_lock_more.setChecked(true);
        }

        // networkMode 0 checks the switch. A switch that starts checked is made unclickable, so
        // standalone mode can't be turned off from here.
        if (LockInformationAC.stateCodeA == 0) {
            sw_network.setChecked(true);
        } else {
            sw_network.setChecked(false);
        }
        if (sw_network.isChecked()) {//已是单机模式时不可再切换
            sw_network.setClickable(false);
        }
        sw_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed() tells a user tap apart from setChecked calls in code, such as the
                // revert in cancel(), so those calls don't reopen the dialog.
                if (buttonView.isPressed()) {
                    // Only switching on asks for confirmation; switching off does nothing here.
                    if (isChecked) {
                        new CancelOkDialog(LockSetAC.this.activityContext, "开启单机模式后将断开网络。如需重新连接网络请长按设备上指纹器5S,是否断开网络？") {
                            @Override
                            public void onOkClick() {
                                super.onOkClick();
                                dismiss();
                                // Reports event 6 through AccountUtils before recording
                                // operationType and calling updateDeviceMode with an empty string.
                                AccountUtils.uploadBuriedPoint(LockSetAC.this.activityContext, 6);
                                operationType = 2;
                                operationType = 8;
                                updateDeviceMode("");
                            }

                            @Override
                            public void cancel() {
                                super.cancel();
                                // The dialog only opens after the switch turns on, so this puts it
                                // back to off; the change comes from code and is skipped by the
                                // isPressed check.
                                if (sw_network.isChecked()) {
                                    sw_network.setChecked(false);
                                } else {
                                    sw_network.setChecked(true);
                                }
                            }
                        }.show();
                    }
                }
            }
        });


        autoCloseFlag = 1;
        dormancyOptions.add("关闭");
        dormancyOptions.add("30秒");
        dormancyOptions.add("5分钟");
        dormancyOptions.add("15分钟");
        dormancyOptions.add("30分钟");
        dormancyOptions.add("60分钟");
        autoCloseOptions.add("关闭");
        autoCloseOptions.add("1分钟");
        autoCloseOptions.add("5分钟");
        autoCloseOptions.add("15分钟");
        autoCloseOptions.add("30分钟");
        autoCloseOptions.add("60分钟");
        // Only master value 2 hides the delete row; every other value leaves it visible.
        if (master == 2) {
            tv_delete_lock.setVisibility(View.GONE);
        }

        // The loading dialog can't be dismissed by the user and shows "加载中...".
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setShowMessage(true);
        builder.setCancelable(false);
        builder.setMessageStr("加载中...");
        loadingDialog = builder.create();


        // This screen's Bluetooth connection checks and writes all go through the object obtained
        // here.
        bluetoothManager = BleGattProfile.getInstance(this);

        // "null_null" means there is no version to show, so the label keeps its layout text.
        if (!firmwareVersion.equals("null_null")) {
            tv_lock_version.setText(firmwareVersion);//升级相关
        }
        upgradeDialog = new ProgressDialog(this);
        upgradeDialog.setTitle("正在更新");
        upgradeDialog.setCancelable(false);

        // upgradeStatus above 0 shows the new-version badge and enables the upgrade path in the
        // click handler below.
        if (upgradeStatus > 0) {
            new_update.setVisibility(View.VISIBLE);
        }
        re_firmware_version.setOnClickListener(new View.OnClickListener() { // 固件版本（升级按钮）
            @Override
            public void onClick(View view) {
                if (upgradeStatus > 0) {
                    // A connect state of 0 or a false isConnected() blocks the upgrade with a
                    // notice that has its input controls hidden.
                    if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || bluetoothManager.getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
                        FingerDialog fingerDialog = new FingerDialog(LockSetAC.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                            }
                        };
                        fingerDialog.hideInputControls();
                        fingerDialog.show();
                        return;
                    }
                    CancelOkDialog cancelOkDialog = new CancelOkDialog(LockSetAC.this, "是否升级固件版本?") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            showTipsDialog();
                        }

                        @Override
                        public void onCancelClick() {
                            super.cancel();
                        }
                    };
                    cancelOkDialog.show();
                } else {
                    ToastUtil.showToast(LockSetAC.this, "当前已是最新版本");
                }
            }
        });

        // For these models the auto-close row, the sync row and their divider views are hidden.
        if (deviceModel.equals("Y06") || deviceModel.equals("Y02B") || deviceModel.equals("Y02L") || deviceModel.equals("Y04L")
                || deviceModel.equals("Y05") || deviceModel.equals("Y05A") || deviceModel.equals("Y05B") || deviceModel.equals("Y04B")
                || deviceModel.equals("Y05U") || deviceModel.equals("Y05C") || deviceModel.equals("Y05D") || deviceModel.equals("Y01A")
                || deviceModel.equals("Y01W") || deviceModel.equals("Y01P")) {
            re_lock_auto_close.setVisibility(View.GONE);
            auto_close_view.setVisibility(View.GONE);
            reSync.setVisibility(View.GONE);
            viewSync.setVisibility(View.GONE);
        }
        // These two models also lose the volume row; the sync row is hidden here as well.
        if (deviceModel.equals("Y04L") || deviceModel.equals("Y04B")) {//Y04L、Y04B 门锁无音量
            re_volume.setVisibility(View.GONE);
            view_volume.setVisibility(View.GONE);
            reSync.setVisibility(View.GONE);
            viewSync.setVisibility(View.GONE);
        }
        // These models show the gesture and ins rows and hide the multi-person unlock row with its
        // divider.
        if (deviceModel.equals("Y05") || deviceModel.equals("Y05A")
                || deviceModel.equals("Y01P") || deviceModel.equals("Y01W") || deviceModel.equals("Y01A")
                || deviceModel.equals("Y05B") || deviceModel.equals("Y05U") || deviceModel.equals("Y05C") || deviceModel.equals("Y05D")) {
            re_gesture.setVisibility(View.VISIBLE);
            re_lock_more.setVisibility(View.GONE);
            re_lock_more_view.setVisibility(View.GONE);
            re_ins.setVisibility(View.VISIBLE);
            view_ins.setVisibility(View.VISIBLE);
        }

    }
    private BleConnectListener bleDevice;


    @Override
    public void onOffline(String customerNo) {
        AccountUtils.showForceLogoutDialog(this,customerNo);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
        unregisterReceiver(connectionReceiver);
    }

    /**
     * 解绑
     */
    public void removeDevice() {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 6;
        String url = String.format(NetField.TESTSERVICES, "user/removeEquipmentForBle?");
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("number", "" + autoCloseFlag);
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new OperationCallback());
    }

    /**
     * 按类型向码锁写入指令
     */
    private void sendInitCommand(int type) {
        String command;
        if (type == 0) {
            command = "0A0B0008000000000000000000000000000000000000296E";
        } else {
            command = "0A0B00080000000000020000000000000000000000002E2C";
        }

        bluetoothManager.sendCommand(command, new ProgressListener() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorCode) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 查询应用信息
     *
     * @param appName 以{}包裹时按链接查询，否则按标题查询
     */
    private void queryAppPwdInfo(String appName) {
        String hostUrl = "";
        String title = "";
        if (appName.startsWith("{")) {//匹配链接
            hostUrl = appName.substring(1, appName.length() - 1);
        } else {
            title = appName;
        }
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 5;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/getAppInfoByHostUrlOrTitle");
        Map<String, String> params = new HashMap<>();
        params.put("hostUrl", hostUrl);
        params.put("title", title);
        OkHttpUtils.get().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new QueryCallback());
    }

    /**
     * 下载固件
     *
     * @param url 固件路径
     */
    private void downloadFirmware(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] buf = new byte[2048];
                String binPath = getExternalFilesDir(null).getAbsolutePath() + "/bin";//下载的文件路径
                File dir = new File(binPath);
                if (!dir.exists()) {//判断文件目录是否存在
                    dir.mkdir();
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    File file = new File(binPath, url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    FileInputStream fis = new FileInputStream(file);
                    int lengthOfFile = fis.available();
                    byte[] fileByte = new byte[lengthOfFile];
                    fis.read(fileByte);
                    fis.close();
                    if (! isFirmwareUpgrade) {//单个固件
                        if (lengthOfFile == 0) {
                            Toast.makeText(LockSetAC.this, "select bin !", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bleController = new BleConnectListener();
                        bleController.setData(fileByte);
                        bluetoothManager.setConnectionListener(bleController);
                        bluetoothManager.sendPacket();
                    } else {//两个固件
                        if (lengthOfFile == 0){
                            Toast.makeText(LockSetAC.this, "select bin !", Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        firmwareSendCount ++ ;
                        if (firmwareSendCount == 2){
                            bleController = new BleConnectListener();
                            bleController.setData(fileByte);
                            otaUpgrader = new ProgressTracker(bleController, bleDevice);
                            otaUpgrader.begin(bluetoothManager);
                            otaUpgrader.advance();
                        }else {
                            bleDevice = new BleConnectListener();
                            bleDevice.setData(fileByte);
                            downloadFirmware(firmwareUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadingDialog.dismiss();
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 查询密码库列表
     *
     * @param deviceCode
     */
    private void queryVaultList(String deviceCode) {
        this.currentDeviceCode = deviceCode;
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 4;
        String url = String.format(NetField.TESTSERVICES, "vault/list");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        OkHttpUtils.get().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new QueryCallback());
    }

    /**
     * 发送定时任务取消广播
     *
     * @param cancel
     */
    private void broadcastTimeTaskCancel(String cancel) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    private void writeCommand(String command) {
        bluetoothManager.sendCommand(command, new ProgressListener() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorCode) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!(command.startsWith("0900000001") || command.startsWith("0202") || command.startsWith("0203") || command.startsWith("0100") || command.startsWith("0900000000"))) {
                    returnToHome();
                }
            }
        });
    }

    /**
     * 更新设备设置
     *
     * @param configValue
     */
    public void updateDeviceSetting(String configValue) {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        if (operationType == 1) {//名称修改
            params.put("deviceName", configValue);
        } else if (operationType == 2) {//省电模式
            params.put("powerSavingMode", configValue);
            params.put("number", "" + autoCloseFlag);
        } else if (operationType == 3) {//默认状态
            params.put("defaultStatus", configValue);
        } else if (operationType == 4) {
            params.put("waitTime", configValue);
            params.put("number", "" + autoCloseFlag);
        }
        String url = String.format(NetField.TESTSERVICES, "user/updateDeviceEquipment?");
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new OperationCallback());
    }

    /**
     * 更新设置项信息  断网  自动休眠   自动唤醒
     *
     * @param count
     */
    public void updateDeviceMode(String count) {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        String url = "";
        params.put("number", "" + autoCloseFlag);
        if (operationType == 8) {//断网
            url = String.format(NetField.ENTERPRISE, "device/networkOutage?");
        } else if (operationType == 9) {//自动休眠
            params.put("second", String.valueOf(autoSleepSeconds));
            url = String.format(NetField.ENTERPRISE, "device/autoSleep?");
        } else if (operationType == 10) {//自动唤醒
            if (dayText.equals("不唤醒")) {
                params.put("hour", "0");
                params.put("day", "0");
            } else {
                String day = dayText.replace("天","");
                String hour = hourText.replace("小时","");
                params.put("hour", hour);
                params.put("day", day);
            }
            url = String.format(NetField.ENTERPRISE, "device/automaticallyWakeUp");
        }
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new OperationCallback());
    }

    /**
     * 转让设备
     *
     * @param mobileNo
     */
    public void transferDevice(String mobileNo) {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("mobilePhone", mobileNo);
        params.put("number", "" + autoCloseFlag);
        String url = String.format(NetField.TESTSERVICES, "user/transferOfEquipment?");
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new OperationCallback());
    }

    /**
     * 转让设备时  从通讯录获取联系人
     * @param data
     */
    private void handleContactPicked(Intent data) {

        if (data == null) {
            return;
        }
        //处理返回的data,获取选择的联系人信息
        if (data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // 获取ContentResolver, getContentResolver()方法是Context类中提供的获取ContentResolver的方法
        ContentResolver contentResolver = getContentResolver();
        // 使用ContentResolver查找联系人数据
        Cursor cursor = contentResolver.query(uri, null, null, null, null);

        String contacts = "";
        String phoneNumber = "";
        if (cursor.moveToFirst()) {

            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 获取联系人姓名
            contacts = username;
            // 该联系人是否有电话号码
            String hasPhone = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // 获取联系人的ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") == true ? "true" : "false")) {
                // 获取联系人的电话号码
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                // 遍历联系人电话号码
                while (phones.moveToNext()) {
                    //通过Cursor获取数据
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            cursor.close();

            inputEdit = new EditText(LockSetAC.this);
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEdit.setHint("请输入接收人的手机号码");
            inputEdit.setText(phoneNumber.toString().replaceAll(" ", ""));

            int color = activityContext.getResources().getColor(R.color.bar_grey);
            inputEdit.setHintTextColor(color);

            new AlertDialog.Builder(LockSetAC.this).setTitle("移交锁？")
                    .setMessage("请移交后，您将无法管理此锁！")
                    .setIcon(R.mipmap.loack_msg)
                    .setView(inputEdit)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            if (!PhoneValidator.isValidPhone(inputEdit.getText().toString())) {
                                Toast.makeText(getApplicationContext()
                                        , "请输入正确的手机号！", Toast.LENGTH_LONG).show();
                            } else {
                                autoCloseFlag = 1;
                                operationType = 5;
                                transferDevice(inputEdit.getText().toString());

                            }
                        }
                    }).setNegativeButton("通讯录选取", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickContact();
                }
            })
                    .show();
        }
    }

    /**
     * 初始化密码器下拉选择框
     */
    private void initDeviceDropdown(View view, Button button) {
        LinearLayout dropdownRoot = (LinearLayout) view.findViewById(R.id.dropdownRootEnd);
        TextView selectedText = (TextView) view.findViewById(R.id.tvSelectedEnd);
        selectedText.setText(String.format("密码器%s", deviceCode.substring(deviceCode.length() - 4)));
        // 找到当前设备的类型
        for (BindDevice device : bindDevices) {
            if (device.getDevice_code().equals(deviceCode)) {
                selectedOrderType = device.getOrderType();
                break;
            }
        }
        boundDeviceCode = deviceCode;
        ImageView arrowImage = (ImageView) view.findViewById(R.id.ivArrowEnd);
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(dropdownRoot);
        popupWindow.setModal(true);
        popupWindow.setWidth(dropdownRoot.getLayoutParams().width);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0);
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_dropdown_popup));
        popupWindow.setAdapter(new ArrayAdapter<>(this, R.layout.item_dropdown_option, R.id.tvItem, deviceNames));
        popupWindow.setOnItemClickListener((parent, itemView, position, id) -> {
            boundDeviceCode = bindDevices.get(position).getDevice_code();
            selectedDeviceName = deviceNames.get(position);
            selectedOrderType = bindDevices.get(position).getOrderType();
            selectedText.setText(selectedDeviceName);
            popupWindow.dismiss();
            updateButtonState(button);
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropdownRoot.setBackgroundResource(R.drawable.bg_dropdown_closed);
                arrowImage.setImageResource(R.drawable.ic_arrow_down);
                arrowImage.setRotation(0f);
            }
        });
        dropdownRoot.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                dropdownRoot.setBackgroundResource(R.drawable.bg_dropdown_open);
                arrowImage.setImageResource(R.drawable.ic_arrow_down);
                arrowImage.setRotation(180f);
                // 等布局完成后按实际宽度弹出
                dropdownRoot.post(() -> {
                    popupWindow.setWidth(dropdownRoot.getWidth());
                    popupWindow.show();
                });
            }
        });
    }

    private boolean handleSwitchChange(CompoundButton buttonView, boolean isChecked) {
        // 已连接时不拦截；未连接时还原开关状态并提示
        if (bluetoothManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED && bluetoothManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED)
            return false;
        if (isChecked)
            buttonView.setChecked(false);
        else
            buttonView.setChecked(true);
        showBluetoothDisconnectedDialog();
        return true;
    }


    /**
     * 权限请求
     * 开启通讯录权限
     */
    private void showPermissionDialog(String message, String positiveText, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS};
                LockSetAC.this.requestPermissions(
                        PERMISSIONS_CONTACT
                        , 2);
            }
        });
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void showSyncDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sync_data, null);

        builder.setView(dialogView);
        syncDialog = builder.create();

        if (syncDialog.getWindow() != null) {
            syncDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        setupDropdown(dialogView, btnConfirm);
        initDeviceDropdown(dialogView, btnConfirm);

        btnConfirm.setOnClickListener(v -> {
            defaultType = 1;
            startSync();
        });

        btnConfirm.setAlpha(0.5f);
        btnConfirm.setEnabled(false);

        syncDialog.show();
        // 设置弹框宽度
        android.view.WindowManager.LayoutParams params = syncDialog.getWindow().getAttributes();
        params.width = (int) ((getResources().getDisplayMetrics().widthPixels) - (65 * getResources().getDisplayMetrics().density));
        syncDialog.getWindow().setAttributes(params);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_set_ac;
    }

    @Override
    protected void releaseData() {
        if (bluetoothManager != null) {
            bluetoothManager.setOfflineListener(null);
        }
    }

    @Override
    public void onProgress(int value) {
        if (upgradeHandler == null) {
            return;
        }
        Message message = upgradeHandler.obtainMessage(12);
        if (isFirmwareUpgrade) {
            int progress = otaUpgrader.progress(value);
            message.obj = progress;
        } else {
            message.obj = value;
        }

        message.sendToTarget();
    }

    public void requestUserPassword(String password) {
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 11;
        String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
        String decryptedPassword = CipherUtil.decrypt(password, key, "ECB");
        Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.TESTSERVICES, "user/getUserPwd?");
        params.put("userId", BaseActivity.userId);
        params.put("mobilePhone", BaseActivity.userPhone);
        params.put("password", decryptedPassword);
        PostFormBuilder postRequest = OkHttpUtils.post();
        postRequest.params(params);
        postRequest.addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new OperationCallback());


    }

    private void showAccountPicker(AppPwdBean.AppPwd appPwd) {
        // 创建一个List来保存收集到的账号
        List<AppPwdBean.AppPwd> accountItems = new ArrayList<>();
        // 遍历accountGroups，找到匹配的组，收集所有account信息
        int size = accountGroups.size();
        for (int i = 0; i < size; i++) {
            if (appPwd.getPcTitle().equals(accountGroups.get(i).pcTitle)) {
                accountItems.addAll(accountGroups.get(i).accounts);
                break;
            }
        }

        // 创建并显示对话框
        SyncAccountDialog dialog = new SyncAccountDialog(this, accountItems, appPwd.getApp_name()) {
            @Override
            public void onConfirm(int position) {
                // 遍历accountGroups，找到匹配的组，处理该组的所有账号
                for (AccountGroup group : accountGroups) {
                    if (!group.accounts.isEmpty() && group.pcTitle.equals(appPwd.getPcTitle())) {
                        AppPwdBean.AppPwd selectedAccount = group.accounts.get(position);
                        if (selectedAccount == null) continue;

                        // 处理该组的所有账号 backup
                        for (AppPwdBean.AppPwd account : appPwdBackupList) {
                            if (account.getPcTitle().equals(group.pcTitle) && account.getAccPwdKey().equals(selectedAccount.getAccPwdKey())) {
                                account.setDefault(true);
                            } else {
                                if (account.getPcTitle().equals(group.pcTitle)) {
                                    account.setDefault(false);
                                }
                            }
                            account.operationType = AppPwdBean.AppPwd.OperationType.ADD;
                        }

                        // 处理该组的所有账号 sync
                        for (AppPwdBean.AppPwd account : appPwdList2) {
                            if (account.getPcTitle().equals(group.pcTitle) && account.getAccPwdKey().equals(selectedAccount.getAccPwdKey())) {
                                if (account.isDefault()) continue;
                                account.operationType = AppPwdBean.AppPwd.OperationType.UPDATE;
                                account.setDefault(true);
                                appPasswords.add(account);
                            } else {
                                if (account.getPcTitle().equals(group.pcTitle) && account.isDefault()) {
                                    account.operationType = AppPwdBean.AppPwd.OperationType.UPDATE;
                                    account.setDefault(false);
                                    appPasswords.add(account);
                                }
                            }
                        }
                        break;
                    }
                }
                AppLogger.logDebug("确认相同导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                addVault(appPwd);
                dismiss();
            }

            @Override
            public void onCancel(String pcKey) {
                super.cancel();
                pcKeys.add(pcKey);
                skipCount++;
                syncNextPwd();
            }
        };
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    private void setupDropdown(View view, Button btnConfirm) {
        LinearLayout dropdownStart = view.findViewById(R.id.dropdownStart);
        TextView tvStart = view.findViewById(R.id.tvSelectedStart);
        ImageView ivArrowStart = view.findViewById(R.id.ivArrowStart);

        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(dropdownStart);
        popupWindow.setModal(true);
        popupWindow.setWidth(dropdownStart.getLayoutParams().width);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0); // 紧贴正下方

        // 设置弹窗样式
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_dropdown_popup));

        // 创建适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                R.layout.item_dropdown_option,
                R.id.tvItem,
                deviceNames
        );
        popupWindow.setAdapter(adapter);

        // 设置选项点击监听
        popupWindow.setOnItemClickListener((parent, view1, position, id) -> {
            deviceToken = bindDevices.get(position).getDevice_code();
            deviceName = deviceNames.get(position);
            selectedOrderType = bindDevices.get(position).getOrderType();
            tvStart.setText(deviceName);
            popupWindow.dismiss();
            updateButtonState(btnConfirm);
        });

        // 设置弹窗关闭时恢复ui样式
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropdownStart.setBackgroundResource(R.drawable.bg_dropdown_closed);
                ivArrowStart.setImageResource(R.drawable.ic_arrow_down);
                ivArrowStart.setRotation(0f);
            }
        });

        // 设置点击监听
        dropdownStart.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // 背景变化
                dropdownStart.setBackgroundResource(R.drawable.bg_dropdown_open);
                ivArrowStart.setImageResource(R.drawable.ic_arrow_down);
                ivArrowStart.setRotation(180f);

                // 布局完成后再显示
                dropdownStart.post(() -> {
                    // 按下拉框实际宽度更新弹窗宽度
                    popupWindow.setWidth(dropdownStart.getWidth());
                    popupWindow.show();
                });

            }
        });

    }

    // 更新按钮状态
    private void updateButtonState(Button btnConfirm) {

        if (deviceToken == null || boundDeviceCode == null) {
            btnConfirm.setAlpha(0.5f);
            btnConfirm.setEnabled(false);
        } else {
            btnConfirm.setAlpha(1.0f);
            btnConfirm.setEnabled(true);
        }

    }

    private void updateVault(AppPwdBean.AppPwd appPwd) {
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 2;
        String url = String.format(NetField.TESTSERVICES, "vault/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> vaultData = new HashMap<>();
        vaultData.put("account", appPwd.getAccount());
        vaultData.put("password", appPwd.getPassword());
        vaultData.put("other_pwd", appPwd.getOther_pwd());
        vaultData.put("app_id2", String.valueOf(appPwd.getApp_id2()));
        vaultData.put("input_type", appPwd.getInput_type());
        vaultData.put("app_name", appPwd.getApp_name());
        vaultData.put("pc_title", appPwd.getPcTitle());
        vaultData.put("enable", String.valueOf(appPwd.getEnable()));
        vaultData.put("type", "1");
        vaultData.put("status", "0");
        vaultData.put("android_jump", appPwd.getAndroid_jump());
        vaultData.put("ios_jump", appPwd.getIos_jump());
        vaultData.put("isDefault", appPwd.isDefault());
        String log = gson.toJson(vaultData);
        // 异步获取加密后的数据
        SignatureCalculator.signAsync(this, BaseActivity.userId, boundDeviceCode, log, new com.example.dell.xiaoyu.ui.other.Callback() {
            @Override
            public void onSuccess(String encryptedText) {
                Map<String, Object> requestBody = new HashMap<>();
                requestBody.put("deviceCode", boundDeviceCode);
                requestBody.put("vaultId", appPwd.getVaultIdStr());
                requestBody.put("version", String.valueOf(appPwd.getVersion()));
                requestBody.put("vault", encryptedText);

                // 获取最终要发送的 JSON 字符串
                String finalJsonString = gson.toJson(requestBody);

                // 发送请求
                Map<String, String> headers = new HashMap<>();
                headers.put("loginToken", BaseActivity.token);
                OkHttpUtils.postString().headers(headers).url(url).content(finalJsonString).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new QueryCallback());
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                ToastUtil.showToast(LockSetAC.this, "加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
            }
        });


    }

    private void addVault(AppPwdBean.AppPwd appPwd) {
        operationType = 1;
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        String url = String.format(NetField.TESTSERVICES, "vault/add");
        UUID uuid = UUID.randomUUID();
        String vaultId = uuid.toString().replace("-", "");

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> vaultData = new HashMap<>();
        vaultData.put("account", appPwd.getAccount());
        vaultData.put("password", appPwd.getPassword());
        vaultData.put("other_pwd", appPwd.getOther_pwd());
        vaultData.put("app_id2", String.valueOf(appPwd.getApp_id2()));
        vaultData.put("input_type", appPwd.getInput_type());
        vaultData.put("app_name", appPwd.getApp_name());
        vaultData.put("pc_title", appPwd.getPcTitle());
        vaultData.put("enable", String.valueOf(appPwd.getEnable()));
        vaultData.put("type", "1");
        vaultData.put("status", "0");
        vaultData.put("android_jump", appPwd.getAndroid_jump());
        vaultData.put("ios_jump", appPwd.getIos_jump());
        vaultData.put("isDefault", appPwd.isDefault());
        String log = gson.toJson(vaultData);
        // 异步获取加密后的数据
        SignatureCalculator.signAsync(this, BaseActivity.userId, boundDeviceCode, log, new com.example.dell.xiaoyu.ui.other.Callback() {
            @Override
            public void onSuccess(String encryptedText) {
                Map<String, Object> requestBody = new HashMap<>();
                requestBody.put("deviceCode", boundDeviceCode);
                requestBody.put("vaultId", vaultId);
                requestBody.put("vault", encryptedText);

                // 获取最终要发送的 JSON 字符串
                String finalJsonString = gson.toJson(requestBody);

                // 发送请求
                Map<String, String> headers = new HashMap<>();
                headers.put("loginToken", BaseActivity.token);
                OkHttpUtils.postString().headers(headers).url(url).content(finalJsonString).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new QueryCallback());
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                ToastUtil.showToast(LockSetAC.this, "加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
            }
        });
    }

    private void decryptVaultList(byte[] aesKey) {
        List<VaultListBean.VaultItem> vaultArray = vaultList.getList();
        int totalCount = vaultArray.size();
        int failureCount = 0;

        for (int i = 0; i < totalCount; i++) {
            try {
                // 1. 解析 Base64 和 加密数据
                byte[] encryptedData = CryptoUtils.fromBase64(vaultArray.get(i).getVault());

                // 2. 解密
                byte[] plaintext = CryptoUtils.decrypt(CryptoUtils.toAesKey(aesKey), encryptedData);

                String vaultJson = new String(plaintext, StandardCharsets.UTF_8);
                // 3. 解析 JSON
                AppPwdBean.AppPwd appPwd = JsonUtils.fromJson(vaultJson, AppPwdBean.AppPwd.class);
                appPwd.setDevice_code(currentDeviceCode);
                appPwd.setIdStr(vaultArray.get(i).getIdStr());
                appPwd.setVersion(vaultArray.get(i).getVersion());
                appPwd.setVaultIdStr(vaultArray.get(i).getVaultIdStr());
                if (defaultType == 1) {
                    if (!appPwd.getApp_name().equals("") && appPwd.getStatus() != 1) {
                        appPwdBackupList.add(appPwd);
                        if (appPwd.getApp_id2() == 0 && !appPwd.getApp_name().equals("")) {
                            appPwdList.add(appPwd);
                        }
                    }
                } else {
                    appPwdList2.add(appPwd);
                }


            } catch (AEADBadTagException e) {
                // 解密校验失败，计数器+1
                failureCount++;
                AppLogger.logInfo("Decrypt Failed", "Item index: " + i + ", Error: " + e.getMessage());

                // 如果所有条目都解密失败，清除密钥
                if (failureCount == totalCount) {
                    AppLogger.logError("Key Expired", "Too many decryption failures. Clearing key.",e);
                    removeSyncData();
                    return;
                }
            } catch (Exception e) {
                AppLogger.logError("Parse Error", "Item index: " + i,e);
            }
        }
        if (defaultType == 1) {
            if (appPwdBackupList.size() == 0) {
                ToastUtil.showToast(LockSetAC.this, deviceName + "无可同步数据");
            } else {
                defaultType++;
                queryVaultList(boundDeviceCode);
            }
        } else {
            deleteNextPwd();
        }
    }
    /**
     * Filled in step with the button labels for operationType 5: bleUrls index i matches
     * actionButtons[i], and algorithmUrls index i matches actionButtons[i + 5].
     */
    private List<String> bleUrls = new ArrayList<>();
    private List<String> algorithmUrls = new ArrayList<>();
    /**
     * Index into appPwdList of the entry whose validity reply is pending in operationType 5. It
     * starts at -1, so it must be set before that request is sent.
     */
    private int deleteIndex = -1;

    /**
     * Handles replies for password sync (1), conflict sync (2), bound devices (3), vault list (4)
     * and app-password checks (5).
     */
    private class QueryCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception exception, int requestId) {
            exception.printStackTrace();
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // The Bluetooth manager is notified on failure as well as on success, but only while
            // AppState.flagD is set.
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int requestId) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            // Used only for retCode and message. Branches that need the payload parse the raw
            // response again with JSONObject.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                // Operations 1 and 2 carry no payload to read; success simply moves on to the next
                // item.
                if (operationType == 1) {
                    syncNextPwd();
                } else if (operationType == 2) {
                    syncNextConflict();
                } else if (operationType == 3) {
                    // Reads data.list into bindDevices and data.typeEnable into syncMode before
                    // deciding whether to show the sync row.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String removeBind = data.getJSONArray("list").toString();
                        syncMode = data.getInt("typeEnable");
                        bindDevices = JsonUtils.parseList(removeBind, BindDevice.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The sync row and its divider appear only when more than one device is bound.
                    // With zero or one device both are hidden.
                    if (bindDevices.size() > 1) {
                        for (BindDevice bindDevice : bindDevices) {
                            String deviceName = bindDevice.getDevice_name();
                            // Short names are shown whole, longer ones by their last four characters
                            if (deviceName.length() < 5) {
                                deviceNames.add("密码器" + deviceName);
                            } else {
                                // Example: the name "ABCDEF12" has length 8, so substring(4) gives
                                // "EF12" and the label is 密码器EF12.
                                deviceNames.add("密码器" + deviceName.substring(deviceName.length() - 4));
                            }
                        }
                        reSync.setVisibility(View.VISIBLE);
                        viewSync.setVisibility(View.VISIBLE);
                    } else {
                        reSync.setVisibility(View.GONE);
                        viewSync.setVisibility(View.GONE);
                    }
                } else if (operationType == 4) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String jsonData = dataObject.toString();
                        // The whole data object becomes the VaultListBean that readAndSyncData
                        // then works from.
                        vaultList = JsonUtils.fromJson(jsonData, VaultListBean.class);
                        readAndSyncData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (operationType == 5) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The entry at deleteIndex is marked valid only if data.data exists and
                        // has a non-null app_name; otherwise it is marked invalid.
                        if (!data.isNull("data")) {
                            JSONObject appInfo = data.getJSONObject("data");
                            if (!appInfo.isNull("app_name")) {
                                appPwdList.get(deleteIndex).setValid(true);
                            } else {
                                appPwdList.get(deleteIndex).setValid(false);
                            }
                        } else {
                            appPwdList.get(deleteIndex).setValid(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException, so the delete chain always moves to its
                    // next entry.
                    deleteNextPwd();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                // The chain is not advanced here; the forced-logout dialog takes over.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code still moves the chain on, so the rejected item is skipped rather
                // than halting the loop. Operation 1 goes to the next password, and every other
                // operation goes to the next conflict.
                if (operationType == 1) {
                    syncNextPwd();
                } else {
                    syncNextConflict();
                }
                Toast.makeText(LockSetAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the reply to a commit request, and acts on a successful reply only in mode 1.
     */
    private class CommitCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception exception, int requestId) {
            exception.printStackTrace();
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // The progress dialog is closed on network failure so the screen is not left blocked.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int requestId) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            if (mode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int retCode = jsonObject.getInt("retCode");
                    // The data object is fetched before retCode is checked. A reply with no data
                    // object therefore goes to the catch block even when retCode is 200.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (retCode == 200) {
                        // Clears the accumulated error text in place before afterCommit continues
                        // the flow.
                        errorLog.delete(0, errorLog.length());
                        sendFixedCommand();
                    } else if (retCode == 500103) {
                        String offlineTime = dataObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                        // The connection is disconnected before it is released, and only if a
                        // manager exists.
                        if (bluetoothManager != null) {
                            bluetoothManager.disconnect();
                            bluetoothManager.release();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing, including a missing field, closes the progress
                    // dialog.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles upgrade URL replies (operationType 2), the return to home (4) and the lists of
     * selectable packages (5).
     */
    private class FirmwareCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception exception, int requestId) {
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int requestId) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    if (operationType == 2) {
                        // Cancels the pending timed task with argument "0" before a download
                        // starts. Failure paths elsewhere pass "1".
                        broadcastTimeTaskCancel("0");
                        if (upgradeStatus == 1) {
                            String firmwareUrl = dataObject.getString("firmware");
                            downloadFirmware(firmwareUrl);
                        } else if (upgradeStatus == 2) {
                            String algorithmUrl = dataObject.getString("aglorithm");
                            downloadFirmware(algorithmUrl);
                        } else if (upgradeStatus == 3) {
                            isFirmwareUpgrade = true;
                            algorithmVersion = dataObject.getString("aglorithm");
                            firmwareUrl = dataObject.getString("firmware");
                            downloadFirmware(algorithmVersion);
                        }
                    } else if (operationType == 4) {
                        // Bluetooth is closed before navigation. finish is called before
                        // startActivity, and CLEAR_TOP removes any activities above an existing
                        // HomeFragmentAC in the task.
                        homeRedirect = false;
                        bluetoothManager.disconnect();
                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    } else if (operationType == 5) {
                        JSONArray bleArray = dataObject.getJSONArray("bleList");
                        // Each bleList entry sets one button label and appends its URL, keeping
                        // the two in the same order.
                        for (int i0 = 0; i0 < bleArray.length(); i0++) {
                            JSONObject bleObject = bleArray.getJSONObject(i0);
                            actionButtons[i0].setText(bleObject.getString("name"));
                            bleUrls.add(bleObject.getString("url"));
                        }
                        JSONArray algorithmArray = dataObject.getJSONArray("algorithmList");
                        for (int i1 = 0; i1 < algorithmArray.length(); i1++) {
                            JSONObject algorithmObject = algorithmArray.getJSONObject(i1);
                            // Algorithm entries start at button index 5. For example, the first
                            // algorithm goes to actionButtons[5].
                            actionButtons[i1 + 5].setText(algorithmObject.getString("name"));
                            algorithmUrls.add(algorithmObject.getString("url"));
                        }
                    }
                } else if (retCode == 500103) {
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.disconnect();
                        bluetoothManager.release();
                    }
                } else {
                    // For codes other than 200 and 500103, the server's message is shown and no
                    // step follows.
                    Toast.makeText(LockSetAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles user-permission replies that lead to a settings packet (operationType 4), sync-step
     * replies (5) and the connect confirmation (14).
     */
    private class ScheduleCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception exception, int requestId) {
            exception.printStackTrace();
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // On network failure, operation 14 returns home and all others cancel the timed task
            // with "1". The dialog is closed in both cases.
            if (operationType == 14) {
                returnToHome();
            } else {
                broadcastTimeTaskCancel("1");
            }
            progressDialog.dismiss();
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int requestId) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject baseObject = jsonObject.getJSONObject("data");
                JSONObject dataObject;
                if (operationType == 4) {
                    if (retCode == 200) {
                        dataObject = baseObject.getJSONObject("data");
                        userType = dataObject.getInt("userType");
                        userDeviceGroup = dataObject.getInt("userDeviceGroup");
                        randomNum = dataObject.getInt("randomNum");
                        // Types 4 and 1 become type 1, with no time window, a lockNum of 0 and
                        // weekDays "00".
                        if (userType == 4 || userType == 1) {
                            userType = 1;
                            beginTime = "";
                            endTime = "";
                            lockNum = 0;
                            weekDays = "00";
                        }
                        // Type 2 reads its window and weekdays from the nested data.data object. A
                        // one-digit week is padded, so "5" becomes "05".
                        if (userType == 2) {
                            beginTime = baseObject.getJSONObject("data").getString("beginTime");
                            endTime = baseObject.getJSONObject("data").getString("endTime");
                            lockNum = 0;
                            weekDays = baseObject.getJSONObject("data").getString("week");
                            if (weekDays.length() == 1)
                                weekDays = "0" + weekDays;
                        }
                        if (userType == 3) {
                            // Type 3 reads beginTime, endTime and lockNum from the outer data
                            // object, not the nested one.
                            beginTime = baseObject.getString("beginTime");
                            endTime = baseObject.getString("endTime");
                            lockNum = baseObject.getInt("lockNum");
                            weekDays = "00";
                        }
                        // Sent only after the permission fields above are set, since the packet is
                        // built from them.
                        sendSettingsPacket();
                    } else if (retCode == 500103) {
                        String offlineTime = baseObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);

                        // Unlike the other logout paths, this one also unregisters
                        // connectionReceiver, and only when a Bluetooth manager exists.
                        if (bluetoothManager != null) {
                            bluetoothManager.disconnect();
                            bluetoothManager.release();
                            unregisterReceiver(connectionReceiver);
                        }
                    } else {
                        Toast.makeText(LockSetAC.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (operationType == 5) {
                    if (retCode == 200) {
                        // On success the sync moves to its next command.
                        sendNextSyncCommand();
                    } else if (retCode == 500103) {
                        String offlineTime = baseObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.disconnect();
                            bluetoothManager.release();
                            unregisterReceiver(connectionReceiver);
                        }
                    } else {
                        // On any other code the timed task is cancelled, the dialog is closed and
                        // the write command is sent again.
                        broadcastTimeTaskCancel("1");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (operationType == 5) {
                            sendWriteCommand();
                        }
                        Toast.makeText(LockSetAC.this, message, Toast.LENGTH_SHORT).show();

                    }
                } else if (operationType == 14) {
                    // This branch does not read retCode. Any parsed reply clears isConnectPending
                    // and AppState.flagI, cancels with "1", closes the dialog and reports success.
                    isConnectPending = false;
                    AppState.flagI = false;
                    broadcastTimeTaskCancel("1");
                    progressDialog.dismiss();
                    Toast.makeText(LockSetAC.this, "成功", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse error also cancels with "1", and for operation 5 it resends the write
                // command so the sync can go on.
                broadcastTimeTaskCancel("1");
                if (operationType == 5) {
                    sendWriteCommand();
                }
                e.printStackTrace();
            }

        }
    }

    private String mac;
    private Map<String, Set<String>> cacheMap = new HashMap<>();
    private Context context;

    /**
     * Network callback for every settings request. The first a override handles transport failures
     * and the second handles a server reply.
     */
    private class OperationCallback extends StringCallback {

        // request failed: undo the switch that was toggled for this operation
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {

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
        public void onResponse(String response, int id) {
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
                        bluetoothManager.reset();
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
                        bluetoothManager.clearInstance();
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
