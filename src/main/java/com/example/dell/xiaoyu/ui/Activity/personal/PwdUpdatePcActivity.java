/*
 * Pushes a generated password to a paired PC over Bluetooth LE, then saves it in the user's
 * encrypted vault on the server. On start it reads the target app from the intent extras,
 * registers the BLE data and error callbacks plus a broadcast receiver, and fetches the vault
 * list, decrypting each item into appList. Device replies drive the flow: a matching title reply
 * sends generatedPwd, and a set-password ack either steps through writeNextField or calls
 * updatePassword. A single ResponseCallback serves both HTTP calls and tells them apart through
 * requestType, which must be set before each request is fired.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.PwdListAdapter4;
import com.example.dell.xiaoyu.account.AppPwdCache;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the offline listener so that a forced logout reported through the BLE manager shows
 * the logout dialog and drops the BLE connection.
 */
public class PwdUpdatePcActivity extends BaseActivity implements BleConnectionManager.OfflineListener{
    private static final String TAG = PCPwdAc.class.getSimpleName();
    /**
     * Starts at -1 for "not set"; it is filled either from the single-title extras or, one
     * platform at a time, inside writeNextField.
     */
    private int inputType = -1;
    /**
     * Cursor over the three platform slots used by writeNextField (0 Windows title, 1 Mac title, 2
     * host URL); -1 before the first step and reset to -1 after the last.
     */
    private int strategyIndex = -1;
    /**
     * New password from the "gen_pwd" extra; it is sent to the PC after a title match and stored
     * by updatePassword.
     */
    private String generatedPwd;
    /**
     * Current stored password shown in itemPwdPwd and sent by the plain sync button.
     */
    private String password;
    @BindView(R.id.btn_pc_pwd_update)
    Button btn;
    @BindView(R.id.item_pwd_pwd)
    TextView itemPwdPwd;
    @BindView(R.id.item_pwd_pwd2)
    TextView itemPwdPwd2;
    @BindView(R.id.pc_pwd_title)
    TextView pcPwdTitle;
    @BindView(R.id.pc_pwd_update_visible)
    CheckBox pcPwdUpdateVisible;
    @BindView(R.id.tv_sync)
    TextView tvSync;
    @BindView(R.id.iv)
    ImageView iv;

    private WIFIReceiver wifiReceiver;
    private BleGattProfile bluetoothManager;


