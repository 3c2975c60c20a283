/*
 * Runs one lock's detail screen: it loads the lock, its members and pending offline changes from
 * the server, draws them, and talks to the lock over Bluetooth through bleManager. A loadGrantors
 * reply reaches parseLockInfo, which fills the models, calls refreshLockInfo and then
 * checkConnection, either directly or after loadBindList. Once the link is up, onReset starts a
 * handshake whose answers land in the data listener, and each answer branch sends the next frame
 * or request. The shared fields modeA and requestType tell UnlockCallback, DataStatusCallback and
 * UpgradeCallback which request a reply answers; timer2 polls status every five seconds while the
 * page is shown, and timer sends a frame every fifteen seconds after onStop.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceEquipmentAdmin;
import com.example.dell.xiaoyu.bean.ExitSubscribeListBean;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.LockDeviceEquipmentGrantor;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.LockNotExpired;
import com.example.dell.xiaoyu.bean.LockRoot;
import com.example.dell.xiaoyu.bean.UnSubscribeListBean;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Fragment.FirmwareUpgradeFragment;
import com.example.dell.xiaoyu.ui.adapter.UserListAdapter;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import butterknife.OnClick;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleListAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.OpRecordAC;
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
import android.widget.Toast;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UnSubscribeInfoBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import java.util.Map;
import org.json.JSONObject;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import java.text.ParseException;
import android.text.TextUtils;
import android.util.Base64;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.Arrays;
import okhttp3.Call;
import com.example.dell.xiaoyu.ui.Fragment.UpgradeTipsDialogFragment;
import java.util.Date;
import java.util.Locale;
import androidx.recyclerview.widget.LinearLayoutManager;
import org.json.JSONArray;
import android.app.AlertDialog;
import org.json.JSONException;

// Screen class for a smart lock: user list, remote unlock and lock requests,
// firmware upgrade checks and Bluetooth session handling.
/**
 * Screen for one lock: shows its status, runs the Bluetooth connection to it, and routes to its
 * settings, members, passwords, fingerprints and records. Most Bluetooth state lives in
 * bleManager; this class mainly reacts to its callbacks and to user clicks.
 *
 * 功能: 设备信息界面 相关方法
 *
 * 门锁信息页面 判断是否为主用户 调用接口
 */
public class LockInformationAC extends BaseActivity {

    // Fires when the device has not answered while the loading dialog is still shown
    private final class DeviceNoResponseTask implements Runnable {
        /**
         * Posted on delayHandler as the shared timeoutRunnable: ten seconds after writeItemAndWait
         * writes the first template packet, and five seconds after a 0x06 0x05 answer. A 0x06 0x06
         * or 0x08 0x01 answer removes it before it fires. It only acts while the loading dialog is
         * up, so the dialog being shown is what marks an exchange as still running; once some
         * other path has dismissed it, this task does nothing.
         */
        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockInformationAC.this, "\u8bbe\u5907\u65e0\u54cd\u5e94");
                        // After a type 99 operation the page is left for the home screen; otherwise
                        // the silent link dismisses the dialog and restarts the timer instead.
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

    public static int statusA, statusB, statusC, statusD, statusE, statusF;
    private static final String TAG = LockInformationAC.class.getSimpleName();
    private int memberCount;
    private boolean isEnabledFlag;
    private int recordCount;
    private String lockName; //锁名称
    /**
     * Taken from the "click_id" extra. When isFromEmployee is set, it replaces BaseActivity.userId
     * as the user for loadGrantors on resume and as both user arguments passed to removeBind on
     * exit.
     */
    private String clickId;
    /**
     * Model name taken from the server's model_name in parseLockInfo. The status, unlock, timeout
     * and layout code compare it with fixed model strings through equals or contains, so those
     * paths expect parseLockInfo to have filled it before any Bluetooth answer arrives.
     */
    private String lockModel;
    /**
     * The popup last built by showStatusPopup or showBluetoothTip. While it is showing,
     * dispatchTouchEvent drops every touch aimed at the activity window, and a handler post closes
     * it after two seconds.
     */
    private CheckModePopup popupWindow;
    private AnimationDrawable loadingAnimation;
    private View anchorView;
    /**
     * Read on each reload from the gesture preferences under userId + "isremember". When true, the
     * member and password entries first open GestureLoginActivity instead of going straight to
     * PCPwdAc.
     */
    private boolean isNotified;
    private View popupView;
    private TextView popupTitle;
    private TextView popupContent;
    /**
     * Fingerprint count read from byte 4 of the 0x02 0x0A status payload. After the slot sync,
     * zero makes the listed models show a toast instead of calling loadLocalKey; the value is also
     * reported to the server and handed to LockSetAC.
     */
    private int fingerprintNum;
    private ImageView popupIcon;
    private ImageView stateIcon;
    private ImageView arrowIcon;
    /**
     * Primary timer, paired with pollingTask by startPolling and cleared by cancelPrimaryTimers.
     * It sends the init frame every fifteen seconds once onStop or a "time_task" broadcast has
     * started it.
     */
    private Timer timer;
    private TextView stateText;
    /**
     * Secondary timer, paired with taskB by startTimer; it sends the status query every five
     * seconds while the page is resumed. cancelSecondaryTimers nulls both so that startTimer can
     * build a fresh pair.
     */
    private Timer timer2;
    private PreferenceHelper gesturePrefs;
    private TimerTask connectTask;
    /**
     * Set by the "back_task" broadcast and cleared by "front_task". The connection listener's
     * onPause reads it, so a link drop while the app is in the background does not leave the page
     * even after a type 99 operation.
     */
    private boolean inBackground;
    private TimerTask timeoutTask;
    private boolean hasDialog;
    private int cardType;
    /**
     * Group number of the user whose template or permission is being written; it becomes byte 16
     * of the packet built by sendSettingsPacket.
     */
    private int userDeviceGroup;
    private String code; //锁设备编号
    /**
     * Obtained from BleGattProfile.getInstance in initBleConnection and null before that call,
     * which is why the click, key, broadcast and exit handlers test it before use.
     */
    private BleGattProfile bleManager;
    /**
     * Value 1 selects SelectMustUserAC and UserManagerAddAC for the mode buttons; any other value
     * selects the family variants of those screens with the same bundle.
     */
    private int lockType;//锁类型
    private int selectedPosition;
    /**
     * Read on each reload from userId + "is_first_use_pwd", defaulting to true. Together with
     * isDateChanged it decides whether the member and password entries first send the user to
     * CreateGestureActivity.
     */
    private boolean isFirstUsePwd;
    private String firmwareVersion;
    private int lockCount;
    private String currentVersion;
    /**
     * The lock's open_mode from parseLockInfo. Above 1 the page switches to the multi-user layout,
     * list rows gain a "required" value, and rows whose value is -1 are removed before counting.
     */
    private int deviceType;
    private int autoStatus;
    private String img; //图片
    /**
     * Battery percentage from byte 2 of the status payload; it is reported by reportDeviceData and
     * handed to LockSetAC from the toolbar menu.
     */
    private int electricityRatio;
    /**
     * Created in initView and replaced by a fresh dialog in handleOfflineList. Many handlers use
     * isShowing as the test for an exchange in progress: the error listener, the timeout listener
     * and DeviceNoResponseTask act only while it is shown.
     */
    private LoadingDialog loadingDialog; //等待对话框
    private String imageUrl;
    @BindView(R.id.back)
    ImageView back;
    private RecyclerView recyclerView;
    private String lockTitle;
    /**
     * Firmware upgrade status, first from firmware_upgrade_status in parseLockInfo and then from
     * each deviceDataReport reply; handed to LockSetAC and to FirmwareUpgradeFragment.
     */
    private int upgradeStatus;
    /**
     * Rows built by loadUserList with Itemtext "解密"; they are added to the adapter and passed as
     * "users2" to the add-user screens for one model string.
     */
    private ArrayList<HashMap<String, Object>> recordList = new ArrayList<>();
    private TaskReceiver statusReceiver;
    /**
     * Holds the fingerprintCloudId of the current offline entry, which confirmOfflineFingerprint
     * sends as cloudId.
     */
    private long elapsedTime;
    @BindView(R.id.deviceEquipment)
    ImageView deviceEquipment;
    private UserListAdapter userAdapter;
    /**
     * Starts as the server's userGroup and is the one-byte payload of the unlock frame in
     * sendFingerprintRequest. A successful removeBind reply overwrites it with the number of exit
     * entries, which the exit loop then counts against.
     */
    private int pendingCount;
    /**
     * fingerId of the current offline entry. In the 0x08 0x01 answer, zero selects
     * confirmFingerPermission and any other value selects confirmOfflineFingerprint.
     */
    private long fingerId;
    private String locationId;
    private int firmwareId;
    private int operateType;
    /**
     * Begin time as "yyyy-MM-dd HH:mm:ss" text, or "" for no limit; sendSettingsPacket turns it
     * into four bytes of Unix seconds.
     */
    private String beginTime;
    private String account;
    /**
     * Set when a reply carries retCode 500103. While true, the five-second tick skips its status
     * query and the foreground reconnect returns early.
     */
    private boolean deviceOffline;
    private String endTime;
    private String errorMessage;
    private int lockNum;
    @BindView(R.id.img1)
    LinearLayout img1;
    @BindView(R.id.img1_view)
    View img1_view;
    @BindView(R.id.img2)
    LinearLayout img2;
    @BindView(R.id.img3)
    LinearLayout img3;
    @BindView(R.id.img4)
    LinearLayout img4;
    @BindView(R.id.img_lock_electricity)
    ImageView img_lock_electricity;
    @BindView(R.id.img_lock_fingerprint)
    ImageView img_lock_fingerprint;
    @BindView(R.id.img_lock_net)
    ImageView img_lock_net;
    @BindView(R.id.iv_red_dian)
    ImageView ivRedDian;
    @BindView(R.id.iv_y01w_electricity)
    ImageView iv_y01w_electricity;
    private LockData lockData;
    private ExitSubscribeListBean exitSubscribeList;
    /**
     * The lock's secret from parseLockInfo, as hex text. sendHexCommand sends all 64 digits as 32
     * bytes and sendReadCommand sends one 32-digit half, so the text needs at least 64 digits.
     */
    private String countdown;
    private LockDeviceEquipment lockDevice;//设备信息
    private UnSubscribeListBean unSubscribeList;
    /**
     * Two hex digits written as byte 15 of the settings packet; a one-digit week value is padded,
     * so "7" becomes "07".
     */
    private String hexCode;
    private LockDeviceEquipmentGrantor grantor;
    private String filePath;
    /**
     * Random number of the current offline entry. The confirmation requests send it, and during a
     * type 99 run it is appended to randomNumsBuilder instead.
     */
    private long randomNum;
    @BindView(R.id.ll_article)
    LinearLayout llArticle;
    @BindView(R.id.color_light)
    LinearLayout llColorLight;
    @BindView(R.id.lock_state)
    RelativeLayout llConnection;

