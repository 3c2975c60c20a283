package com.example.dell.xiaoyu.ui.Activity.personal;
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

public class LockInformationAC extends BaseActivity {

    // Fires when the device has not answered while the loading dialog is still shown
    private final class DeviceNoResponseTask implements Runnable {
        @Override
        public void run() {
            // The check runs off the UI thread, so the toast and dialog work below are posted back
            // with runOnUiThread; if the dialog was already dismissed the task does nothing.
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockInformationAC.this, "\u8bbe\u5907\u65e0\u54cd\u5e94");
                        // A dropped Bluetooth link goes to the reconnect countdown and keeps the
                        // dialog up; a live link that stayed silent dismisses the dialog and
                        // restarts the timer instead.
                        if (isBleDisconnected) {
                            startReconnectCountdown();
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
     * Static, so these values are shared by every instance of this activity and persist after it
     * is destroyed.
     */
    public static int statusA, statusB, statusC, statusD, statusE, statusF;
    private static final String TAG = LockInformationAC.class.getSimpleName();
    private int memberCount;
    private boolean isEnabledFlag;
    private int recordCount;
    private String lockName;
    private String clickId;
    private String lockModel;
    private String lockPassword;
    private CheckModePopup popupWindow;
    private AnimationDrawable loadingAnimation;
    private View anchorView;
    private boolean isNotified;
    private View popupView;
    private TextView popupTitle;
    private TextView popupContent;
    private int fingerprintNum;
    private ImageView popupIcon;
    private ImageView stateIcon;
    private ImageView arrowIcon;
    private Timer timer;
    private TextView stateText;
    private Timer timer2;
    private PreferenceHelper gesturePrefs;
    private TimerTask connectTask;
    private boolean inBackground;
    private TimerTask timeoutTask;
    private boolean hasDialog;
    private int cardType;
    private int userDeviceGroup;
    private String code;
    private BleGattProfile bleManager;
    private int lockType;
    private int selectedPosition;
    private boolean isFirstUsePwd;
    private String firmwareVersion;
    private int lockCount;
    private String currentVersion;
    private int deviceType;
    private int autoStatus;
    private String img;
    private int electricityRatio;
    private LoadingDialog loadingDialog;
    private String imageUrl;
    @BindView(R.id.back)
    ImageView back;
    private RecyclerView recyclerView;
    private String lockTitle;
    private int upgradeStatus;
    private ArrayList<HashMap<String, Object>> recordList;
    private StatusReceiver statusReceiver;
    private long elapsedTime;
    @BindView(R.id.device_equipment)
    ImageView deviceEquipment;
    private UserListAdapter userAdapter;
    private int pendingCount;
    private long fingerId;
    private String locationId;
    private int firmwareId;
    private int operateType;
    private String beginTime;
    private String account;
    private boolean deviceOffline;
    private String endTime;
    private String userId;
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
    private int countdown;
    private LockDeviceEquipment lockDevice;
    private UnSubscribeListBean unSubscribeList;
    private String hexCode;
    private LockDeviceEquipmentGrantor grantor;
    private String filePath;
    private long randomNum;
    @BindView(R.id.ll_article)
    LinearLayout llArticle;
    @BindView(R.id.color_light)
    LinearLayout llColorLight;
    @BindView(R.id.lock_state)
    RelativeLayout llConnection;
    @BindView(R.id.lock_state_icon)
    ImageView llConnectionIcon;
    @BindView(R.id.tv_lock_state_tips)
    TextView llConnectionTips;
    @BindView(R.id.lock_tips_tv2)
    TextView llConnectionTips2;
    @BindView(R.id.lock_state_tips_id)
    LinearLayout llConnectionTips22;
    @BindView(R.id.lockglcstatus_two)
    ImageView llConnectionTv2;
    @BindView(R.id.llFinger)
    LinearLayout llFinger;
    @BindView(R.id.ll_add_new_article)
    LinearLayout llFingerArticle;
    @BindView(R.id.llFingerBle)
    LinearLayout llFingerBle;
    @BindView(R.id.llFingerMem)
    LinearLayout llFingerMem;
    @BindView(R.id.llMem)
    LinearLayout llMem;
    @BindView(R.id.llPwd)
    LinearLayout llPwd;
    @BindView(R.id.llPwdGen)
    LinearLayout llPwdGen;
    @BindView(R.id.llPwdMem)
    LinearLayout llPwdMem;
    @BindView(R.id.set_finger)
    LinearLayout llSeat;
    @BindView(R.id.ll_y01w_electricity)
    LinearLayout ll_y01w_electricity;
    @BindView(R.id.lock_img)
    ImageView lock;
    @BindView(R.id.lock_tips)
    TextView lockTips;
    private LockExpired lockExpired;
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
    private int maxCount;
    private DeviceEquipmentAdmin adminDevice;
    private String dev;
    @BindView(R.id.operation_record_date)
    TextView opRecordDate;
    @BindView(R.id.operation_record_title)
    TextView opRecordTitle;
    @BindView(R.id.operation_record)
    RelativeLayout op_record;
    @BindView(R.id.open_lock_tv)
    Button openLockTv;
    private LockRoot lockRoot;
    private int bluetoothState;
    private FirmwareUpgradeFragment fragment;
    @BindView(R.id.record)
    LinearLayout record;
    @BindView(R.id.tv_set)
    LinearLayout set;
    @BindView(R.id.ll_single_mode_layout)
    LinearLayout singleModeLayout;
    @BindView(R.id.state_bar)
    LinearLayout state_bar;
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
    private int lockState = 0;
    /**
     * Paging starts at 1, not 0.
     */
    private int pageNum = 1;
    private int selectedCount = 0;
    /**
     * Bound to the Looper of the thread that creates the activity; mainHandler below always
     * targets the main Looper.
     */
    private Handler handler = new Handler();
    private boolean firstRun = true;
    private boolean isOperable = true;
    private boolean exitInProgress = false;
    private boolean clickBlocked = false;
    private boolean lockSetMode = false;
    private boolean isResumed = false;
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private boolean lockSelectionShowing = false;
    private boolean locksScanning = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once per activity so the same Runnable instance can be posted and later removed from a
     * handler.
     */
    private Runnable timeoutRunnable = new DeviceNoResponseTask();
    // Follows the Bluetooth adapter state and the "ble_connect" broadcast
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Switching on a String throws NullPointerException if the intent carries no action,
            // so this receiver expects only intents with an action set.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Defaults to 0 when the extra is absent, which matches neither STATE_ON nor
                    // STATE_OFF, so such an intent changes nothing but the stored state.
                    bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_ON:
                            // The loading dialog is only shown while the activity is in the
                            // foreground; the connect call below runs either way.
                            if (isResumed) {
                                loadingDialog.setMessage("\u84dd\u7259\u8fde\u63a5\u4e2d");
                                loadingDialog.show();
                            }
                            // The stored MAC is upper-cased before connecting; this throws if
                            // deviceMac is null when the adapter turns on.
                            bleManager.connect(BaseActivity.deviceMac.toUpperCase());
                            // Sent after connect so the "ble_connect" branch of this same
                            // receiver, if registered for it, starts the connect timer and shows
                            // the dialog.
                            context.sendBroadcast(new Intent("ble_connect"));
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Cancelled before starting so two connect timers never run at once.
                            cancelConnectTimer();
                            startConnectTimer();
                            break;
                    }
                    break;
                case "ble_connect":
                    // When the link is already known to be down, the toast and reconnect countdown
                    // replace the normal timer restart, and the dialog is not shown.
                    if (isBleDisconnected) {
                        ToastUtil.showToast(LockInformationAC.this, "\u84dd\u7259\u5df2\u65ad\u5f00");
                        startReconnectCountdown();
                        return;
                    }
                    // Same cancel-then-start order as in STATE_OFF, so repeated broadcasts leave
                    // only one pending connect timer.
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
    private boolean awaitingResponse = false;
    /**
     * Read by both the no-response task and the receiver to choose between reconnect countdown and
     * timer restart.
     */
    private boolean isBleDisconnected = false;
    private StringBuilder indexLog = new StringBuilder();
    private StringBuilder randomNumsBuilder = new StringBuilder();
    private boolean isEnabled = false;
    private StringBuilder buffer = new StringBuilder("");
    private List<Integer> updateIndexes = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listCache = new ArrayList<>();
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedIndex = -1;
    private int downloadCount = 0;
    private List<String> dateList = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe; this instance is meant for use from one thread at a
     * time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Starts at -1, before any valid zero-based index.
     */
    int counter = -1;
}
