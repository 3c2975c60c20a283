/*
 * Shows one saved password entry, passed in the intent extras as "AppPwdBean", and lets the user
 * edit its account, passwords, finance fields, output mode and default flag, or delete it. Entries
 * with app_id2 > 0 first fetch app info from the server, and the screen is built from that reply;
 * local entries are drawn at once. Saving encrypts the entry as JSON and posts it to vault/update,
 * and deleting posts to vault/delete. After either request, each other same-title entry whose
 * default flag changed is re-saved in turn. Every HTTP reply goes to ResponseHandler, which
 * branches on the requestType captured when the handler is made, while BLE replies come through
 * the data listener set in onResume() and can move the save or the per-title delete walk on a
 * step. Fields such as requestType, bufferIndex, deleteIndex and the string builders are shared by
 * these chains, so the order of calls matters.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.account.AppPwdCache;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.ClickUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Callback;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.OptionSelectDialog;
import com.example.dell.xiaoyu.ui.other.SignatureCalculator;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;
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
 * pac详情信息界面
 */

public class PCAddPwdDetailAC extends BaseActivity implements BleConnectionManager.OfflineListener {

    /**
     * Show or hide toggle for etAddFinancePwd. Its listener is attached in showPwdDetails(), which
     * masks or unmasks the field and keeps the cursor at the end.
     */
    @BindView(R.id.cb_add_finance_pwd_visible)
    CheckBox cbAddFinancePwdVisible;
    /**
     * Shown together with llDetailFinance2 only in finance mode. applyFinanceMode() hides
     * llDetailNoFinance at the same time, so only one of the two layouts is visible.
     */
    @BindView(R.id.ll_detail_finance)
    LinearLayout llDetailFinance;
    /**
     * Account field used in finance mode. showPwdDetails() gives it a numeric keyboard, and
     * saveVault() reads it in place of etAddDetailAccount when isFinanceMode is set.
     */
    @BindView(R.id.et_detail_add_finance_account)
    ClearableEditText etDetailAddFinanceAccount;
    @BindView(R.id.cb_detail_add_finance_pwd_visible_2)
    CheckBox cbDetailAddFinancePwdVisible2;
    @BindView(R.id.ll_detail_finance_2)
    LinearLayout llDetailFinance2;
    @BindView(R.id.ll_detail_no_finance)
    LinearLayout llDetailNoFinance;
    /**
     * Holds the part of other_pwd before the "分割" separator. The save button requires 6 to 22
     * characters here when isFinanceMode is set.
     */
    @BindView(R.id.et_detail_add_finance_pwd_2)
    ClearableEditText etDetailAddFinancePwd2;
    @BindView(R.id.cb_detail_add_finance_pwd_visible_3)
    CheckBox cbDetailAddFinancePwdVisible3;
    /**
     * Holds the part of other_pwd after the "分割" separator. The save button does not check its
     * length.
     */
    @BindView(R.id.et_detail_add_finance_pwd_3)
    ClearableEditText etDetailAddFinancePwd3;
    @BindView(R.id.cb_add_detail_lock_pwd_visible)
    CheckBox cbAddDetailLockPwdVisible;

    /**
     * Entry type copied from the intent entry and sent back unchanged as "type" in saveVault() and
     * to the PC update screen.
     */
    private int pwdType;
    private String pcTitle;
    private String appName;
    private String accountName;
    /**
     * The password as loaded. confirmPcSyncThenSave() compares it with the edited fields to decide
     * whether to offer the PC sync step.
     */
    private String password;
    /**
     * Entry status as text. "0" gives the login layout with output modes; any other value gives
     * the memo layout with the mode section hidden.
     */
    private String statusStr;
    /**
     * Set when a child screen returns RESULT_OK. Both back paths then pass RESULT_OK on to the
     * caller before finishing.
     */
    private boolean resultOk = false;

    /**
     * 0 for a local entry and greater than 0 for an entry linked to app info. It picks between the
     * single-title and the three-slot save paths throughout the class.
     */
    private int appId2;
    /**
     * Per-slot strategies in the order win, mac, host, taken from the entry's "_"-separated
     * strategy, with "-" for an unused slot. The three-slot walks index it from 0 to 2, so it must
     * have three elements when they run.
     */
    private String[] strategies;
    /**
     * The user's default choice from swFastAddDefault. saveWithDefaultCheck() compares it with
     * currentPwd.isDefault() to see whether other same-title entries must change.
     */
    private boolean isDefaultPwd;
    /**
     * Output mode of the slot shown now. refreshModeButtons() draws 0 and 5 as the second button,
     * 3 as the second with the first hidden, 4 and every other value as the first.
     */
    private int inputType;
    /**
     * Device code of this entry. It goes into every vault request body and into the key name used
     * to encrypt the vault.
     */
    private String deviceCode;
    /**
     * Hex form of the 16-byte payload of a 01/04 frame. It is handed to bleProfile as the session
     * key only after a 01/05 reply reports success.
     */
    private String sessionKey;
    /**
     * Set by showTaxAccount() for titles containing chinatax.gov.cn. The account is then split
     * into a tax-id prefix and a login name.
     */
    private boolean isTaxMode;
    /**
     * True when the entry has a non-empty other_pwd. The finance fields then supply account,
     * password and other_pwd in place of the normal ones.
     */
    private boolean isFinanceMode;
    private String pwdId;
    private WIFIReceiver wifiReceiver;
    private BleGattProfile bleProfile;
    private LoadingDialog loadingDialog;
    /**
     * Generator mode 1, 2 or 3, kept in step with the three mutually exclusive checkboxes and sent
     * as "mode".
     */
    private int genMode = 1;
    /**
     * Generated password length, kept between 6 and 22 by the plus and minus buttons and sent as
     * "pwdLength".
     */
    private int genLength = 6;
    /**
     * Each request method sets this just before it creates a ResponseHandler, which copies the
     * value to know how to read its reply.
     */
    private int requestType;
    /**
     * Numeric strategy of the last used slot, set only in buildInputTypesAndSave(), and passed to
     * the PC update screen as "strategy".
     */
    private int strategyValue;
    // 标题输出形式
    private int winInputType = -1;
    /**
     * Output mode of the mac slot, -1 until showPwdDetails() reads a value for it. The mode
     * buttons write into it while the mac slot is selected.
     */
    private int macInputType = -1;
    private int urlInputType = -1;

    /**
     * Other same-title entries whose default flag was changed here. Each is re-saved through
     * syncPasswordUpdate() after the main update or delete succeeds.
     */
    private List<AppPwdBean.AppPwd> defaultsToClear = new ArrayList<>();
    /**
     * Cursor over defaultsToClear. It is reset to -1 before a re-save chain, and each step adds
     * one before reading.
     */
    private int deleteIndex = -1;
    /**
     * True after saveVault() and false after deleteVault(). A type 8 reply uses it to pick which
     * re-save chain to continue.
     */
    private boolean isUpdateFlow;
    /**
     * Slot cursor for the three-slot walks. It is -1 when idle, and each walk returns it to -1
     * after slot 2.
     */
    private int bufferIndex = -1;
    private StringBuilder titleBuilder = new StringBuilder();
    private StringBuilder inputTypeBuilder = new StringBuilder();
    /**
     * deleteNextTitle() appends one 80-character hex block per used slot here, or an empty part
     * for a "-" slot, each followed by "|".
     */
    private StringBuilder valueBuilder = new StringBuilder();
    /**
     * Tax id typed by the user: 15 or 18 characters when the tax field is visible, otherwise "".
     * saveVault() pads it to the 18-character prefix.
     */
    private String taxId;
    /**
     * UTF-8 bytes of the title in use. Local entries take it from pcTitle once, and the walks
     * refill it for each slot of a linked entry.
     */
    private byte[] titleBytes;
    /**
     * True when the entry's app_type is 3. When false and the host slot is selected,
     * refreshModeButtons() disables the second mode.
     */
    private boolean isAppType3;
    private String hostUrl;
    private String macTitle;
    private String winTitle;
    private int winStrategy;
    private int macStrategy;
    private int hostStrategy;
    private String otherPwd;
    /**
     * When set, the BLE write reply saves directly and deleteNextTitle() moves on without sending
     * a delete frame to the device.
     */
    private boolean pendingStrategyWrite;
    /**
     * Entries from AppPwdCache that share pcTitle. hasSameTitleAccounts() builds it on the first
     * call and keeps it, and the default-picking methods read it.
     */
    private List<AppPwdBean.AppPwd> allAccountPwds = null;
    /**
     * Display titles for the win, mac and host slots, with "-" for a missing one. The host URL is
     * wrapped in braces. It is built only for linked entries with a non-null pcTitle.
     */
    private String[] titles;
    private String generatedPwd;
    /**
     * The entry being edited. The appInfo reply also writes titles, strategy and app type into it
     * before showPwdDetails() reads them.
     */
    private AppPwdBean.AppPwd currentPwd;