    @BindView(R.id.ll_connection_icon)
    ImageView llConnectionIcon;
    @BindView(R.id.ll_connection_tips)
    TextView llConnectionTips;
    @BindView(R.id.ll_connection_tips2)
    TextView llConnectionTips2;
    @BindView(R.id.lock_state_tips_id)
    LinearLayout llConnectionTips22;
    @BindView(R.id.lockglcstatus_two)
    ImageView llConnectionTv2;
    @BindView(R.id.llFinger)
    LinearLayout llFinger;
    @BindView(R.id.ll_add_new_article)
    LinearLayout llFingerArticle;
    @BindView(R.id.ll_finger_ble)
    LinearLayout llFingerBle;
    @BindView(R.id.llFingerMem)
    LinearLayout llFingerMem;
    @BindView(R.id.ll_mem)
    LinearLayout llMem;
    @BindView(R.id.llPwd)
    LinearLayout llPwd;
    @BindView(R.id.llPwdGen)
    LinearLayout llPwdGen;
    @BindView(R.id.ll_pwd_mem)
    LinearLayout llPwdMem;
    @BindView(R.id.set_finger)
    LinearLayout llSeat;
    @BindView(R.id.ll_y01w_electricity)
    LinearLayout ll_y01w_electricity;
    @BindView(R.id.lock)
    ImageView lock;
    @BindView(R.id.lock_tips)
    TextView lockTips;
    private LockExpired lockExpired;
    /**
     * True once a live status frame has drawn the battery; refreshLockInfo then leaves the battery
     * icon and text as the frame set them rather than using the server's value.
     */
    private boolean electricityShown;
    private int autoConfigValue;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.more_ll)
    LinearLayout more_ll;
    @BindView(R.id.ll_multi_mode_layout)
    LinearLayout multiModeLayout;
    @BindView(R.id.tv_mulit_mode_setting)
    TextView multiModeSetting;
    private LockNotExpired lockNotExpired;
    /**
     * Number of offline entries; processNextItem finishes the list when selectedIndex reaches it.
     */
    private int maxCount;
    private DeviceEquipmentAdmin adminDevice;//设备管理员
    private String dev;
    @BindView(com.example.dell.xiaoyu.R.id.op_record_date)
    TextView opRecordDate;
    @BindView(com.example.dell.xiaoyu.R.id.op_record_title)
    TextView opRecordTitle;
    @BindView(R.id.op_record)
    RelativeLayout op_record;
    @BindView(R.id.open_lock_tv)
    Button openLockTv;
    private LockRoot lockRoot;
    private int bluetoothState;
    private FirmwareUpgradeFragment fragment;
    @BindView(R.id.record)
    LinearLayout record;
    @BindView(R.id.set)
    LinearLayout set;
    @BindView(R.id.ll_single_mode_layout)
    LinearLayout singleModeLayout;
    @BindView(R.id.state_bar)
    LinearLayout state_bar;
    /**
     * User ids from both member arrays, filled by parseLockInfo in the same order as itemList
     * holds their head images.
     */
    private ArrayList pendingList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_exit)
    TextView toolbar_exit;
    @BindView(R.id.toolbar_menu)
    ImageView toolbar_menu;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_lock_electricity)
    TextView tv_lock_electricity;
    @BindView(R.id.tv_lock_fingerprint)
    TextView tv_lock_fingerprint;
    @BindView(R.id.tv_lock_net)
    TextView tv_lock_net;
    @BindView(R.id.tv_lock_state)
    TextView tv_lock_state;
    @BindView(R.id.tv_new_user)
    TextView tv_new_user;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_user_multi_num)
    TextView tv_user_multi_num;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_y01w_electricity)
    TextView tv_y01w_electricity;
    private ArrayList itemList;
    private Context mContext;
    private int totalResponse;
    private int userCount;
    private int printTimer;
    private int pwdCount;
    private int fingerCount;
    @BindView(R.id.y05b_ble_state)
    ImageView y05b_ble_state;
    @BindView(R.id.y05b_ble_state_ll)
    LinearLayout y05b_ble_state_ll;
    private int cardCount;
    /**
     * 0 closed and 1 open when set from Bluetooth frames or from refreshLockInfo. reportDeviceData
     * sends it as openStatus 1 or 2, and the userUnlock reply path also tests for 2.
     */
    private int lockState = 0;
    private int pageNum = 1;
    private int selectedCount = 0;
    /**
     * Bound to the Looper of the thread that creates the activity.
     */
    private Handler handler = new Handler();
    /**
     * True until checkConnection's first call, which then goes straight to initBleConnection;
     * later calls re-register listeners and refresh status when connected.
     */
    private boolean firstRun = true;
    /**
     * Cleared when the grantor request fails or returns 223 and set again on a normal reply; the
     * fingerprint, record, unlock and member-list clicks return at once while it is false.
     */
    private boolean isOperable = true;// true为可操作
    /**
     * True while the exit list from removeBind is being written to the lock entry by entry.
     * sendDfpId and the 0x06 0x04 answer then read exitSubscribeList instead of unSubscribeList,
     * and the requestDataStatus reply advances the exit loop instead of the offline list.
     */
    private boolean exitInProgress = false;
    /**
     * Set for an employee view whose role is not 1; most clicks that open further screens return
     * at once while it is true.
     */
    private boolean clickBlocked = false;
    /**
     * True when the page was opened with "isFromLockSet"; checkConnection then runs
     * initBleConnection on every call, not only the first.
     */
    private boolean lockSetMode = false;
    /**
     * True between onResume and onStop. startTimer only starts a poll while it is true, and
     * bluetoothReceiver only shows the connecting dialog then.
     */
    private boolean isResumed = false;
    /**
     * The list given to userAdapter: the admin, self and member rows built by refreshLockInfo,
     * possibly cut to five.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private boolean lockSelectionShowing = false;
    private boolean locksScanning = false;
    private int mainHandler;
    /**
     * One shared instance, so delayHandler.removeCallbacksAndMessages(null) in the answer handlers
     * cancels whichever no-response timeout is pending.
     */
    private Runnable timeoutRunnable = new DeviceNoResponseTask();
    // Follows the Bluetooth adapter state and the "ble_connect" broadcast
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        // STATE_ON connects at once and then sends "ble_connect", which this same receiver gets
        // back because onCreate registered it for that action; that second pass starts the
        // ten-second connect timer. STATE_OFF only restarts the connect timer.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_ON:
                            if (isResumed) {
                                loadingDialog.setMessage("\u84dd\u7259\u8fde\u63a5\u4e2d");
                                loadingDialog.show();
                            }
                            // The device code is upper-cased when used as the Bluetooth address
                            // and lower-cased for every server request in this class.
                            bleManager.connectToDevice(BaseActivity.deviceCode.toUpperCase());
                            context.sendBroadcast(new Intent("ble_connect"));
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Cancelling before starting keeps a single pending connect timeout,
                            // since startConnectTimer makes a new task on each call.
                            cancelConnectTimer();
                            startConnectTimer();
                            break;
                    }
                    break;
                case "ble_connect":
                    // After a type 99 operation, the toast and the return to the home screen
                    // replace the normal timer restart, and the dialog is not shown.
                    if (isBleDisconnected) {
                        ToastUtil.showToast(LockInformationAC.this, "\u84dd\u7259\u5df2\u65ad\u5f00");
                        navigateHome();
                        return;
                    }
                    cancelConnectTimer();
                    startConnectTimer();
                    if (isResumed) {
                        loadingDialog.setMessage("\u84dd\u7259\u8fde\u63a5\u4e2d");
                        loadingDialog.show();
                    }
                    break;
            }
        }
    };
    private boolean connectFailed = false;
    /**
     * Set in initBleConnection when enableBluetooth returns true and cleared once the 0x01 0x05
     * answer succeeds. While true, initBleConnection skips its direct connect and the delayed
     * foreground reconnect returns without doing anything.
     */
    private boolean awaitingResponse = false;
    /**
     * Set by a type 99 operation. Read by both the no-response task and the receiver to choose
     * between leaving for the home screen and a timer restart.
     */
    private boolean isBleDisconnected = false;
    /**
     * Device slot indexes written during a type 99 run, each followed by ":";
     * confirmMultiPlayerMode trims the last separator and sends them as toDeviceUserIds.
     */
    private StringBuilder indexLog = new StringBuilder();
    /**
     * Random numbers matching indexLog entry for entry, kept in the same "value:" form and sent as
     * randomNums.
     */
    private StringBuilder randomNumsBuilder = new StringBuilder();
    /**
     * Set by sendFrameCommand so that the next 0x06 0x04 answer, which belongs to that frame, is
     * dropped once and the flag cleared instead of starting a data-status request.
     */
    private boolean isEnabled = false;
    private StringBuilder buffer = new StringBuilder("");
    /**
     * Slot indexes decoded from the 0x09 0x04 bitmap; processNextFingerIndex walks them in order
     * using counter.
     */
    private List<Integer> updateIndexes = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listCache = new ArrayList<>();
    /**
     * Position in the offline or exit list. handleOfflineList sets -1 so the first processNextItem
     * handles entry 0, while removeBind's reply sets 0 because sendDfpId is called directly for
     * the first exit entry.
     */
    private int selectedIndex = -1;
    /**
     * Number of template downloads so far, shown as the first figure of the download progress
     * message.
     */
    private int downloadCount = 0;
    /**
     * Parses begin and end times in the device's default time zone before they are turned into
     * Unix seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Position in updateIndexes; startSyncCycle sets -1 and each processNextFingerIndex call moves
     * one step forward.
     */
    int counter = -1;

    public static int openState;
    /**
     * Above 1, the exit button only shows an informational dialog and no exit request is sent.
     */
    private int openMode;
    private String wifiName;
    private String wifiPwd;
    private View lockLayout;
    private TextView lockInfoText;
    private TextView lockInfoText2;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivStatus;
    private TextView pwdLockTips;
    private int seatTime;
    private int seatStatus;
    private String seatImg;
    /**
     * Set by onPause and cleared by onRestart, onStop and a "front_task" broadcast. After a pause
     * without a stop it is still true in onResume, which then skips the reload; after a full stop
     * it is already false and the grantors are fetched again.
     */
    private boolean isInBackground;
    private String upgradeVersionIds;
    private String lastReminderDate;
    /**
     * Four ASCII characters from payload bytes 5 to 8 of the status frame; joined with cmdResult
     * as "cmdCache_cmdResult" to form the firmware version sent to the server and to LockSetAC.
     */
    private String cmdCache;
    private String cmdResult;
    private TaskReceiver receiver;//动态的广播接收器
    /**
     * Set from the "lock_name" result of LockSetAC and shown as the title; it is sent on to the
     * settings, record and user screens.
     */
    private String renamedLockName;
    private boolean isFromEmployee;
    private int countA;
    /**
     * Byte 15 of the status payload, reported as autoCloseLockStatus and handed to LockSetAC.
     */
    private int autoClose;
    private int countE;// true为可操作
    /**
     * From the "isFromLockSet" extra. When true, leaving the page starts HomeFragmentAC with
     * FLAG_ACTIVITY_CLEAR_TOP, and initBleConnection treats the link as already up and queries
     * status at once.
     */
    private boolean fromHome = false;
    /**
     * Full user list before refreshLockInfo cuts dataList to five rows; passed as "users" to the
     * add-user screens.
     */
    private ArrayList<HashMap<String, Object>> allUserItems = new ArrayList<>();


    /**
     * ButterKnife routes every listed view id to this one method, which switches on the id.
     * Several branches read lockDevice and lockData, so they expect a successful parseLockInfo
     * before the user taps them.
     */
    @OnClick({R.id.ll_seat, R.id.img2, R.id.ll_mem,
            R.id.ll_pwd, R.id.ll_connection, R.id.img1, R.id.img3, R.id.img4, R.id.ll_pwd_generate,
            R.id.ll_finger, R.id.ll_connection_tips22, R.id.ll_article,
            R.id.set, R.id.record, R.id.op_record, R.id.lock_information_more, R.id.open_lock_tv, R.id.multi_mode_setting, R.id.single_mode_setting
            , R.id.ll_color_light, R.id.ll_finger_member, R.id.toolbar_exit, R.id.toolbar_menu, R.id.back, R.id.y05b_ble_state_ll})
    public void LockInformation(View view) {
        switch (view.getId()) {
            case R.id.back: {
                // The frame from sendDeviceCommand is written before each deliberate disconnect:
                // here, in onKeyDown, navigateHome, the "back_task" broadcast and both
                // exit-success paths.
                if (null != bleManager) {
                    sendDeviceCommand();
                    bleManager.disconnect();
                }
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeFragmentAC to the top and closes
                // the screens above it, so the settings flow that opened this page is not returned
                // to.
                if (fromHome) {
                    Intent it = new Intent(LockInformationAC.this,
                            HomeFragmentAC.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                finish();
                break;
            }
            case R.id.toolbar_exit:
                if (openMode > 1) {
                    ConfirmDialog2 confirm = new ConfirmDialog2(this, "提示", "退出该设备需要管理员重新设置多人开锁的成员") {
                        @Override
                        public void onOkClick() {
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
                            // Stopping the five-second status poll keeps its queries from being
                            // written between the exit frames that follow removeBind.
                            cancelSecondaryTimers();
                            // An employee view acts on the selected user's id; otherwise the
                            // signed-in user's id is used for both user arguments.
                            if (isFromEmployee) {
                                removeBind(clickId, clickId, BaseActivity.deviceCode);
                            } else {
                                removeBind(BaseActivity.userId, BaseActivity.userId, BaseActivity.deviceCode);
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
                bundle.putString("lock_name", renamedLockName);
                bundle.putInt("electricity_ratio", electricityRatio);
                // The bundle reads lockDevice and lockData, and the firmware text joins two
                // strings read from the live status frame; before a 0x02 0x0A frame has arrived,
                // string concatenation turns them into "null_null".
                bundle.putString("electricity_update_time", lockDevice.getElectricity_update_time());
                bundle.putString("device_model", lockDevice.getModel_name());
                bundle.putString("device_code", lockDevice.getDevice_code());
                bundle.putInt("fingerprint_num", fingerprintNum);
                bundle.putInt("fingerprint_total_num", lockDevice.getFingerprint_total_num());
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
                bundle.putInt("master", BaseActivity.masterFlag);
                bundle.putString("company_code", lockDevice.getCompany_code());
                bundle.putInt("auto_close", autoClose);
                bundle.putInt("upgradeStatus", upgradeStatus);
                bundle.putString("upgradeVersionIds", upgradeVersionIds);
                bundle.putInt("volume", lockDevice.getVolume());
                intent2.putExtras(bundle);
                // onActivityResult handles any request code with RESULT_OK, so both 1 here and 2
                // from the article list can update the title and the location id.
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
                // Besides showing the popup, tapping this icon reconnects, but only when the link
                // is fully disconnected; a connecting or connected state returns without a new
                // attempt.
                if (bleManager == null) {
                    return;
                }
                if (bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                }
                loadingDialog.show();
                bleManager.connectToDevice(BaseActivity.deviceCode.toUpperCase());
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
                // Nothing happens unless getConnectionState reports STATE_DISCONNECTED, so
                // repeated taps during a connect do not start another one.
                if (bleManager == null) {
                    return;
                }
                if (bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                }
                loadingDialog.setMessage("蓝牙连接中");
                loadingDialog.show();
                bleManager.connectToDevice(BaseActivity.deviceCode.toUpperCase());
                break;

            case R.id.ll_mem: {
                // Level 3 users cannot open member passwords; levels 1 and 2 go on to the gesture
                // checks below.
                if (BaseActivity.masterFlag == 3) {
                    ToastUtil.showToast(this, "成员无操作权限");
                    return;
                }
                // First use with today's date different from last_reminder_date sends the user to
                // set a gesture. First use on the same date falls through to the
                // remembered-gesture check and then to PCPwdAc.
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
                    AppState.retryCount = 2;
                    Intent i = new Intent(this, GestureLoginActivity.class);
                    i.putExtra("isLockScreen", true);
                    startActivity(i);
                    return;
                }

                Intent i = new Intent(LockInformationAC.this, PCPwdAc.class);
                i.putExtra("deviceCode", BaseActivity.deviceCode);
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
                intent.putExtra("deviceCode", BaseActivity.deviceCode);
                startActivity(intent);
                break;
            }

            case R.id.ll_pwd_generate: {//密码生成
                Intent intent0 = new Intent(LockInformationAC.this, PwdGenerateActivity.class);
                intent0.putExtra("deviceCode", BaseActivity.deviceCode);
                startActivity(intent0);

                break;
            }
            case R.id.ll_color_light://灯光
                cancelSecondaryTimers();
                // A frame with an empty payload. Its answer is the 0x0A 0x0C branch of the data
                // listener, which restarts the status poll and then opens the light screen or a
                // dialog depending on payload byte 7.
                writeCommand(new CommandFrame(0x0A, 0x0C, 0, new int[0]).encode());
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
                // isOperable is false after a failed or 223 grantor reply, so this entry stays
                // closed until a normal reload.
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
                if (null != lockDevice) {
                    Intent intent10 = new Intent(LockInformationAC.this, ArticleListAC.class);
                    intent10.putExtra("deviceCode", lockDevice.getDevice_code());
                    intent10.putExtra("placeCode", lockDevice.getCompany_code());
                    intent10.putExtra("placeLocationId", lockDevice.getPlaceLocationId());
                    intent10.putExtra("store", lockDevice.getItem_store_permission());
                    intent10.putExtra("master", BaseActivity.masterFlag);
                    startActivityForResult(intent10, 2);
                }

                break;
            case R.id.set: {//设置
                Intent intent2 = new Intent(this, LockSetAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("lock_name", renamedLockName);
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
                bundle.putString("lock_name", renamedLockName);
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
                    Intent intent3 = new Intent(context, OpRecordAC.class);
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

                // The lock is not written here: requestRemoteLock asks the server first, and only
                // a reply with flag true under modeA 4 sends the unlock frames 500 ms later.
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
                // Both branches pass the same bundle with a maximum of 5; lockType only picks
                // which user-picker screen opens.
                if (lockType == 1) {
                    Intent intent9 = new Intent(context, SelectMustUserAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    bundle.putInt("status", 0);
                    bundle.putInt("max", 5);
                    bundle.putBoolean("has_member", true);
                    intent9.putExtras(bundle);
                    startActivity(intent9);
                } else {
                    Intent intent9 = new Intent(context, SelectFamilyUserAC.class);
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
                    bundle.putString("deviceCode", BaseActivity.deviceCode);
                    bundle.putString("lock_name", renamedLockName);
                    bundle.putString("code", code);
                    intent7.putExtras(bundle);
                    intent7.putExtra("users", allUserItems);
                    // The bind-list rows from loadUserList travel as "users2" only for that one
                    // model string.
                    if (AppState.deviceModel.equals("Y05")) {
                        intent7.putExtra("users2", recordList);
                    }
                    startActivity(intent7);
                } else {
                    Intent intent7 = new Intent(this, UserManagerFamilyAddAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceCode", BaseActivity.deviceCode);
                    bundle.putString("lock_name", renamedLockName);
                    bundle.putString("code", code);
                    intent7.putExtras(bundle);
                    intent7.putExtra("users", allUserItems);
                    if (AppState.deviceModel.equals("Y05")) {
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
                Intent intent5 = new Intent(context, UserManagerAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("lock_name", renamedLockName);
                bundle.putInt("lock_type", lockType);
                intent5.putExtras(bundle);
                startActivity(intent5);
                break;
            }
        }
    }

    /**
     * Returning false without calling super drops every touch to the activity window while the
     * popup is showing; the popup's own window still receives its touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (popupWindow != null && popupWindow.getPopupWindow().isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs for any request code. locationId is overwritten with the result's "location_id", which
     * is null when the result carries none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getStringExtra("lock_name") != null) {
                renamedLockName = data.getStringExtra("lock_name");
                toolbar_title.setText(renamedLockName);
            }
            locationId = data.getStringExtra("location_id");
        }
    }

    /**
     * Popup views are inflated once here and reused by every later popup. The receiver is
     * registered for adapter state, connection-state changes and "ble_connect"; connection-state
     * changes have no case in its switch and pass through unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bluetoothState = 1;
        toolbar.setTitle("");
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
        intentFilter.addAction("ble_connect");
        // Unregistered in onDestroy together with receiver, which initView registers for the task
        // broadcasts.
        registerReceiver(bluetoothReceiver, intentFilter);
        gesturePrefs = new PreferenceHelper(this, "gestures");

    }

    /**
     * Clearing all six listeners before clearInstance stops Bluetooth callbacks from reaching this
     * finished activity; removing handler callbacks drops delayed work such as the heartbeat start
     * that onStop posts five seconds ahead.
     */
    @Override
    protected void onDestroy() {
        if (null != bleManager) {
            bleManager.setConnectionListener((StateListener) null);
            bleManager.setDataListener((DataListener) null);
            bleManager.setOtaDataListener((DataListener) null);
            bleManager.setErrorListener((CompleteListener) null);
            bleManager.setDisconnectListener((ActionListener) null);
            bleManager.setTimeoutListener((SimpleListener) null);
            bleManager.setSessionKey("");
            bleManager.clearInstance();
        }
        handler.removeCallbacksAndMessages(null);
        releaseResources();
        cancelPrimaryTimers();
        cancelSecondaryTimers();
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The back key follows the same exit as the back button: exit frame, disconnect, optional
     * return home, finish; super is still called afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    /**
     * Stops the five-second status poll; isInBackground marks a pause so that onResume can tell a
     * pause from a full stop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelSecondaryTimers();
        isInBackground = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isInBackground = false;
    }

    /**
     * The early return on isInBackground comes before any reload, so a resume that follows only a
     * pause keeps the current data and does not refetch grantors.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String mKey = BaseActivity.deviceCode.toLowerCase() + ".." + BaseActivity.userId;
        if (isInBackground) {
            return;
        }
        // Preferences are read on every reload, so a gesture set or verified on another screen is
        // seen when the user returns.
        isFirstUsePwd = gesturePrefs.getBoolean(BaseActivity.userId + "is_first_use_pwd", true);
        isNotified = gesturePrefs.getBoolean(BaseActivity.userId + "isremember", false);
        lastReminderDate = gesturePrefs.getString("last_reminder_date", "");
        isResumed = true;
        // Type 1 asks the server for the selected employee's view of the lock; type 0 for the
        // signed-in user's own view.
        if (isFromEmployee) {
            loadGrantors(clickId, BaseActivity.deviceCode, 1);
        } else {
            loadGrantors(BaseActivity.userId, BaseActivity.deviceCode, 0);
        }
    }
    /**
     * True while processNextFingerIndex is reading feature data; the OTA listener then collects
     * notifications into featureBuffer instead of pumping template packets.
     */
    private boolean isConnected;
    private int fingerIndex;
    /**
     * "1" when connected and "0" when not; reportDeviceData sends it as wakeupStatus.
     */
    private String deviceName;
    /**
     * Which request DataStatusCallback and UpgradeCallback are answering: 10 deviceDataReport, 11
     * saveLockTime, 13 either fingerprint confirmation, 14 confirmDataStatus, 15
     * confirmSuccessOfMultiPlayerMode, 16 upgradeCloudFp; DataStatusCallback also has a branch for
     * 12.
     */
    private int requestType;
    private TimerTask taskA;
    /**
     * Set true by each five-second status tick and reset by cancelSecondaryTimers. UpgradeCallback
     * only calls requestDeviceData while it is false, so only a status report sent before the
     * first tick leads to the offline-data fetch, not each later poll.
     */
    private boolean timedOut = false;
    private TimerTask taskB;
    /**
     * Selects how UnlockCallback reads a reply: 1 grantors, 2 userUnlock, 3 removeBind, 4
     * remoteLock, 5 bind list. It is set just before each request, so a reply is read by the mode
     * of the latest request sent.
     */
    private int modeA = 0;
    /**
     * Number sent with userUnlock; each 226 reply raises it by one before the retry, and every
     * other handled reply resets it to 1.
     */
    private int modeB = 1;
    /**
     * Hex text of the feature notifications collected by the OTA listener; it must reach exactly
     * 8896 characters before the cloud upgrade is sent.
     */
    private StringBuilder featureBuffer = new StringBuilder("");

    /**
     * Count of type 2 entries in the offline list, shown as the total in the download progress
     * message.
     */
    private int fingerTotal;
    private int fingerprintList;

    /**
     * Answers requestDeviceData. The "data" object is read before the code is checked, so a reply
     * without it goes to the catch and nothing else happens; codes other than 200 and 500103 are
     * ignored.
     */
    private class UnSubscribeCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                JSONObject dataList = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    unSubscribeList = JsonUtils.fromJson(response, UnSubscribeListBean.class);
                    handleOfflineList();
                } else if (retCode == 500103) {
                    String offlineTime = dataList.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stopping hands the page to background polling: the status poll stops, the init frame starts
     * every fifteen seconds after a five-second delay, and five seconds later disconnectBle starts
     * bleManager's heartbeat. isInBackground is cleared so the next onResume reloads.
     */
    @Override
    protected void onStop() {
        super.onStop();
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
     * Posts the lock's new state with the current time. requestType 11 has no success branch in
     * UpgradeCallback, so its reply only closes the dialog or, for 500103, shows the logout
     * dialog.
     */
    private void saveLockTime(int status) {
        requestType = 11;
        String TEST_URL = String.format(NetField.TESTSERVICES, "user/saveLockTime");
        Map existUserSings = new HashMap<>();
        existUserSings.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        if (status == 1) {
            existUserSings.put("status", "1");
        } else {
            existUserSings.put("status", "0");
        }
        existUserSings.put("time", DateUtils.nowDateTime());

        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(existUserSings);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(TEST_URL);
        builder.id(100);
        builder.build().execute(new UpgradeCallback());
    }

    /**
     * Sends the exit frame only when the link is not already down, clears all Bluetooth listeners,
     * then returns to HomeFragmentAC and finishes; the failure paths of a type 99 run end here.
     */
    private void navigateHome() {
        if (bleManager != null && bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
            sendDeviceCommand();
            bleManager.disconnect();
        }
        releaseBleListeners();
        Intent intent = new Intent(this, HomeFragmentAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    // Works through the offline operations one at a time; after the last one, resyncs with the lock.
    private void processNextItem() {
        // One entry per call; selectedIndex starts at -1, so the first call handles entry 0. Each
        // branch writes one frame, and the answer handler for that frame (0x06 0xFF, 0x09 0x01,
        // 0x09 0x00, 0x08 0x01, or a data-status reply) calls this method again. Unknown types
        // recurse straight to the next entry.
        ++this.selectedIndex;

        if (this.selectedIndex < this.maxCount) {
            switch (unSubscribeList.getData().getList().get(this.selectedIndex).getType()) {
                // Type 2 starts a template download: the lock answers 0x06 0x10 with a slot index
                // or "FF", then the template packets, the settings packet and a server
                // confirmation follow before the next entry.
                case 2:
                    sendResetCommand();
                    break;
                // Type 3 writes the entry's dfpId with sendDfpId after clearing both logs; the
                // 0x06 0x04 answer leads to requestDataStatus, whose reply calls this method
                // again.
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
                // Type 6 sets the unlock mode: openMode 1 writes the entry's user groups, answered
                // by 0x09 0x01, and any other value writes the fixed frame answered by 0x09 0x00.
                case 6:
                    int mode = unSubscribeList.getData().getList().get(selectedIndex).getOpenMode();
                    if (mode == 1) {
                        sendUserGroups();
                    } else {
                        sendQueryCommand();
                    }
                    break;
                // Type 99 switches to a batch mode: failures now lead to navigateHome, successful
                // permission writes are only logged locally, and the collected logs are confirmed
                // by confirmMultiPlayerMode after the last entry.
                case 99:
                    isBleDisconnected = true;
                    AppState.flagI = true;
                    sendLockCommand();
                    break;
                default:
                    processNextItem();
                    break;
            }
        } else {
            // After the last entry the init frame goes out at 90 ms and the follow-up at 500 ms,
            // so the two writes do not overlap on the link.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendInitCommand();
                }
            }, 90);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isBleDisconnected) {
                        confirmMultiPlayerMode();
                    } else {
                        sendSyncCommand();
                    }
                }
            }, 500);

        }
    }

    /**
     * Fixed frame for a type 2 entry. Here, as in the other writers, onProgress is handled as the
     * write-failure callback: toast, dismiss, and for this frame a return home.
     */
    private void sendResetCommand() {
        bleManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int status) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                navigateHome();
            }
        });
    }


    /**
     * With entries, a new "离线数据" dialog replaces loadingDialog and the counters reset before the
     * first entry runs; with none, only the sync frame is sent after 90 ms. Example: types [2, 3,
     * 2] give maxCount 3 and fingerTotal 2, so the downloads read "(1/2)" and "(2/2)".
     */
    private void handleOfflineList() {
        maxCount = this.unSubscribeList.getData().getList().size();
        if (maxCount > 0) {
            this.loadingDialog = new LoadingDialog(this, "离线数据");
            loadingDialog.show();
            this.fingerTotal = 0;
            this.selectedIndex = -1;
            this.downloadCount = 0;


            for (int i = 0; i < this.maxCount; ++i) {

                if (unSubscribeList.getData().getList().get(i).getType() == 2) {
                    ++this.fingerTotal;
                }
            }

            processNextItem();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendSyncCommand();
                }
            }, 90);
        }
    }


    /**
     * Reads one slot's features per call: sendDataCommand, the 0x06 0x05 and 0x06 0x06 answers, a
     * read frame whose notifications fill featureBuffer, then upgradeCloudFingerprint, whose
     * success under requestType 16 calls back here. Example: updateIndexes [3, 10] handles slot 3,
     * then slot 10, then finishes on the third call.
     */
    private void processNextFingerIndex() {
        ++this.counter;
        isConnected = true;
        featureBuffer.delete(0, featureBuffer.length());
        if (this.counter < this.updateIndexes.size()) {
            this.fingerIndex = (int) this.updateIndexes.get(this.counter);
            sendDataCommand();
        } else {
            // Finishing clears isConnected, so later OTA notifications go back to the template
            // path, and the status poll restarts four seconds later.
            isConnected = false;
            loadingDialog.dismiss();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTimer();
                }
            }, 4000);

            if (lockModel.equals("Y01P") || lockModel.equals("Y01W") || lockModel.equals("Y01A") || lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D")) {
                if (fingerprintNum == 0) {
                    ToastUtil.showToast(this, "请先添加指纹后使用设备!!!");
                } else {
                    loadLocalKey();
                }

            }
        }
    }

    /**
     * Registers the connection callbacks, then either connects or, when opened from the settings
     * flow, treats the link as up and asks for status. When enableBluetooth returns true,
     * awaitingResponse is set and the direct connect below is skipped.
     */
    private void initBleConnection() {
        bleManager = BleGattProfile.getInstance(this);

        if (bleManager.enableBluetooth()) {
            awaitingResponse = true;
        } else {
            loadingDialog.setMessage("蓝牙连接中");
        }

        // onStart marks the link up and enables the unlock button; onPause and onStop mark it
        // down; onReset starts the handshake 100 ms later. Each callback moves its view work onto
        // the UI thread.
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
                        // The session key is cleared on every drop, so the next link starts again
                        // with sendHexCommand, which also clears it before writing.
                        bleManager.setSessionKey("");
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        state_bar.setAlpha(0.40f);
                        openLockTv.setAlpha(0.5f);
                        openLockTv.setEnabled(false);
                        // After a type 99 operation, a drop while the app is in front ends the
                        // page; in the background the page stays.
                        if (isBleDisconnected&&!inBackground) {
                            ToastUtil.showToast(LockInformationAC.this, "蓝牙已断开");
                            navigateHome();
                        }
                        if (fragment != null) {
                            fragment.dismissAllowingStateLoss();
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
                        // "ble_connect_ok" is not among the actions this class registers for, so
                        // only receivers elsewhere can react to it.
                        Intent intent = new Intent("ble_connect_ok");
                        sendBroadcast(intent);
                        if (fragment != null) {
                            fragment.dismissAllowingStateLoss();
                        }
                    }
                });
            }

            @Override
            public void onReset() {
                // Stops the status poll so its queries cannot interleave with the handshake frames
                // that follow.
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
        // Coming from the settings flow, the link is taken as connected: the UI is set directly
        // and the status query is sent without a handshake.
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
            if (!awaitingResponse) {
                loadingDialog.show();
                bleManager.connectToDevice(deviceCode.toUpperCase());
            }
        }
        registerBleListeners();
        // Greys the status bar and disables unlocking when the link is down or the adapter is off
        // at this point.
        if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED||!bleManager.isBluetoothEnabled()) {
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

    /**
     * Resetting timedOut lets the next status report's reply fetch offline data again; nulling
     * both lets startTimer build a new pair.
     */
    private void cancelSecondaryTimers() {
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

    /**
     * Nulling the pair lets startPolling schedule again, because a cancelled Timer cannot take new
     * tasks.
     */
    private void cancelPrimaryTimers() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.pollingTask != null) {
            this.pollingTask.cancel();
            this.pollingTask = null;
        }

    }

    /**
     * Same cleanup as onDestroy, used by navigateHome before leaving the page.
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
            this.bleManager.clearInstance();
        }

    }


    /**
     * Fixed frame for a type 99 entry; its 0x06 0xFF answer continues the list when the first
     * payload byte is 1 and leaves the page otherwise.
     */
    private void sendLockCommand() {
        bleManager.sendCommand("06FF0001010000000000000000000000000000000000CA21", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int status) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                navigateHome();
            }
        });
    }


    /**
     * One-byte payload holding fingerIndex; isEnabled makes the data listener drop the 0x06 0x04
     * answer to this frame rather than treat it as a removal result.
     */
    private void sendFrameCommand() {
        this.isEnabled = true;
        int[] msg = {this.fingerIndex};
        CommandFrame commandFrame = new CommandFrame(6, 4, 1, msg);
        commandFrame.encode();
        this.bleManager.sendCommand(commandFrame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int status) {
            }
        });
    }

    /**
     * Confirms an offline template for the entry's user, naming the slot it landed in, the
     * fingerprint id and the cloud id. The request gets ten-second write, connect and read
     * timeouts, and success under requestType 13 moves to the next entry.
     */
    private void confirmOfflineFingerprint() {
        this.requestType = 13;
        Map params = new HashMap();
        params.put("userId", ((UnSubscribeInfoBean) this.unSubscribeList.getData().getList().get(this.selectedIndex)).getUserId());
        params.put("deviceId", BaseActivity.deviceCode.toLowerCase());
        params.put("toDeviceUserId", "" + this.fingerIndex);
        this.randomNum = ((UnSubscribeInfoBean) this.unSubscribeList.getData().getList().get(this.selectedIndex)).getRandomNum();
        params.put("randomNum", "" + this.randomNum);
        params.put("fingerprintId", String.valueOf(this.fingerId));
        params.put("cloudId", String.valueOf(this.elapsedTime));
        String TEST_URL = String.format(NetField.TESTSERVICES, "user/confirmOfflineFingerAndPermissionDataForBle");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(TEST_URL);
        builder.id(100);
        RequestCall call = builder.build();
        call.writeTimeOut(10000L);
        call.connTimeOut(10000L);
        call.readTimeOut(10000L);
        call.execute(new DataStatusCallback());
    }

    /**
     * Used when the entry has no fingerprint id: confirms only the permission written to that
     * slot, for the signed-in user.
     */
    private void confirmFingerPermission() {
        this.requestType = 13;
        Map params = new HashMap();
        params.put("userId", BaseActivity.userId);
        params.put("deviceId", BaseActivity.deviceCode.toLowerCase());
        params.put("toDeviceUserId", "" + this.fingerIndex);
        this.randomNum = ((UnSubscribeInfoBean) this.unSubscribeList.getData().getList().get(this.selectedIndex)).getRandomNum();
        params.put("randomNum", "" + this.randomNum);
        String TEST_URL = String.format(NetField.TESTSERVICES, "user/confirmFingerPerission");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(TEST_URL);
        builder.id(100);
        builder.build().execute(new DataStatusCallback());
    }
     /**
      * User type of the entry being written; the 0x06 0x10 handler maps 4 to 1, and 1, 2, 3 and 11
      * choose which time and count fields fill the settings packet.
      */
     private int userType;
    private ArrayList<HashMap<String, Object>> listData;
    private int deviceStatus;
 
     /**
      * Bound to the main Looper and used only for timeoutRunnable, so
      * removeCallbacksAndMessages(null) on it cancels the no-response timeout without touching
      * work posted on handler.
      */
     private Handler delayHandler = new Handler(Looper.getMainLooper());


    /**
     * Sends the type 99 batch logs. Example: randomNumsBuilder "517:829:" is sent as "517:829".
     * The trim edits the builders in place. Success under requestType 15 clears isBleDisconnected
     * and AppState.flagI and sends the sync frame 90 ms later.
     */
    private void confirmMultiPlayerMode() {
        requestType = 15;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode.toLowerCase());
        // Both lists end with a separator that is cut off before sending
        if (randomNumsBuilder.length() == 0) {
            params.put("randomNums", "");
        } else {
            params.put("randomNums", randomNumsBuilder.delete(randomNumsBuilder.length() - 1, randomNumsBuilder.length()).toString());
        }

        if (indexLog.length() == 0) {
            params.put("toDeviceUserIds", "");
        } else {
            params.put("toDeviceUserIds", indexLog.delete(indexLog.length() - 1, indexLog.length()).toString());
        }

        String url = String.format(NetField.ENTERPRISE, "device/confirmSuccessOfMultiPlayerMode");
        RequestCall requestCall = OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build();
        requestCall.writeTimeOut(10000L);
        requestCall.connTimeOut(10000L);
        requestCall.readTimeOut(10000L);
        requestCall.execute(new DataStatusCallback());
    }



    /**
     * Reports the live status; openStatus is 2 when lockState is 1 and 1 otherwise, matching
     * refreshLockInfo's open_status mapping, and the signal strength is a fixed "50". Success
     * under requestType 10 updates the upgrade flags and may fetch offline data.
     */
    private void reportDeviceData() {
        requestType = 10;
        String urlSuffix = String.format(NetField.TESTSERVICES, "user/deviceDataReport");
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("deviceId", deviceCode.toLowerCase());

        if (lockState == 1) {
            queryParams.put("openStatus", "2");
        } else {
            queryParams.put("openStatus", "1");
        }
        queryParams.put("wakeupStatus", deviceName);
        queryParams.put("fingerprintNum", String.valueOf(fingerprintNum));
        queryParams.put("firmwareVersion", cmdCache + "_" + cmdResult);
        queryParams.put("autoCloseLockStatus", String.valueOf(autoClose));
        queryParams.put("electricityRatio", String.valueOf(electricityRatio));
        queryParams.put("networkSignalStrength", "50");
        queryParams.put("devMode", AppState.devMode);

        RequestCall postBuilder = OkHttpUtils.post().params(queryParams).addHeader("loginToken", token).url(urlSuffix).id(100).build();

        postBuilder.execute(new UpgradeCallback());
    }


    /**
     * The first call only clears firstRun and, after a 500 ms sleep on the calling thread, runs
     * initBleConnection. Later calls re-register listeners and, when connected, send init, start
     * polling, fetch offline data and query status; they then return unless bleManager is null or
     * lockSetMode is set.
     */
    private void checkConnection() throws InterruptedException {
        if (!firstRun) {
            registerBleListeners();
            if (bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                sendInitCommand();
                startTimer();
                requestDeviceData();
                sendStatusQuery();
            }
        }

        firstRun = false;

        if (bleManager != null && !lockSetMode) {
            return;
        }

        Thread.sleep(500L);
        initBleConnection();
    }


    /**
     * During exit it reads dfpId from the exit list, otherwise from the offline list, both at
     * selectedIndex; the answer arrives as 0x06 0x04. A failed write also ends exit mode.
     */
    private void sendDfpId() {
        int dfpId = 0;
        if (exitInProgress) {
           dfpId= exitSubscribeList.getData().getList().get(selectedIndex).getDfpId();
        } else {
            dfpId=unSubscribeList.getData().getList().get(selectedIndex).getDfpId();
        }
        int[] b = new int[1];
        b[0] = dfpId;
        CommandFrame frame = new CommandFrame(6, 0x04, 0x01, b);
        frame.encode();
        bleManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                exitInProgress = false;
            }
        });
    }

    /**
     * Fixed frame written before deliberate disconnects; a failed write only dismisses the dialog.
     */
    private void sendDeviceCommand() {
        String command = "01FF000000000000000000000000000000000000000090C7";
        bleManager.sendCommand(command, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 1 when connected and 0 otherwise; removeBind sends it as status.
     */
    private int getConnectionState() {
        return bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED ? 1 : 0;
    }

    /**
     * Answered by 0x02 0x0A, the frame that carries charge state, battery, lock state, fingerprint
     * count, version text and last-operation time.
     */
    private void sendStatusQuery() {
        String command = "020A00000000000000000000000000000000000000005278";
        writeCommand(command);
    }

    /**
     * Sent after the offline list, by later checkConnection calls and by the fifteen-second
     * background poll.
     */
    private void sendInitCommand() {
        String command = "010000000000000000000000000000000000000000008BC7";
        writeCommand(command);
    }

    /**
     * Fetches pending offline operations; UnSubscribeCallback parses them and starts
     * handleOfflineList.
     */
    private void requestDeviceData() {
        String url = String.format(NetField.TESTSERVICES, "user/findDataByDeviceCode");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode.toLowerCase());
        params.put("userId", userId);
        PostFormBuilder postBuilder = OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100);
        postBuilder.build().execute(new UnSubscribeCallback());
    }

    /**
     * Looks for bytes stored under the alias from buildAccountKey; an exception leaves them null.
     * Without stored bytes it asks the lock, and the data listener saves the 0x0B 0x02 answer
     * under the same alias.
     */
    private void loadLocalKey() {
        byte[] keyBytes = null;
        try {
            keyBytes = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(userId, deviceCode.toLowerCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (keyBytes != null) {
            AppLogger.logInfo("获取本地密钥成功:", String.valueOf(keyBytes.length));
        } else {
            AppLogger.logInfo("获取本地密钥成功:", "去密码器获取");
            // No key stored locally, ask the device for it
            String command = "0B020000000000000000000000000000000000000000825A";
            bleManager.sendCommand(command, new ProgressListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    /**
     * Answered by 0x09 0x04 with a 16-byte bitmap of slots.
     */
    private void sendSyncCommand() {
        String command = "0904000000000000000000000000000000000000000047E5";
        writeCommand(command);
    }

    /**
     * Builds the same 22 bytes twice, as ints for the CRC and as hex text to send, so both must
     * stay in step. Example: fingerIndex 10 gives maskHex "0A" and crcData[4] = 10.
     */
    private void sendDataCommand( ) {
        String maskHex = String.format("%02X", fingerIndex);

        int[] crcData = new int[22];
        crcData[0] = 6;
        crcData[1] = 5;
        crcData[2] = 0;
        crcData[3] = 1;
        crcData[4] = Integer.parseInt(maskHex, 16);
        crcData[5] = 0x00;
        crcData[6] = 0x00;
        crcData[7] = 0x00;
        crcData[8] = 0x00;
        crcData[9] = 0x00;
        crcData[10] = 0x00;
        crcData[11] = 0x00;
        crcData[12] = 0x00;
        crcData[13] = 0x00;
        crcData[14] = 0x00;
        crcData[15] = 0x00;
        crcData[16] = 0x00;
        crcData[17] = 0x00;
        crcData[18] = 0x00;
        crcData[19] = 0x00;
        crcData[20] = 0x00;
        crcData[21] = 0x00;

        // Integer.toHexString gives lowercase digits, so the CRC text is lowercase while the frame
        // before it is uppercase; a CRC of 0x3A7 is sent as "03a7".
        int crcInt = Crc16Utils.crc16OfInts(crcData);
        String crc16Hex = Integer.toHexString(crcInt);
        // The checksum is always sent as four hex digits
        while (crc16Hex.length() < 4) {
            crc16Hex = "0" + crc16Hex;
        }
        String command = String.format("06050001%s0000000000000000000000000000000000%s",
                maskHex, crc16Hex);

        writeCommand(command);
    }

    /**
     * skipMemoryCacheOf(false) keeps the memory cache in use, and DiskCacheStrategy.ALL keeps both
     * the original and the transformed image on disk. Called only when the logo URL does not
     * contain "default".
     */
    private void loadLockImage() {
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl);

        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .centerCrop()).into(lock);
    }

 
     private void startTimer() {

         // Starts only while resumed and when no poll exists; the first query goes out after 100
         // ms and then every five seconds, on the Timer's own thread.
         if (isResumed && timer2 == null && taskB == null) {
            timer2 = new Timer();
               taskB = new TimerTask() {
                   @Override
                   public void run() {
                     timedOut = true;
                       if (!deviceOffline) {
                           sendStatusQuery();
                       }
                   }
               };
            timer2.schedule(taskB, 100L, 5000L);
        }
    }

    /**
     * Shown by the timeout listener for model names outside two families; handler closes it after
     * two seconds.
     */
    private void showBluetoothTip() {
        lockInfoText.setText("蓝牙连接时请用手指触摸指纹传感器唤醒设备");
        CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(this);
        builder.setView(anchorView);
        builder.size(DensityUtils.dip2px(this, 300.0f), DensityUtils.dip2px(this, 200.0f));
        builder.setFocusable(true);
        builder.setOutsideTouchable(false);
        builder.enableBackgroundDark(false);
        builder.setTouchable(true);
        builder.setClippingEnable(true);
        popupWindow = builder.create();
        popupWindow.showAtLocation(toolbar, Gravity.CENTER, 0, 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 2000L);
    }

    /**
     * Asks the server before any frame: modeA 4 makes UnlockCallback send the unlock frames when
     * flag is true, or toast the reply's data message when it is false.
     */
    private void requestRemoteLock() {
        modeA = 4;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode.toLowerCase());
        String url = String.format(NetField.TESTSERVICES, "user/remoteLock");

        PostFormBuilder builder = OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100);
        builder.build().execute(new UnlockCallback());
    }


    /**
     * First packet of the template; each later OTA notification sends the next one, and the
     * notification after index 31 sends the settings packet instead.
     */
    private void writeItemAndWait() {
        // packetIndex must be within templatePackets; the ten-second timeout runs
        // DeviceNoResponseTask unless it is removed when the device answers.
        String command = templatePackets.get(packetIndex);
        bleManager.writeBuffer2(command);
        delayHandler.postDelayed(timeoutRunnable, 10000L);
    }

    /**
     * Current Unix seconds as four big-endian bytes. Example: 1700000000 is hex 6553f100, giving
     * 0x65, 0x53, 0xF1, 0x00. The substrings hold while the seconds have exactly eight hex digits.
     * Answered by 0x03 0x01, which leads to the status query.
     */
    private void sendTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        String timestampHex = Long.toHexString(currentTimeMillis / 1000);
        int hex3 = Integer.parseInt(timestampHex.substring(0, 2), 16);
        int hex2 = Integer.parseInt(timestampHex.substring(2, 4), 16);
        int hex1 = Integer.parseInt(timestampHex.substring(4, 6), 16);
        int hex0 = Integer.parseInt(timestampHex.substring(6, 8), 16);
        int[] dataBytes = new int[4];
        dataBytes[0] = hex3;
        dataBytes[1] = hex2;
        dataBytes[2] = hex1;
        dataBytes[3] = hex0;
        CommandFrame frame = new CommandFrame(0x03, 0x01, 0x04, dataBytes);
        frame.encode();

        bleManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
             }
        });
    }

    /**
     * Answered by 0x09 0x01; the entry's groups fill the payload after a count byte.
     */
    private void sendUserGroups() {
       List<Integer> userGroups =unSubscribeList.getData().getList().get(selectedIndex).getUserGroups();
        int[] userByte = new int[userGroups.size()];
        for (int i = 0; i <userByte.length ; i++) {
            userByte[i]=userGroups.get(i).intValue();
        }
        int userByteSize = userByte.length;
        // First byte is the group count, unused slots are filled with 0xFF
        int[] totalByte = new int[6];
        // Example: groups [2, 5] give [2, 2, 5, 255, 255, 255]; the six slots hold at most five
        // groups.
        totalByte[0] = userByteSize;
        for (int i = 0; i < userByteSize; i++) {
            totalByte[i + 1] = userByte[i];
        }
        int count = 5 - totalByte[0];
        for (int i = 0; i < count; i++) {
            totalByte[totalByte[0] + i + 1] = 255;
        }
        CommandFrame frame = new CommandFrame(0x09, 0x01, 0x06, totalByte);
        frame.encode();
        bleManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }

                navigateHome();
            }
        });
    }

    /**
     * Settings packet for the slot in fingerIndex, built twice like sendDataCommand: ints for the
     * CRC and hex text to send. It goes through writeBuffer2 like the template packets, and the
     * 0x08 0x01 branch handles the answer.
     */
    private void sendSettingsPacket() {
        String index = String.format("%02X", fingerIndex);
        String type = String.format("%02X", userType);
        String num = String.format("%02X", lockNum);
        String group = String.format("%02X", userDeviceGroup);

        int[] crcData = new int[22];
        crcData[0] = 8;
        crcData[1] = 1;
        crcData[2] = 0;
        crcData[3] = 14;
        crcData[4] = 0;
        crcData[5] = fingerIndex;
        crcData[6] = userType;

        // Begin and end times are sent as four bytes of Unix seconds, zero when not set
        if ("".equals(beginTime)) {
            // Example: a time whose Unix seconds are 0x6553F100 gives bytes 0x65, 0x53, 0xF1, 0x00
            // here and the text "6553f100" in the parts below.
            crcData[7] = 0;
            crcData[8] = 0;
            crcData[9] = 0;
            crcData[10] = 0;
        } else {
            try {
                long beginTimeLong = dateFormat.parse(beginTime).getTime();
                String beginHex = Long.toHexString(beginTimeLong / 1000);
                crcData[7] = Integer.parseInt(beginHex.substring(0, 2), 16);
                crcData[8] = Integer.parseInt(beginHex.substring(2, 4), 16);
                crcData[9] = Integer.parseInt(beginHex.substring(4, 6), 16);
                crcData[10] = Integer.parseInt(beginHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if ("".equals(endTime)) {
            crcData[11] = 0;
            crcData[12] = 0;
            crcData[13] = 0;
            crcData[14] = 0;
        } else {
            try {
                long endTimeLong = dateFormat.parse(endTime).getTime();
                String endHex = Long.toHexString(endTimeLong / 1000);
                crcData[11] = Integer.parseInt(endHex.substring(0, 2), 16);
                crcData[12] = Integer.parseInt(endHex.substring(2, 4), 16);
                crcData[13] = Integer.parseInt(endHex.substring(4, 6), 16);
                crcData[14] = Integer.parseInt(endHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // hexCode is read as one hex byte, so "07" is 7 here, while the parts array sends the same
        // two characters.
        crcData[15] = Integer.parseInt(hexCode, 16);
        crcData[16] = userDeviceGroup;
        crcData[17] = lockNum;
        crcData[18] = 0;
        crcData[19] = 0;
        crcData[20] = 0;
        crcData[21] = 0;

        int crcInt = Crc16Utils.crc16OfInts(crcData);
        String crc16Hex = Integer.toHexString(crcInt);

        // Same four-digit padding as the other frames: a CRC of 0x1F becomes "001f".
        if (crc16Hex.length() == 1) {
            crc16Hex = "000" + crc16Hex;
        } else if (crc16Hex.length() == 2) {
            crc16Hex = "00" + crc16Hex;
        } else if (crc16Hex.length() == 3) {
            crc16Hex = "0" + crc16Hex;
        }

        String[] parts = new String[22];
        parts[0] = "08";
        parts[1] = "01";
        parts[2] = "00";
        parts[3] = "0E";
        parts[4] = "00";
        parts[5] = index;
        parts[6] = type;

        if (beginTime.equals("")) {
            parts[7] = "00";
            parts[8] = "00";
            parts[9] = "00";
            parts[10] = "00";
        } else {
            try {
                long beginTimeLong = dateFormat.parse(beginTime).getTime();
                String beginHex = Long.toHexString(beginTimeLong / 1000);
                parts[7] = beginHex.substring(0, 2);
                parts[8] = beginHex.substring(2, 4);
                parts[9] = beginHex.substring(4, 6);
                parts[10] = beginHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (endTime.equals("")) {
            parts[11] = "00";
            parts[12] = "00";
            parts[13] = "00";
            parts[14] = "00";
        } else {
            try {
                long endTimeLong = dateFormat.parse(endTime).getTime();
                String endHex = Long.toHexString(endTimeLong / 1000);
                parts[11] = endHex.substring(0, 2);
                parts[12] = endHex.substring(2, 4);
                parts[13] = endHex.substring(4, 6);
                parts[14] = endHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        parts[15] = hexCode;
        parts[16] = group;
        parts[17] = num;
        parts[18] = "00";
        parts[19] = "00";
        parts[20] = "00";
        parts[21] = "00";

        StringBuffer sb = new StringBuffer();
        for (String part : parts) {
            sb.append(part);
        }
        String firstPart = sb.toString();

        bleManager.writeBuffer2(firstPart + crc16Hex);
     }
    /**
     * From upgradeCloudFpFlag; only when it is 1 does a non-empty 0x09 0x04 bitmap start the
     * feature upload cycle.
     */
    private int cloudFpUpgradeFlag;
    private LockData lockInfo;
    private LockDeviceEquipment lockEquipment;
    /**
     * Index into templatePackets of the last packet written; 32 marks the settings packet as
     * already sent.
     */
    private int packetIndex;
    private String deviceSn;
    private int statusCode;
    private AnimationDrawable chargeAnimation;

    /**
     * Sets the data, OTA, error and timeout listeners. Called from initBleConnection, from later
     * checkConnection calls and when the grantor request fails.
     */
    private void registerBleListeners() {
        if (bleManager == null) return;

        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] bytes) {

                final byte[] data1 = bytes;
                // Frames shorter than four bytes carry no length field, so they only close the
                // dialog.
                if (data1 == null || data1.length < 4) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // bytes 2-3 hold the payload length in hex, the payload starts at byte 4
                byte[] lengthBytes = {data1[2], data1[3]};
                // Example: bytes 0x00, 0x10 give "0010", a length of 16. A zero length, or one
                // longer than the bytes after the header, also ends without dispatch.
                final int length = Integer.parseInt(HexUtils.bytesToHex(lengthBytes), 16);

                if (length == 0) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }

                if (length > data1.length - 4) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }

                final byte[] data = new byte[length];
                for (int i = 0; i < data.length; i++) {
                    data[i] = data1[i + 4];
                }

                // Dispatch runs on the UI thread; the branches are separate ifs keyed on the first
                // two raw bytes, and no two branches test the same pair.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // First handshake answer: a 16-byte payload is kept as hex in lockTitle
                        // and sent back by sendWriteCommand as the 0x01 0x05 frame; any other
                        // length stops with a toast.
                        if (data1[0] == 0x01 && data1[1] == 0x04) {
                            if (length == 16) {
                                String deviceData = HexUtils.bytesToHex(data);
                                lockTitle = deviceData;
                                sendWriteCommand(lockTitle);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockInformationAC.this, "验证失败");
                            }
                        }

                        // On success the stored lockTitle becomes the session key,
                        // awaitingResponse is cleared and time sync begins; any other first byte
                        // stops with a toast.
                        if (data1[0] == 0x01 && data1[1] == 0x05) {
                            if (data[0] == 0x01) {
                                bleManager.setSessionKey(lockTitle);
                                awaitingResponse = false;
                                loadingDialog.setMessage("同步时间...");
                                sendTimestamp();
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockInformationAC.this, "验证失败");
                            }
                        }

                        // On a 0x01 0x02 answer, success sends the second half of the secret with
                        // sendReadCommand(0); that is answered by 0x01 0x03, which then syncs the
                        // time.
                        if (data1[0] == 0x01 && data1[1] == 0x02) {
                            if (data[0] == 0x01) {
                                sendReadCommand(0);
                            } else {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast(LockInformationAC.this, "验证连接失败");
                            }
                        }

                        if (data1[0] == 0x01 && data1[1] == 0x03) {
                            if (data[0] == 0x01) {
                                sendTimestamp();
                            } else {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast(LockInformationAC.this, "验证连接失败");
                            }
                        }

                        // Payload layout used here: byte 0 charge state, 2 battery percent, 3 lock
                        // state, 4 fingerprint count, 5 to 12 version text, 15 auto-close, 17 to
                        // 20 last operation time, with bytes 21 and 22 read alongside it.
                        if (data1[0] == 0x02 && data1[1] == 0x0A) {
                            electricityRatio = Integer.parseInt(data[2] + "", 10);

                            // 0x02 shows full and 0x01 shows charging with an animation; any other
                            // value stops an earlier animation and shows the percentage icon.
                            if (data[0] == 0x02) {
                                img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.c100);
                                tv_lock_electricity.setText("已充满");
                                electricityShown = true;
                                if (chargeAnimation != null) {
                                    chargeAnimation.stop();
                                    chargeAnimation = null;
                                    img_lock_electricity.setBackgroundResource(0);
                                }
                            } else if (data[0] == 0x01) {
                                electricityShown = true;
                                tv_lock_electricity.setText("正在充电");
                                img_lock_electricity.setImageResource(0);
                                img_lock_electricity.setBackgroundResource(com.example.dell.xiaoyu.R.drawable.incharge_anim);
                                chargeAnimation = (AnimationDrawable) img_lock_electricity.getBackground();
                                chargeAnimation.start();
                            } else {
                                if (chargeAnimation != null) {
                                    chargeAnimation.stop();
                                    chargeAnimation = null;
                                    img_lock_electricity.setBackgroundResource(0);
                                }
                                electricityShown = false;
                                tv_lock_electricity.setText(electricityRatio + "%");
                                // Steps of ten: 85 shows e80 and 19 shows e0.
                                if (electricityRatio == 100) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e100);
                                } else if (electricityRatio >= 90) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e90);
                                } else if (electricityRatio >= 80) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e80);
                                } else if (electricityRatio >= 70) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e70);
                                } else if (electricityRatio >= 60) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e60);
                                } else if (electricityRatio >= 50) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e50);
                                } else if (electricityRatio >= 40) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e40);
                                } else if (electricityRatio >= 30) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e30);
                                } else if (electricityRatio >= 20) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e20);
                                } else {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e0);
                                }
                            }

                            byte[] lockData = new byte[1];
                            lockData[0] = data[3];
                            String lockStatus = HexUtils.bytesToHex(lockData);
                            // Only "01" counts as open; every other value shows closed.
                            if (lockStatus.equals("01")) {
                                tv_lock_state.setText("已开锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_on1);
                                if (lockModel.equals("Y06") || lockModel.equals("Y03B") || lockModel.equals("Y02B") || lockModel.equals("Y03L")) {
                                    openLockTv.setText("关锁");
                                }
                                lockState = 1;
                            } else {
                                tv_lock_state.setText("已关锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_off1);
                                openLockTv.setText("开锁");
                                lockState = 0;
                            }

                            byte[] fingerData = new byte[1];
                            fingerData[0] = data[4];
                            String fingerprint = HexUtils.bytesToHex(fingerData);
                            // Example: byte 0x0C gives 12, shown as "12/100".
                            fingerprintNum = Integer.parseInt(fingerprint, 16);
                            tv_lock_fingerprint.setText(fingerprintNum + "/100");

                            StringBuilder temp = new StringBuilder();
                            temp.append("");
                            temp.append((char) data[5]);
                            temp.append((char) data[6]);
                            temp.append((char) data[7]);
                            temp.append((char) data[8]);
                            cmdCache = temp.toString();
                            temp.delete(0, temp.length());

                            temp.append((char) data[9]);
                            temp.append((char) data[10]);
                            temp.append((char) data[11]);
                            temp.append((char) data[12]);
                            cmdResult = temp.toString();

                            autoClose = data[15];

                            // little-endian timestamp in bytes 17-20
                            byte[] timestamp = new byte[4];
                            // Example: bytes 17 to 20 of 00 F1 53 65 are reversed into 65 53 F1
                            // 00, the seconds value 0x6553F100. An all-ones value means no time,
                            // and the server's operational_time then decides the label.
                            timestamp[0] = data[20];
                            timestamp[1] = data[19];
                            timestamp[2] = data[18];
                            timestamp[3] = data[17];

                            String weekDay;
                            HexUtils.bytesToHex(timestamp);
                            if (!HexUtils.bytesToHex(timestamp).equals("ffffffff")) {
                                long tsValue = Long.parseLong(HexUtils.bytesToHex(timestamp), 16);
                                byte tempData1 = data[21];
                                byte tempData2 = data[22];
                                weekDay = tempData1 + "" + tempData2;

                                // A time is shown only when byte 22 is zero; other values leave
                                // the card as it was.
                                if (tempData2 == 0) {
                                    if (HexUtils.bytesToHex(lockData).equals("01")) {
                                        opRecordTitle.setText("上次开锁");
                                        opRecordDate.setText(DateUtils.formatTimestamp(tsValue));
                                    } else {
                                        opRecordTitle.setText("上次关锁");
                                        opRecordDate.setText(DateUtils.formatTimestamp(tsValue));
                                    }
                                }
                            } else if (TextUtils.isEmpty(lockDevice.getOperational_time())) {
                                opRecordTitle.setText("暂无记录");
                                opRecordDate.setText("");
                            } else if (tv_lock_state.getText().toString().equals("已开锁")) {
                                opRecordTitle.setText("上次开锁");
                            } else {
                                opRecordTitle.setText("上次关锁");
                            }

                            // Every status frame, including each five-second poll, sends a report
                            // to the server.
                            reportDeviceData();
                        }

                        // Time sync confirmed: the next step is the status query.
                        if (data1[0] == 0x03 && data1[1] == 0x01) {
                            loadingDialog.setMessage("获取设备信息...");
                            sendStatusQuery();
                        }

                        // Each of the 16 bytes covers eight slots, lowest bit first. Example:
                        // data[1] = 0x05 gives bits 00000101, reversed to 10100000, which adds
                        // slots 8 and 10.
                        if (data1[0] == 0x09 && data1[1] == 0x04) {
                            updateIndexes.clear();
                            for (int i = 0; i < 16; i++) {
                                if (data[i] != 0) {
                                    byte[] bits = byteToBits(data[i]);
                                    int half = bits.length - 1;
                                    for (int j = 0; j < half; j++) {
                                        byte tmp = bits[j];
                                        bits[j] = bits[half];
                                        bits[half] = tmp;
                                        half--;
                                    }
                                    for (int j = 0; j < 8; j++) {
                                        if (bits[j] == 1) {
                                            updateIndexes.add(i * 8 + j);
                                        }
                                    }
                                }
                            }
                            // A non-empty bitmap with the upgrade flag set starts the feature
                            // cycle after 200 ms; otherwise the exchange ends: dialog closed,
                            // polling back in four seconds, and the stored-key check for the
                            // listed models.
                            if (updateIndexes.size() > 0) {
                                if (cloudFpUpgradeFlag == 1) {
                                    loadingDialog.setMessage("数据同步中...");
                                    if (!loadingDialog.isShowing()) {
                                        loadingDialog.show();
                                    }

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startSyncCycle();
                                        }
                                    }, 200);
                                } else {
                                    loadingDialog.dismiss();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startTimer();
                                        }
                                    }, 4000);
                                    if (lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01A") || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                                        if (fingerprintNum == 0) {
                                            ToastUtil.showToast(LockInformationAC.this, "请先添加指纹后使用设备!!!");
                                        } else {
                                            loadLocalKey();
                                        }
                                    }
                                }
                            } else {
                                loadingDialog.dismiss();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTimer();
                                    }
                                }, 4000);
                                if (lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01A") || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                                    if (fingerprintNum == 0) {
                                        ToastUtil.showToast(LockInformationAC.this, "请先添加指纹后使用设备!!!");
                                    } else {
                                        loadLocalKey();
                                    }
                                }
                            }
                        }

                        // A 0x06 0x05 answer arms the five-second no-response timeout, which the
                        // 0x06 0x06 answer removes.
                        if (data1[0] == 0x06 && data1[1] == 0x05) {
                            delayHandler.postDelayed(timeoutRunnable, 5000);
                        }

                        // On 1 the feature read frame goes out 500 ms later; on 0 the cycle stops
                        // and polling restarts.
                        if (data1[0] == 0x06 && data1[1] == 0x06) {
                            delayHandler.removeCallbacksAndMessages(null);
                            if (data[0] == 0x01) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCommand("060800000000000000000000000000000000000000003469");
                                    }
                                }, 500);
                            }
                            if (data[0] == 0x00) {
                                startTimer();
                                ToastUtil.showToast(LockInformationAC.this, "准备失败");
                                loadingDialog.dismiss();
                            }
                        }

                        // 8896 characters is the same as 32 packets of 278 hex characters, the
                        // template size used by the download path; any other length stops the
                        // cycle.
                        if (data1[0] == 0x06 && data1[1] == 0x08) {
                            if (data[0] == 0x01) {
                                if (featureBuffer.toString().length() != 8896) {
                                    ToastUtil.showToast(LockInformationAC.this, "数据格式错误");
                                    loadingDialog.dismiss();
                                    startTimer();
                                } else {
                                    upgradeCloudFingerprint();
                                }
                            }
                            if (data[0] == 0x00) {
                                startTimer();
                                ToastUtil.showToast(LockInformationAC.this, "读取1002失败");
                                loadingDialog.dismiss();
                            }
                        }

                        // Answer to a type 2 entry: "FF" means no room; otherwise the payload is
                        // the slot index for the template.
                        if (data1[0] == 0x06 && data1[1] == 0x10) {
                            String deviceResponse = HexUtils.bytesToHex(data);
                            deviceResponse = deviceResponse.toUpperCase();
                            if (deviceResponse.equals("FF")) {
                                ToastUtil.showToast(LockInformationAC.this, "准备失败，没有空间存储");
                                if (isBleDisconnected) {
                                    navigateHome();
                                } else {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    startTimer();
                                }
                            } else {
                                // downloadCount rises before it is shown, so the first download
                                // reads "(1/N)".
                                loadingDialog.setMessage(String.format("下载指纹（%s/%s）...", ++downloadCount, fingerTotal));
                                loadingDialog.show();

                                fingerIndex = Integer.parseInt(HexUtils.bytesToHex(data), 16);

                                // The cipher key comes from a Base64 literal, and encrypt is
                                // called with "ECB"; a null result is treated as bad template data
                                // and stops the download.
                                String encodedKey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                                String encrypted = CipherUtil.encrypt(((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getFinger(), encodedKey, "ECB");
                                if (encrypted == null) {
                                    loadingDialog.dismiss();
                                    ToastUtil.showToast(LockInformationAC.this, "指纹模板数据错误");
                                    startTimer();
                                } else {
                                    String fingerData = encrypted;
                                    templatePackets.clear();
                                    // The OTA listener sends packets by index up to 31, so the
                                    // list needs 32 entries; 32 packets of 278 characters are 8896
                                    // characters.
                                    templatePackets.addAll(HexUtils.splitByLength(fingerData, 278));
                                    fingerId = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getFingerId();
                                    elapsedTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getFingerprintCloudId();
                                    userType = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getUserType();
                                    userDeviceGroup = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getUserDeviceGroup();

                                    randomNum = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getRandomNum();
                                    // Types 4 and 1 become 1 with no time limits; 2 uses begin and
                                    // end plus the week code padded to two digits; 3 uses begin
                                    // and end plus a lock count; 11 has no limits. Fields not set
                                    // by a branch keep earlier values.
                                    boolean con = (userType == 4) || (userType == 1);
                                    if (con) {
                                        userType = 1;
                                        beginTime = "";
                                        endTime = "";
                                        lockNum = 0;
                                        hexCode = "00";
                                    }
                                    if (userType == 2) {
                                        beginTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getBeginTime();
                                        endTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getEndTime();
                                        lockNum = 0;
                                        hexCode = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getWeek();
                                        if (hexCode.length() == 1) {
                                            hexCode = "0" + hexCode;
                                        }
                                    }
                                    if (userType == 3) {
                                        beginTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getBeginTime();
                                        endTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getEndTime();
                                        lockNum = Integer.parseInt(((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getLockNum());
                                        hexCode = "00";
                                    }
                                    if (userType == 11) {
                                        beginTime = "";
                                        endTime = "";
                                        lockNum = 0;
                                        hexCode = "00";
                                    }
                                    // Starts the packet pump from index 0 after 130 ms.
                                    packetIndex = 0;
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            writeItemAndWait();
                                        }
                                    }, 130);
                                }
                            }
                        }

                        // On success the clear frame goes out, and its 0x06 0x13 answer decides
                        // the next step.
                        if (data1[0] == 0x06 && data1[1] == 0x12) {
                            if (data[0] == 0x01) {
                                sendClearCommand();
                            } else {
                                ToastUtil.showToast(LockInformationAC.this, "存储下载的模板数据异常");
                                if (isBleDisconnected) {
                                    navigateHome();
                                } else {
                                    loadingDialog.dismiss();
                                    startTimer();
                                }
                            }
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x13) {
                            // 0xFE sends the clear frame again, so the lock is asked until it
                            // answers otherwise; 0xFF fails; any other status carries the slot in
                            // byte 1 for the settings packet.
                            if (data[0] == (byte) 0xFE) {
                                sendClearCommand();
                            } else if (data[0] == (byte) 0xFF) {
                                ToastUtil.showToast(LockInformationAC.this, "指纹数据下载到指纹模组失败");
                                if (isBleDisconnected) {
                                    navigateHome();
                                } else {
                                    loadingDialog.dismiss();
                                    startTimer();
                                }
                            } else {
                                byte status = data[0];
                                byte index = data[1];
                                fingerIndex = (int) index;
                                sendSettingsPacket();
                            }
                        }

                        // Answer to a settings or permission write; it removes the pending
                        // no-response timeout. Byte 1 is the result and byte 0 the slot.
                        if (data1[0] == 0x08 && data1[1] == 0x01) {
                            delayHandler.removeCallbacksAndMessages(null);
                            if (data[1] == 0x01) {
                                fingerIndex = (int) data[0];
                                // In a type 99 run the result is logged and the list continues
                                // locally; otherwise the server confirms it first, and that reply
                                // continues the list.
                                if (isBleDisconnected) {
                                    randomNumsBuilder.append(randomNum).append(":");
                                    indexLog.append(fingerIndex).append(":");
                                    processNextItem();
                                } else {
                                    if (fingerId == 0) {
                                        confirmFingerPermission();
                                    } else {
                                        confirmOfflineFingerprint();
                                    }
                                }
                            }
                            if (data[1] == 0x00) {
                                ToastUtil.showToast(LockInformationAC.this, "权限设置失败");
                                if (isBleDisconnected) {
                                    navigateHome();
                                } else {
                                    loadingDialog.dismiss();
                                }
                            }
                        }

                        // The answer to sendFrameCommand is dropped once. Otherwise 1 confirms
                        // with the server using the random number of the current exit or offline
                        // entry, and failure ends exit mode and restarts background polling.
                        if (data1[0] == 0x06 && data1[1] == 0x04) {
                            if (isEnabled) {
                                isEnabled = false;
                                return;
                            }
                            if (data[0] == 1) {
                                String randomStr = "";
                                if (exitInProgress) {
                                    randomStr = ((UnSubscribeInfoBean) exitSubscribeList.getData().getList().get(selectedIndex)).getRandomNum() + "";
                                } else {
                                    randomStr = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getRandomNum() + "";
                                }
                                requestDataStatus(randomStr);
                            } else {
                                loadingDialog.dismiss();
                                exitInProgress = false;
                                startPolling();
                            }
                        }

                        // Lock state changed: 0 closed, anything else open. The new state is saved
                        // to the server and the status poll restarts.
                        if (data1[0] == 0x05 && data1[1] == 0x0E) {
                            if (data[0] == 0) {
                                openLockTv.setText("开锁");
                                lockState = 0;
                                tv_lock_state.setText("已关锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_off1);
                                saveLockTime(lockState);
                                opRecordTitle.setText("上次关锁");
                            } else {
                                // Some models only relabel the button; other models also show an
                                // "已开锁" toast.
                                if (lockModel.equals("Y06") || lockModel.equals("Y03B") || lockModel.equals("Y03L") || lockModel.equals("Y02B")) {
                                    openLockTv.setText("关锁");
                                } else if (lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01A") || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                                    openLockTv.setText("关锁");
                                } else {
                                    ToastUtil.showToast(LockInformationAC.this, "已开锁");
                                }
                                lockState = 1;
                                tv_lock_state.setText("已开锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_on1);
                                saveLockTime(lockState);
                                opRecordTitle.setText("上次开锁");
                            }
                            startTimer();
                        }

                        // Answer to the type 99 frame: 1 continues the list, anything else leaves
                        // the page.
                        if (data1[0] == 0x06 && data1[1] == (byte) 0xFF) {
                            if (data[0] == 0x01) {
                                processNextItem();
                            } else {
                                navigateHome();
                            }
                        }

                        // Answer to sendUserGroups; success continues the list and failure leaves
                        // the page.
                        if (data1[0] == 0x09 && data1[1] == 0x01) {
                            if (data[0] == 0x01) {
                                processNextItem();
                            }
                            if (data[0] == 0) {
                                ToastUtil.showToast(LockInformationAC.this, "设置多人开锁失败");
                                loadingDialog.dismiss();
                                navigateHome();
                            }
                        }

                        // Answer to sendQueryCommand, with the same rule as sendUserGroups.
                        if (data1[0] == 0x09 && data1[1] == 0x00) {
                            if (data[0] == 0x01) {
                                processNextItem();
                            } else if (data[0] == 0x00) {
                                ToastUtil.showToast(LockInformationAC.this, "设置单人模式失败");
                                loadingDialog.dismiss();
                                navigateHome();
                            }
                        }

                        // Payload byte 7 decides between a dialog and the light settings screen.
                        if (data1[0] == 10 && data1[1] == 0x0C) {
                            startTimer();
                            if (data[7] == 0) {
                                new FingerDialog(LockInformationAC.this, "提示", "电脑端“晨光工具”未打开，请打开后观看设置效果。", false) {
                                    @Override
                                    public void onCancel() {
                                        super.cancel();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        dismiss();
                                    }
                                }.show();
                            } else {
                                Intent intent = new Intent(LockInformationAC.this, ColorLightSetActivity.class);
                                intent.putExtra("deviceCode", BaseActivity.deviceCode);
                                startActivity(intent);
                            }
                        }

                        // The 32 key bytes are copied from offset 4 of the raw frame, not from the
                        // length-trimmed payload, and stored under the alias loadLocalKey reads.
                        if (data1[0] == 11 && data1[1] == 2) {
                            try {
                                byte[] key = Arrays.copyOfRange(data1, 4, 36);
                                String keyAlias = CryptoUtil.buildAccountKey(BaseActivity.userId, BaseActivity.deviceCode.toLowerCase());
                                CryptoUtil.saveSecureBytes(LockInformationAC.this, key, keyAlias);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        // Two modes on isConnected: feature collection during the upload cycle, otherwise the
        // template pump, one packet per notification.
        bleManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (isConnected) {
                    String message = data[0] + "," + data[1];
                    // -17 is 0xEF as a signed byte; a notification starting 0xEF 0x01 is kept as
                    // feature data and anything else stops with an error toast.
                    if (data[0] == -17 && data[1] == 1) {
                        featureBuffer.append(HexUtils.bytesToHexString(data));
                    } else {
                        ToastUtil.showToast(LockInformationAC.this, "数据格式错误");
                        loadingDialog.dismiss();
                    }
                } else {
                    // Example: after packet 30 the next notification sends packet 31; the one
                    // after that sends the settings packet and sets 32, after which notifications
                    // are ignored.
                    if (packetIndex == 32) return;
                    if (packetIndex == 31) {
                        sendSettingsPacket();
                        packetIndex += 1;
                    } else {
                        packetIndex += 1;
                        String hex = templatePackets.get(packetIndex);
                        bleManager.writeBuffer2(hex);
                    }
                }
            }
        });

        // Acts only while the dialog is shown: a type 99 run leaves the page, otherwise polling
        // restarts.
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(LockInformationAC.this, "设备无响应");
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
        });

        // Closes a pending connect only when the dialog is up, but greys the controls and marks
        // the link down either way.
        bleManager.setTimeoutListener(new SimpleListener() {
            @Override
            public void onDone() {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "蓝牙连接超时");
                    bleManager.disconnect();
                    loadingDialog.dismiss();
                }
                state_bar.setAlpha(0.4f);
                openLockTv.setAlpha(0.5f);
                Intent intent = new Intent("ble_connect_ok");
                sendBroadcast(intent);
                // The tip popup is shown only for model names containing neither of two fixed
                // substrings.
                if (!lockModel.contains("Y05") & !lockModel.contains("Y01")) {
                    showBluetoothTip();
                }
                llConnectionTips.setText("蓝牙未连接");
                llConnectionTips2.setText("蓝牙未连接");
                tv_state.setText("点击连接");
                llConnectionTv2.setImageResource(com.example.dell.xiaoyu.R.drawable.y05b_ble_off);
                y05b_ble_state.setImageResource(com.example.dell.xiaoyu.R.drawable.y05b_ble_off);
                llConnectionIcon.setImageResource(com.example.dell.xiaoyu.R.drawable.iv_bluetooth_black);
            }
        });
    }
    /**
     * Hex packets of the current template, refilled for each download.
     */
    private List<String> templatePackets = new ArrayList<>();
    private int routineMode = 0;
    private int specialMode = 1;//动态的广播接收器
    private int lockCt;
    private Context context;
    private TimerTask pollingTask;

    /**
     * The fixed frame for type 6 entries whose openMode is not 1; a failed write leaves the page.
     */
    private void sendQueryCommand() {
        bleManager.sendCommand("090000000000000000000000000000000000000000000261", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                navigateHome();
            }
        });

    }

    /**
     * Switches to the password-lock layout and copies seat and auto settings from lockDevice into
     * fields and AppState. It sets AppState.deviceModel to one fixed model string, which
     * parseLockInfo then tests to choose loadBindList over a direct checkConnection.
     */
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
        AppState.deviceModel = "Y05";
        AppState.openLockEnabled = false;
        AppState.recordEnabled = false;
        seatTime = lockDevice.getConfig_value();
        seatStatus = lockDevice.getStatus();
        seatImg = lockDevice.getImg();//图片
        autoStatus = lockDevice.getAuto_status();
        autoConfigValue = lockDevice.getAuto_config_value();
        AppState.requestCode = autoStatus;
        AppState.statusCode = autoConfigValue;
    }

    /**
     * Compares today's "yyyy-MM-dd" text with the stored reminder date; an empty stored date gives
     * true.
     */
    private boolean isDateChanged() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());

        return !currentDate.equals(lastReminderDate);
    }

    private void showProgressDialog() {
        fragment = FirmwareUpgradeFragment.newInstance(BaseActivity.userId, BaseActivity.deviceCode, upgradeStatus, upgradeVersionIds);
        fragment.show(getSupportFragmentManager(), "ProgressDialog");
    }

    /**
     * The tips dialog stays five seconds, then gives way to the upgrade progress dialog.
     */
    private void showTipsThenProgress() {
        UpgradeTipsDialogFragment tipsDialog=new UpgradeTipsDialogFragment();
        tipsDialog.show(getSupportFragmentManager(),"TipsDialogFrament");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsDialog.dismiss();
                showProgressDialog();
            }
        }, 5000L);
    }

    /**
     * Five seconds after onStop this starts bleManager's heartbeat.
     */
    private void disconnectBle() {
        if (bleManager != null) {
            bleManager.startHeartbeat();
        }
    }

    /**
     * Does nothing while a poll exists; otherwise the init frame goes out after five seconds and
     * then every fifteen.
     */
    private void startPolling() {
        if (timer == null && pollingTask == null) {
            timer = new Timer();
            pollingTask = new TimerTask() {
                @Override
                public void run() {
                    sendInitCommand();
                }
            };
            timer.schedule(pollingTask, 5000L, 15000L);
        }
    }

    /**
     * Writes two frames: sendFrameCommand first, then the frame with pendingCount as payload. For
     * four model strings, sub-command 12 is used when lockState is 1 and 1 otherwise; the data
     * listener's 0x05 0x0E branch updates the state.
     */
    private void sendFingerprintRequest() {
        sendFrameCommand();
        int[] parameters = {pendingCount};
        String command = "";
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

    /**
     * Sends featureBuffer with the slot; success under requestType 16 moves processNextFingerIndex
     * to the next slot.
     */
    private void upgradeCloudFingerprint() {
        requestType = 16;
        Map<String, String> params = new HashMap<>();
        params.put("newFpData", featureBuffer.toString());
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("toDeviceUserId", "" + fingerIndex);
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/upgradeCloudFp");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new DataStatusCallback());
    }

    /**
     * Only fingerId and randomNum go into fields; userType, beginTime, endTime, lockNum and
     * userDeviceGroup are locals that shadow same-named fields, which stay as they were. Payload:
     * 0, slot, type, four begin bytes, four end bytes, week, group, count.
     */
    private void writeUserData() {
        fingerId = unSubscribeList.getData().getList().get(selectedIndex).getFingerId();
        int dfpId =unSubscribeList.getData().getList().get(selectedIndex).getDfpId();
        int userType = unSubscribeList.getData().getList().get(selectedIndex).getUserType();
        String beginTime = unSubscribeList.getData().getList().get(selectedIndex).getBeginTime();
        String endTime =     unSubscribeList.getData().getList().get(selectedIndex).getEndTime();
        String lockNum = unSubscribeList.getData().getList().get(selectedIndex).getLockNum();
        int userDeviceGroup =     unSubscribeList.getData().getList().get(selectedIndex).getUserDeviceGroup();
        String week =  unSubscribeList.getData().getList().get(selectedIndex).getWeek();
        randomNum =     unSubscribeList.getData().getList().get(selectedIndex).getRandomNum();

        int[] commond1 = new int[14];

        commond1[0] = 0;
        commond1[1] = dfpId;
        commond1[2] = userType;
        if (TextUtils.isEmpty(beginTime)) {
            commond1[3] = 0;
            commond1[4] = 0;
            commond1[5] = 0;
            commond1[6] = 0;
        } else {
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

        // Example: week "1F" is written as 31; an empty week is 0.
        if (TextUtils.isEmpty(week)) {
            commond1[11] = 0;
        } else {
            commond1[11] = Integer.parseInt(week,16);
        }
        commond1[12] = userDeviceGroup;

        if (TextUtils.isEmpty(lockNum)) {
            commond1[13] = 0;
        } else {
            commond1[13] = Integer.valueOf(lockNum);
        }

        CommandFrame commandFrame = new CommandFrame(8, 1, commond1.length, commond1);
        commandFrame.encode();
        bleManager.sendCommand(commandFrame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sent after a 0x06 0x12 success and again after each 0xFE answer; a failed write in a type 99
     * run leaves the page.
     */
    private void sendClearCommand() {
        String str = "061300000000000000000000000000000000000000009C83";
        bleManager.sendCommand(str, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {

                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }

                if (isBleDisconnected) {
                    navigateHome();
                }
            }
        });
    }

    /**
     * First handshake frame: header "010400" plus length "20" (32), the 32 secret bytes from
     * countdown, two zero bytes and the CRC. Example: secret digits "a1" become 161. Answered by
     * 0x01 0x04.
     */
    private void sendHexCommand() {
        bleManager.setSessionKey("");
        int[] commond1 = new int[38];
        StringBuilder commond = new StringBuilder("");
        commond.append("010400");
        commond.append("20");
        commond1[0] = 1;
        commond1[1] = 4;
        commond1[2] = 0;
        commond1[3] = 32;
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

    /**
     * Reads the launch extras, builds the loading dialog and registers receiver for "time_task",
     * "front_task" and "back_task"; onDestroy unregisters it. getExtras must not be null here.
     */
    @Override
    protected void initView() {
        context=this;
        Bundle bundle = getIntent().getExtras();
        lockName = bundle.getString("lock_name");
        lockType = bundle.getInt("lock_type");
        code = bundle.getString("code");
        locationId = bundle.getString("location_id");
        bundle.getString("firmware_type");
        fromHome = bundle.getBoolean("isFromLockSet", false);
        isFromEmployee = bundle.getBoolean("isFromEmployee", false);
        // "role" 1 keeps the settings menu for an employee view; other values make parseLockInfo
        // set clickBlocked.
        lockCount = bundle.getInt("role");
        clickId = bundle.getString("click_id");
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
        this.registerReceiver(receiver, filter);
    }

    public static int  adminLockCount;

    /**
     * Draws the lock from lockDevice, lockData and grantor, then builds the user row: self,
     * non-expired and expired members, the admin from adminDevice put in front, and managers moved
     * to just after the first row.
     */
    public void refreshLockInfo() {


        //面板显示
        if (TextUtils.isEmpty(lockDevice.getOperational_time())) {
            // Without an operation time the card shows no record; otherwise lock_status "1" labels
            // it as the last unlock.
            opRecordTitle.setText("暂无记录");
            opRecordDate.setText("");
        } else {
            if (lockDevice.getLock_status().equals("1")) {
                opRecordTitle.setText("上次开锁");
            } else {
                opRecordTitle.setText("上次关锁");
            }
            opRecordDate.setText(DateUtils.formatIsoToDateTime(lockDevice.getOperational_time()));
        }

        //判断设备型号
        if (lockModel.equals("Y03B")) {
            // A logo URL containing "default" uses a bundled image; any other is loaded with
            // Glide.
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock2);
            }
            AppState.deviceModel = "Y03B";

        } else if (lockModel.equals("Y03L")) {
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock2);
            }
            AppState.deviceModel = "Y03L";
        } else if (lockModel.equals("Y02B")) {
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock3);
            }
            AppState.deviceModel = "Y02B";
        } else if (lockModel.equals("Y06")){
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock9);
            }
            AppState.deviceModel = "Y06";

        } else if (lockModel.equals("Y04L") || lockModel.equals("Y04B")){
            //y04B型号
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock4);
            }
            // These models hide the first status icon and its divider.
            img1.setVisibility(View.GONE);
            img1_view.setVisibility(View.GONE);

            AppState.deviceModel = lockModel;
        } else if(lockModel.equals("Y05")|| lockModel.equals("Y05A")|| lockModel.equals("Y01A") || lockModel.equals("Y01W")|| lockModel.equals("Y01P")){
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                if(lockModel.equals("Y01A") || lockModel.equals("Y01P")){
                    lock.setImageResource(R.drawable.img_new_lock7);
                }else if(lockModel.equals("Y01W")){
                    lock.setImageResource(R.drawable.img_new_lock8);
                }else {
                    lock.setImageResource(R.drawable.img_new_lock5);
                }
            }
            showPasswordLockUi();
            //设置面板
            llFingerBle.setVisibility(View.GONE);
            llFingerMem.setVisibility(View.VISIBLE);
            if(lockModel.equals("Y01W")){
                ll_y01w_electricity.setVisibility(View.VISIBLE);
                // Steps of ten as in the data listener, so 73 shows e70.
                if (lockDevice.getElectricity_ratio() == 100) {
                    iv_y01w_electricity.setImageResource(R.drawable.e100);
                } else if (lockDevice.getElectricity_ratio() >= 90) {
                    iv_y01w_electricity.setImageResource(R.drawable.e90);
                } else if (lockDevice.getElectricity_ratio() >= 80) {
                    iv_y01w_electricity.setImageResource(R.drawable.e80);
                } else if (lockDevice.getElectricity_ratio() >= 70) {
                    iv_y01w_electricity.setImageResource(R.drawable.e70);
                } else if (lockDevice.getElectricity_ratio() >= 70) {
                    iv_y01w_electricity.setImageResource(R.drawable.e70);
                } else if (lockDevice.getElectricity_ratio() >= 60) {
                    iv_y01w_electricity.setImageResource(R.drawable.e60);
                } else if (lockDevice.getElectricity_ratio() >= 50) {
                    iv_y01w_electricity.setImageResource(R.drawable.e50);
                } else if (lockDevice.getElectricity_ratio() >= 40) {
                    iv_y01w_electricity.setImageResource(R.drawable.e40);
                } else if (lockDevice.getElectricity_ratio() >= 30) {
                    iv_y01w_electricity.setImageResource(R.drawable.e30);
                } else if (lockDevice.getElectricity_ratio() >= 20) {
                    iv_y01w_electricity.setImageResource(R.drawable.e20);
                } else if (lockDevice.getElectricity_ratio() < 20) {
                    iv_y01w_electricity.setImageResource(R.drawable.e0);
                }
                tv_y01w_electricity.setText(lockDevice.getElectricity_ratio()+"%");
            }
            if (BaseActivity.masterFlag != 1) {
                y05b_ble_state_ll.setVisibility(View.GONE);
            } else {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            }
            AppState.lockModel = lockModel;
        }else if(lockModel.equals("Y05B")|| lockModel.equals("Y05C")|| lockModel.equals("Y05D")){
            //y05b型号
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock6);
            }
            showPasswordLockUi();
            //设置面板
            llFingerBle.setVisibility(View.GONE);
            llFingerMem.setVisibility(View.VISIBLE);
            if (BaseActivity.masterFlag != 1) {
                y05b_ble_state_ll.setVisibility(View.GONE);
            } else {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            }
            AppState.lockModel = lockModel;
        } else if (lockModel.equals("Y05U")){
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock6);
            }
            showPasswordLockUi();
            //设置面板
            AppState.flagO = false;
            llFingerBle.setVisibility(View.GONE);
            llSeat.setVisibility(View.GONE);
            if (BaseActivity.masterFlag == 1) {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            } else {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            }
            llFingerArticle.setVisibility(View.VISIBLE);
            llMem.setVisibility(View.VISIBLE);
            llFingerMem.setVisibility(View.VISIBLE);
            AppState.flagP = true;
            AppState.flagO = false;
            AppState.lockModel = lockModel;
        }

        //设备开关状态图片显示
        if (lockDevice.getOpen_status() == 2) {
            // open_status 2 means open and 1 closed; other values leave lockState as it was.
            tv_lock_state.setText("已开锁");
            deviceEquipment.setImageResource(R.drawable.main_lock_on1);
            lockState = 1;
        } else if (lockDevice.getOpen_status() == 1) {
            tv_lock_state.setText("已关锁");
            deviceEquipment.setImageResource(R.drawable.main_lock_off1);
            lockState = 0;
        }

        //设备电量显示
        String test = lockDevice.getElectricity_ratio() + "";
        // Skipped once a live frame has set the battery view.
        if (electricityShown == false) {
            if (lockDevice.getElectricity_ratio() == 100) {
                img_lock_electricity.setImageResource(R.drawable.e100);
            } else if (lockDevice.getElectricity_ratio() >= 90) {
                img_lock_electricity.setImageResource(R.drawable.e90);
            } else if (lockDevice.getElectricity_ratio() >= 80) {
                img_lock_electricity.setImageResource(R.drawable.e80);
            } else if (lockDevice.getElectricity_ratio() >= 70) {
                img_lock_electricity.setImageResource(R.drawable.e70);
            } else if (lockDevice.getElectricity_ratio() >= 70) {
                img_lock_electricity.setImageResource(R.drawable.e70);
            } else if (lockDevice.getElectricity_ratio() >= 60) {
                img_lock_electricity.setImageResource(R.drawable.e60);
            } else if (lockDevice.getElectricity_ratio() >= 50) {
                img_lock_electricity.setImageResource(R.drawable.e50);
            } else if (lockDevice.getElectricity_ratio() >= 40) {
                img_lock_electricity.setImageResource(R.drawable.e40);
            } else if (lockDevice.getElectricity_ratio() >= 30) {
                img_lock_electricity.setImageResource(R.drawable.e30);
            } else if (lockDevice.getElectricity_ratio() >= 20) {
                img_lock_electricity.setImageResource(R.drawable.e20);
            } else if (lockDevice.getElectricity_ratio() < 20) {
                img_lock_electricity.setImageResource(R.drawable.e0);
            }
            tv_lock_electricity.setText(lockDevice.getElectricity_ratio() + "%");
        }

        //指模显示
        tv_lock_fingerprint.setText(lockDevice.getFingerprint_num() + "/" + lockDevice.getFingerprint_total_num());
        // The red icon appears only when both count and capacity are 100.
        if (lockDevice.getFingerprint_num() == 100 && lockDevice.getFingerprint_total_num() == 100) {
            img_lock_fingerprint.setImageResource(R.drawable.iv_finger_red);
        }

        //多权限识别
        if (BaseActivity.masterFlag == 3 && grantor.getUser_type() == 3) {
            // A member of user_type 3 with a positive lock_num cannot use the unlock button.
            if (grantor.getLock_num() > 0) {
                openLockTv.setEnabled(false);
                openLockTv.setAlpha(0.5f);
            }
        }

        //当前用户权限显示
        if (lockData.getMaster() == 1) {
            // Master 1 sees settings, records and the new-user entry; 2 sees the new-user entry; 3
            // loses it along with the mode setting and "more".
            set.setVisibility(View.VISIBLE);
            record.setVisibility(View.VISIBLE);
            tv_new_user.setVisibility(View.VISIBLE);
        } else if (lockData.getMaster() == 2) {
            tv_new_user.setVisibility(View.VISIBLE);
        } else if (lockData.getMaster() == 3) {
            tv_new_user.setVisibility(View.GONE);
            multiModeSetting.setVisibility(View.GONE);
            more_ll.setVisibility(View.GONE);
        }

        //单设备/多设备模式切换
        if (deviceType > 1) {
            // Multi-user mode swaps layouts and hides the unlock button and "more".
            singleModeLayout.setVisibility(View.GONE);
            multiModeLayout.setVisibility(View.VISIBLE);
            more_ll.setVisibility(View.GONE);
            openLockTv.setVisibility(View.GONE);
        } else {
            singleModeLayout.setVisibility(View.VISIBLE);
            multiModeLayout.setVisibility(View.GONE);
            openLockTv.setVisibility(View.VISIBLE);
        }

        // These models hide the unlock button; a level 3 member gets the fingerprint and Bluetooth
        // entries instead of passwords, lighting and seat.
        if(lockModel.equals("Y01W") || lockModel.equals("Y01A")|| lockModel.equals("Y05") || lockModel.equals("Y05A")|| lockModel.equals("Y05B")|| lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01P")){
            openLockTv.setVisibility(View.GONE);
            if(lockData.getMaster() == 3){
                llFinger.setVisibility(View.VISIBLE);
                llFingerArticle.setVisibility(View.GONE);
                llFingerBle.setVisibility(View.VISIBLE);
                llPwdMem.setVisibility(View.GONE);
                llColorLight.setVisibility(View.GONE);
                llConnectionTips22.setVisibility(View.VISIBLE);
                llSeat.setVisibility(View.GONE);
            }
        }
        // Example: 2 non-expired and 1 expired members give 4 nodes: i = 0 self, i = 1 and 2
        // non-expired (i < 3), i = 3 expired.
        int nodeSize = 1 + lockData.getExpired().size() + lockData.getNotExpired().size();
        dataList.clear();
        int index1 = 0, index2 = 0;
        for (int i = 0; i < nodeSize; i++) {
            HashMap<String, Object> node = new HashMap<>();
            if (i == 0) {
                // In multi-user mode the self row is skipped when unlock_required is -1 or -2.
                if (deviceType > 1 && (grantor.getUnlock_required() == -1 || grantor.getUnlock_required() == -2)) {
                    continue;
                } else {
                    node.put("click_id", BaseActivity.userId);
                    node.put("mobile_phone", BaseActivity.userPhone);
                    node.put("user_name", grantor.getTrue_name());
                    node.put("user_img",grantor.getUser_head_img());
                    // adminLockCount is static: 0 for a main admin, the grantor's lock_num for an
                    // admin.
                    if (BaseActivity.masterFlag == 1) {
                        node.put("Itemtext", "主管理员");
                        adminLockCount = 0;
                    } else if (BaseActivity.masterFlag == 2) {
                        node.put("Itemtext", "管理员");
                        //收到的权限
                        node.put("user_type", grantor.getUser_type());
                        node.put("weekly_setup", grantor.getWeekly_setup());
                        node.put("begin_time", grantor.getBegin_time());
                        node.put("end_time", grantor.getEnd_time());
                        node.put("lockNum", grantor.getLock_num());
                        adminLockCount = grantor.getLock_num();
                    } else if (BaseActivity.masterFlag == 3) {
                        node.put("Itemtext", "成员");
                        //收到的权限
                        node.put("user_type", grantor.getUser_type());
                        node.put("weekly_setup", grantor.getWeekly_setup());
                        node.put("begin_time", grantor.getBegin_time());
                        node.put("end_time", grantor.getEnd_time());
                        node.put("lockNum", grantor.getLock_num());
                    }
                    if (deviceType > 1) {
                        node.put("required", grantor.getUnlock_required());
                    }
                    node.put("departmentName", grantor.getDepartment_name());
                    node.put("department_id", grantor.getDepartment_id());
                    node.put("family_code", grantor.getFamily_code());
                    node.put("expired",  0 );
                }
            } else if (i < lockData.getNotExpired().size() + 1) {
                node.put("click_id", lockData.getNotExpired().get(index1).getUser_id());
                node.put("mobile_phone", lockData.getNotExpired().get(index1).getMobile_phone());
                node.put("user_name", lockData.getNotExpired().get(index1).getTrue_name());
                node.put("user_img",lockData.getNotExpired().get(index1).getUser_head_img());
                if (lockData.getNotExpired().get(index1).getWith_grants() == 0) {
                    node.put("Itemtext", "成员");
                } else if (lockData.getNotExpired().get(index1).getWith_grants() == 1) {
                    node.put("Itemtext", "管理员");
                }
                if (deviceType > 1) {
                    node.put("required", lockData.getNotExpired().get(index1).getUnlock_required());
                }
                node.put("departmentName", lockData.getNotExpired().get(index1).getDepartment_name());
                node.put("department_id", lockData.getNotExpired().get(index1).getDepartment_id());
                node.put("family_code", lockData.getNotExpired().get(index1).getFamily_code());
                node.put("user_type", lockData.getNotExpired().get(index1).getUser_type());
                node.put("weekly_setup", lockData.getNotExpired().get(index1).getWeekly_setup());
                node.put("begin_time", lockData.getNotExpired().get(index1).getBegin_time());
                node.put("end_time", lockData.getNotExpired().get(index1).getEnd_time());
                node.put("lockNum", lockData.getNotExpired().get(index1).getLockNum());

                index1++;
                node.put("expired",  0 );
            } else {
                node.put("click_id", lockData.getExpired().get(index2).getUser_id());
                node.put("mobile_phone", lockData.getExpired().get(index2).getMobile_phone());
                node.put("user_name", lockData.getExpired().get(index2).getTrue_name());
                node.put("user_img",lockData.getExpired().get(index2).getUser_head_img());
                if (lockData.getExpired().get(index2).getWith_grants() == 0) {
                    node.put("Itemtext", "成员");
                } else if (lockData.getExpired().get(index2).getWith_grants() == 1) {
                    node.put("Itemtext", "管理员");
                }
                if (deviceType > 1) {
                    node.put("required", lockData.getExpired().get(index2).getUnlock_required());
                }
                node.put("departmentName", lockData.getExpired().get(index2).getDepartment_name());
                node.put("department_id", lockData.getExpired().get(index2).getDepartment_id());
                node.put("family_code", lockData.getExpired().get(index2).getFamily_code());
                node.put("user_type", lockData.getExpired().get(index2).getUser_type());
                node.put("weekly_setup", lockData.getExpired().get(index2).getWeekly_setup());
                node.put("begin_time", lockData.getExpired().get(index2).getBegin_time());
                node.put("end_time", lockData.getExpired().get(index2).getEnd_time());
                node.put("lockNum", lockData.getExpired().get(index2).getLockNum());

                index2++;
                node.put("expired",  1 );
            }
            dataList.add(node);
        }
        // The lock's main admin goes to the front when the server sent one.
        if (adminDevice != null) {
            HashMap<String, Object> node = new HashMap<>();
            node.put("click_id", adminDevice.getUser_id());
            node.put("mobile_phone", adminDevice.getMobile_phone());
            node.put("user_name", adminDevice.getTrue_name());
            node.put("user_img", adminDevice.getUser_head_img());
            node.put("Itemtext", "主管理员");
            node.put("departmentName", adminDevice.getDepartment_name());
            node.put("expired",  0 );
            if (deviceType > 1) {
                node.put("required", adminDevice.getUnlock_required());
            }
            dataList.add(0, node);
        }
        //管理员置顶
        if (BaseActivity.masterFlag != 3 && deviceType <= 1) {
            // Example with rows whose Itemtext is "管理员" marked M: [self, A, B M, C M] becomes
            // [self, C, B, A]; the backward scan reverses the managers' order before inserting at
            // 1.
            ArrayList<HashMap<String, Object>> tempList = new ArrayList<>();
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).get("Itemtext").toString().equals("管理员")) {
                    tempList.add(dataList.get(i));
                    dataList.remove(i);
                }
            }
            if (tempList.size() > 0) {
                dataList.addAll(1, tempList);
            }
        }
        //多设备时人数排除required为-1的用户
        if (deviceType <= 1) {
            // Single mode counts all rows; multi-user mode first removes rows whose "required" is
            // -1.
            tv_user_num.setText(String.format("%s人", dataList.size()));
        } else {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).get("required").toString().equals("-1")) {
                    dataList.remove(i);
                }
            }
            tv_user_multi_num.setText(String.format("%s人", dataList.size()));
        }
        recyclerView = findViewById(R.id.my_recycler_view);

        // 处理其他锁的用户列表只显示5个
        if (!lockModel.equals("Y05")) {
            // For every model string but one, allUserItems keeps the full list and dataList is cut
            // to five, so 8 users show the first 5.
            allUserItems.clear();
            allUserItems.addAll(dataList);
            if (dataList.size() > 5) {
                dataList.clear();
                for (int i = 0; i < 5; i++) {
                    dataList.add(allUserItems.get(i));
                }
            }
        }

        // A new adapter is built on each refresh.
        userAdapter = new UserListAdapter(this, dataList);
        recyclerView.setAdapter(userAdapter);
        //实例化LinearLayoutManager对象
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //将滚动方向设置为橫向
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Clicks are ignored after a failed load (loadState 2) or while clickBlocked is set.
        userAdapter.setOnUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(HashMap<String, Object> item) {
                if(loadState == 2){
                    Toast.makeText(context, "数据获取失败，请刷新此页面", Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (clickBlocked) {
                    return;
                }

                Intent intent = new Intent(LockInformationAC.this, AmUserInformationAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("click_id", item.get("click_id").toString());
                // The bundle's expired is the opposite of the row's: row value 0 sends 1, and 1
                // sends 0.
                if(item.get("expired").toString().equals("0")){
                    bundle.putInt("expired",  1 );
                }else {
                    bundle.putInt("expired",  0 );
                }
                bundle.putString("user_name", item.get("user_name").toString());
                bundle.putString("mobile_phone", item.get("mobile_phone").toString());
                if (item.get("user_img") != null) {
                    bundle.putString("user_img", item.get("user_img").toString());
                }
                if (item.get("lockNum") != null) {
                    bundle.putInt("lock_num", Integer.parseInt(item.get("lockNum").toString()));
                }
                if (item.get("departmentName") != null) {//部门
                    bundle.putString("department_name", item.get("departmentName").toString());
                }
                if (item.get("department_id") != null) {
                    bundle.putString("department_id", item.get("department_id").toString());
                }
                if (item.get("family_code") != null) {
                    bundle.putString("family_code", item.get("family_code").toString());
                }
                // An admin clicking their own row gets "isAdmin"; an admin clicking another
                // manager row gets "isOtherManager".
                if (BaseActivity.masterFlag == 2 && item.get("click_id").toString().equals(grantor.getUser_id())){
                    bundle.putBoolean("isAdmin", true);
                }

                if(BaseActivity.masterFlag == 2 && item.get("Itemtext").toString().equals("管理员")){
                    bundle.putBoolean("isOtherManager", true);
                }

                bundle.putBoolean("isMulti", deviceType > 1); // 单双控/多控模式

                // Rows from loadUserList carry Itemtext "解密" and open the detail screen in encrypt
                // mode with the signed-in user as admin.
                if(item.get("Itemtext").toString().equals("解密")) {
                    bundle.putBoolean("isEncrypt", true);
                    bundle.putString("admin_user_name", grantor.getTrue_name());
                    bundle.putString("admin_mobile_phone", BaseActivity.userPhone);
                } else {
                    bundle.putBoolean("isEncrypt", false);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    private String lockname;
    private ArrayList<HashMap<String, Object>> listFIlearr;

    public void initDataList(){
        listFIlearr = new ArrayList<HashMap<String, Object>>();
    }

    // 读取命令：按 readOne 取 countdown 的后半段或前半段
    private void sendReadCommand(int readOne){
        // readOne 0 sends header 01 03 0010 with secret digits 32 to 63; any other value sends 01
        // 02 0010 with digits 0 to 31. Each half is 16 bytes placed at arr1[4] to arr1[19].
        String stringF2 = "";
        int[] arr1 = new int[22];
        StringBuilder stringF = new StringBuilder("");
        if (readOne == 0) {
            stringF.append("01030010");
            arr1[0] = 1;
            arr1[1] = 3;
            arr1[2] = 0;
            arr1[3] = 16;
            stringF2 = countdown.substring(32,64);
        } else {
            stringF.append("01020010");
            arr1[0] = 1;
            arr1[1] = 2;
            arr1[2] = 0;
            arr1[3] = 16;
            stringF2 = countdown.substring(0,32);
        }

        int fristIndex = 0;
        int secondindex = 2;
        //遍历输入的外部变量
        int index = 0;
        String hexStr = null;
        while (fristIndex < stringF2.length()) {
            hexStr = stringF2.substring(fristIndex, secondindex);
            arr1[index + 4] = Integer.parseInt(hexStr, 16);
            stringF.append(hexStr);   //读取外存数据
            fristIndex = secondindex;
            secondindex = secondindex + 2;
            index++;
        }
        stringF.append("0000");
        arr1[20] = 0;
        arr1[21] = 0;
        // CRC over 22 ints: four header bytes, sixteen data bytes, two zero bytes.
        int crc2 = Crc16Utils.crc16OfInts(arr1);

        //==计算校验码=======================
        String count2F = Integer.toHexString(crc2);
        if (count2F.length() == 1) {
            String count2s3 = "000" + count2F;
            count2F = count2s3;

        }else if (count2F.length() == 2){
            String count2s2 = "00" + count2F;
            count2F = count2s2;
        }else if (count2F.length() == 3){
            String count2s1 = "0" + count2F;
            count2F = count2s1;
        }
        String count = stringF.toString() +count2F;

        writeCommand(count);
    }


// 执行 多个蓝牙命令提示
    private void showStatusPopup(final int status){
        // Works only while the link is up and the adapter on; the text is built from the views
        // already showing the state. Example: status 4 with "12/100" shows 12.
        if (bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED && bleManager.isBluetoothEnabled()) {
            lockname = toolbar_title.getText().toString();
            if (status == 1){
                if (lockState == 1){
                    lockInfoText.setText(String.format("%s\"已开锁\"", lockname));
                }else {
                    lockInfoText.setText(String.format("%s\"已关锁\"", lockname));
                }

            }else if(status == 2){
                if (tv_lock_net.getText().toString().equals("蓝牙已连接")){
                    lockInfoText.setText(String.format("%s\"%s\"", lockname, "已连接蓝牙"));
                }else {
                    lockInfoText.setText(String.format("%s\"%s\"", lockname, "未连接蓝牙"));
                }

            }else if (status == 3){
                lockInfoText.setText(String.format("%s电量为%s", lockname, tv_lock_electricity.getText().toString()));
            }else if (status == 4){
                String fingerCount = tv_lock_fingerprint.getText().toString().split("/")[0];
                lockInfoText.setText(String.format("%s当前指纹数量为%s个，总指纹数量100个", lockname, fingerCount));
            }


            // 用户提示框
            CheckModePopup.PopupBuilder mBuilder = new CheckModePopup.PopupBuilder(this);
            mBuilder.setView(anchorView); // 设置anchorView
            mBuilder.setSize(DensityUtils.dp2px(this, 300.0F), DensityUtils.dp2px(this, 200.0F)); // 设置宽高
            mBuilder.setFocusable(true);
            mBuilder.setRectAnimation(false);
            mBuilder.setOutsideTouchable(false);
            mBuilder.setDismissOnOutsideTouch(true);
            mBuilder.setTouchable(true);

            popupWindow = mBuilder.build();
            popupWindow.showAtLocation(toolbar, Gravity.CENTER, 0, 0);
            // 两秒后自动关闭提示框
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 2000L);
        }

    }

//验证数据状态
    private void requestDataStatus(String randomNum) {
        // requestType 14: on success the exit loop moves to the next entry, or the offline list
        // continues.
        requestType = 14;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("randomNum", randomNum);
        String url = String.format(NetField.TESTSERVICES,"user/confirmDataStatus");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new DataStatusCallback());
    }

    // 写入命令：将 stringFlash 作为数据区
    private void sendWriteCommand(String stringFlash) {
        // Same layout as sendReadCommand with header 01 05 0010; stringFlash must be 32 hex
        // digits, the 16 bytes from the 0x01 0x04 answer.
        int[] arr1 = new int[22];
        StringBuilder stringF = new StringBuilder("").append("01050010");
        arr1[0] = 1;
        arr1[1] = 5;
        arr1[2] = 0;
        arr1[3] = 16;
        int fristIndex = 0;
        int secondindex = 2;
        //遍历输入的外部变量
        int index = 0;
        String hexStr = null;
        while (fristIndex < stringFlash.length()) {
            hexStr = stringFlash.substring(fristIndex, secondindex);
            arr1[index + 4] = Integer.parseInt(hexStr, 16);
            fristIndex = secondindex;
            secondindex = secondindex + 2;
            index++;
        }
        arr1[20] = 0;
        arr1[21] = 0;

        stringF.append(stringFlash).append("0000");
        int crc2 = Crc16Utils.crc16OfInts(arr1);

        //==计算校验码=======================
        String count2F = Integer.toHexString(crc2);
        if (count2F.length() == 1) {
            String count2s3 = "000" + count2F;
            count2F = count2s3;

        }else if (count2F.length() == 2){
            String count2s2 = "00" + count2F;
            count2F = count2s2;
        }else if (count2F.length() == 3){
            String count2s1 = "0" + count2F;
            count2F = count2s1;
        }
        String count = stringF.toString() +count2F;

        writeCommand(count);
    }

//通过蓝牙写入命令
        private void writeCommand(String count){
            // Shared write path. onProgress is treated as the failure callback and only toasts and
            // closes the dialog; the answer itself arrives through the data listener.
            bleManager.sendCommand(count, new ProgressListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(int code) {
                    if (loadingDialog.isShowing()){
                        ToastUtil.showToast(LockInformationAC.this,"写入数据失败");
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    public static int stateCodeA;
    public static int stateCodeB;
    public static int stateCodeC;
    public static int stateCodeD;
    private int notLockOverTime;

    /**
     * Parses the grantor reply into fresh LockRoot, LockData and bean objects. A missing required
     * key throws JSONException, caught below, which closes the dialog. On success it draws the
     * page and then opens Bluetooth.
     */
    public void parseLockInfo(String content){
        lockRoot = new LockRoot();
        lockData = new LockData();
        pendingList = new ArrayList();
        itemList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(content);
            lockRoot.setMessage(jsonObject.getString("message"));
            lockRoot.setRetCode(jsonObject.getInt("retCode"));
            if (lockRoot.getRetCode() == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray notExpired = data.getJSONArray("notExpired");
                ArrayList<LockNotExpired> notExpiredList = new ArrayList<>();
                for (int i = 0; notExpired.length() > i; i++) {
                    lockNotExpired = new LockNotExpired();
                    JSONObject object = notExpired.getJSONObject(i);
                    lockNotExpired.setWith_grants(object.getInt("with_grants"));
                    lockNotExpired.setUser_type(object.getInt("user_type"));
                    lockNotExpired.setUser_id(object.getString("user_id"));
                    if (object.has("user_name")) {
                        lockNotExpired.setUser_name(object.getString("user_name"));
                    }
                    lockNotExpired.setEnd_time(object.getString("end_time"));
                    lockNotExpired.setBegin_time(object.getString("begin_time"));
                    lockNotExpired.setWeekly_setup(object.getInt("weekly_setup"));
                    lockNotExpired.setUser_head_img(object.getString("user_head_img"));
                    lockNotExpired.setMobile_phone(object.getString("mobile_phone"));
                    if (object.has("assigner_name")) {
                        lockNotExpired.setAssigner_name(object.getString("assigner_name"));
                    }
                    if (object.has("lock_num")) {
                        lockNotExpired.setLockNum(object.getInt("lock_num"));
                    }
                    // department_true_name wins when present and non-empty; otherwise true_name is
                    // used.
                    if (object.has("department_true_name")) {
                        if (!TextUtils.isEmpty(object.getString("department_true_name"))) {
                            lockNotExpired.setTrue_name(object.getString("department_true_name"));
                        } else {
                            lockNotExpired.setTrue_name(object.getString("true_name"));
                        }
                    } else {
                        lockNotExpired.setUser_name(object.getString("user_name"));
                        lockNotExpired.setTrue_name(object.getString("true_name"));
                    }
                    if (object.has("unlock_required")) {
                        lockNotExpired.setUnlock_required(object.getInt("unlock_required"));
                    }
                    if (object.has("department_name")) {
                        lockNotExpired.setDepartment_name(object.getString("department_name"));
                    }
                    if (object.has("department_id")) {
                        lockNotExpired.setDepartment_id(object.getString("department_id"));
                    }
                    if (object.has("family_code")) {
                        lockNotExpired.setFamily_code(object.getString("family_code"));
                    }
                    notExpiredList.add(lockNotExpired);
                    pendingList.add(lockNotExpired.getUser_id());
                    itemList.add(lockNotExpired.getUser_head_img());
                }
                lockData.setNotExpired(notExpiredList);
                lockData.setAmount(data.getInt("amount"));
                JSONObject deviceEquipmentGrantor = data.getJSONObject("deviceEquipmentGrantor");
                grantor = new LockDeviceEquipmentGrantor();
                grantor.setUser_id(deviceEquipmentGrantor.getString("user_id"));
                grantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                if (deviceEquipmentGrantor.has("user_head_img")) {
                    grantor.setUser_head_img(deviceEquipmentGrantor.getString("user_head_img"));
                }
                if (deviceEquipmentGrantor.has("department_true_name")) {
                    if (!TextUtils.isEmpty(deviceEquipmentGrantor.getString("department_true_name"))) {
                        grantor.setTrue_name(deviceEquipmentGrantor.getString("department_true_name"));
                    } else {
                        grantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                    }
                } else {
                    grantor.setUser_name(deviceEquipmentGrantor.getString("user_name"));
                    grantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                }
                if (deviceEquipmentGrantor.has("unlock_required")) {
                    grantor.setUnlock_required(deviceEquipmentGrantor.getInt("unlock_required"));
                }
                if (deviceEquipmentGrantor.has("department_name")) {
                    grantor.setDepartment_name(deviceEquipmentGrantor.getString("department_name"));
                }
                if (deviceEquipmentGrantor.has("department_id")) {
                    grantor.setDepartment_id(deviceEquipmentGrantor.getString("department_id"));
                }
                if (deviceEquipmentGrantor.has("family_code")) {
                    grantor.setFamily_code(deviceEquipmentGrantor.getString("family_code"));
                }
                if (deviceEquipmentGrantor.has("user_type")) {
                    grantor.setUser_type(deviceEquipmentGrantor.getInt("user_type"));
                }
                if (deviceEquipmentGrantor.has("weekly_setup")) {
                    grantor.setWeekly_setup(deviceEquipmentGrantor.getInt("weekly_setup"));
                }
                if (deviceEquipmentGrantor.has("begin_time")) {
                    grantor.setBegin_time(deviceEquipmentGrantor.getString("begin_time"));
                }
                if (deviceEquipmentGrantor.has("end_time")) {
                    grantor.setEnd_time(deviceEquipmentGrantor.getString("end_time"));
                }
                if (deviceEquipmentGrantor.has("lock_num")) {
                    grantor.setLock_num(deviceEquipmentGrantor.getInt("lock_num"));
                }
                JSONArray expired = data.getJSONArray("expired");
                ArrayList<LockExpired> expiredList = new ArrayList<>();
                for (int i = 0; expired.length() > i; i++) {
                    lockExpired = new LockExpired();
                    JSONObject object = expired.getJSONObject(i);
                    lockExpired.setWith_grants(object.getInt("with_grants"));
                    lockExpired.setUser_type(object.getInt("user_type"));
                    lockExpired.setUser_id(object.getString("user_id"));
                    lockExpired.setUser_name(object.getString("user_name"));
                    lockExpired.setEnd_time(object.getString("end_time"));
                    lockExpired.setBegin_time(object.getString("begin_time"));
                    lockExpired.setWeekly_setup(object.getInt("weekly_setup"));
                    lockExpired.setUser_head_img(object.getString("user_head_img"));
                    lockExpired.setMobile_phone(object.getString("mobile_phone"));
                    lockExpired.setAssigner_name(object.getString("assigner_name"));
                    lockExpired.setLockNum(object.getInt("lock_num"));
                    if (object.has("department_true_name")) {
                        if (!TextUtils.isEmpty(object.getString("department_true_name"))) {
                            lockExpired.setTrue_name(object.getString("department_true_name"));
                        } else {
                            lockExpired.setTrue_name(object.getString("true_name"));
                        }
                    } else {
                        lockExpired.setUser_name(object.getString("user_name"));
                        lockExpired.setTrue_name(object.getString("true_name"));
                    }
                    if (object.has("unlock_required")) {
                        lockExpired.setUnlock_required(object.getInt("unlock_required"));
                    }
                    if (object.has("department_name")) {
                        lockExpired.setDepartment_name(object.getString("department_name"));
                    }
                    if (object.has("department_id")) {
                        lockExpired.setDepartment_id(object.getString("department_id"));
                    }
                    if (object.has("family_code")) {
                        lockExpired.setFamily_code(object.getString("family_code"));
                    }
                    expiredList.add(lockExpired);
                    pendingList.add(lockExpired.getUser_id());
                    itemList.add(lockExpired.getUser_head_img());
                }
                lockData.setExpired(expiredList);

                JSONObject deviceEquipment = data.getJSONObject("deviceEquipment");
                lockDevice = new LockDeviceEquipment();
                if (deviceEquipment.has("auto_close_lock_status")) {
                    lockDevice.setAuto_close_lock_status(deviceEquipment.getInt("auto_close_lock_status"));
                }
                lockDevice.setWakeup_status(deviceEquipment.getInt("wakeup_status"));
                lockDevice.setDevice_model(deviceEquipment.getString("device_model"));
                lockDevice.setRest_period(deviceEquipment.getInt("rest_period"));
                lockDevice.setPower_saving_mode(deviceEquipment.getInt("power_saving_mode"));
                if (deviceEquipment.has("rest_time")) {
                    lockDevice.setRest_time(deviceEquipment.getString("rest_time"));
                } else {
                    lockDevice.setRest_time("");
                }
                lockDevice.setDefault_status(deviceEquipment.getInt("default_status"));
                lockDevice.setFingerprint_num(deviceEquipment.getInt("fingerprint_num"));
                lockDevice.setReg_type(deviceEquipment.getInt("reg_type"));
                regType = lockDevice.getReg_type();
                if (deviceEquipment.has("firmware_version_detail")) {
                    lockDevice.setFirmware_version_detail(deviceEquipment.getString("firmware_version_detail"));
                } else {
                    lockDevice.setFirmware_version_detail("");
                }
                lockDevice.setType(deviceEquipment.getInt("type"));
                lockDevice.setOpen_status(deviceEquipment.getInt("open_status"));
                lockDevice.setWakup_period(deviceEquipment.getInt("wakup_period"));
                if (deviceEquipment.has("network_signal_strength")) {
                    lockDevice.setNetwork_signal_strength(deviceEquipment.getInt("network_signal_strength"));
                }
                if (deviceEquipment.has("wakeup_time")) {
                    lockDevice.setWakeup_time(deviceEquipment.getString("wakeup_time"));
                } else {
                    lockDevice.setWakeup_time("");
                }
                lockDevice.setDevice_name(deviceEquipment.getString("device_name"));
                lockDevice.setElectricity_ratio(deviceEquipment.getInt("electricity_ratio"));
                lockDevice.setDefault_owner(deviceEquipment.getString("default_owner"));
                lockDevice.setDevice_code(deviceEquipment.getString("device_code"));
                lockDevice.setFingerprint_total_num(deviceEquipment.getInt("fingerprint_total_num"));
                if (deviceEquipment.has("reg_time")) {
                    lockDevice.setReg_time(deviceEquipment.getString("reg_time"));
                } else {
                    lockDevice.setReg_time("");
                }
                lockDevice.setLogo(deviceEquipment.getString("logo"));
                lockDevice.setId(deviceEquipment.getInt("id"));
                lockDevice.setElectricity_update_time(deviceEquipment.getString("electricity_update_time"));
                lockDevice.setFingerprint_module(deviceEquipment.getString("fingerprint_module"));
                lockDevice.setIssued_time(deviceEquipment.getString("issued_time"));
                lockDevice.setIssued_in(deviceEquipment.getInt("issued_in"));
                lockDevice.setCompany_code(deviceEquipment.getString("company_code"));
                lockDevice.setFirmware_type(deviceEquipment.getString("firmware_type"));
                lockDevice.setSecret(deviceEquipment.getString("secret"));
                lockDevice.setModel_name(deviceEquipment.getString("model_name"));
                lockDevice.setVolume(deviceEquipment.getInt("volume"));
                lockDevice.setDeviceLocationId(deviceEquipment.getInt("deviceLocationId"));
                if (deviceEquipment.has("operational_time")) {
                    lockDevice.setOperational_time(deviceEquipment.getString("operational_time"));
                }
                if (deviceEquipment.has("lock_status")) {
                    lockDevice.setLock_status(deviceEquipment.getInt("lock_status") + "");
                }
                companyCode =   lockDevice.getCompany_code();
                // open_mode becomes deviceType, which chooses between single and multi-user
                // layouts.
                deviceType = deviceEquipment.getInt("open_mode");
                // openState and stateCodeA (connection), B (power saving), C (rest) and D (wake-up) are
                // static, so the values from the most recent parse are shared by every instance of
                // this activity.
                openState = deviceEquipment.getInt("open");
                if (deviceEquipment.has("wait_time")) {
                    lockDevice.setWait_time(deviceEquipment.getInt("wait_time"));
                }
                lockDevice.setFirmware_upgrade_status(deviceEquipment.getInt("firmware_upgrade_status"));
                if (deviceEquipment.has("not_lock_over_time")) {
                    lockDevice.setNot_lock_over_time(deviceEquipment.getInt("not_lock_over_time"));
                }

                if (deviceEquipment.has("item_store_permission")) {
                    lockDevice.setItem_store_permission(deviceEquipment.getInt("item_store_permission"));
                }
                if (deviceEquipment.has("configMap")) {
                    JSONObject configMap = deviceEquipment.getJSONObject("configMap");
                    lockDevice.setStatus(configMap.getInt("status"));
                    if (configMap.getInt("status") == 1) {
                        lockDevice.setConfig_value(configMap.getInt("config_value"));
                        lockDevice.setImg(configMap.getString("img"));
                    }
                }
                if (!deviceEquipment.isNull("autoConfigMap")){
                    JSONObject autoConfigMap = deviceEquipment.getJSONObject("autoConfigMap");
                    lockDevice.setAuto_status(autoConfigMap.getInt("status"));
                    if (autoConfigMap.getInt("status") == 1) {
                        lockDevice.setAuto_config_value(autoConfigMap.getInt("config_value"));
                    }
                }
                upgradeStatus = lockDevice.getFirmware_upgrade_status();
                toolbar_title.setText(lockDevice.getDevice_name());
                lockDevice.getWakeup_status();
                stateCodeB = lockDevice.getPower_saving_mode();
                stateCodeC = lockDevice.getRest_period();
                stateCodeD = lockDevice.getWakup_period();
                notLockOverTime = lockDevice.getNot_lock_over_time();
                lockDevice.getFirmware_type();
                // The lock secret; sendHexCommand and sendReadCommand read it as hex digits.
                countdown = lockDevice.getSecret();
                lockModel = lockDevice.getModel_name();
                imageUrl = lockDevice.getLogo();

                lockData.setMaster(data.getInt("master"));
                firmwareId = data.getInt("firmwareId");
                // wifiName and wifiPwd are filled from the keys of the same names and passed on
                // to the settings screen.
                wifiName = data.getString("wifiName");
                wifiPwd = data.getString("wifiPwd");
                stateCodeA = data.getInt("allowConnection");
                // userGroup is optional; without it pendingCount keeps its earlier value.
                if (data.has("userGroup")) {
                    pendingCount = data.getInt("userGroup");
                }
                /** 自动关锁 */
                lockData.setAutoLockout(data.getInt("autoLockout"));
                // 1 allows the cloud feature upload after a non-empty slot bitmap.
                cloudFpUpgradeFlag = data.getInt("upgradeCloudFpFlag");

                // The static BaseActivity.masterFlag now holds this lock's level for every reader
                // of that field.
                masterFlag = 0;
                masterFlag = lockData.getMaster();
                // An employee view with role 1 keeps the menu; other roles get only exit, and
                // clickBlocked is set.
                if (isFromEmployee) {
                    if (lockCount == 1) {
                        toolbar_menu.setVisibility(View.VISIBLE);
                    } else {
                        clickBlocked = true;
                        toolbar_menu.setVisibility(View.GONE);
                        toolbar_exit.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (masterFlag == 1 || masterFlag == 2) {
                        toolbar_menu.setVisibility(View.VISIBLE);
                    } else {
                        toolbar_menu.setVisibility(View.GONE);
                        toolbar_exit.setVisibility(View.VISIBLE);
                    }
                }

                /** 门锁管理人员*/
                if ((masterFlag == 2 || (masterFlag == 3 && deviceType > 1)) && !data.isNull("deviceEquipmentAdmin")) {
                    // Parsed for admins (2), or for members (3) in multi-user mode, when the reply
                    // has a non-null admin object.
                    JSONObject deviceEquipmentAdmin = data.getJSONObject("deviceEquipmentAdmin");
                    adminDevice = new DeviceEquipmentAdmin();
                    adminDevice.setUser_id(deviceEquipmentAdmin.getString("user_id"));
                    adminDevice.setMobile_phone(deviceEquipmentAdmin.getString("mobile_phone"));
                    adminDevice.setUser_head_img(deviceEquipmentAdmin.getString("user_head_img"));
                    if (deviceEquipmentAdmin.has("department_true_name")) {
                        if (!TextUtils.isEmpty(deviceEquipmentAdmin.getString("department_true_name"))) {
                            adminDevice.setTrue_name(deviceEquipmentAdmin.getString("department_true_name"));
                        } else {
                            adminDevice.setTrue_name(deviceEquipmentAdmin.getString("true_name"));
                        }
                    } else {
                        adminDevice.setUser_name(deviceEquipmentAdmin.getString("user_name"));
                        adminDevice.setTrue_name(deviceEquipmentAdmin.getString("true_name"));
                    }
                    if (deviceEquipmentAdmin.has("unlock_required")) {
                        adminDevice.setUnlock_required(deviceEquipmentAdmin.getInt("unlock_required"));
                    }
                    if (deviceEquipmentAdmin.has("department_name")) {
                        adminDevice.setDepartment_name(deviceEquipmentAdmin.getString("department_name"));
                    }
                    if (deviceEquipmentAdmin.has("user_type")) {
                        adminDevice.setUser_type(deviceEquipmentAdmin.getInt("user_type"));
                    }
                    if (deviceEquipmentAdmin.has("weekly_setup")) {
                        adminDevice.setWeekly_setup(deviceEquipmentAdmin.getInt("weekly_setup"));
                    }
                    if (deviceEquipmentAdmin.has("begin_time")) {
                        adminDevice.setBegin_time(deviceEquipmentAdmin.getString("begin_time"));
                    }
                    if (deviceEquipmentAdmin.has("end_time")) {
                        adminDevice.setEnd_time(deviceEquipmentAdmin.getString("end_time"));
                    }

                    if (deviceEquipmentAdmin.has("lock_num")) {
                        adminDevice.setLock_num(deviceEquipmentAdmin.getInt("lock_num"));
                    }
                }

                refreshLockInfo();
                // The first test reads AppState.deviceModel, which showPasswordLockUi may have
                // just set inside refreshLockInfo; those models first load the bind list, whose
                // reply calls checkConnection.
                if (AppState.deviceModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y01A")
                        || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                    loadBindList();
                } else {
                    checkConnection();
                }

            }else
            {
                Toast.makeText(LockInformationAC.this,lockRoot.getMessage(),Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    // 授权人员
    public void loadGrantors(String hostUserId, String deviceCode,int  type) {
        // modeA 1 makes UnlockCallback parse the reply with parseLockInfo.
        Map map = new HashMap();
        map.put("userId", hostUserId);
        map.put("deviceCode", deviceCode.toLowerCase());
        map.put("type", String.valueOf(type));
        String url = String.format(NetField.TESTSERVICES, "user/listDeviceEquipmentGrantor?");
        // 回调按此值区分请求
        modeA = 1;

        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new UnlockCallback());
    }

    /**
     * GET request; modeA 5 makes the reply add the bound users to the list and then call
     * checkConnection.
     */
    private void loadBindList(){
        Map map = new HashMap();
        map.put("hostUserId", userId);
        map.put("companyCode", code);
        String url = String.format(NetField.TESTSERVICES, "user/getEncryptBindListByHostUserId");
        modeA = 5;

        OkHttpUtils.get()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new UnlockCallback());
    }

    /**
     * modeA 3. A successful reply lists entries whose dfpId values are written to the lock one at
     * a time before the page closes.
     */
    public void removeBind(String hostUserId, String deviceEquipmentId, String deviceCode){
        modeA = 3;
        int status = getConnectionState();
        Map map = new HashMap();
        map.put("userId", hostUserId);
        map.put("deviceCode", deviceCode.toLowerCase());
        map.put("status", String.valueOf(status));
        String url = String.format(NetField.TESTSERVICES, "user/removeDeviceEquipmentBind");

        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new UnlockCallback());
    }
    /**
     * 1 after any reply and 2 after a network error; user row clicks are refused at 2.
     */
    private int loadState;


    /**
     * Shared by the grantor, userUnlock, removeBind, remoteLock and bind-list requests; modeA, set
     * by the latest request, decides which branch reads the reply.
     */
    private class UnlockCallback extends StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {


            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();

            // A failed grantor load blocks operations but still registers the Bluetooth listeners.
            loadState = 2;
            if (modeA == 1) {
                isOperable = false;
                registerBleListeners();
            }
        }

        @Override
        public void onResponse(String response, int id) {


            loadState = 1;

            try {
                JSONObject obj = new JSONObject(response);

                final int retCode = obj.getInt("retCode");
                final String message = obj.getString("message");
                // data is read before the branches, so a reply without a "data" object goes to the
                // catch.
                JSONObject data = obj.getJSONObject("data");

                if (modeA == 1) {
                    String offlineTime;
                    // 500103 is the forced-logout answer: the dialog gets offlineTime, and
                    // deviceOffline stops the status query in later ticks.
                    if (retCode == 500103) {
                        offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(context, offlineTime);
                        deviceOffline = true;
                    } else if (retCode == 223) {
                        isOperable = false;

                        Toast.makeText(LockInformationAC.this, message, Toast.LENGTH_SHORT).show();

                    } else {
                        isOperable = true;
                        parseLockInfo(response);
                    }

                } else if (modeA == 2) {
                    // 226 retries after one second on a new thread with the number raised;
                    // lockState 2 sends openStatus "1" and 1 sends "2". Example: the first retry
                    // sends number 2.
                    if (retCode == 226) {
                        modeB++;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 在子线程中使用thread.sleep不会阻塞全部application
                                    Thread.sleep(1000);
                                    if (lockState == 2) {
                                        sendUserUnlock(BaseActivity.userId, BaseActivity.deviceCode, modeB + "", "1");
                                    } else if (lockState == 1) {
                                        sendUserUnlock(BaseActivity.userId, BaseActivity.deviceCode, modeB + "", "2");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();


                    } else if (retCode == 200) {

                        // Success flips lockState between 2 and 1 and resets the retry number.
                        modeB = 1;
                        if (lockState == 2) {
                            lockState = 1;
                            tv_lock_state.setText("已关锁");
                            deviceEquipment.setImageResource(R.drawable.main_lock_off1);
                            Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();

                        } else if (lockState == 1) {

                            lockState = 2;
                            Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();

                            tv_lock_state.setText("已开锁");
                            deviceEquipment.setImageResource(R.drawable.main_lock_on1);
                            loadingDialog.dismiss();
                        }

                    } else if (retCode == 235) {
                        modeB = 1;
                        Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();

                        loadingDialog.dismiss();


                    } else if (retCode == 237) {
                        modeB = 1;
                        loadingDialog.dismiss();



                        AlertDialog.Builder builder  = new AlertDialog.Builder(LockInformationAC.this);
                        builder.setCancelable(false);
                        builder.setTitle( "提示" ) ;
                        builder.setMessage(message) ;
                        builder.setNegativeButton( "确定" ,  null );
                        builder.show();

                    } else if (retCode == 500103) {
                        deviceOffline = true;
                        String offlineTime;
                        offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(context, offlineTime);
                    } else {
                        modeB = 1;
                        Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                } else if (modeA == 3) {

                    if (retCode == 500103) {
                        deviceOffline = true;
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(context, offlineTime);
                    } else if (retCode == 200) {


                        // selectedIndex 0 because sendDfpId is called directly for the first
                        // entry; each 0x06 0x04 success leads through requestDataStatus to the
                        // next. With no entries the exit finishes at once with RESULT_OK.
                        selectedIndex = 0;
                        exitSubscribeList = JsonUtils.fromJson(response, ExitSubscribeListBean.class);
                        pendingCount = exitSubscribeList.getData().getList().size();
                        exitInProgress = true;

                        if (pendingCount > 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendDfpId();
                                }
                            }, 800);

                        } else {
                            exitInProgress = false;
                            Toast.makeText(LockInformationAC.this, "退出成功", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();


                            if (bleManager != null) {
                                sendDeviceCommand();
                                bleManager.disconnect();

                            }

                            setResult(RESULT_OK);
                            finish();

                        }

                    } else {
                        loadingDialog.dismiss();

                            new ConfirmDialog2(LockInformationAC.this, "提示", message) {
                                @Override
                                public void onOkClick() {
                                    dismiss();
                                }
                            }.show();
                    }
                } else if (modeA == 4) {
                    // flag true means the server allowed the operation; the unlock frames go out
                    // 500 ms later.
                    if (data.getBoolean("flag") == true) {

                        showUpgradeNotice();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendFingerprintRequest();

                            }
                        }, 500);

                    } else {
                        String offlineTime;


                        offlineTime = data.getString("message");


                        Toast.makeText(LockInformationAC.this, offlineTime, Toast.LENGTH_SHORT).show();


                    }

                } else if (modeA == 5) {

                    // loadUserList adds the bound users, then the Bluetooth link is opened.
                    loadUserList(data);

                    checkConnection();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The second argument is sent as deviceCode; modeA 2 routes the reply to the retry logic.
     */
    public void sendUserUnlock(String sz_user_id, String dfpId, String szNum, String sz_infoStatust) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", sz_user_id);
        map.put("deviceCode", dfpId);
        map.put("openStatus", sz_infoStatust);
        map.put("number", szNum);

        String sz_url = String.format(NetField.TESTSERVICES, "user/userUnlock?");
        modeA = 2;
        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(sz_url)
                .id(100)
                .build()
                .execute(new UnlockCallback());
        sz_url = sz_url + "--"+ map.toString();

    }


    /**
     * Handles requestType 12 to 16; network errors and replies other than 200 and 500103 close the
     * dialog and, for 13, restart the status poll.
     */
    private class DataStatusCallback extends StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {


            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();

            loadingDialog.dismiss();

            if (requestType == 13) {
                startTimer();
            }

        }

        @Override
        public void onResponse(String response, int id) {


            try {
                JSONObject obj = new JSONObject(response);

                final int retCode = obj.getInt("retCode");
                final String message = obj.getString("message");
                JSONObject data = obj.getJSONObject("data");


                if (retCode == 200) {
                    // 12 reads nested data.data into the same fields the 0x06 0x10 handler fills,
                    // with the same type rules, then writes the settings packet.
                    if (requestType == 12) {

                        userType = data.getJSONObject("data").getInt("userType");
                        userDeviceGroup = data.getJSONObject("data").getInt("userDeviceGroup");
                        randomNum = data.getJSONObject("data").getInt("randomNum");


                        if (userType == 4 || userType == 1) {
                            userType = 1;
                            beginTime = "";
                            endTime = "";
                            lockNum = 0;
                            hexCode = "00";

                        }

                        if (userType == 2) {

                            beginTime = data.getJSONObject("data").getString("beginTime");
                            endTime = data.getJSONObject("data").getString("endTime");
                            lockNum = 0;
                            hexCode = data.getJSONObject("data").getString("week");

                            if (hexCode.length() == 1) {
                                hexCode = "0" + hexCode;
                            }
                        }

                        if (userType == 3) {

                            beginTime = data.getJSONObject("data").getString("beginTime");
                            endTime = data.getJSONObject("data").getString("endTime");
                            lockNum = data.getJSONObject("data").getInt("lockNum");
                            hexCode = "00";

                        }

                       sendSettingsPacket();

                    }

                    // Confirmed: continue with the next offline entry.
                    if (requestType == 13) {

                        processNextItem();


                    }

                    if (requestType == 14) {


                        // In exit mode the index advances until pendingCount; the last success
                        // sends the exit frame, disconnects and finishes with RESULT_OK.
                        if (exitInProgress) {
                            selectedIndex += 1;
                            if (selectedIndex < pendingCount)
                                sendDfpId();
                            else {
                                exitInProgress = false;
                                Toast.makeText(LockInformationAC.this, "退出成功", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();


                                if (bleManager != null) {
                                    sendDeviceCommand();
                                    bleManager.disconnect();

                                }

                                setResult(RESULT_OK);
                                finish();

                            }
                        } else {
                            processNextItem();

                        }

                    }

                    // Batch confirmed: type 99 state is cleared, so later drops no longer leave
                    // the page.
                    if (requestType == 15) {
                        isBleDisconnected = false;
                        AppState.flagI = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendSyncCommand();

                            }
                        }, 90);
                    }

                    // Cloud upgrade stored: move to the next slot.
                    if (requestType == 16) {

                        processNextFingerIndex();
                    }

                } else if (retCode == 500103) {
                    try {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockInformationAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Any other code shows the server message.
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    if (requestType == 13) {
                        startTimer();
                    }

                    Toast.makeText(LockInformationAC.this, message, Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                e.printStackTrace();

                // An unparseable reply is handled like a failure.
                if (requestType == 13) {
                    startTimer();
                }

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }
    }

    /**
     * Answers saveLockTime and reportDeviceData; every reply closes the dialog first.
     */
    private class UpgradeCallback extends StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {

            e.printStackTrace();

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Toast.makeText(LockInformationAC.this,"网络异常",Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onResponse(String response, int id) {

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            try {
                JSONObject obj = new JSONObject(response);

                int retCode = obj.getInt("retCode");
                JSONObject data = obj.getJSONObject("data");

                if (retCode == 200) {
                    if (requestType == 10) {
                        upgradeStatus = data.getInt("upgradeStatus");
                        upgradeVersionIds = data.getString("upgradeVersionIds");

                        if (upgradeStatus > 0) {

                            // The red dot shows only when the menu leading to the upgrade is
                            // visible.
                            if(toolbar_menu.getVisibility() == View.GONE){
                                ivRedDian.setVisibility(View.GONE);
                            }else{
                                ivRedDian.setVisibility(View.VISIBLE);
                            }


                            JSONObject forceSignal =   data.getJSONObject("forceSignal");
                            // Example: fForceSignal 1 and aForceSignal 0 sum to 1, which forces
                            // the notice, tips and progress dialog and skips the offline fetch.
                            int forceSignalCount = forceSignal.getInt("fForceSignal")+forceSignal.getInt("aForceSignal");

                         if (forceSignalCount>0 && ivRedDian.getVisibility() == View.VISIBLE) {
                                // A forced upgrade is pending
                                showUpgradeNotice();
                                showTipsThenProgress();
                                return;
                            }
                        } else {
                            ivRedDian.setVisibility(View.GONE);
                        }
                        // false only before the first five-second tick or after
                        // cancelSecondaryTimers.
                        if (timedOut == false) {
                            requestDeviceData();
                        }
                    }


                } else if (retCode == 500103) {
                    deviceOffline = true;

                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);

                    // A forced logout during a status report also drops the link and stops all
                    // polling.
                    if (requestType == 10) {
                        if (bleManager != null) {
                            if (bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                                sendDeviceCommand();
                                bleManager.disconnect();
                            }

                        }
                        onOfflineState();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts to app-wide broadcasts: "time_task" with extra cancel "0" stops the fifteen-second
     * poll and other values start it; "back_task" drops the link; "front_task" reconnects after
     * 1.1 seconds.
     */
    private class TaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;
            if (intent.getAction().equals("time_task")) {
                if (intent.getStringExtra("cancel").equals("0")) {
                    cancelPrimaryTimers();
                } else {
                    startPolling();
                }
                return;
            }
            // App went to the background: stop the timer and drop the Bluetooth connection
           if (intent.getAction().equals("back_task")) {
                // While paused but not stopped, isInBackground is still true and the back signal
                // is ignored.
                if (isInBackground) {
                    return;
                }
                inBackground = true;
                cancelPrimaryTimers();
                if (bleManager != null) {
                    sendDeviceCommand();
                    bleManager.disconnect();
                }
                return;
            }
            // App came back to the foreground: reconnect Bluetooth
            if (intent.getAction().equals("front_task")) {
                // After a pause, a front signal only clears the pause flag and does not reconnect.
                if (isInBackground) {
                    isInBackground = false;
                    return;
                }
                inBackground = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceOffline) {
                            return;
                        }
                        if (awaitingResponse) {
                            return;
                        }
                        // After a type 99 operation the reconnect goes through "ble_connect",
                        // which bluetoothReceiver turns into a toast and a return home while
                        // isBleDisconnected is set.
                        if (AppState.flagI) {
                            Intent intent = new Intent("ble_connect");
                            context.sendBroadcast(intent);
                        } else if (bleManager != null) {
                            bleManager.connectGatt();
                        }
                    }
                }, 1100);
                return;
            }
        }
    }
    /**
     * Turns the bind list into rows with Itemtext "解密" and expired "0"; department_true_name
     * replaces user_name when present.
     */
    private void loadUserList(JSONObject result) {

        recordList.clear();

        try {
            JSONArray array = result.getJSONArray("data");
            int count = array.length();

            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                if (obj.has("department_true_name")) {
                    map.put("user_name", obj.getString("department_true_name"));
                } else {
                    map.put("user_name", obj.getString("user_name"));
                }
                map.put("user_img", obj.getString("user_head_img"));
                if (obj.has("department_name")) {

                    map.put("departmentName", obj.getString("department_name"));
                } else {
                    map.put("departmentName", "");
                }
                map.put("click_id", obj.getString("user_id"));
                map.put("mobile_phone", obj.getString("mobile_phone"));
                map.put("expired", "0");
                map.put("Itemtext", "解密");
                recordList.add(map);
            }

            if (recordList.size() > 0) {
                userAdapter.addUsers(recordList);
            }

            tv_user_num.setText(String.format("%s人", dataList.size()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Most significant bit first. Example: 0x05 gives [0,0,0,0,0,1,0,1]; a negative byte is
     * sign-extended but only its low eight bits are read, so 0xFF gives all ones.
     */
    public byte[] byteToBits(byte b) {
        byte[] array = new byte[8];
        int n = b;
        for (int i = 7; i >= 0; --i) {
            array[i] = (byte) (n & 1);
            n = n >> 1;
        }
        return array;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_information_ac;
    }

    @Override
    protected void releaseData() {

    }

    /** Set from the lock's reg_type when its information is parsed. */
    private int regType;
    /**
     * Timer for startConnectTimer; rebuilt after each cancel.
     */
    private Timer connectTimer;

    /**
     * Connect timer: if the Bluetooth link is not up ten seconds after a connect was started, the
     * "connecting" dialog closes and the user is told the connection failed.
     */
    private void startConnectTimer() {
        // A new task is made on every call, so callers cancel first to keep a single pending
        // timeout.
        if (connectTimer == null) {
            connectTimer = new Timer();
        }
        connectTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bleManager != null && bleManager.getConnectionState() != BluetoothProfile.STATE_CONNECTED && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            ToastUtil.showToast(LockInformationAC.this, "蓝牙连接失败");
                        }
                    }
                });
            }
        };
        connectTimer.schedule(connectTask, 10000L);
    }

    /**
     * Nulling both lets the next startConnectTimer create a new Timer, since a cancelled Timer
     * throws IllegalStateException when asked to schedule.
     */
    private void cancelConnectTimer() {
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    /** Stops what may still run for this screen after it is destroyed. */
    private void releaseResources() {
        // Clearing delayHandler stops a pending no-response timeout from running after the screen
        // is destroyed.
        cancelConnectTimer();
        delayHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Starts walking updateIndexes from its first entry. */
    private void startSyncCycle() {
        counter = -1;
        processNextFingerIndex();
    }

    /** Tells the user that an upgrade of the lock is about to run. */
    private void showUpgradeNotice() {
        ToastUtil.showToast(this, "设备升级中");
    }

    /** After a forced logout the lock is marked offline and polling stops. */
    private void onOfflineState() {
        // deviceOffline also makes the delayed foreground reconnect return early.
        deviceOffline = true;
        cancelPrimaryTimers();
        cancelSecondaryTimers();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
