/*
 * Lets the user add an account and password entry to a device-bound vault. The entry is either for
 * a login entry reported by a paired device over Bluetooth, or for an app name typed in memory
 * mode. On start the activity asks the device for its current login entry; the reply arrives in
 * the data listener, which stores the entry, decides finance mode and asks the server for matching
 * app info. The submit click validates the input and, for device entries, looks for cached
 * accounts with the same login entry so the user can pick a default. Any existing entries whose
 * default flag changed are re-uploaded one at a time, and then the new entry is encrypted and
 * posted. All server replies go through one callback that branches on the requestType field, so
 * each request sets it just before it is sent.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.account.AppPwdCache;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.AutoCompleteAdapter;
import com.example.dell.xiaoyu.ui.other.AddAccountDialog;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Callback;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.SignatureCalculator;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives forced-offline notices through onOffline, after initBluetoothCallbacks registers this
 * activity as the offline listener.
 */
public class PCAddPwdAc2 extends BaseActivity implements BleConnectionManager.OfflineListener {

    private static final String TAG = PCAddPwdAc2.class.getSimpleName();

    @BindView(R.id.appAddPwdView)
    LinearLayout appAddPwdView;
    @BindView(R.id.appTagGridView)
    RecyclerView appTagGridView;
    @BindView(R.id.et_add_account)
    AutoCompleteTextView etAddAccount;
    @BindView(R.id.cb_add_lock_pwd_visible)
    CheckBox cbAddLockPwdVisible;
    @BindView(R.id.et_add_lock_pwd)
    ClearableEditText etAddLockPwd;
    @BindView(R.id.cb_add_finance_pwd_visible)
    CheckBox cbAddFinancePwdVisible;
    @BindView(R.id.et_add_finance_pwd)
    ClearableEditText etAddFinancePwd;
    @BindView(R.id.cb_add_finance_pwd_visible2)
    CheckBox cbAddFinancePwdVisible2;
    @BindView(R.id.et_add_finance_pwd2)
    ClearableEditText etAddFinancePwd2;
    @BindView(R.id.et_add_finance_account)
    AutoCompleteTextView etAddFinanceAccount;
    @BindView(R.id.cb_add_finance_pwd_visible3)
    CheckBox cbAddFinancePwdVisible3;
    @BindView(R.id.et_add_finance_pwd3)
    ClearableEditText etAddFinancePwd3;
    @BindView(R.id.rb_pc)
    RadioButton rbPc;
    @BindView(R.id.rb_host)
    RadioButton rbHost;
    @BindView(R.id.rb_app)
    RadioButton rbApp;
    @BindView(R.id.rg_client)
    RadioGroup rgClient;
    @BindView(R.id.pc_pwd_add_tips)
    TextView pcPwdAddTips;
    @BindView(R.id.tv_pc_add_lock_name)
    TextView tvPcAddLockName;
    @BindView(R.id.tv_pc_add_mode_single_1)
    TextView tvPcAddModeSingle1;
    @BindView(R.id.tv_pc_add_mode_single_2)
    TextView tvPcAddModeSingle2;
    @BindView(R.id.tv_pc_add_mode_both_1)
    TextView tvPcAddModeBoth1;
    @BindView(R.id.tv_pc_add_mode_both_2)
    TextView tvPcAddModeBoth2;
    @BindView(R.id.ll_pc_add_mode_single)
    RelativeLayout llPcAddModeSingle;
    @BindView(R.id.ll_pc_add_mode_both)
    RelativeLayout llPcAddModeBoth;
    @BindView(R.id.ll_no_finance)
    LinearLayout ll_no_finance;
    @BindView(R.id.et_add_title)
    ClearableEditText etAddTitle;
    @BindView(R.id.tv_pc_add_lock_refresh)
    TextView tvPcAddLockRefresh;
    @BindView(R.id.ll_pc_add_lock)
    LinearLayout llPcAddLock;
    @BindView(R.id.et_add_tax)
    AutoCompleteTextView etAddTax;
    @BindView(R.id.rb_enterprise)
    RadioButton rb_enterprise;
    @BindView(R.id.rb_personal)
    RadioButton rb_personal;
    @BindView(R.id.rg_tax)
    RadioGroup rg_tax;
    @BindView(R.id.llFinance)
    LinearLayout llFinance;
    @BindView(R.id.ll_pc_add_mode)
    LinearLayout llPcAddMode;
    @BindView(R.id.ll_tixing)
    LinearLayout ll_tixing;
    @BindView(R.id.tvPcAddTitle)
    TextView pcPwdAddTitle;
    @BindView(R.id.tv_flag)
    TextView tv_flag;
    @BindView(R.id.tv_flag2)
    TextView tv_flag2;