    /**
     * Backed by the "gestures" preference file; the flag below reads true when the key has never
     * been written.
     */
    private PreferenceHelper preferences;
    private boolean firstUse;
    /**
     * The handler drives the button countdown; countdown is decremented before it is shown, so the
     * first label reads 9s.
     */
    private Handler handler = new Handler();
    private int countdown = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_update;
    }

    @Override
    protected void releaseData() {
    }



    /**
     * Built from the "strategys" extra split on "_"; an entry of "-" marks a platform slot that
     * writeNextField skips.
     */
    private String[] strategiess;


    /**
     * Three slots in fixed order: Windows title, Mac title, braced host URL; an unused slot holds
     * "-".
     */
    private String[] titles;
    /**
     * Filled by writeNextField: each skipped slot adds "|" to the title builder and "-_" to the
     * input-type builder, and each active slot adds "<type>_".
     */
    private StringBuilder titleBuilder = new StringBuilder();
    private StringBuilder inputTypeBuilder = new StringBuilder();
    /**
     * Per-platform input types; -1 means the matching title was empty or no types were passed.
     */
    private int winInputType = -1;
    private int macInputType = -1;
    private int urlInputType = -1;
    private String appId2;
    private byte[] titleBytes;
    private String appName;
    private String pcTitle;
    private String deviceCode;
    private String serial;
    /**
     * Hex form of the 16-byte key from the 0x01/0x04 reply; it becomes the session key only after
     * the 0x01/0x05 reply confirms it.
     */
    private String secretKey;
    private PwdListAdapter4 appAdapter;
    private VaultListBean vaultList;
    private List<AppPwdBean.AppPwd> appList = new ArrayList<>();
    /**
     * Index into appList of the entry to update; -1 means none chosen, and initView sets 0 when
     * the screen is opened with an "id" extra.
     */
    private int selectedIndex = -1;
    private PopupWindow popupWindow;
    /**
     * 1 marks the vault-list request and 2 the vault-update request; ResponseCallback branches on
     * it.
     */
    private int requestType;


    @Override
    protected void initView() {
        // Preferences are loaded first because both the button lock below and onResume depend on
        // the first-use flag.
        preferences = new PreferenceHelper(PwdUpdatePcActivity.this, "gestures");
        firstUse = preferences.getBoolean("is_first_use_op", true);
        // On later visits the confirm button is locked for the countdown at once; on the first
        // visit onResume shows the agreement screen and onActivityResult starts the countdown
        // instead.
        if (!firstUse) {
            btn.setEnabled(false);
            startCountdown();
        }


        String decode = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
        deviceCode = getIntent().getExtras().getString("deviceCode");
        generatedPwd = getIntent().getExtras().getString("gen_pwd");
        // The second field always shows the new password, while the first shows the current one.
        itemPwdPwd2.setText(generatedPwd);
        // The checkbox only switches the current-password field between plain text and six
        // asterisks; the initial text set further down is plain.
        pcPwdUpdateVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    itemPwdPwd.setText(password);
                } else {
                    itemPwdPwd.setText("******");
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        // Extras are only read when an "id" is present; an "id2" value selects the multi-platform
        // path, otherwise the single-title path is used.
        if (extras != null && extras.getString("id") != null) {
            appId2 = extras.getString("id2");
            if (appId2 != null) {
                String winTitle = extras.getString("winTitle");
                String macTitle = extras.getString("macTitle");
                String hostUrl = extras.getString("hostUrl");

                String strategys = extras.getString("strategys");
                if (strategys != null) {
                    // For example "1_-_2" gives ["1", "-", "2"], so only the Windows and URL slots
                    // are written.
                    strategiess = strategys.split("_");
                }
                pcTitle = extras.getString("pcTitle");

                // The title slots are only built when a pcTitle extra exists; an empty platform
                // title leaves its slot as "-".
                if (pcTitle != null) {
                    titles = new String[3];
                    Arrays.fill(titles, "-");
                    if (!TextUtils.isEmpty(winTitle)) {
                        titles[0] = winTitle;
                    }
                    if (!TextUtils.isEmpty(macTitle)) {
                        titles[1] = macTitle;
                    }
                    if (!TextUtils.isEmpty(hostUrl)) {
                        // The host URL is wrapped in braces, e.g. "abc" becomes "{abc}".
                        titles[2] = "{" + hostUrl + "}";
                    }
                }

                String input_type = extras.getString("inputTypes");
                // A split element is read only when the matching title is non-empty, e.g. "3_4_5"
                // with an empty Mac title gives win 3, mac -1, url 5.
                if (input_type != null && input_type.contains("_")) {
                    String[] split = input_type.split("_");
                    String[] inputTypes = new String[3];
                    Arrays.fill(inputTypes, "-");
                    if (!TextUtils.isEmpty(winTitle)) {
                        inputTypes[0] = split[0];
                    }
                    if (!TextUtils.isEmpty(macTitle)) {
                        inputTypes[1] = split[1];
                    }
                    if (!TextUtils.isEmpty(hostUrl)) {
                        inputTypes[2] = split[2];
                    }
                    // Only slots still holding "-" are skipped; any other element must parse as an
                    // integer.
                    if (!inputTypes[0].equals("-")) {
                        winInputType = Integer.valueOf(inputTypes[0]);
                    }
                    if (!inputTypes[1].equals("-")) {
                        macInputType = Integer.valueOf(inputTypes[1]);
                    }
                    if (!inputTypes[2].equals("-")) {
                        urlInputType = Integer.valueOf(inputTypes[2]);
                    }
                }
            } else {
                // Single-title path: one input type and a title that is round-tripped through
                // UTF-8 into titleBytes and pcTitle.
                inputType = extras.getInt("inputType");
                String id = String.valueOf(extras.getString("id"));
                try {
                    titleBytes = extras.getString("pcTitle").getBytes("UTF-8");
                    pcTitle = new String(titleBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int strategy = extras.getInt("strategy");
            }

            String vaultIdStr = extras.getString("vaultIdStr");
            String version = extras.getString("version");
            appName = extras.getString("appName");
            pcPwdTitle.setText(appName);
            password = extras.getString("pwd");
            String account = extras.getString("account");

            // Hiding iv blocks the app picker (the re_select_app handler returns when it is gone),
            // and index 0 makes the first loaded app the target.
            iv.setVisibility(View.GONE);
            selectedIndex = 0;

            itemPwdPwd.setText(password);
            tvSync.setVisibility(View.VISIBLE);
            serial = extras.getString("serial");
            // Serial defaults to an empty string so later uses never see null.
            if (serial==null){
                serial="";
            }
            int enable = extras.getInt("enable");
            int type = extras.getInt("type");
            String status = extras.getString("status");
            String android_jump = extras.getString("android_jump");
            String ios_jump = extras.getString("ios_jump");
            String other_pwd = extras.getString("other_pwd");
        }

        // The BLE profile is a shared singleton; callbacks are installed before the vault request
        // so replies arriving at any time are handled.
        bluetoothManager = BleGattProfile.getInstance(PwdUpdatePcActivity.this);
        setupBluetoothCallbacks();
        // The vault list fills appList, which the data callback, the picker and the update all
        // index with selectedIndex.
        requestVaultList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is written false before launching the agreement screen, so it is shown only
        // once; request code 1 makes onActivityResult start the countdown.
        if (firstUse) {
            firstUse = false;
            preferences.put("is_first_use_op", false);
            Intent intent = new Intent(PwdUpdatePcActivity.this, UserAgreementAC.class);
            intent.putExtra("TAG", "10");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown runnables are dropped so they cannot touch the button after destroy.
        handler.removeCallbacksAndMessages(null);
        // Unregisters the receiver registered in setupBluetoothCallbacks.
        unregisterReceiver(wifiReceiver);
    }

    private void requestVaultList() {
        // When AppState.flagD is set, the heartbeat runs only while the request is in flight; both
        // ResponseCallback paths turn it off.
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        // Set before the call so onResponse treats the reply as the vault list.
        requestType = 1;
        String urlString = String.format(NetField.TESTSERVICES, "vault/list");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode",deviceCode);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(urlString);
        // The id is handed back to the callback, but the callback branches on requestType instead.
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    /**
     * Copies the picked entry into the screen state; appId2 is kept as a string so the "0" check
     * in the data callback works.
     */
    private void fillSelectedApp() {
        appId2 = String.valueOf(appList.get(selectedIndex).getApp_id2());
        appName = appList.get(selectedIndex).getApp_name();
        pcPwdTitle.setText(appName);
        password = appList.get(selectedIndex).getPassword();
        itemPwdPwd.setText(password);
        tvSync.setVisibility(View.VISIBLE);
    }

    private void setupBluetoothCallbacks() {
        //数据回调
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                //得到数据长度
                if (data == null || data.length < 4) {
                    return;
                }
                // Frame layout: byte 0 is the command group, byte 1 the command, bytes 2 and 3 a
                // big-endian payload length, and the payload starts at byte 4.
                byte[] bytes = new byte[2];
                bytes[0] = data[2];
                bytes[1] = data[3];
                // The length goes through hex text, e.g. bytes 0x00 0x28 give "0028", which is 40.
                int length = Integer.parseInt(HexUtils.bytesToHex(bytes), 16);
                // Frames shorter than their stated length are dropped; bytes past the payload are
                // ignored.
                if (length > data.length - 4) {
                    return;
                }
                byte[] bytes2 = new byte[length];
                for (int i = 0; i < length; i++) {
                    bytes2[i] = data[i + 4];
                }
                // Parsing runs on the BLE thread, while UI work and shared state updates run on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data[0] == 10 && data[1] == 1) {
                            //获取标题
                            int count = -1;
                            try {
                                // Finds the first zero byte; count ends at length when the title
                                // has no terminator.
                                for ( count = 0; count < length; count++) {
                                    if (bytes2[count] == 0) {
                                        break;
                                    }
                                }


                                String newTitle = null;
                                // A zero first byte decodes the whole payload; otherwise only the
                                // bytes before the first zero are used, e.g. 61 62 00 00 gives
                                // "ab".
                                if (count == 0) {
                                    newTitle = new String(bytes2, "UTF-8");
                                } else {
                                    byte[] result = Arrays.copyOfRange(bytes2, 0, count);
                                    newTitle = new String(result, "UTF-8");
                                }
                                // Falls back to the selected app's stored PC title when the extras
                                // gave none.
                                pcTitle = TextUtils.isEmpty(pcTitle) ? appList.get(selectedIndex).getPcTitle() : pcTitle;
                                // The new password is sent only when the PC's current window title
                                // matches; otherwise the user is asked to check that the PC shows
                                // this app's change-password screen, and the time task is
                                // cancelled.
                                if (newTitle.equals(pcTitle)) {
                                    sendPassword(generatedPwd);
                                } else {
                                    ToastUtil.showToast(PwdUpdatePcActivity.this, "请确认是否是该应用的修改密码界面");
                                    sendCancelBroadcast("1");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (data[0] == 10 && data[1] == 2) {
                            // An ack payload of 1: multi-platform entries (appId2 not "0") go
                            // through writeNextField, which ends in updatePassword; appId2 "0"
                            // saves at once; a null appId2 does nothing.
                            if (length > 0 && bytes2[0] == 1) {
                                if (appId2 != null && !appId2.equals("0")) {
                                    writeNextField();
                                } else if (appId2 != null) {
                                    sendCancelBroadcast("1");
                                    updatePassword(appList.get(selectedIndex));
                                }
                            } else {
                                ToastUtil.showToast(PwdUpdatePcActivity.this, "设置失败");
                            }
                        } else if (data[0] == 10 && data[1] == 10) {
                            // Reply to the 0x0A/0x0A password frame; success ends the time task,
                            // failure shows "sync failed".
                            if (length > 0 && bytes2[0] == 1) {
                                sendCancelBroadcast("1");
                            } else {
                                ToastUtil.showToast(PwdUpdatePcActivity.this, "同步失败");
                            }
                        } else if (data[0] == 1 && data[1] == 4) {
                            //得到密钥
                            if (length == 16) {
                                // The 16-byte key is echoed back to the device as hex and held
                                // until the 0x01/0x05 reply confirms it.
                                secretKey = HexUtils.bytesToHex(bytes2);
                                bluetoothManager.sendHexCommand(secretKey);
                            } else {
                                ToastUtil.showToast(PwdUpdatePcActivity.this, "验证失败");
                            }
                        } else if (data[0] == 1 && data[1] == 5) {
                            // A confirmed key becomes the session key and "ble_connect_ok" is
                            // broadcast, an action the receiver registered below also listens for.
                            if (length > 0 && bytes2[0] == 1) {
                                bluetoothManager.setSessionKey(secretKey);
                                sendCancelBroadcast("1");
                                //验证成功
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            // The length check comes first so an empty payload never reads
                            // bytes2[0]; any failure clears the session key.
                            if (length == 0 || bytes2[0] != 1) {
                                bluetoothManager.setSessionKey("");
                                ToastUtil.showToast(PwdUpdatePcActivity.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        //错误回调
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                // Every send failure shows a toast and ends the time task, on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PwdUpdatePcActivity.this, "发送数据失败");
                        sendCancelBroadcast("1");
                    }
                });
            }
        });
        bluetoothManager.setOfflineListener(PwdUpdatePcActivity.this);
        // The receiver gets the BLE manager and device code; it hears adapter state changes,
        // connection state changes and the app's own ble_connect and ble_connect_ok broadcasts.
        wifiReceiver = new WIFIReceiver(bluetoothManager, BaseActivity.deviceCode);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("ble_connect");
        intentFilter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, intentFilter);
    }

    private void showAppPicker() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.download_pwd_pop, null);
        initPickerView(popupView);
        // A focusable popup at full width; the window is dimmed to 0.7 here and restored to 1.0 in
        // the dismiss listener.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOutsideTouchable(true);
        // With outside touch turned on just above, both checks see isOutsideTouchable true, so the
        // interceptor returns false and touches get default handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!popupWindow.isOutsideTouchable()) {
                    View contentView = popupWindow.getContentView();
                    if (contentView != null) {
                        contentView.dispatchTouchEvent(motionEvent);
                    }
                }
                if (popupWindow.isFocusable() && !popupWindow.isOutsideTouchable()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(pcPwdTitle, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The popup is nulled so the next showAppPicker builds a new one.
                if (popupWindow != null) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

    }


    private void decryptVaultItems() {
        List<AppPwdBean.AppPwd> list = new ArrayList<>();
        List<VaultListBean.VaultItem> vaultItems = vaultList.getList();
        int size = vaultItems.size();

        byte[] appKey = null;
        String decodeText = "";


        try {
            // The AES key comes from secure storage under a name built from the user id and device
            // code; updatePassword loads the same key to encrypt.
            appKey = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(BaseActivity.userId, deviceCode));
            for (int i = 0; i < size; i++) {
                // Each item is Base64-decoded, decrypted and parsed on its own, so one bad item is
                // skipped without losing the rest.
                try {
                    byte[] bytes = CryptoUtils.fromBase64(vaultItems.get(i).getVault());
                    byte[] bytes1 = CryptoUtils.decrypt(CryptoUtils.toAesKey(appKey), bytes);
                    decodeText = new String(bytes1, StandardCharsets.UTF_8);
                    AppPwdBean.AppPwd appPwd = JsonUtils.fromJson(decodeText, AppPwdBean.AppPwd.class);
                    appPwd.setDevice_code(deviceCode);
                    // Vault metadata comes from the wrapper item, not the decrypted JSON;
                    // updatePassword needs vaultIdStr and version.
                    appPwd.setIdStr(vaultItems.get(i).getIdStr());
                    appPwd.setVersion(vaultItems.get(i).getVersion());
                    appPwd.setVaultIdStr(vaultItems.get(i).getVaultIdStr());
                    AppLogger.logInfo("app", appPwd.getApp_name() + "," + appPwd.getIdStr());
                    list.add(appPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (appKey != null) {
                // The key bytes are zeroed whether decryption succeeded or not.
                java.util.Arrays.fill(appKey, (byte) 0);

            }

        }
        // Runs even when the key failed to load, in which case the empty list clears appList.
        saveApps(list);
    }

    private void saveApps(List<AppPwdBean.AppPwd> list) {
        appList.clear();
        for (AppPwdBean.AppPwd appPwd : list) {
            // Keeps only entries with a non-empty name and status 0; the cache receives the same
            // list object as appList.
            if (!appPwd.getApp_name().equals("") && appPwd.getStatus() == 0) {
                appList.add(appPwd);
            }
        }
        // AppPwdCache is given the filtered list that the rest of the screen uses.
        AppPwdCache.getInstance().setAccounts(appList);
    }

    private void initPickerView(View view) {
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.dl_pwd_recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        // One adapter is reused across popups and just receives the current appList.
        if (appAdapter == null) {
            appAdapter = new PwdListAdapter4(this, appList);
        } else {
            appAdapter.setData(appList);
        }
        rv.setAdapter(appAdapter);
        // A tap only marks the row; the choice is applied when the OK text is pressed.
        appAdapter.setOnItemClickListener(new PwdListAdapter4.PwdItemClickListener() {
            @Override
            public void onItemClick(int position) {
                appAdapter.selectItem(position);
                selectedIndex = position;
            }
        });
        TextView tv = view.findViewById(R.id.tv_dl_pwd_ok1);
        tv.setText("确定");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK needs a selection, then it dismisses the popup before copying the entry into
                // the screen.
                if (selectedIndex == -1) {
                    ToastUtil.showToast(PwdUpdatePcActivity.this, "请选择应用");
                    return;
                }
                popupWindow.dismiss();
                fillSelectedApp();
            }
        });
        TextView tvCancel = view.findViewById(R.id.tv_dl_pwd_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        TextView title = view.findViewById(R.id.tv_dl_pwd_title);
        title.setText("选择应用");
        // The second OK view in the shared layout is hidden so only the one wired above shows.
        view.findViewById(R.id.tv_dl_pwd_ok).setVisibility(View.GONE);

    }


    /**
     * Serves both HTTP calls; which branch runs depends on requestType at the time the reply
     * arrives.
     */
    private class ResponseCallback extends StringCallback {


        /**
         * A network failure shows a toast and stops the heartbeat that the request started.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(PwdUpdatePcActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        /**
         * The heartbeat is stopped before parsing, whatever the result code.
         */
        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            // Code 200 with requestType 1 parses "data" into vaultList and decrypts it; with
            // requestType 2 the screen finishes with RESULT_OK.
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String dataJson = dataObject.toString();
                        vaultList = JsonUtils.fromJson(dataJson, VaultListBean.class);
                        decryptVaultItems();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (requestType == 2) {
                    setResult(RESULT_OK);
                    ToastUtil.showToast(PwdUpdatePcActivity.this, "修改成功");
                    finish();
                }

            } else if (baseReponse.getRetCode() == 500103) {
                // Code 500103 is forced logout: the dialog gets "offlineTime" from data and the
                // BLE singleton is released and cleared.
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String offlineTime = jsonObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PwdUpdatePcActivity.this, offlineTime);
                    // Any other code shows the server's message.
                    if (bluetoothManager != null) {
                        bluetoothManager.release();
                        bluetoothManager.clearInstance();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(PwdUpdatePcActivity.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same logout handling as code 500103, but for an offline notice coming from the BLE manager.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bluetoothManager.disconnect();
        bluetoothManager.clearInstance();
    }

    /**
     * One handler for every clickable view; each Bluetooth action first checks the link and exits
     * early when it is down.
     */
    @OnClick({R.id.re_select_app, R.id.pwd_generate_op, R.id.pc_pwd_update_back, R.id.pc_pwd_update_sync, R.id.btn_pc_pwd_update
    ,R.id.pc_pwd_update_sync2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_select_app:
                // The picker needs loaded apps and a visible iv; iv is hidden when the target came
                // in through the extras.
                if (appList.size() == 0) {
                    ToastUtil.showToast(PwdUpdatePcActivity.this, "当前没有可选的应用");
                    return;
                }
                if (iv.getVisibility() == View.GONE) {
                    return;
                }
                showAppPicker();
                break;
            case R.id.pwd_generate_op: {
                Intent intent = new Intent(PwdUpdatePcActivity.this, UserAgreementAC.class);
                intent.putExtra("TAG", "10");
                // Request code 2 is ignored by onActivityResult, so this only shows the agreement
                // screen.
                startActivityForResult(intent, 2);
            }
            break;
            case R.id.pc_pwd_update_back:
                finish();
                break;
            case R.id.pc_pwd_update_sync:
                if (!checkBluetoothConnected()) {
                    return;
                }
                // "0" is broadcast when a BLE exchange starts; replies and errors broadcast "1" to
                // end it.
                sendCancelBroadcast("0");
                sendPassword(password);
                break;
            case R.id.pc_pwd_update_sync2:
                if (!checkBluetoothConnected()) {
                    return;
                }
                if (selectedIndex==-1){
                    ToastUtil.showToast(PwdUpdatePcActivity.this,"请选择应用");
                    return;
                }

                sendCancelBroadcast("0");
                // Asks the PC for its window title; the 0x0A/0x01 reply is handled in the data
                // callback.
                sendSyncCommand();
                break;
            case R.id.btn_pc_pwd_update:
                if (!checkBluetoothConnected()) {
                    return;
                }
                if (selectedIndex==-1){
                    ToastUtil.showToast(PwdUpdatePcActivity.this,"请先选择应用");
                    return;
                }
                // Opened with an "id" extra, the button only returns RESULT_OK; otherwise it saves
                // the new password for the selected app directly.
                if (getIntent().getExtras() != null && getIntent().getExtras().getString("id") != null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    updatePassword(appList.get(selectedIndex));

                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first-use agreement (code 1) starts the lock countdown.
        if (requestCode == 1) {
            btn.setEnabled(false);
            startCountdown();
        }
    }

    /**
     * First tick after one second: 10 becomes 9 and shows "9s确定"; at countdown 1 the button is
     * enabled, about ten seconds in all; countdown is not reset.
     */
    private void startCountdown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tick reschedules the same runnable until the count reaches one.
                if (countdown > 1) {
                    countdown--;
                    btn.setText(String.format("%ds确定", countdown));
                    handler.postDelayed(this, 1000);
                } else {
                    btn.setText("确定");
                    btn.setEnabled(true);
                }
            }
        }, 1000);
    }

    /**
     * Walks the three platform slots by recursion, one call per slot, then saves; e.g. strategies
     * ["1","-","2"] with win type 3 and url type 5 leave the input-type builder at "3_-_5_".
     */
    private void writeNextField() {
        strategyIndex++;
        if (strategyIndex < 3) {
            // A missing strategies array, a short array or a "-" entry counts as a skipped slot.
            if (strategiess == null || strategyIndex >= strategiess.length || strategiess[strategyIndex].equals("-")) {
                titleBuilder.append("").append("|");
                inputTypeBuilder.append("-").append("_");
                writeNextField();
            } else {
                try {
                    if (titles != null) {
                        // The slot index picks both the title bytes and the input type that is
                        // recorded for that platform.
                        if (strategyIndex == 0) {
                            titleBytes = titles[0].getBytes("UTF-8");
                            inputType = winInputType;
                        } else if (strategyIndex == 1) {
                            titleBytes = titles[1].getBytes("UTF-8");
                            inputType = macInputType;
                        } else {
                            titleBytes = titles[2].getBytes("UTF-8");
                            inputType = urlInputType;
                        }
                    }
                    // Entries other than "-" must parse as integers; the parsed value itself is
                    // not kept.
                    Integer.valueOf(strategiess[strategyIndex]);
                    inputTypeBuilder.append(inputType).append("_");
                    writeNextField();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // After the third slot the cursor is reset so another run starts at slot 0.
            ToastUtil.showToast(PwdUpdatePcActivity.this, "修改成功");
            strategyIndex = -1;
            updatePassword(appList.get(selectedIndex));
        }
    }

    /**
     * 检测蓝牙是否属于连接状态
     */
    private boolean checkBluetoothConnected() {
        // Treats the link as down when the profile reports disconnected or the adapter is off, and
        // tells the user with a dialog.
        if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothManager.isBluetoothEnabled()) {
            FingerDialog fingerDialog = new FingerDialog(PwdUpdatePcActivity.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {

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

    /**
     * Encrypts the entry with the new password and posts it to vault/update; the reply is handled
     * by ResponseCallback under requestType 2.
     */
    private void updatePassword(AppPwdBean.AppPwd infoBean) {

        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        // Set before the call so onResponse takes the finish path.
        requestType = 2;
        final String urlString = String.format(NetField.TESTSERVICES, "vault/update");
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        map.put("vaultId", infoBean.getVaultIdStr());
        map.put("version", String.valueOf(infoBean.getVersion()));
        // HTML escaping is turned off so characters such as < or = in a password stay literal in
        // the JSON.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        Map<String, Object> vaultFields = new HashMap<>();
        vaultFields.put("account", infoBean.getAccount());
        // The stored password is replaced by generatedPwd; type and status are always written as
        // "1" and "0".
        vaultFields.put("password", generatedPwd);
        vaultFields.put("other_pwd",infoBean.getOther_pwd());
        vaultFields.put("app_id2", String.valueOf(infoBean.getApp_id2()));
        vaultFields.put("input_type", infoBean.getInput_type());
        vaultFields.put("app_name", infoBean.getApp_name());
        vaultFields.put("pc_title", infoBean.getPcTitle());
        vaultFields.put("enable", String.valueOf(infoBean.getEnable()));
        vaultFields.put("type","1");
        vaultFields.put("status","0");
        vaultFields.put("android_jump",infoBean.getAndroid_jump());
        vaultFields.put("ios_jump",infoBean.getIos_jump());
        vaultFields.put("isDefault",infoBean.isDefault());
        String vaultJson = gson.toJson(vaultFields);
        byte[] keyBytes = null;
        String vault = "";
        try {
            // Same key name as decryptVaultItems, so the server copy stays readable by this
            // device.
            keyBytes = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(BaseActivity.userId, deviceCode));
            byte[] plainBytes = vaultJson.getBytes(StandardCharsets.UTF_8);
            vault = CryptoUtils.toBase64(CryptoUtils.encrypt(CryptoUtils.toAesKey(keyBytes), plainBytes));
        } catch (Exception e) {
            e.printStackTrace();
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            ToastUtil.showToast(PwdUpdatePcActivity.this, "修改失败");
            // A failed encryption stops the heartbeat and sends no request.
            return;
        } finally {
            // The key is zeroed in finally, which also runs on the early return.
            if (keyBytes != null) {
                java.util.Arrays.fill(keyBytes, (byte) 0);
            }

        }

        // The request body holds deviceCode, vaultId, version and the Base64 ciphertext.
        map.put("vault", vault);
        String body = gson.toJson(map);
        Map<String, String> headers = new HashMap<>();
        headers.put("loginToken", BaseActivity.token);
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder builder = com.zhy.http.okhttp.OkHttpUtils.postString();
        builder.headers(headers);
        builder.url(urlString);
        PostStringBuilder request = (PostStringBuilder) builder;
        request.content(body);
        // Sent as a JSON POST with the login token header.
        request.mediaType(MediaType.parse("application/json; charset=utf-8"));
        request.build().execute(new ResponseCallback());
    }

    /**
     * Broadcasts "time_task" with a "cancel" extra; this screen sends "0" when a BLE exchange
     * starts and "1" when it ends or fails.
     */
    private void sendCancelBroadcast(String what) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", what);
        sendBroadcast(intent);
    }


    private void sendPassword(String name) {
        //密码命令：0A0A + 长度0x28，40字节密码区（不足补0），最后一字节为密码字节数，末尾加crc16
        byte[] bytes = name.getBytes();
        // Uses the platform default charset; only the first 39 bytes fit, since index 43 is
        // overwritten with the length.
        int pwdSize = bytes.length;
        int[] ints = new int[44];
        ints[0] = 10;
        ints[1] = 10;
        ints[2] = 0;
        ints[3] = 40;
        // Example "ab": header 0A 0A 00 28, then 61 62, 37 zero bytes, and 02 at index 43.
        for (int i = 0; i < 40; i++) {
            if (i < pwdSize) {
                ints[i + 4] = bytes[i];
            } else {
                ints[i + 4] = 0;
            }
        }
        // The CRC is computed over the int form of the 44 header and payload bytes.
        ints[43] = pwdSize;
        // The CRC is padded to four lowercase hex digits, e.g. 0x3f becomes "003f", and is added
        // after the 88 hex characters.
        String hexString = Integer.toHexString(Crc16Utils.crc16OfInts(ints));
        if (hexString.length() == 1) {
            hexString = "000" + hexString;
        } else if (hexString.length() == 2) {
            hexString = "00" + hexString;
        } else if (hexString.length() == 3) {
            hexString = "0" + hexString;
        }
        // The hex text repeats the frame built above, two uppercase digits per byte; %02X renders
        // a negative byte as its unsigned value.
        String[] strings = new String[44];
        strings[0] = "0A";
        strings[1] = "0A";
        strings[2] = "00";
        strings[3] = "28";
        for (int i = 0; i < 40; i++) {
            if (i < pwdSize) {
                strings[i + 4] = String.format("%02X", bytes[i]);
            } else {
                strings[i + 4] = "00";
            }
        }
        // The length byte goes into the last payload slot, as in the int frame.
        strings[43] = String.format("%02X", pwdSize);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 44; i++) {
            sb.append(strings[i]);
        }
        String s = sb.toString() + hexString;
        // The progress callbacks are empty; the result comes back as a 0x0A/0x0A frame in the data
        // callback.
        bluetoothManager.sendCommand(sb.toString() + hexString, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int pro) {
            }
        });
    }

    /**
     * Sends a fixed title-request frame; the reply comes back in the data callback as group 0x0A,
     * command 0x01.
     */
    private void sendSyncCommand() {
        bluetoothManager.sendCommand(
                "0A01000000000000000000000000000000000000000061A5",
        new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int pro) {
                ToastUtil.showToast(PwdUpdatePcActivity.this,"获取标题失败");
            }
        });
    }

}