    @BindView(R.id.pc_pwd_add_detail_title)
    TextView pcPwdAddDetailTitle;
    @BindView(R.id.tv_pc_add_detail_lock_name)
    TextView tvPcAddDetailLockName;
    @BindView(R.id.cb_add_detail_pwd1)
    CheckBox cbAddDetailPwd1;
    @BindView(R.id.cb_add_detail_pwd2)
    CheckBox cbAddDetailPwd2;
    @BindView(R.id.cb_add_detail_pwd3)
    CheckBox cbAddDetailPwd3;
    @BindView(R.id.tv_add_detail_num)
    TextView tvAddDetailNum;
    @BindView(R.id.ll_gen)
    LinearLayout ll_gen;
    @BindView(R.id.switch_block)
    TextView tvSwitch;
    @BindView(R.id.tv_update_pwd_goto_gen)
    TextView tvUpdatePwdGotoGen;
    @BindView(R.id.rb_detail_fast_win)
    RadioButton rbDetailFastWin;
    @BindView(R.id.rb_detail_fast_mac)
    RadioButton rbDetailFastMac;
    @BindView(R.id.rb_detail_fast_host)
    RadioButton rbDetailFastHost;
    @BindView(R.id.rb_detail_merge)
    RadioButton rbDetailMerge;
    @BindView(R.id.rg_detail_fast)
    RadioGroup rgDetailFast;
    @BindView(R.id.et_add_detail_tax)
    ClearableEditText etAddDetailTax;
    @BindView(R.id.et_add_detail_account)
    ClearableEditText etAddDetailAccount;
    @BindView(R.id.et_add_detail_lock_pwd)
    ClearableEditText etAddDetailLockPwd;
    @BindView(R.id.et_add_detail_title)
    ClearableEditText etAddDetailTitle;
    @BindView(R.id.tv_pc_add_mode_input)
    TextView tvPcAddModeInput;
    @BindView(R.id.tv_pc_add_mode_1_1)
    TextView tvPcAddMode11;
    @BindView(R.id.tv_pc_add_mode_1_2)
    TextView tvPcAddMode12;
    @BindView(R.id.ll_pc_add_mode_1)
    RelativeLayout llPcAddMode1;
    @BindView(R.id.tv_pc_add_mode_2_1)
    TextView tvPcAddMode21;
    @BindView(R.id.tv_pc_add_mode_2_2)
    TextView tvPcAddMode22;
    @BindView(R.id.ll_pc_add_mode_2)
    RelativeLayout llPcAddMode2;
    @BindView(R.id.tv_flag)
    TextView tv_flag;
    @BindView(R.id.tv_flag2)
    TextView tv_flag2;
    @BindView(R.id.pc_add_detail_flag)
    TextView pcAddDetailFlag;
    @BindView(R.id.ll_pc_add_mode)
    LinearLayout llPcAddMode;
    @BindView(R.id.et_add_finance_pwd)
    ClearableEditText etAddFinancePwd;
    @BindView(R.id.ll_update_pwd_goto)
    LinearLayout llUpdatePwdGoto;
    @BindView(R.id.ll_fast_add_default)
    LinearLayout llFastAddDefault;
    @BindView(R.id.sw_fast_add_default)
    Switch swFastAddDefault;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_pwd_add_detail;
    }

    /**
     * Both child screens are started with request code 4, and requestCode is not checked, so an OK
     * from either one triggers the same save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 跳转至编辑界面返回结果码
        if (resultCode == RESULT_OK) {
            resultOk = true;
            if (appId2 == 0) {
                saveVault();
            } else {
                // The builders are emptied because saveVault() trims and sends whatever
                // inputTypeBuilder holds. Left-over text would be sent as the input types.
                // bufferIndex is not reset here and relies on the last walk having left it at -1.
                titleBuilder.delete(0, titleBuilder.length());
                inputTypeBuilder.delete(0, inputTypeBuilder.length());
                buildInputTypesAndSave();
            }
        }
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this, "加载中...");
        new PreferenceHelper(this, "auto_account");

        // The extras must hold an AppPwd under "AppPwdBean". With no extras this throws, and a
        // value of another type fails the cast.
        currentPwd = (AppPwdBean.AppPwd) getIntent().getExtras().get("AppPwdBean");

        applyNameFilters(etAddDetailAccount);
        applyAccountFilters(etAddDetailLockPwd);
        // The three generator checkboxes act as one radio group: checking one sets genMode and
        // unchecks the others. Unchecking by hand leaves genMode at its last value. For example,
        // tapping box 2 gives genMode 2, and tapping it again leaves none checked with genMode
        // still 2.
        cbAddDetailPwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    genMode = 1;
                    cbAddDetailPwd2.setChecked(false);
                    cbAddDetailPwd3.setChecked(false);
                }
            }
        });
        cbAddDetailPwd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    genMode = 2;
                    cbAddDetailPwd1.setChecked(false);
                    cbAddDetailPwd3.setChecked(false);
                }
            }
        });
        cbAddDetailPwd3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    genMode = 3;
                    cbAddDetailPwd2.setChecked(false);
                    cbAddDetailPwd1.setChecked(false);
                }
            }
        });
        // Switching slots loads that slot's stored output mode into inputType, shows its title,
        // redraws both mode buttons, and then greys out what its strategy forbids. The last branch
        // covers rb_detail_merge and treats it like the win slot. titles must be set, which
        // happens only for linked entries with a pcTitle.
        rgDetailFast.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_detail_fast_win) {
                    inputType = winInputType;
                    tvPcAddDetailLockName.setText(String.format("登陆入口  %s", titles[0]));
                    refreshModeButtons();
                    if (winStrategy > 0) {
                        disableModeForStrategy(winStrategy);
                    }
                } else if (i == R.id.rb_detail_fast_mac) {
                    inputType = macInputType;
                    tvPcAddDetailLockName.setText(String.format("登陆入口  %s", titles[1]));
                    refreshModeButtons();
                    if (macStrategy > 0) {
                        disableModeForStrategy(macStrategy);
                    }
                } else if (i == R.id.rb_detail_fast_host) {
                    tvPcAddDetailLockName.setText(String.format("登陆入口  %s", titles[2]));
                    inputType = urlInputType;
                    refreshModeButtons();
                    if (hostStrategy > 0) {
                        disableModeForStrategy(hostStrategy);
                    }
                } else {
                    tvPcAddDetailLockName.setText(String.format("登陆入口  %s", titles[0]));
                    inputType = winInputType;
                    refreshModeButtons();
                    if (winStrategy > 0) {
                        disableModeForStrategy(winStrategy);
                    }
                }
            }
        });

        // The BLE profile is a shared instance. WIFIReceiver listens for adapter state changes and
        // the "ble_connect" and "ble_connect_ok" broadcasts, and onDestroy() unregisters it.
        bleProfile = BleGattProfile.getInstance(this);
        wifiReceiver = new WIFIReceiver(bleProfile, BaseActivity.deviceCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, filter);

        // Linked entries (app_id2 > 0) first fetch app info, and showPwdDetails() runs from the reply. Local
        // entries build the screen at once.
        if (currentPwd.getApp_id2() > 0) {
            requestAppInfo();
        } else {

            showPwdDetails();
        }
    }

    /**
     * Copies the entry into fields and builds the whole form. For linked entries it must run after
     * the appInfo reply, because titles and the per-slot input types depend on winTitle, macTitle
     * and hostUrl. It also attaches the password-visibility toggles and the default switch
     * listener.
     */
    private void showPwdDetails() {

        deviceCode = currentPwd.getDevice_code();
        appName = currentPwd.getApp_name();
        pcTitle = currentPwd.getPcTitle();
        accountName = currentPwd.getAccount();
        password = currentPwd.getPassword();
        // The int status becomes text, for example 0 becomes "0", because later checks and the
        // request body compare and send it as a string.
        statusStr = currentPwd.getStatus() + "";
        pwdId = currentPwd.getId();
        pwdType = currentPwd.getType();
        appId2 = currentPwd.getApp_id2();
        pcPwdAddDetailTitle.setText(appName);

        // 初始化标题信息
        if (appId2 > 0) {
            tvPcAddDetailLockName.setVisibility(View.GONE);

            // The three titles here are the values requestAppInfo()'s reply set before calling showPwdDetails(). The host
            // URL is wrapped in braces, the same form refreshModeButtons() checks for with startsWith("{").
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
                    titles[2] = "{" + hostUrl + "}";
                }
            }
        } else {
            // 生成标题byte数组
            if (pcTitle != null) {
                // For a local entry the single title is shown and encoded once, and
                // sendDeleteTitleCommand() later sends these bytes.
                try {
                    tvPcAddDetailLockName.setText(String.format("登陆入口  %s", pcTitle));
                    titleBytes = pcTitle.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        etAddDetailTitle.setText(appName);
        etAddDetailAccount.setText(accountName);
        etAddDetailLockPwd.setText(password);
        etDetailAddFinanceAccount.setText(accountName);
        // Only the keyboard changes to digits. setRawInputType does not filter what is typed.
        etDetailAddFinanceAccount.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        etAddFinancePwd.setText(password);
        otherPwd = currentPwd.getOther_pwd();
        if (otherPwd != null) {
            // other_pwd holds two values joined by "分割". For example, "123456分割abc" fills the two
            // fields with "123456" and "abc". With no separator, only the first field is filled.
            etDetailAddFinancePwd2.setText(otherPwd.split("分割")[0]);
            if (otherPwd.split("分割").length > 1) {
                etDetailAddFinancePwd3.setText(otherPwd.split("分割")[1]);
            }
        }

        String strategyStr;
        // 初始化策略和输出形式
        if (TextUtils.isEmpty(currentPwd.getStrategy())) {
            // 策略字符串
            strategyStr = "0";
        } else {
            strategies = currentPwd.getStrategy().split("_");
            strategyStr = currentPwd.getStrategy();
        }
        if (appId2 > 0) {

            if (currentPwd.getApp_type() == 3) {
                isAppType3 = true;
            } else {
                isAppType3 = false;
            }
            int win_strategy; // 策略
            int mac_strategy;
            int url_strategy;
            // A linked entry with no strategy gets "-" in every slot, so all three slot buttons
            // are hidden and none is selected.
            if (strategyStr.equals("0")) {
                strategies = new String[3];
                Arrays.fill(strategies, "-");
                strategyStr = "-_-_-";
            }
            etAddDetailTitle.setEnabled(false);
            // The strategy needs three "_"-separated parts, each a number or "-". For example,
            // "2_-_5" gives win strategy 2, hides mac, and gives host strategy 5. A non-numeric
            // part throws NumberFormatException.
            String[] split = strategyStr.split("_");
            if (!split[0].equals("-")) {
                win_strategy = Integer.valueOf(split[0]);
                winStrategy = win_strategy;
                rbDetailFastWin.setVisibility(View.VISIBLE);
            } else {
                // -1 marks the slot unused for choosing the first slot below. winStrategy keeps
                // its default of 0, so the later "> 0" checks skip it.
                win_strategy = -1;
                // 隐藏
                rbDetailFastWin.setVisibility(View.GONE);
            }
            if (!split[1].equals("-")) {
                mac_strategy = Integer.valueOf(split[1]);
                macStrategy = mac_strategy;
                rbDetailFastMac.setVisibility(View.VISIBLE);
            } else {
                mac_strategy = -1;
                rbDetailFastMac.setVisibility(View.GONE);
            }
            if (!split[2].equals("-")) {
                url_strategy = Integer.valueOf(split[2]);
                rbDetailFastHost.setVisibility(View.VISIBLE);
                hostStrategy = url_strategy;
            } else {
                url_strategy = -1;
                rbDetailFastHost.setVisibility(View.GONE);
            }

            pcAddDetailFlag.setText("指纹登录");

            // 设备输出形式
            if (currentPwd.getInput_type().contains("_")) {
                String[] inputs = currentPwd.getInput_type().split("_");
                String[] temp = new String[3];
                Arrays.fill(temp, "-");

                if (!TextUtils.isEmpty(winTitle)) {
                    temp[0] = inputs[0];
                }
                if (!TextUtils.isEmpty(macTitle)) {
                    temp[1] = inputs[1];
                }
                if (!TextUtils.isEmpty(hostUrl)) {
                    temp[2] = inputs[2];
                }
                // 各个标题选用的输出形式不一样，建立标题与输出形式的映射
                if (!temp[0].equals("-")) {
                    winInputType = Integer.valueOf(temp[0]);
                }
                if (!temp[1].equals("-")) {
                    macInputType = Integer.valueOf(temp[1]);
                }
                if (!temp[2].equals("-")) {
                    urlInputType = Integer.valueOf(temp[2]);
                }
            } else {
                // A single value belongs to the one slot named by title_type: "0" win, "1" mac,
                // anything else host.
                inputType = Integer.valueOf(currentPwd.getInput_type());
                if (currentPwd.getTitle_type().equals("0")) {
                    winInputType = inputType;
                } else if (currentPwd.getTitle_type().equals("1")) {
                    macInputType = inputType;
                } else {
                    urlInputType = inputType;
                }

            }
            // Selects the first slot that has a strategy, in the order win, mac, host. refreshModeButtons() redraws
            // the two mode buttons, then disableModeForStrategy(int) greys out the one the strategy forbids.
            if (win_strategy != -1) {
                rbDetailFastWin.setChecked(true);
                inputType = winInputType;
                // 输出形式进行切换时检查策略
                refreshModeButtons();
                if (winStrategy > 0) {
                    disableModeForStrategy(winStrategy);
                }
            } else if (mac_strategy != -1) {
                rbDetailFastMac.setChecked(true);
                inputType = macInputType;
                refreshModeButtons();
                if (macStrategy > 0) {
                    disableModeForStrategy(macStrategy);
                }
            } else if (url_strategy != -1) {
                rbDetailFastHost.setChecked(true);
                inputType = urlInputType;
                refreshModeButtons();
                if (hostStrategy > 0) {
                    disableModeForStrategy(hostStrategy);
                }
            }

            // showTaxAccount() reads pcTitle, so pcTitle must be non-null on this path.
            applyFinanceMode();
            showTaxAccount();
        } else {
            // Local entries have one title, so the slot picker is hidden.
            rgDetailFast.setVisibility(View.GONE);
            tvPcAddModeInput.setText("指纹识别输入");
            // Status "0" is a login entry and gets the output modes. Other statuses get the memo
            // layout: the mode section is hidden and the generator link is made invisible but
            // keeps its space.
            if (statusStr.equals("0")) {
                pcAddDetailFlag.setText("指纹登录");
                inputType = Integer.valueOf(currentPwd.getInput_type());
                if (currentPwd.getApp_type() == 3) {
                    isAppType3 = true;
                } else {
                    isAppType3 = false;
                }
                refreshModeButtons();
                applyFinanceMode();
                showTaxAccount();
            } else {
                pcAddDetailFlag.setText("备忘");
                tvPcAddDetailLockName.setVisibility(View.GONE);
                llPcAddMode.setVisibility(View.GONE);
                llUpdatePwdGoto.setVisibility(View.INVISIBLE);
                etAddDetailTitle.setVisibility(View.VISIBLE);
                etAddDetailAccount.setVisibility(View.VISIBLE);
            }
        }
        // Each toggle swaps the transformation method to mask or unmask, then moves the cursor
        // back to the end, since the swap can move it.
        cbAddDetailLockPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    etAddDetailLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etAddDetailLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etAddDetailLockPwd.setSelection(etAddDetailLockPwd.getText().length());
            }
        });
        cbAddFinancePwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    etAddFinancePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etAddFinancePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etAddFinancePwd.setSelection(etAddFinancePwd.getText().length());
            }
        });
        cbDetailAddFinancePwdVisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    etDetailAddFinancePwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etDetailAddFinancePwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etDetailAddFinancePwd2.setSelection(etDetailAddFinancePwd2.getText().length());
            }
        });
        cbDetailAddFinancePwdVisible3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    etDetailAddFinancePwd3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etDetailAddFinancePwd3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etDetailAddFinancePwd3.setSelection(etDetailAddFinancePwd3.getText().length());
            }
        });


        // 设置为默认
        if (currentPwd.getStatus() == 0) {
            if (hasSameTitleAccounts(currentPwd.getPcTitle())) {
                llFastAddDefault.setVisibility(View.VISIBLE);
            } else {
                llFastAddDefault.setVisibility(View.GONE);
            }
            if (currentPwd.isDefault()) {
                swFastAddDefault.setChecked(true);
                isDefaultPwd = true;
            } else {
                swFastAddDefault.setChecked(false);
                isDefaultPwd = false;
            }
            swFastAddDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only a change made by touch is taken into isDefaultPwd. A setChecked call
                    // from code leaves it as it is.
                    if (compoundButton.isPressed()) {
                        isDefaultPwd = isChecked;
                    }
                }
            });
        }
    }

    /**
     * Finance mode follows the stored other_pwd: null or empty gives the normal account and
     * password layout.
     */
    private void applyFinanceMode() {
        if (TextUtils.isEmpty(currentPwd.getOther_pwd())) {
            isFinanceMode = false;
        } else {
            isFinanceMode = true;
        }

        if (isFinanceMode) {
            llDetailFinance.setVisibility(View.VISIBLE);
            llDetailFinance2.setVisibility(View.VISIBLE);
            llDetailNoFinance.setVisibility(View.GONE);
        } else {
            llDetailFinance.setVisibility(View.GONE);
            llDetailFinance2.setVisibility(View.GONE);
            llDetailNoFinance.setVisibility(View.VISIBLE);
        }

    }


    // 国税页面特殊处理
    private void showTaxAccount() {
        // pcTitle must be non-null here. Any title containing chinatax.gov.cn turns tax mode on.
        if (pcTitle.contains("chinatax.gov.cn")) {
            isTaxMode = true;
            etAddDetailAccount.setHint("居民身份证号/手机号/用户名");
            // With no account, only the hint is set, and the tax field keeps the visibility it has
            // in the layout.
            if(this.accountName == null) return;
            // Assumes the stored account has the 18-character prefix built in saveVault(). A shorter
            // account would throw here.
            String suffix = accountName.substring(18);
            etAddDetailAccount.setText(suffix);
            // Example: "123456789012345***alice" shows "alice" with tax id "123456789012345", and
            // "******************bob" shows "bob" with the tax field hidden. The all-asterisk
            // check comes first because that prefix also ends with "***".
            if (accountName.startsWith("******************")) {
                etAddDetailTax.setVisibility(View.GONE);
            } else {
                String prefix = accountName.substring(0,18);
                String tax;
                if (prefix.endsWith("***")){
                    tax = prefix.substring(0,15);
                }else{
                    tax = prefix;
                }
                etAddDetailTax.setVisibility(View.VISIBLE);
                etAddDetailTax.setText(tax);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume, so replies from the shared profile reach this
        // screen after a child screen returns.
        setBleListeners();
    }


    /**
     * A frame is read as: byte 0 group, byte 1 command, bytes 2 and 3 the payload length
     * (big-endian), then the payload. For example, 0A 02 00 01 01 gives length 1 and payload [1].
     * A frame shorter than 4 + length throws while the payload is copied on the BLE thread, before
     * any UI work is posted.
     */
    private void setBleListeners() {
        bleProfile.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                byte[] lens = new byte[2];
                lens[0] = data[2];
                lens[1] = data[3];
                int length = Integer.parseInt(HexUtils.bytesToHex(lens), 16);
                byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = data[4 + i];
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 0A/02 is the reply to writing a password. Payload 1 moves on to the
                        // save; any other value is shown as the password limit being reached.
                        if ((data[0]==10)&&(data[1]==2)) {
                            if (payload[0] == 1) {

                                // For app-linked entries, buildInputTypesAndSave() rebuilds the per-title input types
                                // before saving. Local entries, or a pending strategy write, go
                                // straight to the server save in saveVault().
                                if (currentPwd.getApp_id2() > 0 && !pendingStrategyWrite) {
                                    buildInputTypesAndSave();
                                } else {
                                    sendTimeTaskCancel("1");
                                    saveVault();
                                }
                            } else {
                                ToastUtil.showToast(PCAddPwdDetailAC.this, "设置失败，密码数量超过上限");
                            }

                        } else if ((data[0]==10)&&(data[1]==3)) {
                            if (payload[0] == 1) {
                                if(currentPwd.getApp_id2()==0){
                                    // 删除成功
                                    deleteVault();
                                }else{
                                    deleteNextTitle();
                                }
                            } else {
                                ToastUtil.showToast(PCAddPwdDetailAC.this, "删除失败");
                            }
                            sendTimeTaskCancel("1");
                        } else if ((data[0]==1)&&(data[1]==4) ) {
                            if (length == 16) {
                                sessionKey = HexUtils.bytesToHex(payload);
                                bleProfile.sendHexCommand(sessionKey);
                            } else {
                                ToastUtil.showToast(PCAddPwdDetailAC.this, "验证失败");
                            }
                        } else if ((data[0]==1)&&(data[1]==5)) {
                            if (payload[0] == 1) {
                                bleProfile.setSessionKey(sessionKey);
                                sendTimeTaskCancel("1");
                                Intent intent_ok = new Intent("ble_connect_ok");
                                sendBroadcast(intent_ok);
                            }
                            if (payload[0] != 1) {
                                bleProfile.setSessionKey("");
                                ToastUtil.showToast(PCAddPwdDetailAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // 单次发送密码失败
        bleProfile.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PCAddPwdDetailAC.this, "发送数据失败");
                        // Not every flow shows the loading dialog, so it is dismissed only if
                        // showing.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        sendTimeTaskCancel("1");
                    }
                });
            }
        });
        // This activity is the offline listener, so a forced logout from the BLE side comes to
        // onOffline().
        bleProfile.setOfflineListener(this);
    }

    @OnClick({R.id.pc_pwd_add_detail_back, R.id.ll_pc_add_mode_1, R.id.ll_pc_add_mode_2,
            R.id.pc_pwd_add_detail_del, R.id.btn_update_pwd, R.id.switch_block, R.id.tv_add_detail_num_minus, R.id.tv_add_detail_num_add, R.id.btn_add_detail_generate_pwd, R.id.tv_update_pwd_goto_gen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pc_pwd_add_detail_back:
                // The on-screen back button acts like the hardware back key in onKeyDown(): it
                // passes RESULT_OK on if a child screen saved.
                if (resultOk) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_update_pwd_goto_gen:
                // The generator screen gets the current entry values. An OK from it leads to a
                // save through onActivityResult().
                Intent intent = new Intent(this, PwdGenerateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pcTitle", pcTitle);
                bundle.putString("appName", appName);
                bundle.putString("account", accountName);
                bundle.putString("pwd", password);
                bundle.putString("id", String.valueOf(pwdId));
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;
            case R.id.btn_add_detail_generate_pwd:
                // 生成密码
                requestGeneratedPwd();
                break;
            case R.id.tv_add_detail_num_add:
                // The length stays between 6 and 22. For example, adding at 22 or subtracting at 6
                // does nothing.
                if (genLength == 22) {
                    return;
                }
                genLength++;
                tvAddDetailNum.setText(String.valueOf(genLength));
                return;
            case R.id.tv_add_detail_num_minus:
                if (genLength == 6) {
                    return;
                }
                genLength--;
                tvAddDetailNum.setText(String.valueOf(genLength));
                break;
            case R.id.switch_block:

                // Shows or hides the generator panel and swaps the arrow image.
                // setCompoundDrawables draws nothing without explicit bounds, hence the 33 by 15
                // size.
                if (ll_gen.getVisibility() == View.GONE) {
                    ll_gen.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.block_off);
                    drawable.setBounds(0, 0, 33, 15);
                    tvSwitch.setCompoundDrawables(null, null, drawable, null);
                } else {
                    ll_gen.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.block_on);
                    drawable.setBounds(0, 0, 33, 15);
                    tvSwitch.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.pc_pwd_add_detail_del:
                // Deleting a default entry that has same-title siblings first needs a new default.
                // Otherwise the user only confirms, and the server delete follows.
                if (currentPwd.isDefault() && hasSameTitleAccounts(pcTitle)) {
                    // 删除时进行筛选
                    pickDefaultBeforeDelete(currentPwd.getAccPwdKey());
                } else {
                    if(currentPwd.getApp_id2() > 0){
                        FingerDialog dialog = new FingerDialog(this, "提示", "是否删除该密码", false) {
                            @Override
                            public void onCancel() {
                                super.cancel();
                            }

                            @Override
                            public void onConfirm() {
                                deleteVault();
                                cancel();
                            }
                        };
                        dialog.show();
                    }else{
                        FingerDialog dialog = new FingerDialog(this, "提示", "是否删除该密码", false) {
                            @Override
                            public void onCancel() {
                                super.cancel();
                            }

                            @Override
                            public void onConfirm() {
                                deleteVault();
                                cancel();
                            }
                        };
                        dialog.show();
                    }
                }
                break;
            case R.id.btn_update_pwd:
                // 先进行连接蓝牙验证
                if (ClickUtil.isFastClick()) return;
                if (appId2 == 0) {
                    if (!checkBleConnected()) return;
                }

                // Limits checked in order: account 1 to 40 characters, then password 1 to 22. The
                // title must be filled only if the entry had a non-empty app name.
                if (etAddDetailAccount.getText().length() == 0) {
                    ToastUtil.showToast(this, "请输入账号");
                    return;
                }
                if (etAddDetailAccount.getText().length() > 40) {
                    ToastUtil.showToast(this, "账号长度不能超过40位");
                    return;
                }
                if (etAddDetailLockPwd.getText().length() == 0) {
                    ToastUtil.showToast(this, "请输入密码");
                    return;
                }
                if (etAddDetailLockPwd.getText().length() > 22) {
                    ToastUtil.showToast(this, "密码长度不能超过22位");
                    return;
                }


                if (!appName.equals("")) {
                    if (etAddDetailTitle.getText().length() == 0) {
                        ToastUtil.showToast(this, "请输入软件名称");
                        return;
                    }
                }
                // In finance mode the finance account and password have the same limits, and the
                // first fund password must be 6 to 22 characters. The second fund password is not
                // checked.
                if (isFinanceMode) {
                    if (etDetailAddFinanceAccount.getText().length() == 0) {
                        ToastUtil.showToast(this, "请输入账号");
                        return;
                    }
                    if (etDetailAddFinanceAccount.getText().length() > 40) {
                        ToastUtil.showToast(this, "账号长度不能超过40位");
                        return;
                    }
                    if (etAddFinancePwd.getText().length() == 0) {
                        ToastUtil.showToast(this, "请输入密码");
                        return;
                    }
                    if (etAddFinancePwd.getText().length() > 22) {
                        ToastUtil.showToast(this, "密码长度不能超过22位");
                        return;
                    }
                    if (etDetailAddFinancePwd2.length() == 0) {
                        ToastUtil.showToast(this, "请输入资金密码");
                        return;
                    }
                    if (etDetailAddFinancePwd2.length() > 22) {
                        ToastUtil.showToast(this, "资金密码不能超过22个字符");
                        return;
                    }
                    if (etDetailAddFinancePwd2.length() < 6) {
                        ToastUtil.showToast(this, "资金密码不能小于6个字符");
                        return;
                    }
                }
                // 税务
                if (isTaxMode) {

                    if (etAddDetailTax.getVisibility() == View.VISIBLE) {
                        // 国税
                        taxId = etAddDetailTax.getText().toString();
                        // The tax id must be 15 or 18 characters, the two lengths saveVault() knows how to
                        // pad.
                        if (taxId.length() != 18 && taxId.length() != 15) {
                            ToastUtil.showToast(this, "请输入正确的纳税人识别号");
                            return;
                        }
                    } else {
                        taxId = "";
                    }
                }

                // The loading dialog opens here. Each end of the save chain, the error paths and
                // the unset-default cancel dismiss it.
                loadingDialog.show();
                saveWithDefaultCheck();
                break;
            case R.id.ll_pc_add_mode_1:
                // 登录上的两种密码输入形式
                if (inputType == 1 || inputType == 4) return;
                else inputType = 1;
                if (appId2 > 0) {
                    if (rbDetailFastWin.isChecked()) {
                        winInputType = inputType;
                    } else if (rbDetailFastMac.isChecked()) {
                        macInputType = inputType;
                    } else if (rbDetailFastHost.isChecked()) {
                        urlInputType = inputType;
                    } else {
                        winInputType = macInputType = inputType;
                    }
                } else {
                    llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_selected);
                    tvPcAddMode11.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tvPcAddMode12.setTextColor(getResources().getColor(R.color.yellow_4A));
                    llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_unselected);

                    tvPcAddMode21.setTextColor(getResources().getColor(R.color.textcolor));
                    tvPcAddMode22.setTextColor(getResources().getColor(R.color.grey_66));
                    break;
                }


                // Linked entries also move the recommend markers. For a type 3 app only tv_flag2
                // changes; otherwise tv_flag2 is highlighted and tv_flag is dimmed.
                llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_selected);
                tvPcAddMode11.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvPcAddMode12.setTextColor(getResources().getColor(R.color.yellow_4A));
                llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_unselected);

                tvPcAddMode21.setTextColor(getResources().getColor(R.color.textcolor));
                tvPcAddMode22.setTextColor(getResources().getColor(R.color.grey_66));
                if (isAppType3) {
                    tv_flag2.setBackgroundResource(R.drawable.recommend_selected);
                    tv_flag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    tv_flag2.setBackgroundResource(R.drawable.recommend_selected);
                    tv_flag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tv_flag.setBackgroundResource(R.drawable.recommend_unselected);
                    tv_flag.setTextColor(getResources().getColor(R.color.grey_66));
                }
                break;
            case R.id.ll_pc_add_mode_2:
                // The second button means mode 0. A tap is ignored when the mode is already 0, 3
                // or 5, which are drawn as the second button. A button made unclickable by
                // refreshModeButtons() or disableModeForStrategy() never reaches here.
                if (inputType == 0 || inputType == 3||inputType == 5) return;
                else inputType = 0;
                if (appId2 > 0) {
                    if (rbDetailFastWin.isChecked()) {
                        winInputType = inputType;
                    } else if (rbDetailFastMac.isChecked()) {
                        macInputType = inputType;
                    } else if (rbDetailFastHost.isChecked()) {
                        urlInputType = inputType;
                    } else {
                        winInputType = macInputType = inputType;
                    }
                } else {
                    llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_selected);
                    tvPcAddMode21.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tvPcAddMode22.setTextColor(getResources().getColor(R.color.yellow_4A));
                    llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_unselected);
                    tvPcAddMode11.setTextColor(getResources().getColor(R.color.textcolor));
                    tvPcAddMode12.setTextColor(getResources().getColor(R.color.grey_66));
                    break;
                }
                llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_selected);
                tvPcAddMode21.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvPcAddMode22.setTextColor(getResources().getColor(R.color.yellow_4A));
                llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_unselected);
                tvPcAddMode11.setTextColor(getResources().getColor(R.color.textcolor));
                tvPcAddMode12.setTextColor(getResources().getColor(R.color.grey_66));
                if (isAppType3) {
                    tv_flag2.setBackgroundResource(R.drawable.recommend_unselected);
                    tv_flag2.setTextColor(getResources().getColor(R.color.grey_66));
                } else {
                    tv_flag.setBackgroundResource(R.drawable.recommend_selected);
                    tv_flag.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tv_flag2.setBackgroundResource(R.drawable.recommend_unselected);
                    tv_flag2.setTextColor(getResources().getColor(R.color.grey_66));
                }
                break;
        }
    }

    /**
     * Three cases: the default flag is unchanged; it is turned on, so other defaults of the same
     * title are cleared first; or it is turned off, so a new default must be picked. For example,
     * a default entry with two siblings that is switched off opens the picker.
     */
    private void saveWithDefaultCheck() {
        if (isDefaultPwd == currentPwd.isDefault()) {
            // 默认状态无改变
            confirmPcSyncThenSave();
        } else {
            if (hasSameTitleAccounts(pcTitle)) {
                // 有多个同名用户
                if (isDefaultPwd) {
                    // 当前设置为默认，先取消其他默认，再保存
                    clearOtherDefaults(currentPwd.getAccPwdKey());
                    confirmPcSyncThenSave();
                } else {
                    // 设置为false，需选出新的默认密码
                    pickDefaultBeforeUnset(currentPwd.getAccPwdKey());
                }
            } else {
                // 只有1个，不用取消默认，直接保存
                confirmPcSyncThenSave();
            }
        }
    }

    // 删除默认密码前选出新的默认密码
    private void pickDefaultBeforeDelete(String accPwdKey) {
        defaultsToClear.clear();
        int size1 = allAccountPwds.size();
        for (int i = 0; i < size1; i++) {
            AppPwdBean.AppPwd allAccountPwd = allAccountPwds.get(i);
            if (!allAccountPwd.getAccPwdKey().equals(accPwdKey)) {
                defaultsToClear.add(allAccountPwd);
            }
        }
        if (defaultsToClear.size() == 1) {
            // 仅剩一个时直接设为默认
            defaultsToClear.get(0).setDefault(true);
            FingerDialog dialog = new FingerDialog(this, "提示", "是否删除该密码", false) {
                @Override
                public void onCancel() {
                    super.cancel();
                }

                @Override
                public void onConfirm() {
                    deleteVault();
                    cancel();
                }
            };
            dialog.show();
        } else {
            OptionSelectDialog optionSelectDialog = new OptionSelectDialog(this, defaultsToClear, pcTitle) {
                @Override
                public void onConfirm(int selectIndex) {
                    int size = defaultsToClear.size();
                    // The loop runs backwards so that removing an item does not shift the ones not
                    // yet visited. For example, with three entries and selectIndex 1: index 2 is
                    // removed, index 1 is marked default, and index 0 is removed, leaving only the
                    // chosen entry.
                    for (int i = size - 1; i >= 0; i--) {
                        AppPwdBean.AppPwd appPwd = defaultsToClear.get(i);
                        boolean b = i == selectIndex;
                        if (b) {
                            appPwd.setDefault(true);
                            continue;
                        }
                        defaultsToClear.remove(i);
                    }
                    deleteVault();
                    dismiss();
                }

                @Override
                public void cancel() {
                    super.cancel();
                    dismiss();
                }
            };
            optionSelectDialog.show();
        }
    }

    // 将其他同名默认密码改为非默认
    private void clearOtherDefaults(String accPwdKey) {
        defaultsToClear.clear();
        int size1 = allAccountPwds.size();
        for (int i = 0; i < size1; i++) {
            AppPwdBean.AppPwd allAccountPwd = allAccountPwds.get(i);
            if (!allAccountPwd.getAccPwdKey().equals(accPwdKey) && allAccountPwd.isDefault()) {
                allAccountPwd.setDefault(false);
                defaultsToClear.add(allAccountPwd);
            }
        }
    }

    // 取消默认前选出新的默认密码
    private void pickDefaultBeforeUnset(String accPwdKey) {
        defaultsToClear.clear();
        int size1 = allAccountPwds.size();
        for (int i = 0; i < size1; i++) {
            AppPwdBean.AppPwd allAccountPwd = allAccountPwds.get(i);
            if (!allAccountPwd.getAccPwdKey().equals(accPwdKey)) {
                defaultsToClear.add(allAccountPwd);
            }
        }
        if (defaultsToClear.size() == 1) {
            // 仅剩一个时直接设为默认
            defaultsToClear.get(0).setDefault(true);
            confirmPcSyncThenSave();
        } else {
            OptionSelectDialog optionSelectDialog = new OptionSelectDialog(this, defaultsToClear, pcTitle) {
                @Override
                public void onConfirm(int selectIndex) {
                    int size = defaultsToClear.size();
                    for (int i = size - 1; i >= 0; i--) {
                        AppPwdBean.AppPwd appPwd = defaultsToClear.get(i);
                        boolean b = i == selectIndex;
                        if (b) {
                            appPwd.setDefault(true);
                            continue;
                        }
                        defaultsToClear.remove(i);
                    }

                    confirmPcSyncThenSave();
                    dismiss();
                }

                @Override
                public void cancel() {
                    super.cancel();
                    loadingDialog.dismiss();
                    dismiss();
                }
            };
            optionSelectDialog.show();
        }
    }

    // 密码有改动时提示电脑端同步修改
    private void confirmPcSyncThenSave() {
        // The finance field starts with the same password, so both fields must still match it to
        // count as unchanged. A change in either one offers the PC sync step.
        if (password.equals(etAddDetailLockPwd.getText().toString())
                && password.equals(etAddFinancePwd.getText().toString())) {
            if (appId2 == 0) {
                saveVault();
            } else {
                // Builders are emptied before the walk, for the same reason as in
                // onActivityResult().
                titleBuilder.delete(0, titleBuilder.length());
                inputTypeBuilder.delete(0, inputTypeBuilder.length());
                buildInputTypesAndSave();
            }
        } else {
            FingerDialog dialog = new FingerDialog(this, "提示", "电脑端同步修改请点击“下一步”按钮", false) {
                @Override
                public void onCancel() {
                    super.cancel();
                    if (appId2 == 0) {
                        // 本地密码
                        saveVault();
                    } else {
                        titleBuilder.delete(0, titleBuilder.length());
                        inputTypeBuilder.delete(0, inputTypeBuilder.length());
                        buildInputTypesAndSave();
                    }
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(PCAddPwdDetailAC.this, PwdUpdatePcActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pcTitle", pcTitle);
                    bundle.putString("appName", etAddDetailTitle.getText().toString());

                    if(isFinanceMode){
                        bundle.putString("account", etDetailAddFinanceAccount.getText().toString());
                    }else{
                        bundle.putString("account", etAddDetailAccount.getText().toString());
                    }
                    bundle.putString("pwd", password);
                    // For linked entries the per-slot modes are sent as text. For example, win
                    // mode 1 with mac and host unused builds "1_-_-_", which is trimmed to
                    // "1_-_-".
                    if (appId2 > 0) {
                        // 窗体输出形式
                        bufferIndex = -1;
                        inputTypeBuilder.delete(0, inputTypeBuilder.length());
                        buildInputTypes();
                        // Drops the trailing "_" that buildInputTypes() leaves after the third slot; buildInputTypes() always
                        // adds at least three entries, so the builder is never empty here.
                        inputTypeBuilder.deleteCharAt(inputTypeBuilder.length() - 1);
                        bundle.putString("id2", String.valueOf(appId2));
                        bundle.putString("strategys", currentPwd.getStrategy());
                        bundle.putString("titleTypes", currentPwd.getTitle_type());
                        bundle.putString("inputTypes", inputTypeBuilder.toString());
                        bundle.putString("winTitle", currentPwd.getWin_title());
                        bundle.putString("macTitle", currentPwd.getMac_title());
                        bundle.putString("hostUrl", currentPwd.getHost_url());
                    }
                    bundle.putString("id", String.valueOf(pwdId));
                    // 输出形式 策略值
                    bundle.putInt("inputType", inputType);
                    bundle.putInt("strategy", strategyValue);
                    if (isTaxMode) {
                        bundle.putString("serial", etAddDetailTax.getText().toString());
                    }
                    // This uses the shared BaseActivity.deviceCode, not the entry's deviceCode
                    // field.
                    intent.putExtra("deviceCode", BaseActivity.deviceCode);
                    if(isFinanceMode){
                        // The new password is taken from whichever field is active, so the PC
                        // screen gets the edited value while "pwd" keeps the old one.
                        intent.putExtra("gen_pwd", etAddFinancePwd.getText().toString());
                    }else{
                        intent.putExtra("gen_pwd", etAddDetailLockPwd.getText().toString());
                    }
                    // 需要设置的属性
                    bundle.putInt("enable", currentPwd.getEnable());
                    bundle.putInt("type", pwdType);
                    bundle.putString("status", statusStr);
                    bundle.putString("android_jump", currentPwd.getAndroid_jump());
                    bundle.putString("ios_jump", currentPwd.getIos_jump());
                    if (isFinanceMode) {
                        // 其它密码
                        bundle.putString("other_pwd", etDetailAddFinancePwd2.getText().toString() + "分割" + etDetailAddFinancePwd3.getText().toString());
                    } else {
                        bundle.putString("other_pwd", "");
                    }
                    intent.putExtra("vaultIdStr",currentPwd.getVaultIdStr());
                    intent.putExtra("version", String.valueOf(currentPwd.getVersion()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 4);
                    // Both dialogs are closed because control moves to the PC screen. Its
                    // RESULT_OK comes back through onActivityResult() and saves.
                    dismiss();
                    loadingDialog.dismiss();
                }
            };
            // The OK button opens the PC sync screen, and cancel saves at once through onCancel().
            dialog.setOkText("下一步");
            dialog.setCancelText("直接修改");
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /*
    * 更新密码
    * */
    private void buildInputTypesAndSave() {
        // Walks the three title slots (0 win, 1 mac, 2 host) by recursion, using bufferIndex as
        // the cursor. The caller must reset bufferIndex to -1 and empty the builders before the
        // first call. After slot 2 it resets the cursor and saves through saveVault().
        bufferIndex = bufferIndex + 1;
        if (bufferIndex < 3) {
            // 过滤掉不需要更改的密码输出形式
            if (!strategies[bufferIndex].equals("-")) {
                try {
                    // When titles is null, titleBytes keeps its earlier value for every slot.
                    if (titles != null) {
                        if (bufferIndex == 0) {
                            titleBytes = titles[0].getBytes("UTF-8");
                            inputType = winInputType;
                        } else if (bufferIndex == 1) {
                            titleBytes = titles[1].getBytes("UTF-8");
                            inputType = macInputType;
                        } else {
                            titleBytes = titles[2].getBytes("UTF-8");
                            inputType = urlInputType;
                        }
                    }
                    // Example: strategies "2_-_5", titles [win title, "-", "{url}"], winInputType
                    // 1 and urlInputType 0 build "1_-_0_", and strategyValue ends at 5. A missing
                    // title is stored as "-", whose one byte is not empty, so its slot still adds
                    // its mode, which may be -1.
                    if (titleBytes.length == 0) {
                        titleBuilder.append("").append("|");
                        inputTypeBuilder.append("-").append("_");
                    } else {
                        strategyValue = Integer.valueOf(strategies[bufferIndex]);
                        inputTypeBuilder.append(inputType).append("_");
                    }
                    buildInputTypesAndSave();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                titleBuilder.append("").append("|");
                inputTypeBuilder.append("-").append("_");
                buildInputTypesAndSave();
            }
        } else {
            // The loading dialog closes before saveVault() sends the request.
            loadingDialog.dismiss();
            bufferIndex = -1;
            saveVault();
        }
    }

    private void saveVault() {
        // Marks the update chain, so that type 8 replies continue with
        // resaveDefaultsAfterUpdate().
        isUpdateFlow = true;
        // In heartbeat mode the BLE heartbeat runs during the request, and ResponseHandler turns
        // it off on the reply or on error.
        if (AppState.heartbeatMode) {
            bleProfile.enableHeartbeat();
        }
        requestType = 6;
        String urlStr = String.format(NetField.TESTSERVICES, "vault/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        map.put("vaultId", currentPwd.getVaultIdStr());
        map.put("version", String.valueOf(currentPwd.getVersion()));

        Map<String, Object> mapVault = new HashMap<>();
        // The tax account is stored as an 18-character prefix plus the login name. An 18-character
        // tax id is used as is, a 15-character one is padded with "***", and an empty one becomes
        // 18 asterisks. showTaxAccount() splits it back at character 18.
        if (isTaxMode) {
            if (!TextUtils.isEmpty(taxId)) {
                // 国税
                if (taxId.length() == 18) {
                    mapVault.put("account", taxId + etAddDetailAccount.getText().toString());
                }else{
                    // Example: tax id "123456789012345" and login "alice" give
                    // "123456789012345***alice", which showTaxAccount() splits back at character
                    // 18.
                    mapVault.put("account", taxId + "***" + etAddDetailAccount.getText().toString());
                }
            } else {
                mapVault.put("account", "******************" + etAddDetailAccount.getText().toString());
            }
        } else {
            if(isFinanceMode){
                mapVault.put("account", etDetailAddFinanceAccount.getText().toString());
            }else{
                mapVault.put("account", etAddDetailAccount.getText().toString());
            }
        }

        if(isFinanceMode){
            mapVault.put("password", etAddFinancePwd.getText().toString());
        }else{
            mapVault.put("password", etAddDetailLockPwd.getText().toString());
        }
        if (isFinanceMode) {
            // 其它密码
            mapVault.put("other_pwd", etDetailAddFinancePwd2.getText().toString() + "分割" + etDetailAddFinancePwd3.getText().toString());
        } else {
            mapVault.put("other_pwd", "");
        }
        mapVault.put("app_id2", String.valueOf(currentPwd.getApp_id2()));

        // 为多数据输出时，需设置为相应的_形式
        String inputTypeStr = null;
        // If buildInputTypesAndSave() has filled the builder, its trailing "_" is dropped to give the "w_m_h" form.
        // Otherwise a single input type is sent.
        if (inputTypeBuilder.length() > 0) {
            inputTypeBuilder.deleteCharAt(inputTypeBuilder.length() - 1);
            inputTypeStr = inputTypeBuilder.toString();
        } else {
            // A local entry sends its single mode as text, for example 1 gives "1".
            inputTypeStr = String.valueOf(inputType);
        }

        mapVault.put("input_type", inputTypeStr);
        mapVault.put("app_name", etAddDetailTitle.getText().toString());
        mapVault.put("pc_title", pcTitle);
        mapVault.put("enable", currentPwd.getEnable());
        mapVault.put("type", String.valueOf(pwdType));
        mapVault.put("status", statusStr);
        mapVault.put("android_jump", currentPwd.getAndroid_jump());
        mapVault.put("ios_jump", currentPwd.getIos_jump());
        // The user's switch choice is stored, not the entry's original flag.
        mapVault.put("isDefault", isDefaultPwd);

        String jsonStr = gson.toJson(mapVault);
        byte[] key = null;
        String vault = "";
        try {
            // The key is derived per user and device. The raw secret is zeroed in finally even
            // when encryption fails, and in that case nothing is sent.
            key = CryptoUtil.loadSecureBytes(this,
                    CryptoUtil.buildAccountKey(BaseActivity.userId, deviceCode));
            // The encrypted inner JSON is sent as Base64 in "vault". deviceCode, vaultId and
            // version stay readable in the outer body.
            vault = CryptoUtils.toBase64(CryptoUtils.encrypt(CryptoUtils.toAesKey(key), jsonStr.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            ToastUtil.showToast(this, "加密失败，请重试");
            if (AppState.heartbeatMode) {
                bleProfile.disableHeartbeat();
            }
            return;
        } finally {
            if (key != null) Arrays.fill(key, (byte) 0);
        }

        map.put("vault", vault);
        String bodyMap = gson.toJson(map);
        Map<String, String> headerMap = new HashMap<>();
        // Every request on this screen sends the login token in the loginToken header.
        headerMap.put("loginToken", BaseActivity.token);
        OkHttpUtils.postString()
                .headers(headerMap)
                .url(urlStr)
                .content(bodyMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseHandler());
    }

    /**
     * Counts as not ready when the profile reports disconnected or Bluetooth is off. The user is
     * told, and the caller stops.
     */
    private boolean checkBleConnected() {
        if (bleProfile.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleProfile.isBluetoothEnabled()) {
            FingerDialog dialog = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                @Override
                public void onConfirm() {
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

    // 向设备发送删除标题指令
    private void sendDeleteTitleCommand() {
        int[] temp = new int[44];
        temp[0] = 10;
        temp[1] = 3;
        temp[2] = 0;
        temp[3] = 40;
        int length = titleBytes == null ? 0 : titleBytes.length;
        int mode = 0;
        if (length == 0) {
            for (int i = 0; i < 40; i++) {
                temp[4 + i] = 0;
            }
        } else {


            for (int i = 0; i < 40; i++) {
                if (i < length) {
                    temp[4 + i] = titleBytes[i];
                } else {
                    temp[4 + i] = 0;
                }
            }
            // 末尾被截断的多字节字符清零
            if ((temp[41] & 240) == 240) {// 11110000
                temp[41] = 0;
                temp[42] = 0;
                temp[43] = 0;
                mode = 3;
            }
            if ((temp[42] & 224) == 224) {// 11100000
                temp[42] = 0;
                temp[43] = 0;
                mode = 2;
            }
            if ((temp[43] & 192) == 192) {// 11000000
                temp[43] = 0;
                mode = 1;
            }

        }

        // toHexString drops leading zeros, so the CRC is left-padded to four digits. For example,
        // 0x3a becomes "003a".
        String crc16_hex = Integer.toHexString(Crc16Utils.crc16OfInts(temp));
        String crc16_byte;
        if (crc16_hex.length() == 1) {
            crc16_byte = "000" + crc16_hex;
        } else if (crc16_hex.length() == 2) {
            crc16_byte = "00" + crc16_hex;
        } else if (crc16_hex.length() == 3) {
            crc16_byte = "0" + crc16_hex;
        } else {
            crc16_byte = crc16_hex;
        }

        String[] strings = new String[44];
        strings[0] = "0A";
        strings[1] = "03";// 操作符
        strings[2] = "00";
        strings[3] = "28"; // 两个字节表示后面字节的长度

        if (length == 0) {
            for (int i = 0; i < 40; i++) {
                strings[4 + i] = "00";
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < length) {
                    // Casting to byte makes %02X print the unsigned value in two digits. For
                    // example, -28 prints as "E4".
                    strings[4 + i] = String.format("%02X", (byte) titleBytes[i]);
                } else {
                    strings[4 + i] = "00";
                }
            }
            // The string copy repeats the zeroing chosen from the int copy, so the sent bytes
            // match the bytes the CRC covers.
            if (mode == 3) {// 11110000
                strings[41] = "00";
                strings[42] = "00";
                strings[43] = "00";
            }
            if (mode == 2) {// 11100000
                strings[42] = "00";
                strings[43] = "00";
            }
            if (mode == 1) {// 11000000
                strings[43] = "00";
            }
        }


        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 44; i++) {
            stringBuffer.append(strings[i]);
        }
        String frame = stringBuffer.toString() + crc16_byte;
        // Progress and finish are ignored; the result is read from the device's 0A/03 reply.
        bleProfile.sendCommand(stringBuffer.toString() + crc16_byte, new ProgressListener() {
            @Override
            public void onProgress(int state) {
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Same three-slot walk as buildInputTypesAndSave(), used for deleting. Each slot's title is hex-encoded as a
     * 40-byte block into valueBuilder, separated by "|". Unless pendingStrategyWrite is set, sendDeleteTitleCommand()
     * sends a delete for that title, and the device's 0A/03 reply re-enters this method for the
     * next slot. After the last slot, the server entry is deleted through deleteVault().
     */
    private void deleteNextTitle() {
        bufferIndex = bufferIndex + 1;
        if (bufferIndex < 3) {
            // 过滤掉不需要更改的密码输出形式
            if (!strategies[bufferIndex].equals("-")) {
                try {
                    if (titles != null) {
                        if (bufferIndex == 0) {
                            titleBytes = titles[0].getBytes("UTF-8");
                        } else if (bufferIndex == 1) {
                            titleBytes = titles[1].getBytes("UTF-8");
                        } else {
                            titleBytes = titles[2].getBytes("UTF-8");
                        }
                    }
                    // Each used slot is hex-encoded as a 40-byte block, which is 80 hex
                    // characters. A title longer than 40 bytes is cut without the multi-byte check
                    // that sendDeleteTitleCommand() does.
                    int length = titleBytes == null ? 0 : titleBytes.length;
                    String[] strings = new String[40];
                    if (length == 0) {
                        for (int i = 0; i < 40; i++) {
                            strings[i] = "00";
                        }
                    } else {
                        for (int i = 0; i < 40; i++) {
                            if (i < length) {
                                strings[i] = String.format("%02X", (byte) titleBytes[i]);
                            } else {
                                strings[i] = "00";
                            }
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < 40; i++) {
                        stringBuffer.append(strings[i]);
                    }
                    String frame = stringBuffer.toString();
                    valueBuilder.append(frame).append("|");
                    if (!pendingStrategyWrite) {
                        sendDeleteTitleCommand();
                    }else{
                        deleteNextTitle();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                valueBuilder.append("").append("|");
                deleteNextTitle();
            }
        } else {
            // After slot 2 the timer is cancelled, the cursor is reset, and the server entry is
            // deleted.
            sendTimeTaskCancel("1");
            bufferIndex = -1;
            deleteVault();
        }
    }

    // 同步删除服务器数据

    private void deleteVault() {
        // Marks the delete chain, so that type 8 replies continue with
        // resaveDefaultsAfterDelete().
        isUpdateFlow = false;
        if (AppState.heartbeatMode) {
            bleProfile.enableHeartbeat();
        }
        requestType = 7;

        String url = String.format(NetField.TESTSERVICES, "vault/delete");
        Gson gson = new Gson();

        Map<String, String> map = new HashMap<>();
        // The delete body holds only deviceCode and vaultId, with no version or vault.
        map.put("deviceCode", deviceCode);
        map.put("vaultId", currentPwd.getVaultIdStr());

        String bodyMap = gson.toJson(map);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("loginToken", BaseActivity.token);
        OkHttpUtils.postString()
                .headers(headerMap)
                .url(url)
                .content(bodyMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseHandler());
    }

    // 依次提交需要修改默认状态的密码，完成后提示删除成功
    private void resaveDefaultsAfterDelete() {
        deleteIndex += 1;
        int size = defaultsToClear.size();
        if (deleteIndex < size) {
            AppPwdBean.AppPwd appPwd = defaultsToClear.get(deleteIndex);
            syncPasswordUpdate(appPwd);
        } else {
            // 取消所有成功
            ToastUtil.showToast(this, "删除成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    // 只生成各标题的输出形式
    private void buildInputTypes() {
        // Dry run of buildInputTypesAndSave() that only fills inputTypeBuilder, for passing to the PC update screen. It
        // does not save, and it resets bufferIndex itself.
        bufferIndex = bufferIndex + 1;
        if (bufferIndex < 3) {
            // 过滤掉不需要更改的密码输出形式
            if (!strategies[bufferIndex].equals("-")) {
                try {
                    if (titles != null) {
                        if (bufferIndex == 0) {
                            titleBytes = titles[0].getBytes("UTF-8");
                            inputType = winInputType;
                        } else if (bufferIndex == 1) {
                            titleBytes = titles[1].getBytes("UTF-8");
                            inputType = macInputType;
                        } else {
                            titleBytes = titles[2].getBytes("UTF-8");
                            inputType = urlInputType;
                        }
                    }
                    // Same placeholder rules as buildInputTypesAndSave(), so both give the same
                    // string for the same slots.
                    if (titleBytes.length == 0) {
                        titleBuilder.append("").append("|");
                        inputTypeBuilder.append("-").append("_");
                    } else {
                        inputTypeBuilder.append(inputType).append("_");
                    }
                    buildInputTypes();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                titleBuilder.append("").append("|");
                inputTypeBuilder.append("-").append("_");
                buildInputTypes();
            }
        } else {
            bufferIndex = -1;
        }
    }

    // 点击返回键的操作
    @Override
    public boolean onKeyDown(int keyCook, KeyEvent event) {
        // Back is consumed here: it passes RESULT_OK on if a child screen saved, then closes.
        switch (keyCook) {
            case KeyEvent.KEYCODE_BACK:
                if (resultOk) {
                    setResult(RESULT_OK);
                }
                finish();
                return true;
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCook, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver() in initView().
        unregisterReceiver(wifiReceiver);
    }

    /**
     * Re-enables both mode buttons, draws them for inputType, then disables whatever this entry
     * forbids. A value of -1, for a slot with no stored mode, draws the first button as selected.
     * Callers that apply a strategy must do so after this.
     */
    private void refreshModeButtons() {
        llPcAddMode1.setClickable(true);
        llPcAddMode2.setClickable(true);
        if (inputType == 0 || inputType == 5) {
            llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcAddMode21.setTextColor(getResources().getColor(R.color.yellow_4A));
            tvPcAddMode22.setTextColor(getResources().getColor(R.color.yellow_4A));
            llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_unselected);

            tvPcAddMode11.setTextColor(getResources().getColor(R.color.grey_66));
            tvPcAddMode12.setTextColor(getResources().getColor(R.color.grey_66));
            if (inputType == 5) {
                tv_flag2.setVisibility(View.VISIBLE);
                tv_flag2.setBackgroundResource(R.drawable.recommend_unselected);
                tv_flag2.setTextColor(getResources().getColor(R.color.grey_66));
            }

            if (inputType == 0) {
                if (!TextUtils.isEmpty(otherPwd)) {
                    tv_flag.setVisibility(View.VISIBLE);
                    tv_flag.setBackgroundResource(R.drawable.recommend_selected);
                    tv_flag.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    tv_flag2.setVisibility(View.VISIBLE);
                    tv_flag2.setBackgroundResource(R.drawable.recommend_unselected);
                    tv_flag2.setTextColor(getResources().getColor(R.color.grey_66));
                }
            }
        } else if (inputType == 3) {
            llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcAddMode21.setTextColor(getResources().getColor(R.color.yellow_4A));
            tvPcAddMode22.setTextColor(getResources().getColor(R.color.yellow_4A));
            llPcAddMode1.setVisibility(View.INVISIBLE);
        } else if (inputType == 4) {
            llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcAddMode11.setTextColor(getResources().getColor(R.color.yellow_4A));
            tvPcAddMode12.setTextColor(getResources().getColor(R.color.yellow_4A));
            llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_unselected);
            tvPcAddMode21.setTextColor(getResources().getColor(R.color.grey_66));
            tvPcAddMode22.setTextColor(getResources().getColor(R.color.grey_66));
            tv_flag2.setVisibility(View.VISIBLE);
            tv_flag2.setBackgroundResource(R.drawable.recommend_selected);
            tv_flag2.setTextColor(getResources().getColor(R.color.yellow_4A));

        } else {

            llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcAddMode11.setTextColor(getResources().getColor(R.color.yellow_4A));
            tvPcAddMode12.setTextColor(getResources().getColor(R.color.yellow_4A));
            llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_unselected);
            tvPcAddMode21.setTextColor(getResources().getColor(R.color.grey_66));
            tvPcAddMode22.setTextColor(getResources().getColor(R.color.grey_66));

            if (!TextUtils.isEmpty(otherPwd)) {
                tv_flag.setVisibility(View.VISIBLE);
                tv_flag.setBackgroundResource(R.drawable.recommend_unselected);
                tv_flag.setTextColor(getResources().getColor(R.color.grey_66));
            } else {
                tv_flag2.setVisibility(View.VISIBLE);
                tv_flag2.setBackgroundResource(R.drawable.recommend_selected);
                tv_flag2.setTextColor(getResources().getColor(R.color.yellow_4A));
            }
        }
        // Local entries hide the recommend markers. A title in braces makes the second mode
        // unavailable.
        if (appId2 == 0) {
            tv_flag.setVisibility(View.INVISIBLE);
            tv_flag2.setVisibility(View.INVISIBLE);
            if (pcTitle.startsWith("{")) {
                llPcAddMode2.setClickable(false);
                llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                tvPcAddMode21.setTextColor(getResources().getColor(R.color.grey_d2));
                tvPcAddMode22.setTextColor(getResources().getColor(R.color.grey_d2));
            }
        }
        // 如果切换为host,但不为APP类型,禁用密码输出形式
        if (!isAppType3) {
            if (rbDetailFastHost.isChecked()) {

                tv_flag.setVisibility(View.INVISIBLE);
                tv_flag2.setVisibility(View.INVISIBLE);

                llPcAddMode2.setClickable(false);
                llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                tvPcAddMode21.setTextColor(getResources().getColor(R.color.grey_d2));
                tvPcAddMode22.setTextColor(getResources().getColor(R.color.grey_d2));
            }
        }
    }

    /**
     * Greys out the mode the strategy does not allow: 1, 4 and 7 disable the first button; 2, 3,
     * 5, 6, 8 and 9 disable the second. Any other value leaves both enabled. This must run after
     * refreshModeButtons(), which re-enables both buttons.
     */
    private void disableModeForStrategy(int inputType) {
        tv_flag.setVisibility(View.INVISIBLE);
        tv_flag2.setVisibility(View.INVISIBLE);
        switch (inputType) {
            case 1:
            case 4:
            case 7:
                llPcAddMode1.setClickable(false);
                llPcAddMode1.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                tvPcAddMode11.setTextColor(getResources().getColor(R.color.grey_d2));
                tvPcAddMode12.setTextColor(getResources().getColor(R.color.grey_d2));
                break;
            case 2:
            case 5:
            case 3:
            case 6:
            case 8:
            case 9:
                llPcAddMode2.setClickable(false);
                llPcAddMode2.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                tvPcAddMode21.setTextColor(getResources().getColor(R.color.grey_d2));
                tvPcAddMode22.setTextColor(getResources().getColor(R.color.grey_d2));
                break;
        }
    }

    /**
     * Asks the server for a password with the chosen mode and length. The type 5 reply fills the
     * password field that is active now.
     */
    private void requestGeneratedPwd() {
        if (AppState.heartbeatMode) {
            bleProfile.enableHeartbeat();
        }
        requestType = 5;
        String urlStr = String.format(NetField.TESTSERVICES, "devicePwd/createPwd");

        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(genMode));
        params.put("pwdLength", String.valueOf(genLength));

        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(urlStr)
                .id(100)
                .build().execute(new ResponseHandler());

    }

    /**
     * Broadcasts "time_task" with the given "cancel" value. Every caller here passes "1".
     */
    private void sendTimeTaskCancel(String s) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", s);
        sendBroadcast(intent);
    }

    @Override
    protected void releaseData() {
    }

    /**
     * Fetches app info for the entry's app_id2. Its type 1 reply fills the title and strategy
     * fields and then calls showPwdDetails().
     */
    private void requestAppInfo() {
        if (AppState.heartbeatMode) {
            bleProfile.enableHeartbeat();
        }
        if (currentPwd == null) return;
        int id2 = currentPwd.getApp_id2();
        requestType = 1;
        String urlStr = String.format(NetField.TESTSERVICES, "appInfo/get");

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id2));
        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(urlStr)
                .id(100)
                .build().execute(new ResponseHandler());
    }

    /**
     * Single handler for every request on this screen. It dispatches on the requestType captured
     * when the handler is created, so each reply is read as the request that created it.
     */
    private class ResponseHandler extends StringCallback {
        /**
         * Captured when the handler is created. For example, saveVault() sets 6 and later
         * syncPasswordUpdate() sets 8, yet the first reply still reads as 6.
         */
        private final int requestType = PCAddPwdDetailAC.this.requestType;

        @Override
        public void onResponse(String response, int id) {
            if (AppState.heartbeatMode) {
                bleProfile.disableHeartbeat();
            }
            // retCode 200 is success, 500103 forces a logout, and any other code shows the server
            // message.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                // Type 1 is appInfo/get from requestAppInfo(). Its reply fills winTitle, macTitle, hostUrl,
                // strategy and appType, and only then does showPwdDetails() build the screen, because showPwdDetails() reads
                // those fields.
                if (requestType == 1) {
                    // 保存标题，便于修改
                    try {
                        // 该密码是否在电脑端设置了相关策略：包括标题、输出形式
                        JSONObject responseJson = new JSONObject(response);
                        JSONObject dataJson = responseJson.getJSONObject("data");
                        JSONObject infoJson = dataJson.getJSONObject("info");
                        // The three titles stay null when the server sends null, and showPwdDetails() then
                        // treats that slot as unused ("-").
                        if (!infoJson.isNull("winTitle")) {
                            winTitle = infoJson.getString("winTitle");
                        }
                        if (!infoJson.isNull("macTitle")) {
                            macTitle = infoJson.getString("macTitle");
                        }
                        if (!infoJson.isNull("hostUrl")) {
                            hostUrl = infoJson.getString("hostUrl");
                        }
                        if(currentPwd!= null){
                            currentPwd.setWin_title(winTitle);
                            currentPwd.setMac_title(macTitle);
                            currentPwd.setHost_url(hostUrl);
                            // A null strategy or appType makes these calls throw JSONException.
                            // Then showPwdDetails() is not called, and the form stays as laid out.
                            currentPwd.setStrategy(infoJson.getString("strategy"));
                            currentPwd.setApp_type(infoJson.getInt("appType"));
                        }
                        showPwdDetails();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (requestType == 3) {
                    ToastUtil.showToast(PCAddPwdDetailAC.this, "修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (requestType == 4) {
                    ToastUtil.showToast(PCAddPwdDetailAC.this, "删除成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (requestType == 5) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // In finance mode the generated password goes into the finance password
                        // field, otherwise into the normal one.
                        generatedPwd = data.getString("password");
                        if(isFinanceMode){
                            etAddFinancePwd.setText(generatedPwd);
                        }else{
                            etAddDetailLockPwd.setText(generatedPwd);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 6) {
                    // Type 6 is the main update. If same-title defaults changed, they are re-saved
                    // one by one before the screen closes.
                    if (defaultsToClear.size() > 0) {
                        // The index starts at -1 because resaveDefaultsAfterUpdate()/resaveDefaultsAfterDelete() increment before reading, so the
                        // first entry handled is index 0.
                        deleteIndex = -1;
                        resaveDefaultsAfterUpdate();
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.showToast(PCAddPwdDetailAC.this, "修改成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (requestType == 7) {
                    if (defaultsToClear.size() > 0) {
                        deleteIndex = -1;
                        resaveDefaultsAfterDelete();
                    } else {
                        ToastUtil.showToast(PCAddPwdDetailAC.this, "删除成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (requestType == 8) {
                    // Type 8 is one re-saved sibling. isUpdateFlow picks the chain, so the success
                    // message matches the update or the delete.
                    if (isUpdateFlow) {
                        resaveDefaultsAfterUpdate();
                    } else {
                        resaveDefaultsAfterDelete();
                    }
                }
            } else if(baseReponse.getRetCode() == 500103){
                try {
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                    String time = jsonObject.getString("offlineTime");
                    // The offlineTime from the reply is shown in the logout dialog, and the shared
                    // BLE profile is released and cleared.
                    AccountUtils.showForceLogoutDialog(PCAddPwdDetailAC.this, time );
                    if (bleProfile != null) {
                        bleProfile.release();
                        bleProfile.clearInstance();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                loadingDialog.dismiss();
                Toast.makeText(PCAddPwdDetailAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(PCAddPwdDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            if (AppState.heartbeatMode) {
                bleProfile.disableHeartbeat();
            }
        }
    }

    /*
    * 查看是否有同名账号
    * */
    private boolean hasSameTitleAccounts(String pcTitle) {
        // The list is built once from AppPwdCache, and later calls reuse it whatever title they
        // pass. For example, three cached entries with the same pcTitle give a list of 3, so the
        // result is true.
        if (allAccountPwds == null) {
            List<AppPwdBean.AppPwd> accounts = AppPwdCache.getInstance().getAccounts();
            allAccountPwds = new ArrayList<>();
            for (AppPwdBean.AppPwd account : accounts) {
                if (account.getPcTitle().equals(pcTitle)) {
                    allAccountPwds.add(account);
                }
            }
        }
        // 多于一个
        return allAccountPwds.size() > 1;
    }

    // 依次提交需要修改默认状态的密码，完成后提示修改成功
    private void resaveDefaultsAfterUpdate() {
        // Update-flow twin of resaveDefaultsAfterDelete(). The index is shared, so the caller must reset it to -1 before
        // starting.
        deleteIndex += 1;
        int size = defaultsToClear.size();
        // Each pass sends one sibling, and its type 8 reply calls this again until the list is
        // done.
        if (deleteIndex < size) {
            AppPwdBean.AppPwd appPwd = defaultsToClear.get(deleteIndex);
            syncPasswordUpdate(appPwd);
        } else {
            // 取消所有成功
            loadingDialog.dismiss();
            ToastUtil.showToast(this, "修改成功");
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * setFilters replaces any filters the field already had, including a length limit from the
     * layout.
     */
    private void applyNameFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),//emoji过滤器
                TextFilters.nameSpecialCharFilter(this)
        });
    }

    // 账号特殊字符过滤
    private void applyAccountFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.accountFilter(this)
        });
    }

    /**
     * 被迫下线
     */
    @Override
    public void onOffline(String time) {
        // The BLE profile is reset and its shared instance cleared, so a later screen starts with
        // a fresh connection.
        AccountUtils.showForceLogoutDialog(this, time);
        bleProfile.reset();
        bleProfile.clearInstance();
    }

    /**
     * Re-saves a sibling from its own stored values with only the default flag changed here. Type
     * is always sent as "1" and status as "0". The JSON is turned into a vault by
     * SignatureCalculator.signAsync, and the request is posted from its callback.
     */
    private void syncPasswordUpdate(AppPwdBean.AppPwd appPwd) {

        if (AppState.heartbeatMode) bleProfile.enableHeartbeat();

        // Set before the async step. The handler is created later in onSuccess and copies whatever
        // requestType holds then.
        requestType = 8;
        String urlStr = String.format(NetField.TESTSERVICES, "vault/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        Map<String, Object> mapVault = new HashMap<>();
        mapVault.put("account", appPwd.getAccount());
        mapVault.put("password", appPwd.getPassword());
        mapVault.put("other_pwd",appPwd.getOther_pwd());
        mapVault.put("app_id2", String.valueOf(appPwd.getApp_id2()));
        mapVault.put("input_type", appPwd.getInput_type());
        mapVault.put("app_name", appPwd.getApp_name());
        mapVault.put("pc_title", appPwd.getPcTitle());
        mapVault.put("enable", String.valueOf(appPwd.getEnable()));
        mapVault.put("type", "1");
        mapVault.put("status", "0");
        mapVault.put("android_jump", appPwd.getAndroid_jump());
        mapVault.put("ios_jump", appPwd.getIos_jump());
        // 默认复选框状态
        mapVault.put("isDefault", appPwd.isDefault());

        String jsonStr = gson.toJson(mapVault);

        SignatureCalculator.signAsync(this, BaseActivity.userId, deviceCode, jsonStr,
                new Callback() {
                    @Override
                    public void onSuccess(String vault) {
                        Map<String, String> map = new HashMap<>();
                        map.put("deviceCode", deviceCode);
                        map.put("vaultId", appPwd.getVaultIdStr());
                        // The sibling's own vaultId and version are sent, not those of the entry
                        // on screen.
                        map.put("version", String.valueOf(appPwd.getVersion()));
                        map.put("vault", vault);
                        String bodyMap = gson.toJson(map);

                        Map<String, String> headerMap = new HashMap<>();
                        headerMap.put("loginToken", BaseActivity.token);
                        OkHttpUtils.postString()
                                .headers(headerMap)
                                .url(urlStr)
                                .content(bodyMap)
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .build().execute(new ResponseHandler());
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the loading dialog shows an error text and the chain goes no
                        // further, since no request is sent.
                        loadingDialog.setMessage("加密失败，请重试");
                        AppLogger.logError("Crypto", "Encryption failed", e);
                    }
                }
        );
    }

}
