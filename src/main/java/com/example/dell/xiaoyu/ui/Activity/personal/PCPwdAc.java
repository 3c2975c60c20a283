/*
 * Shows the passwords stored for one bound device; when started with isLockScreen true, it manages
 * the single computer lock-screen password and the auto-lock timeout instead. On the first resume
 * it registers the BLE reply handlers and loads the encrypted vault list from the server. It then
 * either uses the device key already stored for this user and device or asks the device for it
 * with a BLE sync command, decrypts each record, splits the records into two tabs, and looks up
 * app info for queued entries one at a time before redrawing the list. Lock-screen writes go to
 * the device first, and the BLE reply handler then makes the matching server call. One
 * ResponseCallback serves every HTTP request and picks its branch from the shared requestType
 * field, while the BLE heartbeat is paused for the length of each request.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.account.AppPwdCache;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.PwdAdapter;
import com.example.dell.xiaoyu.ui.other.AppListCache;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Callback;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.SignatureCalculator;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;
import com.example.dell.xiaoyu.ui.view.ScrollPickerDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.AEADBadTagException;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets row actions from PwdAdapter through PwdItemListener and forced-logout notices from the BLE
 * manager through OfflineListener; BLE replies are moved to the UI thread with runOnUiThread
 * before they touch views or the lists below.
 */