    /**
     * Created and registered in initBluetoothCallbacks and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private WIFIReceiver wifiReceiver;
    /**
     * Singleton obtained from BleGattProfile.getInstance; onOffline and the 500103 reply clear
     * that shared instance.
     */
    private BleGattProfile bleManager;
    /**
     * Taken from the launching intent's extras; it is sent with every vault request and, together
     * with userId, selects the vault encryption key.
     */
    private String deviceCode;
    /**
     * Hex text of the 16-byte challenge payload from a 0x01 0x04 frame; it becomes the session key
     * only when the next 0x01 0x05 frame reports success.
     */
    private String tempKey;
    private String account;                 // 账号
    private String password;                // 密码
    private String financePwd2;             // 资金密码
    private String financePwd3;             // 资金密码2
    /**
     * Trimmed login entry from the device; a value starting with '{' is treated as a host URL, and
     * any other value as a window title.
     */
    private String pcTitle = "";            // 登录入口
    private String appName;                 // app软件名称
    private String appId = "";              // id
    private String androidJump;             // app 跳转
    /**
     * Stays -1 until a fill mode is picked or preset by the lookup reply, and -1 blocks submission
     * of device entries.
     */
    private int inputType = -1;             // 填充方式 0-单独 1-联合
    private boolean queryingApp;            // app查询
    /**
     * ServerCallback reads this when a reply arrives, not when the request is sent, so it must
     * still describe the request being answered.
     */
    private int requestType;                //请求类型 5-添加 8-查重 9-查询  10-编辑
    private String replaceAccount;          //是否替换原有账号
    private PreferenceHelper autoAccountStore;  // 自动填充历史
    private List<String> autoAccounts;          // 自动填充
    private boolean defaultNewPwd;              // 是否设为默认密码
    /**
     * Snapshot taken from AppPwdCache at the end of initView; checkDuplicateAccount searches it by
     * login entry.
     */
    private List<AppPwdBean.AppPwd> appPwdList; // 用户密码列表
    /**
     * Existing entries whose default flag flipped in the account dialog, re-uploaded strictly in
     * list order before the new entry.
     */
    private List<AppPwdBean.AppPwd> pendingUpdates = new ArrayList<>(); // 待更新
    /**
     * Starts at -1 so that the first processNextUpdate call reads index 0.
     */
    private int updateIndex = -1;
    private boolean isFinance;              // 是否是金融类软件
    private boolean isTaxAccount;           // 是否是税务类软件
    private String taxId;                   // 税务id
    /**
     * Set by queryAppInfo from the '{' prefix; when true, picking a fill mode leaves the other
     * option's look unchanged.
     */
    private boolean isHostUrl;              // 网址or软件名称 true 网址，false 软件名称
    private int deviceMode = -1;
    /**
     * Set to 1 when the server lookup finds an app and to -1 when it does not.
     */
    private int appMatchState;              // 应用匹配状态，-1-未匹配，1-已匹配
    /**
     * Ids passed in by the caller; buildPcTitle only rebuilds titles for entries whose id is in
     * this set.
     */
    private Set<String> selectedIds;
    private boolean isMemMode = false;
    /**
     * When true, queryAppInfo does not interpret the title and hides the mode row; it is set in
     * memory mode and after the init command is written, and cleared when a login entry arrives or
     * the PC or host radio is checked.
     */
    private boolean waitingForDevice;
    private boolean modeLocked;
    /**
     * Set from the last login-entry frame; while true, submitting a device entry only shows the
     * refresh hint.
     */
    private boolean emptyLoginEntry;        //登录入口为空

    private int strategy;//依据

    /**
     * Raw payload of the last login-entry frame, kept for updateFinanceVisibility, which reads
     * byte 40 of a 41-byte payload.
     */
    private byte[] deviceData;

    private LoadingDialog loadingDialog;

    /**
     * 逐条更新加密后的保险箱数据
     */
    private void processNextUpdate() {
        // The index advances before it is read, so with two pending items the calls read indexes 0
        // and 1, and the third call uploads the new entry.
        updateIndex++;
        if (updateIndex < pendingUpdates.size()) {
            AppPwdBean.AppPwd item = pendingUpdates.get(updateIndex);
            // The reply to this update (requestType 10) calls processNextUpdate again, and that is
            // what drives the chain; an encryption failure in updateVaultEntry ends it.
            updateVaultEntry(item);
        } else {
            // Reached once every pending update has been acknowledged by the server.
            uploadNewVault();
        }
    }