public class PCPwdAc extends BaseActivity implements PwdAdapter.PwdItemListener, BleConnectionManager.OfflineListener {
    private static final String TAG = PCPwdAc.class.getSimpleName();
    String targetPackageName;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.re_offscreen_time)
    RelativeLayout reOffscreenTime;
    @BindView(R.id.pc_add_edit)
    TextView pcAddEdit;
    @BindView(R.id.pc_add_ins)
    TextView pcAddIns;
    @BindView(R.id.pc_pwd_search)
    ImageView iv_search;
    @BindView(R.id.pc_add_pwd)
    ImageView pcAddPwd;
    @BindView(R.id.pc_import)
    TextView pcImport;
    @BindView(R.id.cb_pc_add_lock_pwd_visible)
    CheckBox cbPcAddLockPwdVisible;
    @BindView(R.id.et_add_lock_pwd)
    ClearableEditText etAddLockPwd;
    @BindView(R.id.et_add_lock)
    EditText etAddLock;
    @BindView(R.id.cb_add_lock_pwd_visible)
    CheckBox cbAddLockPwdVisible;
    @BindView(R.id.cb_add_lock_visible)
    CheckBox cbAddLockVisible;
    @BindView(R.id.et_pc_add_account)
    ClearableEditText etPcAddAccount;
    @BindView(R.id.et_add_account)
    ClearableEditText etAddAccount;
    @BindView(R.id.et_add_title)
    ClearableEditText etAddTitle;
    @BindView(R.id.tv_pc_add_lock_name)
    TextView tvPcAddLockName;
    @BindView(R.id.et_pc_add_lock_pwd)
    ClearableEditText etPcAddLockPwd;
    @BindView(R.id.rb_finger)
    RadioButton rbFinger;
    @BindView(R.id.rb_men)
    RadioButton rbMen;
    @BindView(R.id.rb_app)
    RadioButton rbApp;
    @BindView(R.id.rb_pc)
    RadioButton rbPc;
    @BindView(R.id.rb_host)
    RadioButton rbHost;
    @BindView(R.id.tv_add_lock_tips)
    TextView tvAddLockTips;
    @BindView(R.id.app_add_pwd_view)
    LinearLayout appAddPwdView;
    @BindView(R.id.app_tag_grid_view)
    RecyclerView appTagGridView;
    @BindView(R.id.pc_add_pwd_view)
    LinearLayout pcAddPwdView;
    @BindView(R.id.tv_add_lock_title)
    TextView tvAddLockTitle;
    @BindView(R.id.line_offscreen)
    View lineOffscreen;
    @BindView(R.id.ll_offscreen)
    LinearLayout llOffscreen;
    @BindView(R.id.re_offscreen)
    RelativeLayout reOffscreen;
    @BindView(R.id.sw_offscreen)
    Switch swOffscreen;
    @BindView(R.id.rl_screen_lock)
    RelativeLayout rlScreenLock;
    /**
     * Bound here, but no listener is attached to it; the lock-screen switch handled in
     * initListeners is swLockScreen, which is bound to sw_lock_screen_on.
     */
    @BindView(R.id.sw_lock_screen)
    Switch sw_lock_screen;
    @BindView(R.id.sw_lock_screen_on)
    Switch swLockScreen;
    @BindView(R.id.tv_offscreen_time)
    TextView tvOffscreenTime;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ly_null_pc)
    LinearLayout lyNullPc;
    @BindView(R.id.pc_pwd_delete)
    Button pcPwdDelete;
    @BindView(R.id.re_edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.ll_add_lock_tips)
    LinearLayout llAddLockTips;
    @BindView(R.id.rl_edit_layout)
    RelativeLayout editLayout2;
    @BindView(R.id.ll_pc_tips)
    RelativeLayout pcTipsLl;
    private PwdAdapter adapter;
    /**
     * In list mode this holds the entries with status 0 shown under rbFinger. In lock-screen mode
     * it holds at most one entry, the one whose app name is empty, and every lock-screen action
     * reads its element 0.
     */
    private List<AppPwdBean.AppPwd> fingerPwds = new ArrayList<>();
    /**
     * Entries with a non-empty app name and a status other than 0, shown under rbMen; it stays
     * empty in lock-screen mode.
     */
    private List<AppPwdBean.AppPwd> menPwds = new ArrayList<>();
    private boolean isFirstAddPwd;
    /**
     * Tells the shared ResponseCallback what a response answers: 1 vault list, 4 delete by id, 5
     * add or update, 7 auto-lock, 11 app info, 12 vault delete. Each request overwrites it, so a
     * response is handled by the type of the request started most recently.
     */
    private int requestType;
    /**
     * 0 in normal mode and 1 while the adapter is in edit mode; the edit button toggles it, and a
     * successful delete by id sets it back to 0.
     */
    private int editMode = 0;
    private VaultListBean vaultList;
    /**
     * Picks the server call that follows a successful 0x0A/0x02 device reply: true adds a new
     * vault record, false updates the first lock-screen entry. onEditItem sets it to false.
     */
    private boolean isAddMode = true;
    private PreferenceHelper prefs;
    private ScrollPickerDialog offscreenTimePicker;
    /**
     * Auto-lock seconds as text, sent to the server as newVal; it is "0" while the switch is off.
     */
    private String autoLockTime;
    /**
     * "1" while auto-lock is on and "0" while it is off; sent to the server as status.
     */
    private String autoLockStatus;
    private String deviceCode;
    private String account;
    private String password;
    private String appName;
    private String pcTitle;
    private boolean isLockScreen;
    private boolean isAppMode;
    /**
     * The list's latest time as saved by the last successful key sync, persisted under
     * userId_deviceCode, or "" if none was saved. It is compared with the server's latest time to
     * decide whether the stored key can be used.
     */
    private String lastSyncTime;
    /**
     * Lets onResume load the list only on the first resume; later reloads come from
     * onActivityResult and from responses that change the vault.
     */
    private boolean needRefresh = true;
    /**
     * Latest time from the most recent list response; the sync reply handler saves it as
     * lastSyncTime once the key is stored.
     */
    private String latestTime;
    /**
     * Decrypted entries with app_id2 0 and a non-empty app name, waiting for an app-info lookup;
     * cleared and refilled on every decryption pass.
     */
    private List<AppPwdBean.AppPwd> pendingPwds = new ArrayList<>();
    /**
     * Index in pendingPwds of the lookup now in flight, or -1 when no chain is running; the
     * type-11 response marks the entry at this index.
     */
    private int pendingIndex = -1;
    // 处理下一个更新
    private void processNextUpdate() {
        // Steps through the queued entries: entries with status 1 are skipped by a recursive call,
        // and the first other entry gets an app-info request whose type-11 response calls back
        // here, so lookups run one at a time. Example with statuses [1, 0]: index 0 is skipped,
        // index 1 is queried, its response calls in again, the index becomes 2, and the chain
        // ends.
        pendingIndex++;
        if (pendingIndex < pendingPwds.size()) {
            AppPwdBean.AppPwd pwd = pendingPwds.get(pendingIndex);
            if (pwd.getStatus() == 1) {
                processNextUpdate();
            } else {
                queryAppInfo(pwd.getPcTitle());
            }
        } else {
            // Once the queue is used up, the index goes back to -1 and the visible list is redrawn
            // with the valid flags now set.
            pendingIndex = -1;
            refreshPwdList();
        }
    }

    /**
     * Sends a GET with request type 11 for one entry's title. A title wrapped in braces loses its
     * first and last characters and goes out as hostUrl: "{abc}" gives hostUrl "abc" and an empty
     * title. Any other text goes in title with an empty hostUrl.
     */
    private void queryAppInfo(String pcTitle) {
        String hostUrl = "";
        String title = "";
        if (pcTitle.startsWith("{")) {
            hostUrl = pcTitle.substring(1, pcTitle.length() - 1);
        } else {
            title = pcTitle;
        }
        // The heartbeat is paused during the HTTP call, and ResponseCallback turns it back on in
        // both onResponse and onError; every request method below uses the same pairing.
        if (AppState.heartbeatEnabled) {
            bleManager.disableHeartbeat();
        }
        requestType = 11;
        String actionName = "devicePwd/getAppInfoByHostUrlOrTitle";
        String url = String.format(NetField.TESTSERVICES, actionName);

        Map<String, String> params = new HashMap<>();
        params.put("hostUrl", hostUrl);
        params.put("title", title);

        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    /**
     * Bytes written into the 40-byte key area of device frames. showAddForm sets it to null, so an
     * add frame then carries zeros there; updateLockScreenSetting sets it to the UTF-8 bytes of
     * the lock-screen entry's title before a delete frame.
     */
    private byte[] keyBytes;
    /**
     * Hex of the 16-byte payload from a 0x01/0x04 reply, held until a 0x01/0x05 reply decides
     * whether it becomes the session key.
     */
    private String tempKey;
    private int selectedId;
    private BleGattProfile bleManager;
    private WIFIReceiver wifiReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_pwd;
    }

    @Override
    protected void releaseData() {
        // Detaches this screen from the offline callback that registerBleCallbacks set on the
        // shared BLE manager.
        if (bleManager != null) {
            bleManager.setOfflineListener(null);
        }
    }

    @Override
    protected void initView() {
        // The "gestures" preferences hold the first-add flag and the last sync time for each user
        // and device.
        prefs = new PreferenceHelper(this, "gestures");
        // getExtras() is dereferenced directly, so the starting intent must carry extras that
        // include deviceCode; isLockScreen is false when the extra is absent.
        deviceCode = getIntent().getExtras().getString("deviceCode");
        isLockScreen = getIntent().getExtras().getBoolean("isLockScreen");
        isFirstAddPwd = prefs.getBoolean("is_first_add_pwd", true);
        // This second read replaces the first, so the field follows the is_first_add_pwd2 key.
        isFirstAddPwd = prefs.getBoolean("is_first_add_pwd2", true);
        // Lock-screen mode hides the list controls (add, edit, import, search) and shows the
        // auto-lock section in their place.
        if (isLockScreen) {
            if (AppState.loginPwdMode) {
                title.setText("电脑登录密码");
            } else {
                title.setText("电脑锁屏");
            }
            pcTipsLl.setVisibility(View.GONE);
            //只显示锁屏设置
            pcAddEdit.setVisibility(View.GONE);
            pcAddPwd.setVisibility(View.GONE);
            llOffscreen.setVisibility(View.VISIBLE);
            // The time and status come from AppState.statusCode and AppState.requestCode. A status
            // of "1" turns the switch on and shows the time with an S suffix, so 8 becomes "8S".
            autoLockTime = String.valueOf(AppState.statusCode);
            autoLockStatus = String.valueOf(AppState.requestCode);
            if (autoLockStatus.equals("1")) {
                swOffscreen.setChecked(true);
                tvOffscreenTime.setText(autoLockTime + "S");
                reOffscreen.setBackgroundResource(R.drawable.corner_bg_top5);
            } else {
                swOffscreen.setChecked(false);
                reOffscreen.setBackgroundResource(R.drawable.btn_white_bg_5);
            }
            // Without auto-lock support, the auto-lock row and its instruction text are both
            // hidden.
            if (!AppState.autoLockSupported) {
                reOffscreen.setVisibility(View.GONE);
                pcAddIns.setVisibility(View.GONE);
            }
            pcImport.setVisibility(View.GONE);
            iv_search.setVisibility(View.GONE);
        }
        // Every command send and reply handler on this screen goes through this one shared
        // manager.
        bleManager = BleGattProfile.getInstance(this);
        // 初始化广播接收器
        wifiReceiver = new WIFIReceiver(bleManager, BaseActivity.deviceCode);
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        // The receiver takes the shared manager and BaseActivity.deviceCode. It listens for
        // adapter state and connection changes plus the app's own "ble_connect" and
        // "ble_connect_ok" broadcasts; this screen's reply handler sends the second after a
        // successful check.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        // Paired with unregisterReceiver in onDestroy; each registration needs that matching
        // removal.
        registerReceiver(wifiReceiver, filter);
        initListeners();
        // The same userId_deviceCode key that the sync reply handler writes; "" means no sync has
        // been saved yet.
        lastSyncTime = prefs.getString(userId + "_" + deviceCode, "");
    }

    private void initListeners() {
        // 时间选择器
        List<String> offscreenTimes = new ArrayList<>();
        // Builds the picker values "8S" through "59S", 52 entries in all.
        for (int i = 8; i <= 59; i++) {
            offscreenTimes.add(String.format("%dS", i));
        }
        offscreenTimePicker = new ScrollPickerDialog(this, new ScrollPickerDialog.OnPickListener() {
            @Override
            public void onPick(String time) {
                // Drops the trailing S, so "15S" gives 15. The device is sent 15 − 5 = 10, while
                // the server later gets "15" once the device confirms.
                int time2 = Integer.parseInt(time.substring(0, time.length() - 1));
                autoLockTime = String.valueOf(time2);
                tvOffscreenTime.setText(time);
                // A time_task broadcast with cancel "0" goes out before a device command; the
                // reply handlers and the error listener later send "1".
                sendTimeTaskCancel("0");
                sendAutoLockTime(time2 - 5);
            }

            @Override
            public void onCancel() {
            }
        });
        offscreenTimePicker.setData(offscreenTimes);
        swOffscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only taps by the user get past this check. setChecked calls made from code, such
                // as in bindPwdList, do not set isPressed, so they send no device command.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Turning the switch on starts at 8 seconds and sends 8 − 5 = 3, the same offset
                // the picker uses; turning it off sends 0. The server is updated only after the
                // device replies to 0x0A/0x07 with success.
                if (isChecked) {
                    autoLockStatus = "1";
                    tvOffscreenTime.setText("8S");
                    autoLockTime = "8";
                    sendAutoLockTime(3);
                    lineOffscreen.setVisibility(View.VISIBLE);
                    reOffscreen.setBackgroundResource(R.drawable.corner_bg_top5);
                } else {
                    autoLockStatus = "0";
                    autoLockTime = "0";
                    sendAutoLockTime(0);
                    lineOffscreen.setVisibility(View.GONE);
                    reOffscreen.setBackgroundResource(R.drawable.corner_white_bg_5);
                }
            }
        });
        swLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                // Behind the same isPressed check, switching on opens the empty add form, and
                // switching off removes the existing lock-screen password through
                // updateLockScreenSetting.
                if (isChecked) {
                    //增加电脑锁屏密码
                    openAddLock();
                } else {
                    //删除电脑锁屏密码
                    updateLockScreenSetting();
                }
            }
        });
        // Each visibility checkbox swaps the transformation method of its own field; the same
        // three-line pattern is used for the two password fields that follow.
        cbAddLockVisible.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 如果选中，显示密码
                etAddLock.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 否则隐藏密码
                etAddLock.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 移动光标到末尾
            etAddLock.setSelection(etAddLock.getText().length());
        });
        cbPcAddLockPwdVisible.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 如果选中，显示密码
                etPcAddLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 否则隐藏密码
                etPcAddLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 移动光标到末尾
            etPcAddLockPwd.setSelection(etPcAddLockPwd.getText().length());
        });
        cbAddLockPwdVisible.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 如果选中，显示密码
                etAddLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 否则隐藏密码
                etAddLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 移动光标到末尾
            etAddLockPwd.setSelection(etAddLockPwd.getText().length());
        });
        int padding = DensityUtils.dpToPx(PCPwdAc.this, 5);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = padding*2;
                outRect.left = padding;
                outRect.right = padding;
            }
        };
        // The PC and host options both clear isAppMode and show the add tips; the app option sets
        // isAppMode and hides them.
        rbPc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAppMode = false;
                llAddLockTips.setVisibility(View.VISIBLE);
                tvAddLockTips.setVisibility(View.VISIBLE);
            }
        });
        rbHost.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAppMode = false;
                llAddLockTips.setVisibility(View.VISIBLE);
                tvAddLockTips.setVisibility(View.VISIBLE);
            }
        });
        rbApp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAppMode = true;
                llAddLockTips.setVisibility(View.GONE);
                tvAddLockTips.setVisibility(View.GONE);
            }
        });
        // Switching tabs pushes that tab's list into the adapter, or shows the empty view if the
        // list is empty. Before refreshPwdList has created the adapter, only the view visibility
        // changes.
        rbFinger.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (fingerPwds.size() > 0) {
                    if (adapter != null) {
                        adapter.setData(fingerPwds);
                    }
                    lyNullPc.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    lyNullPc.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                }
            }
        });
        rbMen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (menPwds.size() > 0) {
                    if (adapter != null) {
                        adapter.setData(menPwds);
                    }
                    lyNullPc.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    lyNullPc.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                }
            }
        });
        // The account field gets the emoji and name-character filters; both password fields get
        // the emoji and account filters.
        applyNameFilters(etAddAccount);
        applyPwdFilters(etAddLockPwd);
        applyPwdFilters(etAddLock);
    }

    /**
     * One click handler serves every listed button and picks its action from the view id.
     */
    @OnClick({R.id.pc_back, R.id.pc_pwd_instruction, R.id.pc_add_edit, R.id.pc_add_pwd, R.id.tv_pc_add_lock_refresh, R.id.tv_add_pwd_cancel, R.id.pc_pwd_delete, R.id.pc_pwd_add_instruction, R.id.tv_add_lock_ok, R.id.tv_add_lock_cancel, R.id.re_offscreen_time, R.id.pc_import, R.id.pc_pwd_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pc_back: {
                finish();
            }
            break;
            case R.id.pc_pwd_instruction: {
                // The instruction page tag depends on the mode; the tag values are passed through
                // to UserAgreementAC as they stand.
                if (isLockScreen) {
                    openAgreement("71");
                } else {
                    openAgreement("61");
                }
            }
            break;
            case R.id.pc_pwd_add_instruction: {
                if (isLockScreen) {
                    openAgreement("72");
                } else {
                    Intent intent = new Intent(this, UserAgreementAC.class);
                    intent.putExtra("TAG", "6");
                    startActivity(intent);
                }
            }
            break;
            case R.id.pc_add_pwd: {
                if (isLockScreen) {
                    openAddLock();
                } else {
                    // On the first add in list mode, the agreement page opens with request 1
                    // instead, and onActivityResult opens the add screen once it returns
                    // RESULT_OK. The flag is cleared only in this field, so the next tap in this
                    // instance goes straight through.
                    if (isFirstAddPwd) {
                        isFirstAddPwd = false;
                        openAgreementForResult("62");
                        return;
                    }
                    // The finger tab opens the fast-add screen with the ids already listed, and
                    // the other tab opens PCAddPwdAc2 with isMem true. Both use request 3, which
                    // reloads the vault list on RESULT_OK.
                    if (rbFinger.isChecked()) {
                        Set<String> selectedAppIds = getSelectedAppIds();
                        Intent intent = new Intent(this, PCFastAddPwdAc.class);
                        intent.putExtra("deviceCode", deviceCode);
                        intent.putExtra("selected", (Serializable) selectedAppIds);
                        startActivityForResult(intent, 3);
                    } else {
                        Intent intent = new Intent(this, PCAddPwdAc2.class);
                        intent.putExtra("deviceCode", deviceCode);
                        intent.putExtra("isMem", true);
                        startActivityForResult(intent, 3);
                    }
                }

            }
            break;
            case R.id.pc_pwd_search: {
                Intent intent = new Intent(this, PwdSearchActivity.class);
                intent.putExtra("device_code", deviceCode);
                // Search uses request 4, which falls into the final branch of onActivityResult and
                // also reloads the list.
                startActivityForResult(intent, 4);
            }
            break;
            case R.id.pc_import: {
                //导入
                Intent intent = new Intent(this, PwdDownloadActivity.class);
                intent.putExtra("device_code", deviceCode);
                startActivityForResult(intent, 3);
            }
            break;
            case R.id.tv_pc_add_lock_refresh: {
                sendRefreshCommand();
            }
            break;
            case R.id.tv_add_pwd_cancel: {
                editLayout2.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_add_lock_ok: {
                //增加电脑锁屏密码
                if (!checkBluetoothReady()) {
                    return;
                }
                // Adding needs a live BLE link, because the device stores the password before the
                // server does.
                password = etAddLock.getText().toString();
                // The length is checked in characters, from 1 to 22; sendAddLockCommand copies at
                // most 22 bytes of the platform-default encoding into the frame.
                if (password.length() == 0) {
                    ToastUtil.showToast(PCPwdAc.this, "请输入密码");
                    return;
                } else if (password.length() > 22) {
                    ToastUtil.showToast(PCPwdAc.this, "密码长度不能超过22位");
                    return;
                }
                // When the device confirms with 0x0A/0x02, the reply handler calls requestAddVault
                // or requestUpdateVault depending on isAddMode.
                sendTimeTaskCancel("0");
                sendAddLockCommand(password);
            }
            break;
            case R.id.tv_add_lock_cancel: {
                editLayout.setVisibility(View.GONE);
                // If no lock-screen password is saved, the switch that opened the form is turned
                // back off.
                if (fingerPwds.size() == 0) {
                    swLockScreen.setChecked(false);
                }
            }
            break;
            case R.id.re_offscreen_time: {
                offscreenTimePicker.show();
            }
            break;
            case R.id.pc_pwd_delete: {
                //删除
                updateLockScreenSetting();
            }
            break;
            case R.id.pc_add_edit:
                //编辑
                if (editMode == 1) {
                    // Needs the adapter that refreshPwdList creates.
                    adapter.exitEditMode(); // 退出编辑模式
                    pcAddEdit.setText("编辑");
                    // In lock-screen mode, the add button comes back only when no lock-screen
                    // entry exists, since at most one is kept.
                    if (isLockScreen) {
                        if (fingerPwds.size() > 0) {
                            pcAddPwd.setVisibility(View.GONE);
                        } else {
                            pcAddPwd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        pcAddPwd.setVisibility(View.VISIBLE);
                    }
                    editMode = 0;
                } else {
                    adapter.enterEditMode(); // 进入编辑模式
                    pcAddEdit.setText("取消");
                    pcAddPwd.setVisibility(View.GONE);
                    editMode = 1;
                }
                break;
        }
    }

    private void openAddLock() {
        showAddForm();
    }

    private void deletePwdRequest() {
        // Form POST of selectedId as id with type 4. On success the response leaves edit mode,
        // reloads the list and shows a toast.
        if (AppState.heartbeatEnabled) {
            bleManager.disableHeartbeat();
        }
        requestType = 4;
        String actionName = "devicePwd/delPwdById";
        String url = String.format(NetField.TESTSERVICES, actionName);

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(selectedId));

        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);    //token

        builder.url(url);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    private void updateLockScreenSetting() {
        // Acts only on element 0 of fingerPwds, the lock-screen entry, and does nothing when the
        // list is empty.
        if (fingerPwds.size() == 0) {
            return;
        }
        try {
            pcTitle = fingerPwds.get(0).getPcTitle();
            int type = fingerPwds.get(0).getType();
            // For types 1 and 3, the entry's title in UTF-8 becomes the key of a 0x0A/0x03 delete
            // frame, and the server record is removed only after the device replies with success.
            // Any other type is deleted on the server by id straight away. A null title sends
            // nothing.
            if (type == 1 || type == 3) {
                if(pcTitle!=null) {
                    keyBytes = (pcTitle).getBytes("UTF-8");
                    sendKeyCommand();
                    // Set from code, so the isPressed check keeps the switch listener from running
                    // again.
                    swLockScreen.setChecked(false);
                }
            } else {
                deletePwdRequest();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void openAgreement(String tag) {
        Intent intent = new Intent(this, UserAgreementAC.class);
        intent.putExtra("TAG", tag);
        startActivity(intent);
    }

    /**
     * Tag "62" uses request 1, which continues to the add screen; any other tag uses request 2,
     * which opens the add form.
     */
    private void openAgreementForResult(String tag) {
        Intent intent = new Intent(this, UserAgreementAC.class);
        intent.putExtra("TAG", tag);
        if (tag.equals("62")) {
            startActivityForResult(intent, 1);
        } else {
            startActivityForResult(intent, 2);
        }
    }

    /**
     * GET of the encrypted records for this device with type 1; the response leads either to
     * decryption with the stored key or to a BLE sync.
     */
    private void requestVaultList() {
        if (AppState.heartbeatEnabled) {
            bleManager.disableHeartbeat();
        }
        requestType = 1;
        String actionName = "vault/list";
        String url = String.format(NetField.TESTSERVICES, actionName);

        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);

        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);    //token
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    private void sendTimeTaskCancel(String cancel) {
        // Sends the app-wide time_task broadcast; this screen passes "0" before a device command
        // and "1" once a reply or error has arrived.
        Intent intent = new Intent("time_task");//自定义的一个action
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    /**
     * Builds the 108-byte add-lock frame twice, once as ints for the CRC and once as hex text for
     * sending, then appends the CRC as four hex digits.
     */
    private void sendAddLockCommand(String data) {
        // getBytes() with no argument uses the platform default charset.
        byte[] dataBytes = data.getBytes();
        int length = dataBytes.length;
        int[] commandData = new int[108];
        commandData[0] = 10;
        commandData[1] = 2;
        // Bytes 2 and 3 hold the payload length 0x0068 = 104, the count of bytes after the 4-byte
        // header: 40 key + 22 password + 1 length + 40 account + 1 length.
        commandData[2] = 00;
        commandData[3] = 0x68;
        int keyLength;
        if (keyBytes == null) {
            keyLength = 0;
        } else {
            keyLength = keyBytes.length;
        }
        // Key area is bytes 4 to 43: keyBytes is copied, anything past 40 bytes is cut off, and a
        // shorter or null key is padded with zeros.
        if (keyLength == 0) {
            for (int a = 0; a < 40; a++) {
                commandData[a + 4] = 0;
            }
        } else {
            for (int a = 0; a < 40; a++) {
                if (a < keyLength) {
                    commandData[a + 4] = keyBytes[a];
                } else {
                    commandData[a + 4] = 0;
                }
            }
        }
        // Password area is bytes 44 to 65, padded with zeros, and byte 66 holds the real byte
        // length. For example "abc" gives 61 62 63, then 19 zeros, and a length of 3.
        for (int a = 0; a < 22; a++) {
            if (a < length) {
                commandData[a + 44] = dataBytes[a];
            } else {
                commandData[a + 44] = 0;
            }
        }
        commandData[66] = length;
        // Account area is bytes 67 to 106 with its length at byte 107. showAddForm sets account to
        // "", so in the shown flow this area is all zeros and the length is 0.
        byte[] accountBytes = account.getBytes();
        int accountLength = accountBytes.length;
        for (int a = 0; a < 40; a++) {
            if (a < accountLength) {
                commandData[a + 67] = accountBytes[a];
            } else {
                commandData[a + 67] = 0;
            }
        }
        commandData[107] = accountLength;
        // The CRC is computed over the int array and padded to four hex digits: 0x3A gives "3a"
        // and then "003a". toHexString produces lowercase.
        int crc16 = Crc16Utils.crc16OfInts(commandData);
        String s1 = Integer.toHexString(crc16);
        if (s1.length() == 1) {
            s1 = "000" + s1;
        } else if (s1.length() == 2) {
            s1 = "00" + s1;
        } else if (s1.length() == 3) {
            s1 = "0" + s1;
        }
        // The same layout is built again as hex strings. This array and commandData must change
        // together, because the CRC comes from the ints but the hex text is what gets sent. %02X
        // on a byte prints two digits even for negative values, so -1 becomes "FF".
        String[] strArr = new String[108];
        strArr[0] = "0A";
        strArr[1] = "02";
        strArr[2] = "00";
        strArr[3] = "68";
        if (keyLength == 0) {
            for (int a = 0; a < 40; a++) {
                strArr[a + 4] = "00";
            }
        } else {
            for (int a = 0; a < 40; a++) {
                if (a < keyLength) {
                    strArr[a + 4] = String.format("%02X", keyBytes[a]);
                } else {
                    strArr[a + 4] = "00";
                }
            }
        }
        for (int a = 0; a < 22; a++) {
            if (a < length) {
                strArr[a + 44] = String.format("%02X", dataBytes[a]);
            } else {
                strArr[a + 44] = "00";
            }
        }
        strArr[66] = String.format("%02X", length);
        for (int a = 0; a < 40; a++) {
            if (a < accountLength) {
                strArr[a + 67] = String.format("%02X", accountBytes[a]);
            } else {
                strArr[a + 67] = "00";
            }
        }
        strArr[107] = String.format("%02X", accountLength);
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < 108; i++) {
            sbf.append(strArr[i]);
        }
        String datasString = sbf.toString();
        // The sent string is 108 × 2 = 216 hex characters of body plus 4 of CRC, 220 in all.
        String commandStr = datasString + s1;
        // The progress callbacks do nothing; the outcome arrives later as a 0x0A/0x02 reply in the
        // data listener.
        bleManager.sendCommand(datasString + s1, new ProgressListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(int errorType) {
                    }
                }
        );
    }

    private void sendKeyCommand() {
        // Builds a 44-byte delete frame: header 0x0A 0x03, length 0x0028 = 40, then the 40-byte
        // key area filled and padded the same way as in the add frame.
        int[] commandData = new int[44];
        commandData[0] = 10;
        commandData[1] = 3;
        commandData[2] = 00;
        commandData[3] = 0x28;
        int keyLength;
        if (keyBytes == null) {
            keyLength = 0;
        } else {
            keyLength = keyBytes.length;
        }
        if (keyLength == 0) {
            for (int a = 0; a < 40; a++) {
                commandData[a + 4] = 0;
            }
        } else {
            for (int a = 0; a < 40; a++) {
                if (a < keyLength) {
                    commandData[a + 4] = keyBytes[a];
                } else {
                    commandData[a + 4] = 0;
                }
            }
        }
        // The CRC is padded to four hex digits in the same way as in sendAddLockCommand.
        int crc16 = Crc16Utils.crc16OfInts(commandData);
        String s1 = Integer.toHexString(crc16);
        if (s1.length() == 1) {
            s1 = "000" + s1;
        } else if (s1.length() == 2) {
            s1 = "00" + s1;
        } else if (s1.length() == 3) {
            s1 = "0" + s1;
        }
        String[] strArr = new String[44];
        strArr[0] = "0A";
        strArr[1] = "03";
        strArr[2] = "00";
        strArr[3] = "28";
        if (keyLength == 0) {
            for (int a = 0; a < 40; a++) {
                strArr[a + 4] = "00";
            }
        } else {
            for (int a = 0; a < 40; a++) {
                if (a < keyLength) {
                    strArr[a + 4] = String.format("%02X", keyBytes[a]);
                } else {
                    strArr[a + 4] = "00";
                }
            }
        }
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < 44; i++) {
            sbf.append(strArr[i]);
        }
        String datasString = sbf.toString();
        String commandStr = datasString + s1;
        // The device replies with 0x0A/0x03, and the handler then deletes the vault record of the
        // first lock-screen entry.
        bleManager.sendCommand(datasString + s1, new ProgressListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(int errorType) {
                    }
                }
        );
    }

    /**
     * Sends a one-value CommandFrame with 0x0A 0x07 carrying the device-side time: the picked
     * seconds minus 5, or 0 when switched off. A successful 0x0A/0x07 reply triggers
     * requestModifyAutoLock.
     */
    private void sendAutoLockTime(int lockTime) {
        int[] array = new int[1];
        array[0] = lockTime;
        CommandFrame commandFrame = new CommandFrame(0x0A, 0x07, 1, array);
        commandFrame.encode();
        bleManager.sendCommand(commandFrame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(int state) {

            }
        });
    }

    private void sendSyncCommand() {
        // Fixed frame; the device answers with 0x0B/0x02, whose payload the handler stores as the
        // device key.
        bleManager.sendCommand("0B020000000000000000000000000000000000000000825A", new ProgressListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(int errorType) {
                    }
                }
        );
    }

    private void sendRefreshCommand() {
        // Fixed frame; the 0x0A/0x01 reply is not handled, and any progress callback sets
        // isAppMode whatever state value it carries.
        bleManager.sendCommand("0A01000000000000000000000000000000000000000061A5", new ProgressListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(int errorType) {
                        isAppMode = true;
                    }
                }
        );
    }

    /**
     * Builds the same record JSON as requestAddVault, encodes it asynchronously through
     * SignatureCalculator, and posts vault/update for element 0 of fingerPwds with type 5.
     */
    private void requestUpdateVault() {
        if (AppState.heartbeatEnabled) {
            bleManager.disableHeartbeat();
        }
        requestType = 5;
        String actionName = "vault/update";
        String url = String.format(NetField.TESTSERVICES, actionName);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("other_pwd", "");
        map.put("app_id2", "0");
        map.put("input_type", "");
        map.put("app_name", appName);
        map.put("pc_title", "");
        map.put("enable", "1");
        map.put("type", "1");
        map.put("status", "0");
        map.put("android_jump", "");
        map.put("ios_jump", "");
        String jsonStr = gson.toJson(map);
        // onSuccess receives the encoded vault and sends the request. onError sends nothing; it
        // restores the heartbeat and shows the failure on the UI thread.
        SignatureCalculator.signAsync(this, userId, deviceCode, jsonStr, new Callback() {
            @Override
            public void onSuccess(String encodedData) {
                Map<String, String> params = new HashMap<>();
                params.put("deviceCode", deviceCode);
                params.put("vaultId", fingerPwds.get(0).getVaultIdStr());
                // The record's current version is sent along with its vault id.
                params.put("version", String.valueOf(fingerPwds.get(0).getVersion()));
                params.put("vault", encodedData);
                String jsonString = gson.toJson(params);
                Map<String, String> headers = new HashMap<>();
                headers.put("loginToken", token);    // 请求头里面token
                PostStringBuilder builder = com.zhy.http.okhttp.OkHttpUtils.postString();
                builder.headers(headers);
                builder.url(url);
                builder.content(jsonString);
                builder.mediaType(MediaType.parse("application/json; charset=utf-8"));
                builder.build().execute(new ResponseCallback());
            }

            @Override
            public void onError(Exception e) {
                AppLogger.logError("Crypto", "Encryption failed", e);
                runOnUiThread(() -> {
                    if (AppState.heartbeatEnabled) {
                        bleManager.enableHeartbeat();
                    }
                    ToastUtil.showToast(PCPwdAc.this, "修改失败");
                });
            }
        });
    }

    /**
     * Creates a new vault record with a random 32-hex-character id from a UUID with the dashes
     * removed. The JSON is encrypted with a key derived from the stored per-user, per-device key.
     * If loading or encrypting fails, no request is sent.
     */
    private void requestAddVault() {
        if (AppState.heartbeatEnabled) {
            bleManager.disableHeartbeat();
        }
        requestType = 5;
        String actionName = "vault/add";
        String url = String.format(NetField.TESTSERVICES, actionName);
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        // A UUID string is 36 characters; removing its four dashes leaves 32 hex characters.
        String randvaultId = UUID.randomUUID().toString();
        randvaultId = randvaultId.replace("-", "");
        params.put("vaultId", randvaultId);
        String data = "";
        byte[] cekBytes = null;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // 组装敏感 JSON（明文）
        Map<String, String> inner = new HashMap<>();
        inner.put("account", account);
        inner.put("password", password);
        inner.put("other_pwd", "");
        inner.put("app_id2", "0");
        inner.put("input_type", "");
        inner.put("app_name", appName);
        inner.put("pc_title", "");
        inner.put("enable", "1");
        inner.put("type", "1");
        inner.put("status", "0");
        inner.put("android_jump", "");
        inner.put("ios_jump", "");
        // HashMap gives the keys no fixed order; decryptVaultItems parses the JSON by field name,
        // so the order does not matter.
        String plaintextJson = gson.toJson(inner);
        try {
            // The key is loaded fresh and zeroed in finally whether or not encryption succeeds;
            // the return inside catch still runs finally first.
            cekBytes = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(userId, deviceCode));

            byte[] pt = plaintextJson.getBytes(StandardCharsets.UTF_8);
            javax.crypto.SecretKey key = CryptoUtils.toAesKey(cekBytes);
            // The encrypted blob is sent in Base64 as the vault field, and decryptVaultItems
            // reverses this with fromBase64 and decrypt.
            byte[] wireBlob = CryptoUtils.encrypt(key, pt);
            data = CryptoUtils.toBase64(wireBlob);
        } catch (Exception e) {
            e.printStackTrace();
            if (AppState.heartbeatEnabled) {
                bleManager.enableHeartbeat();
            }
            ToastUtil.showToast(this, "添加失败");
            return;
        } finally {
            if (cekBytes != null) {
                Arrays.fill(cekBytes, (byte) 0);
            }
        }
        params.put("vault", data);
        String jsonString = gson.toJson(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("loginToken", token);    //token
        PostStringBuilder builder = com.zhy.http.okhttp.OkHttpUtils.postString();
        builder.headers(headers);
        builder.url(url);
        builder.content(jsonString);
        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        builder.build().execute(new ResponseCallback());
    }

    private void registerBleCallbacks() {
        // Replaces the shared manager's data, error, disconnect and offline listeners. onResume
        // calls this on every resume, so these handlers are active while this screen is in front.
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] dataBytes) {
                // Frame layout: byte 0 and byte 1 name the command, bytes 2 and 3 give the payload
                // length big-endian, and the payload follows. Anything shorter than the 4-byte
                // header is ignored.
                if (dataBytes == null || dataBytes.length < 4) {
                    return;
                }
                byte[] tempByte = new byte[2];
                tempByte[0] = dataBytes[2];
                tempByte[1] = dataBytes[3];
                // The length is read through hex, so bytes 0x00 0x10 give "0010" and then 16. A
                // length larger than the bytes actually received drops the whole frame.
                int dataLength = Integer.parseInt(HexUtils.bytesToHex(tempByte), 16);
                if (dataLength > dataBytes.length - 4) {
                    return;
                }
                String length = dataLength + "";
                // cmdData is just the payload; for most replies below, cmdData[0] == 1 means
                // success.
                byte[] cmdData = new byte[dataLength];
                for (int i = 0; i < cmdData.length; i++) {
                    cmdData[i] = dataBytes[i + 4];
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 0x0B/0x02 is the sync reply. Its first 32 payload bytes are stored as
                        // the device key under the device code. The sync time is then
                        // saved so later opens can decrypt without BLE. The local copy is zeroed
                        // in finally. The list is decrypted only when the key and sync time
                        // were saved.
                        if (dataBytes[0] == 11 && dataBytes[1] == 2) {
                            byte[] key = null;
                            boolean saved = false;
                            try {
                                key = Arrays.copyOfRange(dataBytes, 4, 36);
                                String kekName = CryptoUtil.buildAccountKey(userId, deviceCode);
                                CryptoUtil.saveSecureBytes(PCPwdAc.this, key, kekName);
                                // Because the saved time equals latestTime, the next list response
                                // with the same latest time takes the syncFromKey path.
                                prefs.putValue(userId + "_" + deviceCode, latestTime);
                                lastSyncTime = latestTime;
                                saved = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (key != null) {
                                    Arrays.fill(key, (byte) 0);
                                }
                            }
                            boolean finalSaved = saved;
                            runOnUiThread(() -> {
                                if (finalSaved) {
                                    decryptVaultItems();
                                } else {
                                    ToastUtil.showToast(PCPwdAc.this, "请重新绑定密码器");
                                }
                            });
                        } else if (dataBytes[0] == 0x0A && dataBytes[1] == 0x0A) {
                            // Success only ends the wait with time_task "1"; failure shows a
                            // sync-failed toast and sends no "1".
                            if (cmdData[0] == 1) {
                                sendTimeTaskCancel("1");
                            } else {
                                ToastUtil.showToast(PCPwdAc.this, "同步失败");
                            }
                        } else if (dataBytes[0] == 0x0A && dataBytes[1] == 0x01) {
                            // 该指令的返回不做处理
                        } else if (dataBytes[0] == 0x0A && dataBytes[1] == 0x06) {
                            // Payload 1 tries to launch the app; both outcomes end the wait with
                            // time_task "1".
                            if (cmdData[0] == 1) {
                                // targetPackageName is never assigned in this class, so without it
                                // no launch intent is built and the jump is reported as failed.
                                Intent startIntent = targetPackageName == null ? null : getPackageManager().getLaunchIntentForPackage(targetPackageName);
                                if (startIntent != null) {
                                    startActivity(startIntent);
                                } else {
                                    ToastUtil.showToast(PCPwdAc.this, "应用跳转失败");
                                }
                            } else {
                                ToastUtil.showToast(PCPwdAc.this, "应用跳转失败");
                            }
                            sendTimeTaskCancel("1");
                        } else if (dataBytes[0] == 0x0A && dataBytes[1] == 0x03) {
                            //删除密码返回
                            if (cmdData[0] == 1) {
                                // The device has removed the lock password, so the server record
                                // of the first lock-screen entry is deleted next with type 12.
                                ToastUtil.showToast(PCPwdAc.this, "删除成功");
                                deleteVault(fingerPwds.get(0).getVaultIdStr());
                            } else {
                                ToastUtil.showToast(PCPwdAc.this, "删除失败");
                            }
                            sendTimeTaskCancel("1");
                        } else if (dataBytes[0] == 0x0A && dataBytes[1] == 0x07) {
                            // Success sends the new status and time to the server with
                            // requestModifyAutoLock; failure only shows a toast.
                            if (cmdData[0] == 1) {
                                sendTimeTaskCancel("1");
                                requestModifyAutoLock();
                            } else {
                                ToastUtil.showToast(PCPwdAc.this, "设置失败");
                            }
                        } else if (dataBytes[0] == 1 && dataBytes[1] == 4) {
                            //获取蓝牙钥匙
                            if (dataLength == 16) {
                                // A 16-byte payload goes back to the device as hex through
                                // sendHexCommand and is kept in tempKey; any other length fails
                                // the check.
                                tempKey = HexUtils.bytesToHex(cmdData);
                                bleManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(PCPwdAc.this, "验证失败");
                            }
                        } else if (dataBytes[0] == 1 && dataBytes[1] == 5) {
                            // Payload 1 makes tempKey the session key and broadcasts
                            // ble_connect_ok to the registered receiver; any other value clears
                            // the session key.
                            if (cmdData[0] == 1) {
                                bleManager.setSessionKey(tempKey);
                                sendTimeTaskCancel("1");
                                //蓝牙连接验证成功广播
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (cmdData[0] != 1) {
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(PCPwdAc.this, "验证失败");
                            }
                        } else if (dataBytes[0] == 0x0A && dataBytes[1] == 0x02) {
                            //增加电脑锁屏密码返回
                            if (cmdData[0] == 1) {
                                // On success the keyboard is hidden and a new record is added in
                                // add mode, or the first entry is updated in edit mode; failure is
                                // reported as the device's limit being reached.
                                sendTimeTaskCancel("1");
                                if (isAddMode) {
                                    ToastUtil.showToast(PCPwdAc.this, "设置成功");
                                    //需要隐藏输入法软键盘
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                                    requestAddVault();
                                } else {
                                    //修改密码
                                    requestUpdateVault();
                                }
                            } else {
                                ToastUtil.showToast(PCPwdAc.this, "设置失败，密码数量超过上限");
                            }
                        }
                    }
                });
            }
        });

        // When a command errors, the error listener sends time_task "1" to close the wait opened
        // by the earlier "0".
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendTimeTaskCancel("1");
                    }
                });
            }
        });

        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
            }
        });

        // releaseData clears this again.
        bleManager.setOfflineListener(this);
    }

    /**
     * If a key is already stored for this user and device, the records are decrypted without BLE.
     * Otherwise a live link is needed to send the sync command, and the 0x0B/0x02 reply stores the
     * key and then decrypts. The key is only checked for presence here and then zeroed;
     * decryptVaultItems loads its own copy.
     */
    private void syncFromKey() {
        byte[] key = null;
        try {
            key = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(userId, deviceCode));
            if (key != null) {
                decryptVaultItems();
                return;
            } else {
                if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleManager.isBluetoothEnabled()) {
                    ToastUtil.showToast(this, "请先连接密码器");
                } else {
                    sendTimeTaskCancel("0");
                    sendSyncCommand();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (key != null) {
                Arrays.fill(key, (byte) 0);
            }
        }
    }

    /**
     * Requires vaultList from a type-1 response; it decrypts every record, fills the queue, caches
     * and binds the entries, then starts the lookup chain.
     */
    private void decryptVaultItems() {
        List<AppPwdBean.AppPwd> accounts = new ArrayList<>();
        List<VaultListBean.VaultItem> vaultItems = vaultList.getList();
        int itemCount = vaultItems.size();
        byte[] cek = null;
        String recordName = CryptoUtil.buildAccountKey(userId, deviceCode);
        // A load failure is only printed; any item whose decryption then throws is left out of the
        // list.
        try {
            cek = CryptoUtil.loadSecureBytes(this, recordName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue is rebuilt from this pass only.
        pendingPwds.clear();
        // 解密每个 Vault 条目
        for (int i = 0; i < itemCount; i++) {
            try {
                // Each record is decrypted on its own: Base64 decode, an AES key from the stored
                // bytes, then decrypt. An item that fails authentication or parsing is logged and
                // skipped, and the others still show.
                byte[] decoded = CryptoUtils.fromBase64(vaultItems.get(i).getVault());
                javax.crypto.SecretKey finalKek = CryptoUtils.toAesKey(cek);
                byte[] plaintext = CryptoUtils.decrypt(finalKek, decoded);
                String decrypted = new String(plaintext, StandardCharsets.UTF_8);
                // 在这里处理解密后的数据 (decrypted)
                com.example.dell.xiaoyu.bean.AppPwdBean.AppPwd temp = null;
                temp = JsonUtils.fromJson(decrypted, com.example.dell.xiaoyu.bean.AppPwdBean.AppPwd.class);
                // The server's ids and version are copied onto the decrypted bean, because update
                // and delete send vaultIdStr and version.
                temp.setDevice_code(deviceCode);
                temp.setIdStr(vaultItems.get(i).getIdStr());
                temp.setVersion(vaultItems.get(i).getVersion());
                temp.setVaultIdStr(vaultItems.get(i).getVaultIdStr());
                AppLogger.logInfo("app", temp.getApp_name() + "," + temp.isDefault());
                accounts.add(temp);
                // Only entries with app_id2 0 and a non-empty app name are queued for lookup.
                if (temp.getApp_id2() == 0 && !temp.getApp_name().equals("")) {
                    pendingPwds.add(temp);
                }
            } catch (AEADBadTagException e) {
                AppLogger.logInfo("Decrypt Failed", "Item index: " + i + ", Error: " + e.getMessage());
                // 处理认证失败
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The loaded key is zeroed once every item has been tried.
        if (cek != null) {
            Arrays.fill(cek, (byte) 0);
        }
        // The cache first gets every decrypted entry; in list mode bindPwdList then replaces it
        // with the status-0 entries only.
        AppPwdCache.getInstance().setAccounts(accounts);
        bindPwdList(accounts);
        // The chain ends in refreshPwdList; with nothing queued it redraws at once.
        processNextUpdate();
    }

    /**
     * Shows the list of the checked tab, or a new empty list if neither tab is checked. The
     * adapter is created once and gets the field list itself, and later calls only pass new data.
     */
    private void refreshPwdList() {
        List<AppPwdBean.AppPwd> pwds = new ArrayList<>();
        if (rbFinger.isChecked()) {
            pwds = fingerPwds;
        } else if (rbMen.isChecked()) {
            pwds = menPwds;
        }
        if (pwds.size() > 0) {
            if (adapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setHasFixedSize(true);
                adapter = new PwdAdapter(this, this, pwds);
                recyclerview.setAdapter(adapter);
            } else {
                adapter.setData(pwds);
            }
            lyNullPc.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        } else {
            // An empty list still creates the adapter so that edit-mode calls have one. It hides
            // the edit button and shows the empty view in list mode, or the lock-screen switch row
            // turned off in lock-screen mode.
            if (adapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setHasFixedSize(true);
                adapter = new PwdAdapter(this, this, pwds);
                recyclerview.setAdapter(adapter);
            }
            pcAddEdit.setVisibility(View.GONE);
            if (!isLockScreen) {
                lyNullPc.setVisibility(View.VISIBLE);
            } else {
                rlScreenLock.setVisibility(View.VISIBLE);
                swLockScreen.setChecked(false);
            }
            recyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the form and the fields that go into the add frame and the vault JSON; a null
     * keyBytes gives an all-zero key area in sendAddLockCommand.
     */
    private void showAddForm() {
        etAddLock.setText("");
        cbAddLockVisible.setChecked(false);
        editLayout.setVisibility(View.VISIBLE);
        appName = "";
        account = "";
        pcTitle = "";
        keyBytes = null;
    }

    private void applyNameFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.nameSpecialCharFilter(this)
        });
    }

    private void applyPwdFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.accountFilter(this)
        });
    }

    /**
     * Collects the app_id2 of each finger entry as text, skipping nulls, and duplicates collapse:
     * ids 5, 5, 7 give {"5", "7"}. The set is passed to the fast-add screen as "selected".
     */
    public Set<String> getSelectedAppIds() {
        Set<String> selectedIds = new HashSet<>();
        for (AppPwdBean.AppPwd item : fingerPwds) {
            if (item != null) {
                selectedIds.add(String.valueOf(item.getApp_id2()));
            }
        }
        return selectedIds;
    }

    @Override
    public void onDeleteItem(int position) {
        // After confirmation the position is resolved against the men list if rbMen is checked,
        // otherwise the finger list, and only the server record is deleted with type 12, followed
        // by a reload.
        new FingerDialog(this, "提示", "是否删除该密码", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                deleteVault((rbMen.isChecked() ? menPwds : fingerPwds).get(position).getVaultIdStr());
                cancel();
            }
        }.show();
    }

    /**
     * The position is not used: this switches to update mode and opens a blank form, and the
     * device reply later leads to requestUpdateVault on element 0 of fingerPwds.
     */
    @Override
    public void onEditItem(int position) {
        if(!checkBluetoothReady()){
            return;
        }
        isAddMode = false;
        showAddForm();
    }

    @Override
    public void onItemClick(int position) {
        // Lock-screen rows do not open the detail screen.
        if (isLockScreen) {
            return;
        }
        // The position is resolved against the list of the checked tab. Entries marked valid by
        // the app-info lookup do not open the detail screen.
        AppPwdBean.AppPwd pwd = (rbFinger.isChecked() ? fingerPwds : menPwds).get(position);
        if (pwd.isValid()) {
            return;
        }
        Intent intent = new Intent(this, PCAddPwdDetailAC.class);
        intent.putExtra("AppPwdBean", pwd);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onCopyPassword(String password) {
        copyToClipboard(password);
    }

    @Override
    public void onLockSwitchChanged(CompoundButton swLockScreen) {
        // Without a BLE link the switch is flipped back to undo the user's change. Otherwise a
        // dialog asks first: confirming removes the lock-screen password, and cancelling puts the
        // switch back on.
        if (!checkBluetoothReady()) {
            if (swLockScreen.isChecked()) {
                swLockScreen.setChecked(false);
            } else {
                swLockScreen.setChecked(true);
            }
            return;
        }
        //删除电脑锁屏密码
        new FingerDialog(this, "提示", "关闭将同时删除电脑登录密码", false) {
            @Override
            public void onCancel() {
                super.cancel();
                swLockScreen.setChecked(true);
                dismiss();
            }

            @Override
            public void onConfirm() {
                updateLockScreenSetting();
                dismiss();
            }
        }.show();
    }

    @Override
    public void onOffline(String offlineTime) {
        // Shows the forced-logout dialog, then resets and clears the shared BLE manager.
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bleManager.reset();
        bleManager.clearInstance();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // FLAG_SECURE is set while password content is visible, so the system keeps the window out
        // of screenshots and off non-secure displays; it is cleared when the content is hidden.
        if (isVisible) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is not installed; any exception here counts
            // as not installed.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onGotoApp(String androidUrl, String packageName) {
        //应用跳转
        if (isAppInstalled(this, packageName)) {
            // The app is launched through its launch intent; without one, the user is asked to
            // install it first.
            Intent startIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(startIntent);
        } else {
            ToastUtil.showToast(PCPwdAc.this, "请先安装应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            // Request 1 continues the first-add flow that the agreement page interrupted.
            if (requestCode == 1) {
                if (rbFinger.isChecked()) {
                    Set<String> selectedAppIds = getSelectedAppIds();
                    Intent intent = new Intent(this, PCFastAddPwdAc.class);
                    intent.putExtra("deviceCode", deviceCode);
                    intent.putExtra("selected", (Serializable) selectedAppIds);
                    startActivityForResult(intent, 3);
                } else {
                    Intent intent = new Intent(this, PCAddPwdAc2.class);
                    intent.putExtra("deviceCode", deviceCode);
                    intent.putExtra("isMem", true);
                    startActivityForResult(intent, 3);
                }
            } else if (requestCode == 2) {
                showAddForm();
            } else if (requestCode == 3) {
                // Request 3 and any other code, search's 4 included, reload the vault list.
                requestVaultList();
            } else {
                requestVaultList();
            }
        }
    }

    private void copyToClipboard(String password) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The password is copied as a plain-text clip with the label "text".
            clipboard.setPrimaryClip(ClipData.newPlainText("text", password));
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * JSON POST to vault/delete with vaultId and deviceCode and type 12; success shows a toast and
     * reloads the list.
     */
    private void deleteVault(String vaultIdStr) {
        if (AppState.heartbeatEnabled) {
            bleManager.disableHeartbeat();
        }
        requestType = 12;
        String actionName = "vault/delete";
        String url = String.format(NetField.TESTSERVICES, actionName);
        Gson gson = new Gson();

        Map<String, String> params = new HashMap<>();
        params.put("vaultId", vaultIdStr);
        params.put("deviceCode", deviceCode);
        String jsonString = gson.toJson(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("loginToken", token);
        PostStringBuilder builder = com.zhy.http.okhttp.OkHttpUtils.postString();
        builder.headers(headers);
        builder.url(url);
        builder.content(jsonString);
        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        builder.build().execute(new ResponseCallback());
    }

    private void bindPwdList(List<AppPwdBean.AppPwd> accounts) {
        // Both tab lists are emptied before they are refilled from the decrypted entries.
        fingerPwds.clear();
        menPwds.clear();
        if (isLockScreen) {
            // Lock-screen mode keeps only the first entry whose app name is empty; the break stops
            // the loop there.
            for (AppPwdBean.AppPwd list : accounts) {
                if (list.getApp_name().equals("")) {
                    fingerPwds.add(list);
                    break;
                }
            }
            if (fingerPwds.size() > 0) {
                String id = String.valueOf(fingerPwds.get(0).getId());
                // An auto-lock time of 0 turns the switch off and hides the divider; any other
                // value leaves the switch as initView set it. The text always shows the time with
                // S, so 0 gives "0S".
                int autoTime = fingerPwds.get(0).getAuto_lock_time();
                if (autoTime == 0) {
                    lineOffscreen.setVisibility(View.GONE);
                    swOffscreen.setChecked(false);
                }
                // The row background depends on whether the time row is currently visible.
                if (reOffscreenTime.getVisibility() == View.GONE) {
                    reOffscreen.setBackgroundResource(R.drawable.btn_white_bg_5);
                } else {
                    reOffscreen.setBackgroundResource(R.drawable.corner_bg_top5);
                }
                tvOffscreenTime.setText(autoTime + "S");
                rlScreenLock.setVisibility(View.GONE);
            } else {
                rlScreenLock.setVisibility(View.VISIBLE);
                swLockScreen.setChecked(false);
            }
        } else {
            // In list mode, entries with an empty app name are left out; the rest go to the finger
            // list if their status is 0 and to the men list otherwise.
            for (AppPwdBean.AppPwd list : accounts) {
                if (!list.getApp_name().equals("")) {
                    if (list.getStatus() == 0) {
                        fingerPwds.add(list);
                    } else {
                        menPwds.add(list);
                    }
                }
            }
            AppPwdCache.getInstance().setAccounts(fingerPwds);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView.
        unregisterReceiver(wifiReceiver);
    }

    private boolean checkBluetoothReady() {
        // Ready means the connection state is not STATE_DISCONNECTED and the adapter is on, so a
        // connecting state also counts as ready; otherwise an information dialog is shown and
        // false is returned.
        if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleManager.isBluetoothEnabled()) {
            FingerDialog fingerDialog = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    dismiss();
                }
            };
            fingerDialog.hideInputControls();
            fingerDialog.show();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Callbacks are registered again on every resume, while the list is loaded only on the
        // first one.
        registerBleCallbacks();
        if (needRefresh) {
            requestVaultList();
            needRefresh = false;
        }
    }

    /**
     * Form POST with type 7 that sends the auto-lock status and time, using
     * BaseActivity.deviceCode rather than this screen's deviceCode field.
     */
    private void requestModifyAutoLock() {
        if (AppState.heartbeatEnabled) {
            bleManager.disableHeartbeat();
        }
        requestType = 7;
        String actionName = "user/modifyY05AutoLock";
        String url = String.format(NetField.TESTSERVICES, actionName);

        Map<String, String> params = new HashMap<>();
        params.put("status", autoLockStatus);
        params.put("deviceCode", BaseActivity.deviceCode);
        params.put("newVal", autoLockTime);

        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);    //token
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    /**
     * A fresh instance is passed to every request, but each one branches on the shared requestType
     * as it stands when the response arrives.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Apart from the toast and the heartbeat, no state is changed here; pendingIndex keeps
            // its value and the lookup chain does not advance.
            e.printStackTrace();
            Toast.makeText(PCPwdAc.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.heartbeatEnabled) {
                bleManager.enableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.heartbeatEnabled) {
                bleManager.enableHeartbeat();
            }
            // A retCode of 200 means success and 500103 means a forced logout; any other code
            // shows the server's message.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 1) {
                    //密码列表
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String dataStr = dataObj.toString();
                        vaultList = JsonUtils.fromJson(dataStr, VaultListBean.class);
                        // An empty vault clears both tabs and shows the empty state; the adapter
                        // keeps its old data but the list view is hidden.
                        if (vaultList.getList().size() == 0) {
                            fingerPwds.clear();
                            menPwds.clear();
                            if (!isLockScreen) {
                                lyNullPc.setVisibility(View.VISIBLE);
                            } else {
                                rlScreenLock.setVisibility(View.VISIBLE);
                            }
                            recyclerview.setVisibility(View.GONE);
                        } else {
                            // If the server's latest time equals the saved sync time, the stored
                            // key is used. Otherwise the device must sync: lastSyncTime "" and
                            // latestTime "T1" send the sync command, and the reply then saves
                            // "T1". Without a link, a toast and the empty view are shown.
                            latestTime = vaultList.getLatestTime();
                            if (lastSyncTime.equals(latestTime)) {
                                syncFromKey();
                            } else {
                                // Both the never-synced case and the out-of-date case take the
                                // same steps.
                                if (lastSyncTime.equals("")) {
                                    //需要同步
                                    if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleManager.isBluetoothEnabled()) {
                                        ToastUtil.showToast(PCPwdAc.this, "请连接密码器");
                                        recyclerview.setVisibility(View.GONE);
                                        lyNullPc.setVisibility(View.VISIBLE);
                                    } else {
                                        sendTimeTaskCancel("0");
                                        sendSyncCommand();
                                    }
                                } else {
                                    if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleManager.isBluetoothEnabled()) {
                                        ToastUtil.showToast(PCPwdAc.this, "请连接密码器");
                                        recyclerview.setVisibility(View.GONE);
                                        lyNullPc.setVisibility(View.VISIBLE);
                                    } else {
                                        sendTimeTaskCancel("0");
                                        sendSyncCommand();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 4) {
                    // After a delete by id, edit mode ends and the add button comes back using the
                    // same rule as the edit button.
                    if (editMode == 1) {
                        adapter.exitEditMode();
                        pcAddEdit.setText("编辑");
                        if (isLockScreen) {
                            if (fingerPwds.size() > 0) {
                                pcAddPwd.setVisibility(View.GONE);
                            } else {
                                pcAddPwd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            pcAddPwd.setVisibility(View.VISIBLE);
                        }
                        editMode = 0;
                    }
                    requestVaultList();
                    ToastUtil.showToast(PCPwdAc.this, "删除成功");
                } else if (requestType == 5) {
                    // Add and update both close the two forms, with the toast chosen by isAddMode,
                    // and reload the list.
                    editLayout.setVisibility(View.GONE);
                    editLayout2.setVisibility(View.GONE);
                    if (isAddMode) {
                        ToastUtil.showToast(PCPwdAc.this, "添加成功");
                    } else {
                        ToastUtil.showToast(PCPwdAc.this, "修改成功");
                    }
                    requestVaultList();
                } else if (requestType == 7) {
                    ToastUtil.showToast(PCPwdAc.this, "设置成功");
                } else if (requestType == 10) {
                    decryptVaultItems();
                } else if (requestType == 11) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The entry is marked invalid when data.data or its app_name is null, and
                        // valid otherwise; onItemClick then blocks valid entries from opening the
                        // detail screen.
                        if (dataObj.isNull("data") || dataObj.getJSONObject("data").isNull("app_name")) {
                            pendingPwds.get(pendingIndex).setValid(false);
                        } else {
                            pendingPwds.get(pendingIndex).setValid(true);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    // The chain advances even when the JSON could not be parsed.
                    processNextUpdate();
                } else if (requestType == 12) {
                    ToastUtil.showToast(PCPwdAc.this, "删除成功");
                    requestVaultList();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String offlineTime = dataObj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PCPwdAc.this, offlineTime);
                    if (bleManager != null) {
                        bleManager.release();
                        bleManager.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The message text comes from the response as it is.
                Toast.makeText(PCPwdAc.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