    /**
     * 检查蓝牙是否就绪
     * @return 蓝牙是否就绪
     */
    private boolean checkBluetoothReady() {
        // Fails when the link is disconnected or the adapter is off; the dialog only informs the
        // user, and callers abort when this returns false.
        if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleManager.isBluetoothEnabled()) {
            FingerDialog dialog = new FingerDialog(this,"提示",
                    "蓝牙未连接，该操作需要连接蓝牙",false){
                @Override
                public void onConfirm(){
                    super.onConfirm();
                    dismiss();
                }
            };
            dialog.hideInputControls();
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * 发送指令获取电脑登录入口
     */
    private void sendInitCommand() {
        // The command string is sent unchanged; its reply is not returned here but arrives through
        // the DataListener set in initBluetoothCallbacks.
        bleManager.sendCommand("0A01000000000000000000000000000000000000000061A5", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int writeStatus) {
                // Once the write reports progress, the spinner closes and waitingForDevice is set
                // until the login-entry frame clears it.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                waitingForDevice = true;
            }
        });
    }


    @Override
    protected void initView() {
        // One store holds both the per-user account history (key userId + "autoAccount") and the
        // remind flag, which has no user prefix.
        autoAccountStore = new PreferenceHelper(this, "auto_account");
        loadingDialog = new LoadingDialog(this, "...");

        // getExtras() is used directly, so the launching intent must carry extras with selected,
        // deviceCode and isMem.
        selectedIds = (Set) this.getIntent().getExtras().getSerializable("selected");
        deviceCode = getIntent().getExtras().getString("deviceCode");
        isMemMode = getIntent().getExtras().getBoolean("isMem");
        // 内存模式下，不需要设备连接和监听
        if (isMemMode) {
            // Memory mode gets no device reply, so waitingForDevice stays true and queryAppInfo
            // sends the typed name as a plain title.
            waitingForDevice = true;
            // 内存模式显示应用填充
            rbApp.setChecked(true);
            llPcAddLock.setVisibility(View.GONE);
            llPcAddMode.setVisibility(View.GONE);
            pcPwdAddTips.setVisibility(View.GONE);
            rgClient.setVisibility(View.GONE);
            ll_tixing.setVisibility(View.GONE);
        }
        // Checking PC or host turns title interpretation in queryAppInfo back on and shows the
        // login-entry area that memory mode hides.
        rbPc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    waitingForDevice = false;
                    llPcAddLock.setVisibility(View.VISIBLE);
                    pcPwdAddTips.setVisibility(View.VISIBLE);
                }
            }
        });

        rbHost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    waitingForDevice = false;
                    llPcAddLock.setVisibility(View.VISIBLE);
                    pcPwdAddTips.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each visibility box switches the password field between plain and masked display and
        // keeps the cursor at the end of the text after the switch.
        cbAddLockPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAddLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etAddLockPwd.setSelection(etAddLockPwd.getText().length());
            }
        });

        cbAddFinancePwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddFinancePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAddFinancePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etAddFinancePwd.setSelection(etAddFinancePwd.getText().length());
            }
        });

        cbAddFinancePwdVisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddFinancePwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAddFinancePwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etAddFinancePwd2.setSelection(etAddFinancePwd2.getText().length());
            }
        });

        cbAddFinancePwdVisible3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddFinancePwd3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAddFinancePwd3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etAddFinancePwd3.setSelection(etAddFinancePwd3.getText().length());
            }
        });

        // Enterprise shows the taxpayer id field and personal hides it; on submit, a hidden field
        // yields an empty taxId.
        rb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddTax.setVisibility(View.VISIBLE);
                }
            }
        });
        rb_personal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddTax.setVisibility(View.GONE);
                }
            }
        });

        // The listeners are attached before sendInitCommand further down, so the login-entry reply
        // already has a handler when the command goes out.
        bleManager = BleGattProfile.getInstance(this);
        initBluetoothCallbacks();
        // 设置输入过滤器
        setAccountFilters(etAddAccount);
        setAccountFilters(etAddFinanceAccount);
        setPasswordFilters(etAddLockPwd);
        setPasswordFilters(etAddFinancePwd);
        setPasswordFilters(etAddFinancePwd2);
        setPasswordFilters(etAddFinancePwd3);

        // Memory mode skips both the device timer and the login-entry request.
        if (!isMemMode) {
            //开启计时
            setTimeTaskCancelSafe("0");
            // 获取登录入口
            sendInitCommand();
        }
        //初始化自动填充
        initAccountSuggestions();
        // The remind flag has no user prefix, so choosing not to be reminded applies to every user
        // of this install.
        boolean remind = autoAccountStore.getBoolean("remind", false);
        if (!isMemMode && !remind){
            showRemindDialog();
        }

        // Loaded last; it is only read later, when the submit path calls checkDuplicateAccount.
        appPwdList = AppPwdCache.getInstance().getAccounts();

    }


    /**
     * 加载已自动填充的账号
     */
    private void initAccountSuggestions() {
        // If nothing is stored, autoAccounts keeps its current value, which is null on first use,
        // and the adapter is built from that.
        loadAutoAccounts();
        // 设置适配器
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(this, autoAccounts);

        etAddAccount.setAdapter(adapter);
        // With a threshold of 1, suggestions appear after the first typed character.
        etAddAccount.setThreshold(1);

        // Both account fields share one adapter and therefore one history list.
        etAddFinanceAccount.setAdapter(adapter);
        etAddFinanceAccount.setThreshold(1);
    }

    /**
     * 加载已自动填充的账号记录
     */
    private void loadAutoAccounts() {
        // The history is keyed per user and stored as a JSON array of strings.
        String data = autoAccountStore.getString(userId + "autoAccount", null);
        if (data == null) {
            return;
        }
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        autoAccounts = new Gson().fromJson(data, listType);
    }

    /**
     * 加密并上传新的保险箱数据
     */
    private void uploadNewVault() {
        // With flagD set, the heartbeat runs only while this request is pending; the encryption
        // failure path and both ServerCallback outcomes switch it off again.
        if (AppState.flagD) {
            bleManager.enableHeartbeat();
        }
        requestType = 5;
        String url = String.format(NetField.TESTSERVICES, "vault/add");
        // 定义请求参数
        Map<String, String> requestData = new HashMap<>();
        // 添加设备码
        requestData.put("deviceCode", deviceCode);
        // 生成唯一的保险箱ID
        String vaultId = UUID.randomUUID().toString();
        // UUID text has 36 characters, and dropping the four dashes leaves a 32-character hex id.
        requestData.put("vaultId", vaultId.replace("-", ""));
        String encryptedVault = "";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // 在Android中先序列化保险箱JSON数据
        Map<String, Object> vaultJson = new HashMap<>();
        if (isTaxAccount) {
            if (!TextUtils.isEmpty(taxId)) {
                // A full 18-character id is used as the prefix unchanged, and a shorter id gets
                // three asterisks, so a 15-character id also gives an 18-character prefix; with no
                // id, 18 asterisks keep the same width before the account.
                if (taxId.length() == 18) {
                    vaultJson.put("account", taxId + account);
                } else {
                    vaultJson.put("account", taxId + "***" + account);
                }
            } else {
                vaultJson.put("account", "******************" + account);
            }

        } else {
            vaultJson.put("account", account);
        }
        vaultJson.put("password", password);
        // Finance entries pack both extra passwords into the single other_pwd field, joined by the
        // fixed separator string; all other entries send an empty string.
        if (isFinance) {
            vaultJson.put("other_pwd", financePwd2 + "分割" + financePwd3);
        } else {
            vaultJson.put("other_pwd", "");
        }
        vaultJson.put("app_id2", "0");
        vaultJson.put("input_type", inputType);
        vaultJson.put("app_name", appName);
        vaultJson.put("type", "1");
        vaultJson.put("pc_title", pcTitle);
        vaultJson.put("enable", "1");
        // status is 1 for memory-mode entries and 0 for device entries.
        if (isMemMode) {
            vaultJson.put("status", "1");
        } else {
            vaultJson.put("status", "0");
        }

        vaultJson.put("android_jump", "");
        vaultJson.put("ios_jump", "");
        // isDefault comes from checkDuplicateAccount: it is true when no other entry shares the
        // login entry, and otherwise reflects the user's pick.
        vaultJson.put("isDefault", defaultNewPwd);
        // 将Map转换为JSON字符串
        String appUserPwdDecrypt = gson.toJson(vaultJson);
        // The key bytes are zero-filled in finally, so they do not stay in memory even if
        // encryption throws. If encryption fails, no request is sent.
        byte[] secretKey = null;
        try {
            // The key is looked up per user and device; the plain JSON is encrypted with it as an
            // AES key and Base64-encoded before the request is built.
            secretKey = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(userId, deviceCode));
            // 将JSON字符串编码为UTF-8字节数组
            byte[] plainData = appUserPwdDecrypt.getBytes(StandardCharsets.UTF_8);
            encryptedVault = CryptoUtils.toBase64(CryptoUtils.encrypt(CryptoUtils.toAesKey(secretKey), plainData));
        } catch (Exception e) {
            // 处理异常
            e.printStackTrace();
            ToastUtil.showToast(this, "加密失败，请重试");
            if (AppState.flagD) {
                bleManager.disableHeartbeat();
            }
            return;
        } finally {
            if (secretKey != null) {
                // 清除密钥
                Arrays.fill(secretKey, (byte) 0);
            }
        }
        requestData.put("vault", encryptedVault);
        String params = gson.toJson(requestData);

        Map<String, String> headers = new HashMap<>();
        // The session token goes in the loginToken header, and the body is the JSON map of
        // deviceCode, vaultId and vault.
        headers.put("loginToken", token);
        PostStringBuilder postRequest = OkHttpUtils.postString();
        postRequest.headers(headers);
        postRequest.url(url);
        postRequest.content(params);
        postRequest.mediaType(MediaType.parse("application/json; charset=utf-8"));
        // requestType was set to 5 above, so a successful reply saves the account history and
        // closes the screen.
        postRequest.build().execute(new ServerCallback());
    }


    /**
     * Re-reads the stored history instead of using autoAccounts, appends the account only if it is
     * not already there, and writes the whole list back, so repeated adds leave a single copy.
     */
    private void saveAutoAccount() {
        // 查找账号是否存在，不存在保存
        String data = autoAccountStore.getString(userId + "autoAccount", null);
        List<String> autoAccounts;
        if (data == null) {
            autoAccounts = new ArrayList<>();
        } else {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            autoAccounts = new Gson().fromJson(data, listType);
        }
        if (!autoAccounts.contains(account)) {
            autoAccounts.add(account);
        }

        String json = JsonUtils.toJson(autoAccounts);
        autoAccountStore.putValue(userId + "autoAccount", json);
    }


    /**
     * Handles the replies to every request this screen sends; the branch is chosen from the outer
     * requestType at reply time.
     */
    private class ServerCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast and stops the heartbeat; any pending-update
            // chain stops at this point and the form stays open.
            e.printStackTrace();
            Toast.makeText(PCAddPwdAc2.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) {
                bleManager.disableHeartbeat();
            }
        }


        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD) {
                bleManager.disableHeartbeat();
            }
            //接受返回的json数据 解析 并更新
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                // Add succeeded: the history is saved only now, so a failed upload never adds the
                // account to the suggestions.
                if (requestType == 5) {
                    //保存自动填充账号
                    saveAutoAccount();
                    ToastUtil.showToast(PCAddPwdAc2.this, "添加成功");
                    PCAddPwdAc2.this.setResult(RESULT_OK);
                    PCAddPwdAc2.this.finish();
                } else if (requestType == 8) {
                    //查重
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        int exist = data.getInt("exist");
                        if (exist == 1) {
                            FingerDialog dialog = new FingerDialog(PCAddPwdAc2.this, "提示",
                                    "同一应用仅支持一个账号指纹登录是否将该应用账号替换原有账号"
                                    , false) {
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                    replaceAccount = "1";
                                    uploadNewVault();
                                }

                                @Override
                                public void onConfirm() {
                                    replaceAccount = "0";
                                    uploadNewVault();
                                    dismiss();
                                }
                            };
                            dialog.show();
                        } else {
                            replaceAccount = "0";
                            uploadNewVault();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 9) {
                    //app_id查询
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // queryingApp marks a lookup started by the submit button in app mode;
                        // that path only records appId and the match state, then uploads.
                        if (queryingApp) {
                            // A missing data object or id counts as no match (-1), and the upload
                            // still goes ahead.
                            if (data.isNull("data") || data.getJSONObject("data").isNull("id")) {
                                appMatchState = -1;
                            } else {
                                JSONObject item = data.getJSONObject("data");
                                appId = item.getString("id");
                                appMatchState = 1;
                            }
                            queryingApp = false;
                            uploadNewVault();
                        } else {
                            // Lookup triggered by a device login entry: this path sets the
                            // fill-mode controls and does not upload anything.
                            if (data.isNull("data") || data.getJSONObject("data").isNull("app_name")) {
                                // An unmatched finance entry preselects single mode.
                                if (isFinance) {
                                    tv_flag.setVisibility(View.VISIBLE);
                                    tv_flag2.setVisibility(View.INVISIBLE);
                                    tv_flag.setBackgroundResource(R.drawable.recommend_selected);
                                    tv_flag.setTextColor(getResources().getColor(R.color.yellow_4A));
                                    llPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_selected);
                                    tvPcAddModeSingle1.setTextColor(getResources().getColor(R.color.yellow_4A));
                                    tvPcAddModeSingle2.setTextColor(getResources().getColor(R.color.yellow_4A));
                                    inputType = 0;
                                }
                                // An unmatched host URL forces combined mode and disables single;
                                // for a PC title both options are cleared and inputType goes back
                                // to -1, so the user must choose before submitting.
                                if (rbHost.isChecked()) {
                                    llPcAddModeSingle.setClickable(false);
                                    llPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                                    tvPcAddModeSingle1.setTextColor(getResources().getColor(R.color.grey_d2));
                                    tvPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_d2));
                                    llPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_selected);
                                    tvPcAddModeBoth1.setTextColor(getResources().getColor(R.color.yellow_4A));
                                    tvPcAddModeBoth2.setTextColor(getResources().getColor(R.color.yellow_4A));
                                    inputType = 1;
                                } else {
                                    llPcAddModeSingle.setClickable(true);
                                    llPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unselected);
                                    tvPcAddModeSingle1.setTextColor(getResources().getColor(R.color.textcolor));
                                    tvPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_66));
                                    llPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unselected);
                                    tvPcAddModeBoth1.setTextColor(getResources().getColor(R.color.textcolor));
                                    tvPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_66));
                                    inputType = -1;
                                    appMatchState = -1;
                                }
                            } else {
                                JSONObject item = data.getJSONObject("data");
                                String app_name = item.getString("app_name");
                                appId = item.getString("id");
                                androidJump = item.getString("android_jump");
                                String strategys = item.getString("strategy");
                                String appInfoType = item.getString("appInfoType");
                                // strategy is parsed as a number unless the text is empty or
                                // contains an underscore, in which case it is 0; for example "3"
                                // gives 3 and "1_2" gives 0.
                                if (!TextUtils.isEmpty(strategys) && !strategys.contains("_")) {
                                    strategy = Integer.valueOf(strategys);
                                } else {
                                    strategy = 0;
                                }
                                appMatchState = 1;
                                // The matched app name fills the title field unless modeLocked is
                                // set and the current title contains a slash, in which case the
                                // field is cleared.
                                if (modeLocked && etAddTitle.getText().toString().contains("/")) {
                                    etAddTitle.setText("");
                                } else {
                                    etAddTitle.setText(app_name);
                                }
                                // Tax mode follows the matched app name, not the raw login entry.
                                updateTaxMode(app_name);
                                // multiport apps are handed to PCFastAddPwd2Ac instead of this
                                // form. The reply item becomes an AppPwd carrying the matched id,
                                // its combined title is built only if that id is in selectedIds,
                                // and the result returns through onActivityResult with request
                                // code 1.
                                if (appInfoType.equals("multiport")) {
                                    AppPwdBean.AppPwd addAppPwd = JsonUtils.fromJson(item.toString(), AppPwdBean.AppPwd.class);
                                    addAppPwd.setId(appId);
                                    FingerDialog dialog = new FingerDialog(PCAddPwdAc2.this, "提示",
                                            "该应用请点击“下一步”直接添加", false) {
                                        @Override
                                        public void onCancel() {
                                            super.cancel();
                                            dismiss();
                                        }

                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(PCAddPwdAc2.this, PCFastAddPwd2Ac.class);
                                            List<AppPwdBean.AppPwd> selectedPwds = new ArrayList<>();
                                            buildPcTitle(addAppPwd);
                                            selectedPwds.add(addAppPwd);
                                            intent.putExtra("deviceCode", deviceCode);
                                            intent.putExtra("selected", (ArrayList<AppPwdBean.AppPwd>) selectedPwds);
                                            startActivityForResult(intent, 1);
                                            dismiss();
                                        }
                                    };
                                    dialog.setOkText("下一步");
                                    dialog.hideInputControls();
                                    dialog.show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 10) {
                    //编辑成功继续更新其他条目
                    processNextUpdate();
                }

            } else if (reponse.getRetCode() == 500103) {
                // Code 500103 is handled as a forced logout: data.offlineTime feeds the dialog,
                // and the shared Bluetooth instance is disconnected and cleared.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PCAddPwdAc2.this, offlineTime);
                    if (bleManager != null) {
                        bleManager.disconnect();
                        bleManager.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code only shows the server message, so the user can submit again.
                Toast.makeText(PCAddPwdAc2.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the multiport hand-off; this screen then closes with RESULT_OK and
        // forwards the returned selected list plus a selectedChanged flag when data came back.
        if (requestCode == 1) {
            if (data != null) {
                List<AppPwdBean.AppPwd> changed = (List<AppPwdBean.AppPwd>) data.getSerializableExtra("selected");
                Intent intent = new Intent();
                intent.putExtra("selected", (Serializable) changed);
                // 返回时携带选中状态
                intent.putExtra("selectedChanged", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_pwd_add2;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initBluetoothCallbacks.
        unregisterReceiver(wifiReceiver);
    }

    @OnClick({R.id.btn_post_pwd, R.id.ll_pc_add_mode_single, R.id.ll_pc_add_mode_both, R.id.tv_pc_add_lock_refresh, R.id.pc_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Refresh asks the device for the login entry again, after the Bluetooth check.
            case R.id.tv_pc_add_lock_refresh:
                // 发送获取PC登录入口指令
                if (!checkBluetoothReady()) {
                    return;
                }
                sendInitCommand();
                break;
            case R.id.btn_post_pwd:
                // 发送添加账号指令
                if (!isMemMode && !checkBluetoothReady()) {
                    return;
                }
                // Which fields are read depends on the mode: finance uses its own account field
                // and three password fields, while tax and plain entries use the common pair and
                // blank the extra passwords.
                if (isFinance) {
                    // 金融类
                    password = etAddFinancePwd.getText().toString();
                    financePwd2 = etAddFinancePwd2.getText().toString();
                    financePwd3 = etAddFinancePwd3.getText().toString();
                    account = etAddFinanceAccount.getText().toString();
                } else {
                    if (isTaxAccount) {
                        // 税务类
                        password = etAddLockPwd.getText().toString();
                        financePwd2 = "";
                        financePwd3 = "";
                        account = etAddAccount.getText().toString();
                        // 纳税人识别号
                        if (etAddTax.getVisibility() == View.VISIBLE) {
                            taxId = etAddTax.getText().toString();
                        } else {
                            taxId = "";
                        }
                    } else {
                        // 普通
                        password = etAddLockPwd.getText().toString();
                        financePwd2 = "";
                        financePwd3 = "";
                        account = etAddAccount.getText().toString();
                    }
                }
                String finance = password + "," + financePwd2 + "," + financePwd3;
                String title = etAddTitle.getText().toString();
                if (account.length() == 0) {
                    ToastUtil.showToast(this, "请输入账号");
                    return;
                }
                if (title.length() == 0) {
                    ToastUtil.showToast(this, "请输入软件名称");
                    return;
                }
                appName = title;
                // Device entries (PC or host) go through full validation and the duplicate check;
                // app entries only need a password and go through the app lookup.
                if (rbPc.isChecked() || rbHost.isChecked()) {
                    // An empty login entry from the device shows the refresh hint before any other
                    // check runs.
                    if (emptyLoginEntry) {
                        showRefreshTip();
                        return;
                    }
                    if (password.length() == 0) {
                        ToastUtil.showToast(this, "请输入密码");
                        return;
                    }
                    // Passwords must be 6 to 22 characters, so both 5 and 23 characters are
                    // refused.
                    if (password.length() > 22) {
                        ToastUtil.showToast(this, "密码不能超过22个字符");
                        return;
                    }
                    if (password.length() < 6) {
                        ToastUtil.showToast(this, "密码不能小于6个字符");
                        return;
                    }
                    if (account.length() > 40) {
                        ToastUtil.showToast(this, "账号不能超过40个字符");
                        return;
                    }
                    if (TextUtils.isEmpty(pcTitle)) {
                        ToastUtil.showToast(this, "请刷新登录入口");
                        return;
                    }
                    // The entry must match the selected radio: a '{'-prefixed entry is a host URL
                    // and cannot be saved as PC, and a plain entry cannot be saved as host.
                    if ((pcTitle.startsWith("{") && rbPc.isChecked()) ||
                            (!pcTitle.startsWith("{") && rbHost.isChecked())) {
                        ToastUtil.showToast(this, "请刷新登录入口");
                        return;
                    }
                    if (inputType == -1) {
                        ToastUtil.showToast(this, "请选择智能填充");
                        return;
                    }
                    // The first fund password must also be 6 to 22 characters.
                    if (isFinance) {
                        if (financePwd2.length() == 0) {
                            ToastUtil.showToast(this, "请输入资金密码");
                            return;
                        }
                        if (financePwd2.length() > 22) {
                            ToastUtil.showToast(this, "资金密码不能超过22个字符");
                            return;
                        }
                        if (financePwd2.length() < 6) {
                            ToastUtil.showToast(this, "资金密码不能小于6个字符");
                            return;
                        }
                    }
                    if (isTaxAccount) {
                        // A visible taxpayer field must hold 15 or 18 characters, which matches
                        // the prefix rule in uploadNewVault.
                        if (etAddTax.getVisibility() == View.VISIBLE) {
                            if (taxId.length() == 18 || taxId.length() == 15) {
                            } else {
                                ToastUtil.showToast(this, "请输入正确的纳税人识别号");
                                return;
                            }
                        }
                    }
                    // The duplicate check settles the default flags and then starts the uploads.
                    checkDuplicateAccount(pcTitle);
                } else if (rbApp.isChecked()) {
                    if (password.length() == 0) {
                        ToastUtil.showToast(this, "请输入密码");
                        return;
                    }
                    // queryingApp tells the type-9 reply to upload right after it records the
                    // match.
                    queryingApp = true;
                    queryAppInfo(appName);
                }
                break;
            case R.id.ll_pc_add_mode_single:
                // When modeLocked is set, inputType changes only for deviceMode 2 or 3; the
                // highlight below is applied in every case.
                if (modeLocked) {
                    if (deviceMode == 2) {
                        inputType = 0;
                    } else if (deviceMode == 3) {
                        inputType = 0;
                    }
                } else {
                    inputType = 0;
                }
                llPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_selected);
                tvPcAddModeSingle1.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvPcAddModeSingle2.setTextColor(getResources().getColor(R.color.yellow_4A));

                // For host URLs the combined option keeps its look, so only PC titles clear the
                // other option here.
                if (!isHostUrl){
                    llPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unselected);
                    tvPcAddModeBoth1.setTextColor(getResources().getColor(R.color.textcolor));
                    tvPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_66));
                }
                break;
            case R.id.ll_pc_add_mode_both:
                // When modeLocked is set, combined mode is stored only for deviceMode 3.
                if (modeLocked) {
                    if (deviceMode == 3) {
                        inputType = 1;
                    }
                    // 其他情况无需处理
                } else {
                    inputType = 1;
                }
                llPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_selected);
                tvPcAddModeBoth1.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvPcAddModeBoth2.setTextColor(getResources().getColor(R.color.yellow_4A));

                if (!isHostUrl){
                    llPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unselected);
                    tvPcAddModeSingle1.setTextColor(getResources().getColor(R.color.textcolor));
                    tvPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_66));
                }
                break;
            case R.id.pc_back:
                this.finish();
                break;
        }
    }

    /**
     * 查找登录入口相同的账号，选择默认账号后上传
     *
     * @param pcTitle     登陆入口
     */
    private void checkDuplicateAccount(String pcTitle) {
        List<AppPwdBean.AppPwd> sameTitlePwds = new ArrayList<>();
        // Every existing match is marked as not new, so that onConfirm can tell it apart from the
        // entry being added.
        for (int i = 0; i < appPwdList.size(); i++) {
            if (appPwdList.get(i).getPcTitle().equals(pcTitle)) {
                appPwdList.get(i).isNew = false;
                sameTitlePwds.add(appPwdList.get(i));
            }
        }
        // The new entry goes last, so with two existing matches its index in the dialog is 2.
        if (sameTitlePwds.size() > 0) {
            AppPwdBean.AppPwd appPwd = new AppPwdBean.AppPwd();
            appPwd.setAccount(account);
            appPwd.isNew = true;
            sameTitlePwds.add(appPwd);

            AddAccountDialog dialog = new AddAccountDialog(this, sameTitlePwds, pcTitle) {
                @Override
                public void onCancel(int index) {
                    super.cancel();
                    dismiss();
                    // Index 1 also shows a failure toast; every cancel closes this screen without
                    // uploading.
                    if (index == 1) {
                        ToastUtil.showToast(PCAddPwdAc2.this, "添加账号失败");
                    }
                    PCAddPwdAc2.this.finish();
                }

                @Override
                public void onConfirm(int ckIndex) {
                    // Cleared first, so a repeated confirm does not stack updates.
                    pendingUpdates.clear();
                    int len = sameTitlePwds.size();

                    for (int i = 0; i < len; i++) {
                        AppPwdBean.AppPwd item = sameTitlePwds.get(i);
                        // Only the picked index becomes default, and an existing item is queued
                        // only when its flag actually flips. Example: matches A (default) and B
                        // plus the new entry; picking index 2 flips A to false, so A is updated
                        // first and the new entry is then uploaded as default.
                        boolean isChecked = i == ckIndex;

                        // 处理新项和旧项
                        if (item.isNew) {
                            defaultNewPwd = isChecked;
                        } else {
                            boolean originalDefault = item.isDefault();
                            item.setDefault(isChecked);
                            if (originalDefault != isChecked) {
                                pendingUpdates.add(item);
                            }
                        }
                    }

                    // 处理更新逻辑
                    if (pendingUpdates.size() > 0) {
                        updateIndex = -1;
                        processNextUpdate();
                    } else {
                        uploadNewVault();
                    }
                    dismiss();
                }
            };
            dialog.show();
        } else {
            // With no entry sharing this login entry, the new one becomes the default straight
            // away.
            defaultNewPwd = true;
            uploadNewVault();
        }
    }

    private void showRefreshTip() {
        // Shown when the device reported an empty login entry; it only closes on confirm.
        ConfirmDialog2 dialog = new ConfirmDialog2(this, "提示",
                "请确认电脑相关登录界面和“星桥助理“都已打开，点击“刷新”按钮获取登录入口") {
            @Override
            public void onOkClick() {
                dismiss();
            }
        };
        dialog.show();
    }


    /**
     * @param title            登录入口(软件名称)
     */
    private void queryAppInfo(String title) {
        String value = "";
        if (!waitingForDevice) {
            // 非等待设备状态下，使用传入的title值更新
            if (title.startsWith("{")) {
                isHostUrl = true;
                value = title.substring(1, title.length() - 1);
                rbHost.setChecked(true);
                title = "";
            } else {
                isHostUrl = false;
                rbPc.setChecked(true);
            }
        } else {
            // While waiting, the title is sent unchanged and the fill-mode row is hidden.
            llPcAddMode.setVisibility(View.GONE);
        }

        // When both are empty there is nothing to look up, so the request is skipped.
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(title)) {
            ToastUtil.showToast(this, "请查看星桥助理是否开启");
            return;
        }
        if (AppState.flagD) {
            bleManager.enableHeartbeat();
        }
        requestType = 9;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/getAppInfoByHostUrlOrTitle");
        Map<String, String> params = new HashMap<>();
        params.put("hostUrl", value);
        params.put("title", title);

        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.addHeader("loginToken", token);
        // Sent as a GET with query parameters; the id 100 is passed to the callback, which does
        // not read it.
        getBuilder.url(url).id(100).build().execute(new ServerCallback());
    }


    @Override
    public void onOffline(String msg) {
        // A forced logout resets the link and clears the shared Bluetooth instance.
        AccountUtils.showForceLogoutDialog(this, msg);
        bleManager.reset();
        bleManager.clearInstance();
    }


    private void initBluetoothCallbacks() {
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // A frame is two command bytes, a two-byte big-endian length, then the payload.
                // Example: bytes 2 and 3 of 0x00 0x29 give hex "0029" = 41, so 41 bytes are copied
                // from index 4; a frame shorter than its declared length is dropped.
                if (data == null || data.length < 4) {
                    return;
                }
                byte[] n = new byte[2];
                n[0] = data[2];
                n[1] = data[3];
                int length = Integer.parseInt(HexUtils.bytesToHex(n), 16);
                if (length > data.length - 4) {
                    return;
                }
                final byte[] payload = new byte[length];
                //填充payload
                for (int j = 0; j < length; j++) {
                    payload[j] = data[j + 4];
                }
                // Parsing runs on the Bluetooth callback thread, while the UI work and field
                // updates run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data[0] == (byte) 0x0A && data[1] == (byte) 0x01) {
                            try {
                                // 登录入口数据，遇到第一个0字节截断
                                deviceData = payload;
                                // zeroIndex stays 0 when no zero byte is found, and the whole
                                // payload is then decoded.
                                int zeroIndex = 0;
                                for (int i = 0; i < length; i++) {
                                    if (payload[i] == 0) {
                                        zeroIndex = i;
                                        break;
                                    }
                                }
                                String value = new String(zeroIndex != 0 ? Arrays.copyOfRange(payload, 0, zeroIndex) : payload, "UTF-8");
                                if (!isMemMode) {
                                    // Memory mode keeps waitingForDevice set, so its typed name is
                                    // not reinterpreted.
                                    waitingForDevice = false;
                                }
                                if (!TextUtils.isEmpty(value.trim())) {
                                    // 非登录入口为空
                                    emptyLoginEntry = false;
                                } else {
                                    emptyLoginEntry = true;
                                }
                                tvPcAddLockName.setText(String.format("登录入口  %s", value.trim()));
                                pcTitle = value.trim();
                                // The order matters: pcTitle and deviceData are set before
                                // updateFinanceVisibility, and isFinance is set before
                                // queryAppInfo, whose reply reads it.
                                updateFinanceVisibility();
                                queryAppInfo(pcTitle);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                waitingForDevice = true;
                            } finally {
                                // The device timer is cancelled whether or not decoding succeeded.
                                setTimeTaskCancelSafe("1");
                            }
                        } else if (data[0] == (byte) 0x0A && data[1] == (byte) 0x02) {
                            // 写入电脑
                            if (length > 0 && payload[0] == (byte) 0x01) {
                                //输入成功 关闭键盘
                                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Write-result frame: a first payload byte of 1 means the device
                                // accepted the entry, so the keyboard is hidden and the timer
                                // cancelled before the vault upload.
                                im.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                                setTimeTaskCancelSafe("1");
                                uploadNewVault();
                            } else {
                                // An empty payload or any other first byte is reported with the
                                // limit message, and no upload takes place.
                                ToastUtil.showToast(PCAddPwdAc2.this, "设置失败，密码数量超过上限");
                                if (loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
                        } else if (data[0] == (byte) 0x01 && data[1] == (byte) 0x04) {
                            // Challenge frame: only a 16-byte payload is accepted; its 32 hex
                            // characters are kept as tempKey and sent back to the device.
                            if (length == 16) {
                                tempKey = HexUtils.bytesToHex(payload);
                                bleManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(PCAddPwdAc2.this, "验证失败");
                            }
                        } else if (data[0] == (byte) 0x01 && data[1] == (byte) 0x05) {
                            // Verified: tempKey becomes the session key, and the ble_connect_ok
                            // broadcast also reaches the receiver registered below.
                            if (length > 0 && payload[0] == (byte) 0x01) {
                                // 验证成功
                                bleManager.setSessionKey(tempKey);
                                setTimeTaskCancelSafe("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            // length == 0 is tested first, so payload[0] is never read from an
                            // empty payload, and an empty frame counts as a failure.
                            if (length == 0 || payload[0] != (byte) 0x01) {
                                // 验证失败
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(PCAddPwdAc2.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Any Bluetooth error closes the spinner and cancels the device timer.
                        loadingDialog.dismiss();
                        setTimeTaskCancelSafe("1");
                    }
                });
            }
        });
        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                // On disconnect only the spinner closes; the form and its fields are left as they
                // are.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        bleManager.setOfflineListener(this);
        // The receiver gets BaseActivity's deviceCode and the same Bluetooth instance, and listens
        // for adapter changes and the two ble_connect broadcasts.
        wifiReceiver = new WIFIReceiver(bleManager, BaseActivity.deviceCode);
        IntentFilter actionReceiver = new IntentFilter();
        actionReceiver.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        actionReceiver.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        actionReceiver.addAction("ble_connect");
        actionReceiver.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, actionReceiver);
    }

    // 发送计时任务取消广播
    private void setTimeTaskCancelSafe(String cancel) {
        // Other components listen for "time_task": initView sends "0" where it starts the timer,
        // and the reply and error paths send "1" to cancel it.
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        this.sendBroadcast(intent);
    }

    private void setAccountFilters(EditText account) {
        account.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.nameSpecialCharFilter(this)
        });
    }

    private void setPasswordFilters(EditText password) {
        password.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.accountFilter(this)
        });
    }

    /**
     * 拼接 pcTitle
     */
    private void buildPcTitle(AppPwdBean.AppPwd pwd) {
        // Entries whose id is not in selectedIds are left untouched, including their enable flag.
        if (selectedIds.contains(pwd.getId())) {
            pwd.setEnable(1);
            // 获得pc title
            StringBuilder sb = new StringBuilder();
            // Non-empty parts are joined with "&_&" and the trailing separator is removed; for
            // example, win title "A", no mac title and host "x.com" give "A&_&x.com". A host URL
            // of two characters or fewer is skipped.
            if (!TextUtils.isEmpty(pwd.getWin_title())) {
                sb.append(pwd.getWin_title());
                sb.append("&_&");
            }
            if (!TextUtils.isEmpty(pwd.getMac_title())) {
                sb.append(pwd.getMac_title());
                sb.append("&_&");
            }
            if (pwd.getHost_url().length() > 2) {
                sb.append(pwd.getHost_url());
                sb.append("&_&");
            }
            StringBuilder sbn = sb.delete(sb.length() - 3, sb.length());
            pwd.setPc_title(sbn.toString());
        }
    }

    /**
     * 加密并更新已有的保险箱数据
     */
    private void updateVaultEntry(AppPwdBean.AppPwd item) {
        // Rebuilds the plain JSON of the existing entry from its own fields with the new isDefault
        // and status 0, encrypts it asynchronously, and posts it with the entry's vaultId and
        // version.
        if (AppState.flagD) {
            bleManager.enableHeartbeat();
        }
        requestType = 10;
        String url = String.format(NetField.TESTSERVICES, "vault/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> vaultJson = new HashMap<>();
        vaultJson.put("account", item.getAccount());
        vaultJson.put("password", item.getPassword());
        vaultJson.put("other_pwd", item.getOther_pwd());
        vaultJson.put("app_id2", String.valueOf(item.getApp_id2()));
        vaultJson.put("input_type", item.getInput_type());
        vaultJson.put("app_name", item.getApp_name());
        vaultJson.put("pc_title", item.getPcTitle());
        vaultJson.put("enable", String.valueOf(item.getEnable()));
        vaultJson.put("type", "1");
        vaultJson.put("status", "0");
        vaultJson.put("android_jump", item.getAndroid_jump());
        vaultJson.put("ios_jump", item.getIos_jump());
        vaultJson.put("isDefault", item.isDefault());
        String vaultData = gson.toJson(vaultJson);
        // The POST is sent only from onSuccess, and its reply continues the chain through
        // processNextUpdate.
        SignatureCalculator.signAsync(this, userId, deviceCode, vaultData, new Callback() {
            @Override
            public void onSuccess(String encryptedVault) {
                Map<String, String> requestData = new HashMap<>();
                requestData.put("deviceCode", deviceCode);
                requestData.put("vaultId", item.getVaultIdStr());
                requestData.put("version", String.valueOf(item.getVersion()));
                requestData.put("vault", encryptedVault);
                String params = gson.toJson(requestData);
                Map<String, String> headers = new HashMap<>();
                headers.put("loginToken", token);
                PostStringBuilder postRequest = OkHttpUtils.postString();
                postRequest.headers(headers);
                postRequest.url(url);
                postRequest.content(params);
                postRequest.mediaType(MediaType.parse("application/json; charset=utf-8"));
                postRequest.build().execute(new ServerCallback());
            }

            @Override
            public void onError(Exception e) {
                // On failure no request is sent and processNextUpdate is not called, so the
                // remaining updates and the new entry are not uploaded.
                loadingDialog.setMessage("加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
                if (AppState.flagD) {
                    bleManager.disableHeartbeat();
                }
            }
        });
    }


    private void updateFinanceVisibility() {
        // 是否金融软件
        if (deviceData.length == 41) {
            if (deviceData[40] == 1 && !pcTitle.contains("同花顺")) {
                isFinance = true;
            } else {
                isFinance = false;
            }
        } else {
            isFinance = false;
        }

        // Finance shows the account field plus three password fields and hides the plain pair, so
        // the submit click reads the visible set.
        if (isFinance) {
            llFinance.setVisibility(View.VISIBLE);
            ll_no_finance.setVisibility(View.GONE);
        } else {
            llFinance.setVisibility(View.GONE);
            ll_no_finance.setVisibility(View.VISIBLE);
        }
    }


    private void updateTaxMode( String title) {
        // A match on the app name switches the account hint and shows the taxpayer controls;
        // isTaxAccount then changes how uploadNewVault builds the account.
        if (title.contains("税务局")) {
            isTaxAccount = true;
            rg_tax.setVisibility(View.VISIBLE);
            etAddTax.setVisibility(View.VISIBLE);
            etAddAccount.setHint("居民身份证号/手机号/用户名");
        } else {
            isTaxAccount = false;
            rg_tax.setVisibility(View.GONE);
            etAddTax.setVisibility(View.GONE);
            etAddAccount.setHint("请输入账号");
        }
    }

    /**
     * 提示dialog
     */
    private void showRemindDialog() {
        FingerDialog dialog = new FingerDialog(this, "提示",
                "请确认登录入口是否与您添加网站登录界面的网址一致？",false){
            @Override
            public void onCancel(){
                // Only the don't-remind button stores the flag that initView checks; confirming
                // just closes the dialog.
                autoAccountStore.putValue("remind", true);
                dismiss();
            }
            @Override
            public void onConfirm(){
                dismiss();
            }
        };
        dialog.setOkText("确定");
        dialog.setCancelText("不再提醒");
        dialog.show();
    }

}
