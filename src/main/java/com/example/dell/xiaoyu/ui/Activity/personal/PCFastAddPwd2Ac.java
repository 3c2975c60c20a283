/*
 * Collects credentials for each app in a list passed in by the caller and stores each one as an
 * encrypted vault record on the server. Tapping a tag in the flow layout copies the visible fields
 * into the current app object and loads the next one. showApp and updateModeUi then rebuild the
 * platform radios and the two input-mode options from the app's underscore-separated strategy
 * string. Submitting validates the form, walks the strategy parts in writeStrategyStep to build an
 * input-type string, may let the user choose a default among stored accounts with the same PC
 * title, runs any default-flag updates one at a time, and finally posts the new vault. Each
 * successful add removes the app from the list, and the screen finishes when none remain; many
 * steps share mutable fields such as selectedIndex, inputMode and requestType, so they rely on
 * showApp having run for the current app.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.account.AppPwdCache;
import com.example.dell.xiaoyu.widget.listener.TagClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager.OfflineListener;
import com.example.dell.xiaoyu.ui.adapter.AutoCompleteAdapter;
import com.example.dell.xiaoyu.ui.adapter.FastAppTagAdapter;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.other.BleStatus;
import com.example.dell.xiaoyu.ui.other.Callback;
import com.example.dell.xiaoyu.ui.other.AddAccountDialog;
import com.example.dell.xiaoyu.ui.other.SignatureCalculator;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;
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
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the Bluetooth manager's offline listener in registerBleCallbacks, so a
 * forced logout reported over the connection reaches onOffline.
 */
public class PCFastAddPwd2Ac extends BaseActivity implements OfflineListener {
    /**
     * The four checkboxes switch the matching password field between masked and plain text; their
     * listeners are wired in initView.
     */
    @BindView(R.id.cb_fast_add_lock_pwd_visible)
    CheckBox cbFastAddLockPwdVisible;
    @BindView(R.id.cb_fast_add_finance_pwd_visible)
    CheckBox cbFastAddFinancePwdVisible;
    @BindView(R.id.cb_fast_add_finance_pwd_visible2)
    CheckBox cbFastAddFinancePwdVisible2;
    @BindView(R.id.cb_fast_add_finance_pwd_visible3)
    CheckBox cbFastAddFinancePwdVisible3;

    /**
     * Visible only for tax-type apps. Choosing enterprise shows the tax-number field and personal
     * hides it, and that visibility alone decides whether submitAdd checks the tax number and how
     * uploadNewVault prefixes the account.
     */
    @BindView(R.id.rg_tax)
    RadioGroup rg_tax;
    @BindView(R.id.rb_enterprise)
    RadioButton rb_enterprise;
    @BindView(R.id.rb_personal)
    RadioButton rb_personal;
    /**
     * Shared instance obtained in initView; its heartbeat is switched on around each server
     * request while BleStatus.connected is true, and its listeners are re-pointed here on every
     * resume.
     */
    private BleGattProfile bluetoothManager;

    /**
     * The two input-mode options. updateModeUi sets their clickable flag, and the click handler
     * reads isClickable to decide whether the other option is drawn greyed out or merely
     * unselected.
     */
    @BindView(R.id.ll_fast_pc_add_mode_both)
    RelativeLayout llFastPcAddModeBoth;
    @BindView(R.id.ll_fast_pc_add_mode_single)
    RelativeLayout llFastPcAddModeSingle;
    @BindView(R.id.tv_fast_pc_add_mode_flag)
    TextView tvFastPcAddModeFlag;
    @BindView(R.id.tv_fast_pc_add_mode_flag2)
    TextView tvFastPcAddModeFlag2;
    @BindView(R.id.tv_fast_pc_add_mode_both1)
    TextView tvFastPcAddModeBoth1;
    @BindView(R.id.tv_fast_pc_add_mode_both2)
    TextView tvFastPcAddModeBoth2;
    @BindView(R.id.tv_fast_pc_add_mode_single1)
    TextView tvFastPcAddModeSingle1;
    @BindView(R.id.tv_fast_pc_add_mode_single2)
    TextView tvFastPcAddModeSingle2;

    /**
     * showApp makes exactly one of these two groups visible; finance apps use their own account
     * and password fields, while every other type shares the lock-password group.
     */
    @BindView(R.id.ll_fast_finance)
    LinearLayout llFastFinance;
    @BindView(R.id.ll_fast_no_finance)
    LinearLayout llFastNoFinance;
    @BindView(R.id.et_fast_add_finance_pwd)
    ClearableEditText etFastAddFinancePwd;
    @BindView(R.id.et_fast_add_lock_pwd)
    ClearableEditText etFastAddLockPwd;
    @BindView(R.id.et_fast_add_finance_pwd2)
    ClearableEditText etFastAddFinancePwd2;
    @BindView(R.id.et_fast_add_finance_pwd3)
    ClearableEditText etFastAddFinancePwd3;
    @BindView(R.id.ll_fast_add_mode)
    LinearLayout llFastAddMode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    /**
     * Platform radios, hidden by showApp when the strategy part for that platform is "-". The
     * merge button has no branch of its own in the group listener and falls through to the Windows
     * handling.
     */
    @BindView(R.id.rg_fast)
    RadioGroup rgFast;
    @BindView(R.id.rb_fast_win)
    RadioButton rbFastWin;
    @BindView(R.id.rb_fast_mac)
    RadioButton rbFastMac;
    @BindView(R.id.rb_fast_host)
    RadioButton rbFastHost;
    @BindView(R.id.rb_fast_merge)
    RadioButton rbFastMerge;

    /**
     * Also holds the serial stored on each app; its visibility, not the app type alone, controls
     * whether a tax number is read.
     */
    @BindView(R.id.et_fast_add_tax)
    AutoCompleteTextView etFastAddTax;
    @BindView(R.id.et_fast_add_account)
    AutoCompleteTextView etFastAddAccount;
    @BindView(R.id.et_fast_add_finance_account)
    AutoCompleteTextView etFastAddFinanceAccount;

    private FastAppTagAdapter tagAdapter;
    @BindView(R.id.app_tag_flow_layout)
    FlowTagLayout appTagFlowLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_add2;
    }

    /**
     * Apps still to be added, received from the caller. Form edits are copied into these objects
     * on tag switches, items are removed after each successful add, and the list is handed back to
     * the caller on back.
     */
    private List<AppPwdBean.AppPwd> selectedPwds;
    /**
     * Accounts already stored, taken from AppPwdCache; showDefaultChooser scans it for entries
     * sharing the current app's PC title, and loadVaultPasswords appends decrypted entries to it.
     */
    private List<AppPwdBean.AppPwd> appPwdList;
    /**
     * showApp sets at most one of these three flags from app_type, with type 0 clearing all of
     * them; updateModeUi can later clear isOtherType when the strategy value is unrecognised.
     */
    private boolean isTaxType;
    private boolean isFinanceType;
    private boolean isOtherType;
    /**
     * Set in showApp from getEnable() greater than zero; at the end of writeStrategyStep it
     * decides between showing the default-account chooser and uploading directly with the app
     * marked default.
     */
    private boolean enabled;//0代表是禁用状态，1代表启用

    /**
     * Read from the intent extras; sent with every add and update request and used with userId to
     * look up the stored encryption key.
     */
    private String deviceCode;

    /**
     * Wires the whole screen. The order matters: prefs must exist before initAutoComplete reads
     * history, and selectedPwds must be loaded before showApp(0) and the tag adapter use it.
     */
    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "auto_account");
        loadingDialog = new LoadingDialog(this, "加载中...");
        // The caller must pass a non-empty list, because initView immediately selects and shows
        // index 0. initialCount is kept so the back paths can report whether the list shrank.
        selectedPwds = (List<AppPwdBean.AppPwd>) this.getIntent().getSerializableExtra("selected");
        initialCount = selectedPwds.size();
        deviceCode = getIntent().getExtras().getString("deviceCode");

        tagAdapter = new FastAppTagAdapter(PCFastAddPwd2Ac.this);
        appTagFlowLayout.setAdapter(tagAdapter);
        // Handles both real taps and programmatic selections of a tag; on a switch it saves the
        // form into the old app, then shows the new app and restores its saved values.
        appTagFlowLayout.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Returns only when a real view was tapped and it is the tag already selected. A
                // null view skips the save step below but still reloads the chosen position, which
                // is how a re-selection after removal refreshes the form.
                if (!(view == null || tagPosition != position)) {
                    return;
                }

                // Finance apps keep their account and password in the finance fields, all others
                // in the lock-password fields, so the save reads whichever pair belongs to the app
                // being left.
                if (view != null) {
                    if (selectedPwds.get(tagPosition).getApp_type() == 1) {
                        selectedPwds.get(tagPosition).setAccount(etFastAddFinanceAccount.getText().toString());
                        selectedPwds.get(tagPosition).setPassword(etFastAddFinancePwd.getText().toString());
                    } else {
                        selectedPwds.get(tagPosition).setAccount(etFastAddAccount.getText().toString());
                        selectedPwds.get(tagPosition).setPassword(etFastAddLockPwd.getText().toString());
                    }
                    // The second and third finance passwords and the tax field are saved for every
                    // app type, so an app that never shows them stores whatever text those fields
                    // currently hold.
                    selectedPwds.get(tagPosition).setPwd2(etFastAddFinancePwd2.getText().toString());
                    selectedPwds.get(tagPosition).setPwd3(etFastAddFinancePwd3.getText().toString());
                    selectedPwds.get(tagPosition).setSerial(etFastAddTax.getText().toString());
                }

                // Captures the tax number of the app being left, or clears it when the tax field
                // is hidden because personal was chosen or the app is not a tax type.
                if (etFastAddTax.getVisibility() == View.VISIBLE) {
                    taxNumber = etFastAddTax.getText().toString();
                } else {
                    taxNumber = "";
                }

                // selectedIndex and tagPosition are kept equal here. showApp runs before the
                // fields are refilled because it switches which field group is visible and moves
                // focus.
                selectedIndex = position;
                tagPosition = position;
                tagAdapter.selectOnly(position);
                showApp(position);

                if (selectedPwds.get(position).getApp_type() == 1) {
                    etFastAddFinanceAccount.setText(selectedPwds.get(position).getAccount());
                    etFastAddFinancePwd.setText(selectedPwds.get(position).getPassword());
                } else {
                    etFastAddAccount.setText(selectedPwds.get(position).getAccount());
                    etFastAddLockPwd.setText(selectedPwds.get(position).getPassword());
                }

                etFastAddFinancePwd2.setText(selectedPwds.get(position).getPwd2());
                etFastAddFinancePwd3.setText(selectedPwds.get(position).getPwd3());
                etFastAddTax.setText(selectedPwds.get(position).getSerial());
            }
        });

        // Initial state: the first app is highlighted and shown, matching selectedIndex and
        // tagPosition, which both start at 0.
        tagAdapter.setShowEnableTag(false);
        tagAdapter.setItems(selectedPwds);
        tagAdapter.selectOnly(0);
        showApp(0);

        // Maps the chosen platform radio to selectedMode 1, 2 or 3 and redraws the input-mode
        // options from the strategy value stored for that platform by showApp.
        rgFast.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_fast_win) {
                    selectedMode = 1;
                    updateModeUi(winStrategy);
                } else if (checkedId == R.id.rb_fast_mac) {
                    selectedMode = 2;
                    updateModeUi(macStrategy);
                } else if (checkedId == R.id.rb_fast_host) {
                    selectedMode = 3;
                    updateModeUi(hostStrategy);
                } else {
                    selectedMode = 1;
                    updateModeUi(winStrategy);
                }
            }
        });

        // Plain text uses HideReturnsTransformationMethod and masked text uses
        // PasswordTransformationMethod; the cursor is then moved back to the end so the user keeps
        // typing where they left off.
        cbFastAddLockPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etFastAddLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etFastAddLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                etFastAddLockPwd.setSelection(etFastAddLockPwd.getText().length());
            }
        });
        // Same show-or-mask toggle for the main finance password.
        cbFastAddFinancePwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etFastAddFinancePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etFastAddFinancePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                etFastAddFinancePwd.setSelection(etFastAddFinancePwd.getText().length());
            }
        });
        // Same toggle for the second finance password.
        cbFastAddFinancePwdVisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etFastAddFinancePwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etFastAddFinancePwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                etFastAddFinancePwd2.setSelection(etFastAddFinancePwd2.getText().length());
            }
        });
        // Same toggle for the third finance password.
        cbFastAddFinancePwdVisible3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etFastAddFinancePwd3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etFastAddFinancePwd3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                etFastAddFinancePwd3.setSelection(etFastAddFinancePwd3.getText().length());
            }
        });

        // Enterprise reveals the tax-number field; since submitAdd and the tag listener test its
        // visibility, this choice decides whether a 15- or 18-character tax number is required.
        rb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etFastAddTax.setVisibility(View.VISIBLE);
                }
            }
        });

        // Personal hides the tax-number field, which makes submitAdd skip the tax-number check and
        // uploadNewVault use the all-asterisk prefix.
        rb_personal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etFastAddTax.setVisibility(View.GONE);
                }
            }
        });

        // The Bluetooth manager must be obtained before the WIFIReceiver below, which is
        // constructed with it.
        bluetoothManager = BleGattProfile.getInstance(this);
        // Both account fields and all four password fields receive the same pair of filters, each
        // applied through its own helper.
        applyAccountFilters(etFastAddAccount);
        applyAccountFilters(etFastAddFinanceAccount);
        applyPasswordFilters(etFastAddLockPwd);
        applyPasswordFilters(etFastAddFinancePwd);
        applyPasswordFilters(etFastAddFinancePwd2);
        applyPasswordFilters(etFastAddFinancePwd3);
        // setRawInputType brings up a numeric keyboard without changing the filters or
        // transformation already set on the field.
        etFastAddFinanceAccount.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        initAutoComplete();
        // Built with the static BaseActivity.deviceCode and registered for Bluetooth adapter
        // state, connection state and two app-defined broadcasts; onDestroy unregisters it.
        wifiReceiver = new WIFIReceiver(bluetoothManager, BaseActivity.deviceCode);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("ble_connect");
        intentFilter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, intentFilter);

        // Must be loaded before a submit reaches showDefaultChooser, which iterates it.
        appPwdList = AppPwdCache.getInstance().getAccounts();
    }

    /**
     * One adapter serves both account fields, so a history entry saved after a finance add is also
     * offered in the ordinary account field.
     */
    AutoCompleteAdapter accountAdapter;
    private List<String> accountList = new ArrayList<>();

    private PreferenceHelper prefs;

    /**
     * Fills accountList from preferences before creating the adapter, so the suggestions are ready
     * when the fields first gain focus.
     */
    private void initAutoComplete() {
        getHistoryAccount();//获取本地存储的历史登录账号

        accountAdapter = new AutoCompleteAdapter(this, accountList);
        etFastAddAccount.setAdapter(accountAdapter);
        etFastAddAccount.setThreshold(1);//输入1个字符以后才会弹出提示，默认是2个字符

        etFastAddFinanceAccount.setAdapter(accountAdapter);
        etFastAddFinanceAccount.setThreshold(1);
    }

    /**
     * Last account-history JSON written by saveAutoAccount; when set, later saves start from it
     * instead of reading preferences again.
     */
    private String cachedAccountsJson;

    /**
     * History is stored per user under userId plus a fixed suffix as a JSON string array; a
     * missing entry leaves accountList empty.
     */
    private void getHistoryAccount() {
        String json = prefs.getString(BaseActivity.userId + "autoAccount", null);
        if(json == null){
            return;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> tagList = new Gson().fromJson(json, type);
        if (tagList.size() > 0) {
            accountList.addAll(tagList);
        }
    }

    /**
     * Default input mode for the Mac platform. For example, a strategy value of 4 gives 0 and 8
     * gives 1; -1, used by showApp for a hidden platform, and any unlisted value give 0 for
     * finance apps and 1 otherwise.
     */
    private void applyMacInput(int mode) {
        switch (mode) {
            case 1:
            case 4:
            case 7:
                macInput = 0;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                macInput = 1;
                break;
            default:
                if (isFinanceType) {
                    macInput = 0;
                } else {
                    macInput = 1;
                }
                break;
        }
    }

    /**
     * Same mapping as applyMacInput, applied to the Windows input mode; isFinanceType must already
     * be set for the current app.
     */
    private void applyWinInput(int mode) {
        switch (mode) {
            case 1:
            case 4:
            case 7:
                winInput = 0;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                winInput = 1;
                break;
            default:
                if (isFinanceType) {
                    winInput = 0;
                } else {
                    winInput = 1;
                }
                break;
        }
    }

    /**
     * Appends the account just added to the per-user history if it is not already there, then
     * updates the adapter, preferences and cachedAccountsJson together.
     */
    private void saveAutoAccount() {
        String json = cachedAccountsJson;
        if (json == null) {
            json = prefs.getString(BaseActivity.userId + "autoAccount", null);
        }

        List<String> tagList;
        if (json == null) {
            tagList = new ArrayList<>();
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            tagList = new Gson().fromJson(json, type);
        }

        // Duplicates are skipped: with a stored list ["a"], adding "b" gives ["a","b"], and adding
        // "a" again leaves the list unchanged.
        if (!tagList.contains(account)) {
            tagList.add(account);
        }

        accountAdapter.setItems(tagList);
        String cacheJson = JsonUtils.toJson(tagList);
        prefs.putValue(BaseActivity.userId + "autoAccount", cacheJson);
        cachedAccountsJson = cacheJson;
    }

    private int initialCount = 0;
    /**
     * Per-platform input modes, 0 or 1, first derived from the strategy by the apply methods and
     * then overwritten by the mode option clicks; writeStrategyStep copies them into inputTypes.
     */
    private int macInput = 0;
    private int winInput = 0;
    private int hostInput = 0;
    /**
     * Position whose form values are currently displayed; the tag listener compares it with the
     * tapped position to detect a re-tap.
     */
    private int tagPosition = 0;
    /**
     * Set by updateModeUi: 2 when the strategy value disables the both option, 3 when it disables
     * the single option, -1 for an unrecognised value.
     */
    private int modeType = -1;
    private int selectedIndex = 0;
    /**
     * Scratch input mode shared by updateModeUi, the option clicks and writeStrategyStep, which
     * overwrites it with each platform's stored value in turn.
     */
    private int inputMode = 0;
    /**
     * Platform currently shown, 1, 2 or 3; updateModeUi uses it to pick which saved input of the
     * app overrides the default highlight.
     */
    private int selectedMode;
    /**
     * Strategy values parsed by showApp; they are reused by the platform radio listener and keep
     * their previous value when the current app hides that platform.
     */
    private int winStrategy;
    private int macStrategy;
    private int hostStrategy;
    /**
     * Index into pendingUpdates; reset to -1 before processNextUpdate so the first call increments
     * it to 0.
     */
    private int pendingIndex = -1;
    /**
     * Existing accounts whose default flag changed in the chooser; they are sent one at a time,
     * each success starting the next.
     */
    private List<AppPwdBean.AppPwd> pendingUpdates = new ArrayList<>();

    /**
     * Loads one app into the form: sets the enable and type flags, shows the matching field
     * groups, parses the strategy and picks the first platform that is not hidden.
     */
    private void showApp(int position) {
        if (selectedPwds.get(position).getEnable() > 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        tvTitle.setText(String.format("软件名称 %s", selectedPwds.get(position).getApp_name()));
        String remark = selectedPwds.get(position).getRemark();
        if (!TextUtils.isEmpty(remark)) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        // app_type 0 and unknown types share the lock-password layout, 1 switches to the finance
        // layout, and 2 adds the tax field and the enterprise/personal radios; focus goes to the
        // first field the user must fill.
        if (selectedPwds.get(position).getApp_type() == 0) {//非金融类软件
            isFinanceType = false;
            isTaxType = false;
            isOtherType = false;
            llFastFinance.setVisibility(View.GONE);
            llFastNoFinance.setVisibility(View.VISIBLE);
            etFastAddTax.setVisibility(View.GONE);
            rg_tax.setVisibility(View.GONE);
            etFastAddAccount.requestFocus();
        } else if (selectedPwds.get(position).getApp_type() == 1) {//金融类软件
            isFinanceType = true;
            isTaxType = false;
            isOtherType = false;
            llFastFinance.setVisibility(View.VISIBLE);
            llFastNoFinance.setVisibility(View.GONE);
            etFastAddTax.setVisibility(View.GONE);
            rg_tax.setVisibility(View.GONE);
            etFastAddFinanceAccount.requestFocus();
        } else if (selectedPwds.get(position).getApp_type() == 2) {//纳税类软件
            isFinanceType = false;
            isOtherType = false;
            isTaxType = true;
            llFastFinance.setVisibility(View.GONE);
            llFastNoFinance.setVisibility(View.VISIBLE);
            etFastAddTax.setVisibility(View.VISIBLE);
            rg_tax.setVisibility(View.VISIBLE);
            etFastAddTax.requestFocus();
        } else {//没有标签
            isFinanceType = false;
            isTaxType = false;
            isOtherType = true;
            llFastFinance.setVisibility(View.GONE);
            llFastNoFinance.setVisibility(View.VISIBLE);
            etFastAddTax.setVisibility(View.GONE);
            rg_tax.setVisibility(View.GONE);
            etFastAddAccount.requestFocus();
        }

        // The strategy must have at least three underscore-separated parts, for Windows, Mac and
        // host in that order, each either "-" or an integer.
        String[] strategy = selectedPwds.get(position).getStrategy().split("_");
        selectedPwds.get(position).getWin_title();
        selectedPwds.get(position).getMac_title();
        // "-" hides the platform; the stored strategy field then keeps its previous value
        int winValue;
        if (!strategy[0].equals("-")) {
            winValue = Integer.valueOf(strategy[0]);
            winStrategy = winValue;
            rbFastWin.setVisibility(View.VISIBLE);
        } else {
            rbFastWin.setVisibility(View.GONE);
            winValue = -1;
        }
        int macValue;
        if (!strategy[1].equals("-")) {
            macValue = Integer.valueOf(strategy[1]);
            macStrategy = macValue;
            rbFastMac.setVisibility(View.VISIBLE);
        } else {
            rbFastMac.setVisibility(View.GONE);
            macValue = -1;
        }
        int hostValue;
        if (!strategy[2].equals("-")) {
            hostValue = Integer.valueOf(strategy[2]);
            rbFastHost.setVisibility(View.VISIBLE);
            hostStrategy = hostValue;
        } else {
            rbFastHost.setVisibility(View.GONE);
            hostValue = -1;
        }

        // Input defaults are derived from the parsed values; a hidden platform passes -1, so it
        // falls to the finance-dependent default.
        applyWinInput(winValue);
        applyMacInput(macValue);
        applyHostInput(hostValue);

        // Checks the first available platform in Windows, Mac, host order. For example "-_2_-"
        // hides Windows and host, checks Mac, sets selectedMode 2 and calls updateModeUi(2), which
        // disables the single option. Checking a radio can also fire the group listener, which
        // reads the stored strategy fields, and those were updated above.
        if (winValue != -1) {
            rbFastWin.setChecked(true);
            selectedMode = 1;
            updateModeUi(winValue);
        } else if (macValue != -1) {
            rbFastMac.setChecked(true);
            selectedMode = 2;
            updateModeUi(macValue);
        } else if (hostValue != -1) {
            rbFastHost.setChecked(true);
            selectedMode = 3;
            updateModeUi(hostValue);
        }
    }

    /**
     * Handles the back button, the submit button and the two input-mode options; option taps write
     * the chosen mode into both the per-platform field and the current app object.
     */
    @OnClick({R.id.ll_fast_pc_add_mode_both, R.id.ll_fast_pc_add_mode_single, R.id.btn_app_fast_post2, R.id.ib_pc_fast_add2_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_pc_fast_add2_back:
                // With apps still unsaved, a dialog asks before leaving. Its cancel action returns
                // the remaining list and whether it changed size, and its confirm action only
                // closes the dialog so the user stays.
                if (selectedPwds.size() > 0) {
                    FingerDialog dialog = new FingerDialog(this, "提示", "您有密码尚未完成添加，请确认是否继续？", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                            Intent intent = new Intent();
                            intent.putExtra("selected", (Serializable) selectedPwds);
                            if (initialCount != selectedPwds.size()) {
                                intent.putExtra("selectedChanged", true);
                            } else {
                                intent.putExtra("selectedChanged", false);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onConfirm() {
                            dismiss();
                        }
                    };
                    dialog.setOkText("是");
                    dialog.setCancelText("否");
                    dialog.show();
                } else {
                    // With nothing left, the empty list is returned without the selectedChanged
                    // extra.
                    Intent intent = new Intent();
                    intent.putExtra("selected", (Serializable) selectedPwds);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.btn_app_fast_post2:
                submitAdd();
                break;
            // Both option: for other-type apps inputMode becomes 1 only when modeType is 3,
            // otherwise it keeps its previous value; every other type gets 1.
            case R.id.ll_fast_pc_add_mode_both:
                if (isOtherType) {
                    if (modeType == 3) {
                        inputMode = 1;
                    }
                } else {
                    inputMode = 1;
                }
                // The mode is stored for whichever platform radio is checked; if none is checked
                // it is written to both Windows and Mac.
                if (rbFastWin.isChecked()) {
                    winInput = inputMode;
                    selectedPwds.get(selectedIndex).setWin_input(inputMode);
                } else if (rbFastMac.isChecked()) {
                    macInput = inputMode;
                    selectedPwds.get(selectedIndex).setMac_input(inputMode);
                } else if (rbFastHost.isChecked()) {
                    hostInput = inputMode;
                    selectedPwds.get(selectedIndex).setHost_input(inputMode);
                } else {
                    macInput = inputMode;
                    winInput = inputMode;
                    selectedPwds.get(selectedIndex).setWin_input(inputMode);
                    selectedPwds.get(selectedIndex).setMac_input(inputMode);
                }

                llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_selected);
                tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.yellow_4A));
                // The single option is drawn greyed out when updateModeUi disabled it, otherwise
                // as merely unselected.
                if (!llFastPcAddModeSingle.isClickable()) {//代表该radio button被禁止使用了
                    llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                    tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.grey_d2));
                    tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_d2));
                } else {
                    llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unselected);
                    tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.textcolor));
                    tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_66));
                }
                if (isOtherType) {
                    tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_selected);
                    tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_selected);
                    tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tvFastPcAddModeFlag.setBackgroundResource(R.drawable.recommend_unselected);
                    tvFastPcAddModeFlag.setTextColor(getResources().getColor(R.color.grey_66));
                }
                break;
            // Single option: for other-type apps inputMode becomes 0 only when modeType is 2 or 3,
            // otherwise it stays; every other type gets 0.
            case R.id.ll_fast_pc_add_mode_single:
                if (isOtherType) {
                    if (modeType == 2) {
                        inputMode = 0;
                    } else if (modeType == 3) {
                        inputMode = 0;
                    }
                } else {
                    inputMode = 0;
                }
                if (rbFastWin.isChecked()) {
                    winInput = inputMode;
                    selectedPwds.get(selectedIndex).setWin_input(inputMode);
                } else if (rbFastMac.isChecked()) {
                    macInput = inputMode;
                    selectedPwds.get(selectedIndex).setMac_input(inputMode);
                } else if (rbFastHost.isChecked()) {
                    hostInput = inputMode;
                    selectedPwds.get(selectedIndex).setHost_input(inputMode);
                } else {
                    macInput = inputMode;
                    winInput = inputMode;
                    selectedPwds.get(selectedIndex).setWin_input(inputMode);
                    selectedPwds.get(selectedIndex).setMac_input(inputMode);
                }

                llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_selected);
                tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.yellow_4A));
                if (!llFastPcAddModeBoth.isClickable()) {
                    llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                    tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.grey_d2));
                    tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_d2));
                } else {
                    llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unselected);
                    tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.textcolor));
                    tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_66));
                }
                if (isOtherType) {
                    tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_unselected);
                    tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.grey_66));
                } else {
                    tvFastPcAddModeFlag.setBackgroundResource(R.drawable.recommend_selected);
                    tvFastPcAddModeFlag.setTextColor(getResources().getColor(R.color.yellow_4A));

                    tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_unselected);
                    tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.grey_66));
                }
                break;
        }
    }

    private String account;
    private String password;
    private String otherPassword;
    private String otherPassword2;
    private int strategyStep = -1;
    private String[] strategyParts;

    private byte[] titleBytes;
    private StringBuilder titleSeparators = new StringBuilder();
    private StringBuilder inputTypes = new StringBuilder();

    /**
     * Validates the form for the current app, then starts the strategy walk. Nothing is sent when
     * the app's strategy is empty, even if the fields are valid.
     */
    private void submitAdd() {
        String strategy = selectedPwds.get(selectedIndex).getStrategy();
        // The field pair read depends on the type flags set by showApp; only finance apps supply
        // the two extra passwords, the others send empty strings.
        if (isFinanceType) {
            password = etFastAddFinancePwd.getText().toString();
            otherPassword = etFastAddFinancePwd2.getText().toString();
            otherPassword2 = etFastAddFinancePwd3.getText().toString();
            account = etFastAddFinanceAccount.getText().toString();
        } else if (isTaxType) {
            password = etFastAddLockPwd.getText().toString();
            otherPassword = "";
            otherPassword2 = "";
            account = etFastAddAccount.getText().toString();
            if (etFastAddTax.getVisibility() == View.VISIBLE) {
                taxNumber = etFastAddTax.getText().toString();
            } else {
                taxNumber = "";
            }
        } else {
            password = etFastAddLockPwd.getText().toString();
            otherPassword = "";
            otherPassword2 = "";
            account = etFastAddAccount.getText().toString();
        }
        // Checks run in order and stop at the first failure: account not empty, password between 6
        // and 22 characters, account at most 40 characters, then the finance and tax checks.
        if (account.length() == 0) {
            ToastUtil.showToast(PCFastAddPwd2Ac.this, "请输入账号");
            return;
        }
        if (password.length() == 0) {
            ToastUtil.showToast(PCFastAddPwd2Ac.this, "请输入密码");
            return;
        }
        if (password.length() > 22) {
            ToastUtil.showToast(PCFastAddPwd2Ac.this, "密码不能超过22个字符");
            return;
        }

        if (password.length() < 6) {
            ToastUtil.showToast(PCFastAddPwd2Ac.this, "密码不能小于6个字符");
            return;
        }

        if (account.length() > 40) {
            ToastUtil.showToast(PCFastAddPwd2Ac.this, "账号不能超过40个字符");
            return;
        }

        if (isFinanceType) {
            if (otherPassword.length() == 0) {
                ToastUtil.showToast(PCFastAddPwd2Ac.this, "请输入资金密码");
                return;
            }
            if (otherPassword.length() > 22) {
                ToastUtil.showToast(PCFastAddPwd2Ac.this, "资金密码不能超过22个字符");
                return;
            }

            if (otherPassword.length() < 6) {
                ToastUtil.showToast(PCFastAddPwd2Ac.this, "资金密码不能小于6个字符");
                return;
            }
        }

        // An enterprise tax number must be exactly 15 or 18 characters; with personal chosen the
        // field is hidden and no check is made.
        if (isTaxType) {
            if (etFastAddTax.getVisibility() != View.VISIBLE) {
                //个人
            } else {
                //企业
                if (taxNumber.length() == 18 || taxNumber.length() == 15) {

                } else {
                    ToastUtil.showToast(PCFastAddPwd2Ac.this, "请输入正确的纳税人识别号");
                    return;
                }
            }
        }

        // The string builders are cleared before each walk so parts from an earlier attempt do not
        // carry over; the loading dialog is closed when the walk finishes.
        if (!TextUtils.isEmpty(strategy)) {
            strategyParts = strategy.split("_");
            titleSeparators.delete(0, titleSeparators.length());
            inputTypes.delete(0, inputTypes.length());
            loadingDialog.show();
            writeStrategyStep();
        }
    }

    /**
     * Processes one strategy part per call by incrementing strategyStep from -1 through 0, 1 and
     * 2, recursing until all three are done; the Bluetooth data listener also calls it on a
     * success reply.
     */
    private void writeStrategyStep() {
        strategyStep++;
        if (strategyStep < 3) {
            // Steps 0, 1 and 2 read the Windows title, Mac title and host URL respectively, with a
            // null title treated as empty, and take the matching per-platform input mode.
            if (!strategyParts[strategyStep].equals("-")) {
                try {
                    if (strategyStep == 0) {
                        if (selectedPwds.get(selectedIndex).getWin_title() != null) {
                            titleBytes = selectedPwds.get(selectedIndex).getWin_title().getBytes("UTF-8");
                        } else {
                            titleBytes = new byte[]{};
                        }
                        inputMode = winInput;
                    } else if (strategyStep == 1) {
                        if (selectedPwds.get(selectedIndex).getMac_title() != null) {
                            titleBytes = selectedPwds.get(selectedIndex).getMac_title().getBytes("UTF-8");
                        } else {
                            titleBytes = new byte[]{};
                        }
                        inputMode = macInput;
                    } else {
                        if (selectedPwds.get(selectedIndex).getHost_url() != null) {
                            titleBytes = selectedPwds.get(selectedIndex).getHost_url().getBytes("UTF-8");
                        } else {
                            titleBytes = new byte[]{};
                        }
                        inputMode = hostInput;
                    }

                    // Whatever the strategy value, a part with a non-empty title contributes the
                    // platform's input mode and an underscore, while an empty title or a "-" part
                    // contributes "-_". For strategy "1_-_3" with Windows input 0, a host URL and
                    // host input 1, inputTypes becomes "0_-_1_".
                    if (!(titleBytes.length == 0)) {
                        if (Integer.valueOf(strategyParts[strategyStep]) == 5) {
                            inputTypes.append(inputMode).append("_");
                        } else if (Integer.valueOf(strategyParts[strategyStep]) == 6) {
                            inputTypes.append(inputMode).append("_");
                        } else {
                            inputTypes.append(inputMode).append("_");
                        }
                    } else {
                        titleSeparators.append("").append("|");
                        inputTypes.append("-").append("_");
                    }
                    writeStrategyStep();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                titleSeparators.append("").append("|");
                inputTypes.append("-").append("_");
                writeStrategyStep();
            }
        } else {
            // After the third part the step counter returns to -1 so the next submit starts at
            // Windows again.
            loadingDialog.dismiss();
            strategyStep = -1;
            // An enabled app goes through the chooser; otherwise it is marked default and uploaded
            // directly.
            if (enabled) {
                showDefaultChooser(selectedPwds.get(selectedIndex));
            } else {
                selectedPwds.get(selectedIndex).setDefault(true);
                uploadNewVault();
            }
        }
    }

    /**
     * Sends the next queued default-flag update; when the queue is exhausted the new vault itself
     * is uploaded. A failed update stops the chain because only a success response calls back
     * here.
     */
    private void processNextUpdate() {
        pendingIndex++;
        if (pendingIndex < pendingUpdates.size()) {
            updateVault(pendingUpdates.get(pendingIndex));
        } else {
            uploadNewVault();
        }
    }

    /**
     * Set just before each request (1 add, 3 update) so the shared AddVaultCallback knows which
     * flow the response belongs to; a value of 2 makes the callback parse a vault list.
     */
    private int requestType;
    /**
     * Read from the tax field only while it is visible; an empty value means personal.
     */
    private String taxNumber;

    /**
     * Builds the vault JSON for the current app, encrypts it with the device key and posts it; the
     * response is handled by AddVaultCallback with requestType 1.
     */
    private void uploadNewVault() {
        requestType = 1;
        if (BleStatus.connected) {
            bluetoothManager.enableHeartbeat();
        }
        String URL = String.format(NetField.TESTSERVICES, "vault/add");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        // The vault id is a random UUID with its hyphens removed, giving 32 hex characters.
        String vaultId = UUID.randomUUID().toString().replace("-", "");
        String vault = "";
        params.put("vaultId", vaultId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> jsonObject = new HashMap<>();
        // The account is prefixed with 18 characters: an 18-character tax number as is, a
        // 15-character one plus three asterisks (15 + 3 = 18), or 18 asterisks when no tax number
        // is given.
        if (isTaxType) {
            if (!TextUtils.isEmpty(taxNumber)) {
                if (taxNumber.length() == 18) {
                    jsonObject.put("account", taxNumber + account);
                } else {
                    jsonObject.put("account", taxNumber + "***" + account);
                }
            } else {
                jsonObject.put("account", "******************" + account);
            }
        } else {
            jsonObject.put("account", account);
        }
        jsonObject.put("password", password);
        // Finance apps join the second and third passwords with a fixed separator literal; other
        // types send an empty string.
        if (isFinanceType) {
            jsonObject.put("other_pwd", otherPassword + "分割" + otherPassword2);
        } else {
            jsonObject.put("other_pwd", "");
        }
        jsonObject.put("app_id2", String.valueOf(selectedPwds.get(selectedIndex).getId()));
        // Removes the trailing underscore left by writeStrategyStep, so "0_-_1_" is sent as
        // "0_-_1"; this requires that the walk ran first and appended at least one part.
        inputTypes.deleteCharAt(inputTypes.length() - 1);
        jsonObject.put("input_type", inputTypes.toString());
        jsonObject.put("app_name", selectedPwds.get(selectedIndex).getApp_name());
        // Joins the non-empty Windows title, Mac title and host URLs longer than 2 characters with
        // "&_&". For example a Windows title "W" and host "web" give "W&_&web&_&", and the last
        // three characters are removed to give "W&_&web".
        StringBuilder pcTitle = new StringBuilder();
        if (!TextUtils.isEmpty(selectedPwds.get(selectedIndex).getWin_title())) {
            pcTitle.append(selectedPwds.get(selectedIndex).getWin_title()).append("&_&");
        }
        if (!TextUtils.isEmpty(selectedPwds.get(selectedIndex).getMac_title())) {
            pcTitle.append(selectedPwds.get(selectedIndex).getMac_title()).append("&_&");
        }
        if (selectedPwds.get(selectedIndex).getHost_url() != null
                && selectedPwds.get(selectedIndex).getHost_url().length() > 2) {
            pcTitle.append(selectedPwds.get(selectedIndex).getHost_url()).append("&_&");
        }
        if (pcTitle.length() > 0) {
            jsonObject.put("pc_title", pcTitle.delete(pcTitle.length() - 3, pcTitle.length()));
        } else {
            jsonObject.put("pc_title", "");
        }
        jsonObject.put("enable", "1");
        jsonObject.put("type", "1");
        jsonObject.put("status", "0");
        jsonObject.put("android_jump", selectedPwds.get(selectedIndex).getAndroid_jump());
        jsonObject.put("ios_jump", selectedPwds.get(selectedIndex).getIos_jump());
        // Carries the default flag set by writeStrategyStep or by the chooser's confirm action.
        jsonObject.put("isDefault", selectedPwds.get(selectedIndex).isDefault());
        String json = gson.toJson(jsonObject);
        byte[] keyBytes = null;
        try {
            // The key is stored per user and device; a missing key aborts before any request, with
            // a toast and the heartbeat switched off again.
            keyBytes = CryptoUtil.loadSecureBytes(PCFastAddPwd2Ac.this, CryptoUtil.buildAccountKey(BaseActivity.userId, deviceCode));
            if (keyBytes == null) {
                throw new IllegalStateException("no key");
            }
            byte[] secretMessage = json.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = CryptoUtils.encrypt(CryptoUtils.toAesKey(keyBytes), secretMessage);
            vault = CryptoUtils.toBase64(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(PCFastAddPwd2Ac.this, "加密失败，请重试");
            if (BleStatus.connected) {
                bluetoothManager.disableHeartbeat();
            }
            return;
        } finally {
            // The raw key bytes are overwritten with zeros on every path, including the early
            // return on failure.
            if (keyBytes != null) {
                Arrays.fill(keyBytes, (byte) 0);
            }
        }
        params.put("vault", vault);

        String mapJson = gson.toJson(params);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("loginToken", BaseActivity.token);
        // The outer request body holds deviceCode, vaultId and the Base64 ciphertext, with the
        // login token sent as a header.
        OkHttpUtils.postString().headers(headerMap).url(URL).content(mapJson).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new AddVaultCallback());
    }

    /**
     * Shared response handler for add, list and update requests; it branches on the requestType
     * field, which holds the type of the last request issued because requests run one at a time.
     */
    private class AddVaultCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(PCFastAddPwd2Ac.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (BleStatus.connected) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (BleStatus.connected) {
                bluetoothManager.disableHeartbeat();
            }

            BaseReponse entity = JsonUtils.fromJson(response, BaseReponse.class);
            // retCode 200 follows the request type, 500103 carries an offlineTime in its data and
            // triggers the forced-logout dialog and Bluetooth teardown, and any other code shows
            // the server message.
            if (entity.getRetCode() == 200) {
                if (requestType == 1) {
                    ToastUtil.showToast(PCFastAddPwd2Ac.this, "添加成功");
                    // After a successful add the account joins the autocomplete history and the
                    // app leaves the list.
                    saveAutoAccount();
                    // Removing the last item selects the one before it, otherwise the same index,
                    // which now holds the next app. With three apps, adding index 2 leaves two and
                    // selects index 1; adding index 0 selects index 0, formerly index 1. An empty
                    // list finishes with RESULT_OK.
                    if (selectedIndex == selectedPwds.size() - 1) {
                        selectedPwds.remove(selectedPwds.get(selectedIndex));
                        if (selectedPwds.size() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            tagAdapter.setItems(selectedPwds);
                            appTagFlowLayout.selectTag(selectedIndex - 1);
                        }
                    } else {
                        if (selectedIndex < selectedPwds.size()) {
                            selectedPwds.remove(selectedPwds.get(selectedIndex));
                            if (selectedPwds.size() == 0) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                tagAdapter.setItems(selectedPwds);
                                appTagFlowLayout.selectTag(selectedIndex);
                            }
                        }
                    }
                } else if (requestType == 2) {
                    // Parses the data object into vaultInfo and then decrypts its entries into
                    // appPwdList.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String data = jsonObject.getJSONObject("data").toString();
                        vaultInfo = JsonUtils.fromJson(data, VaultListBean.class);
                        fetchVaultList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 3) {
                    processNextUpdate();
                }
            } else if (entity.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PCFastAddPwd2Ac.this, data);
                    if (bluetoothManager != null) {
                        bluetoothManager.disconnect();
                        bluetoothManager.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(PCFastAddPwd2Ac.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Server vault list parsed in the requestType 2 branch; loadVaultPasswords reads its items.
     */
    private VaultListBean vaultInfo;
    private LoadingDialog loadingDialog;

    /**
     * Loads the device key, decrypts the vault list with it, and zeroes the key afterwards whether
     * or not decryption succeeded; a missing key only shows a toast.
     */
    private void fetchVaultList() {

        byte[] keyBytes = null;
        try {
            keyBytes = CryptoUtil.loadSecureBytes(PCFastAddPwd2Ac.this, CryptoUtil.buildAccountKey(BaseActivity.userId, deviceCode));

            if (keyBytes == null) {
                ToastUtil.showToast(PCFastAddPwd2Ac.this, "请先连接密码器获取密钥");
            } else {
                loadVaultPasswords(keyBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (keyBytes != null) {
                Arrays.fill(keyBytes, (byte) 0);
            }
        }
    }

    /**
     * Same mapping as applyMacInput, applied to the host input mode.
     */
    private void applyHostInput(int mode) {
        switch (mode) {
            case 1:
            case 4:
            case 7:
                hostInput = 0;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                hostInput = 1;
                break;
            default:
                if (isFinanceType) {
                    hostInput = 0;
                } else {
                    hostInput = 1;
                }
                break;
        }
    }

    /**
     * Redraws the two input-mode options for one strategy value and sets inputMode to the default
     * for it, then lets the app's saved input for the current platform override the highlight.
     */
    private void updateModeUi(int mode) {
        // Both options start visible and clickable on each call, so a restriction left by the
        // previous app or platform does not carry over.
        llFastPcAddModeBoth.setVisibility(View.VISIBLE);
        llFastPcAddModeSingle.setVisibility(View.VISIBLE);
        llFastPcAddModeBoth.setClickable(true);
        llFastPcAddModeSingle.setClickable(true);
        // Values 1, 4 and 7 disable the both option (modeType 2); 2, 3, 5, 6, 8 and 9 disable the
        // single option (modeType 3). Any other value, such as -1, sets modeType -1 and clears
        // isOtherType, so the highlight below follows the non-other rules.
        switch (mode) {
            case 1:
            case 4:
            case 7:
                modeType = 2;
                llFastPcAddModeBoth.setClickable(false);
                llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.grey_d2));
                tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_d2));
                break;
            case 2:
            case 5:
                modeType = 3;
                llFastPcAddModeSingle.setClickable(false);
                llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.grey_d2));
                tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_d2));
                break;
            case 3:
            case 6:
            case 8:
            case 9:
                modeType = 3;
                llFastPcAddModeSingle.setClickable(false);
                llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.grey_d2));
                tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_d2));
                break;
            default:
                modeType = -1;
                isOtherType = false;
                break;
        }
        // Other-type apps hide both recommendation flags and highlight whichever option is still
        // allowed.
        if (isOtherType) {
            tvFastPcAddModeFlag.setVisibility(View.INVISIBLE);
            tvFastPcAddModeFlag2.setVisibility(View.INVISIBLE);
            if (modeType == 3) {
                tvFastPcAddModeFlag.setBackgroundResource(R.drawable.recommend_selected);
                tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_selected);
                llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_selected);
                tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.yellow_4A));
                inputMode = 1;
            } else if (modeType == 2) {
                llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_selected);
                tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.yellow_4A));
                inputMode = 0;
            }
        } else {
            // Finance apps default to the single option with its flag shown; the both option is
            // greyed out when modeType is 2, otherwise drawn unselected.
            if (isFinanceType) {
                tvFastPcAddModeFlag.setVisibility(View.VISIBLE);
                tvFastPcAddModeFlag2.setVisibility(View.INVISIBLE);
                tvFastPcAddModeFlag.setBackgroundResource(R.drawable.recommend_selected);
                tvFastPcAddModeFlag.setTextColor(getResources().getColor(R.color.yellow_4A));
                llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_selected);
                tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.yellow_4A));
                if (modeType == 2) {
                    tvFastPcAddModeFlag.setVisibility(View.INVISIBLE);
                    llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                    tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.grey_d2));
                    tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_d2));
                } else {
                    llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unselected);
                    tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.textcolor));
                    tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_66));
                }
                inputMode = 0;
            } else {
                // For the host platform of a non-finance app, the single option is disabled again
                // regardless of the strategy value and the both option is preselected.
                if (selectedMode == 3) {
                    tvFastPcAddModeFlag.setVisibility(View.INVISIBLE);
                    tvFastPcAddModeFlag2.setVisibility(View.INVISIBLE);
                    llFastPcAddModeSingle.setClickable(false);
                    llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                    tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.grey_d2));
                    tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_d2));

                    llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_selected);
                    tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.yellow_4A));
                    inputMode = 1;
                } else {
                    // Otherwise modeType 2 preselects single, and everything else preselects both
                    // with the second recommendation flag shown.
                    if (modeType == 2) {
                        tvFastPcAddModeFlag.setVisibility(View.INVISIBLE);
                        tvFastPcAddModeFlag2.setVisibility(View.INVISIBLE);
                        llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_selected);
                        tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.yellow_4A));
                        tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.yellow_4A));
                        inputMode = 0;
                    } else {
                        tvFastPcAddModeFlag.setVisibility(View.INVISIBLE);
                        tvFastPcAddModeFlag2.setVisibility(View.VISIBLE);
                        tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_selected);
                        tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                        llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_selected);
                        tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.yellow_4A));
                        tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.yellow_4A));

                        llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unselected);
                        tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.textcolor));
                        tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.textcolor));
                        inputMode = 1;
                    }
                }
            }
        }

        // A previously chosen input mode for the current platform overrides the default highlight
        int savedInput;
        // selectedMode picks which stored input of the current app is consulted; a value of -1
        // keeps the defaults drawn above.
        if (selectedMode == 1) {
            savedInput = selectedPwds.get(selectedIndex).getWin_input();
        } else if (selectedMode == 2) {
            savedInput = selectedPwds.get(selectedIndex).getMac_input();
        } else if (selectedMode == 3) {
            savedInput = selectedPwds.get(selectedIndex).getHost_input();
        } else {
            savedInput = -1;
        }

        if (savedInput != -1) {
            // Saved inputs 0, 3 and 5 highlight the single option and 1 and 4 the both option; any
            // other value leaves the defaults. Only the highlight changes here, inputMode keeps
            // the value set above.
            switch (savedInput) {
                case 0:
                case 3:
                case 5:
                    llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_selected);
                    tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.yellow_4A));
                    if (!llFastPcAddModeBoth.isClickable()) {//代表该radio button被禁止使用了
                        llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                        tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.grey_d2));
                        tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_d2));
                    } else {
                        llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_unselected);
                        tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.textcolor));
                        tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.grey_66));
                    }
                    if (isOtherType) {
                        tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_unselected);
                        tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.grey_66));
                    } else {
                        tvFastPcAddModeFlag.setBackgroundResource(R.drawable.recommend_selected);
                        tvFastPcAddModeFlag.setTextColor(getResources().getColor(R.color.yellow_4A));

                        tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_unselected);
                        tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.grey_66));
                    }
                    break;
                case 1:
                case 4:
                    llFastPcAddModeBoth.setBackgroundResource(R.drawable.account_pwd_selected);
                    tvFastPcAddModeBoth1.setTextColor(getResources().getColor(R.color.yellow_4A));
                    tvFastPcAddModeBoth2.setTextColor(getResources().getColor(R.color.yellow_4A));
                    if (!llFastPcAddModeSingle.isClickable()) {//代表该radio button被禁止使用了
                        llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unable_selected);
                        tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.grey_d2));
                        tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_d2));
                    } else {
                        llFastPcAddModeSingle.setBackgroundResource(R.drawable.account_pwd_unselected);
                        tvFastPcAddModeSingle1.setTextColor(getResources().getColor(R.color.textcolor));
                        tvFastPcAddModeSingle2.setTextColor(getResources().getColor(R.color.grey_66));
                    }
                    if (isOtherType) {
                        tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_selected);
                        tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                    } else {
                        tvFastPcAddModeFlag2.setBackgroundResource(R.drawable.recommend_selected);
                        tvFastPcAddModeFlag2.setTextColor(getResources().getColor(R.color.yellow_4A));
                        tvFastPcAddModeFlag.setBackgroundResource(R.drawable.recommend_unselected);
                        tvFastPcAddModeFlag.setTextColor(getResources().getColor(R.color.grey_66));
                    }
                    break;
            }
        }
    }

    /**
     * Points the shared manager's data, error, disconnect and offline callbacks at this screen;
     * called from onResume.
     */
    private void registerBleCallbacks() {
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // A frame is two command bytes, a two-byte big-endian length and the payload.
                // Frames shorter than 4 bytes, or whose declared length exceeds the bytes present,
                // are dropped.
                if (data == null || data.length < 4) {
                    return;
                }
                byte[] dataLength = new byte[2];
                dataLength[0] = data[2];
                dataLength[1] = data[3];
                // The two length bytes are turned into hex and parsed in base 16; for example 0x00
                // and 0x10 give "0010", which is 16.
                final int len = Integer.parseInt(HexUtils.bytesToHex(dataLength), 16);// 返回长度 且实际得到的int值
                if (len > data.length - 4) {
                    return;
                }
                final byte[] payload = new byte[len];
                for (int i = 0; i < len; i++) {
                    payload[i] = data[i + 4];
                }
                // The payload is copied on the Bluetooth thread, and the UI work runs on the main
                // thread because it touches views and dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For command 0x0a 0x02 a first payload byte of 0x01 hides the keyboard
                        // and continues writeStrategyStep; any other reply shows a failure toast
                        // and the walk does not continue.
                        if (data[0] == (byte) 0x0a && data[1] == (byte) 0x02) {
                            if (payload.length > 0 && payload[0] == 0x01) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(PCFastAddPwd2Ac.this.getWindow().peekDecorView().getWindowToken(), 0);
                                writeStrategyStep();
                            } else {
                                ToastUtil.showToast(PCFastAddPwd2Ac.this, "设置失败，密码数量超过上限");
                            }
                        } else if (data[0] == (byte) 0x01 && data[1] == (byte) 0x04) {
                            // A 16-byte payload is kept as 32 hex characters in decryptKey and
                            // sent back to the device with sendHexCommand; any other length shows
                            // a failure toast.
                            if (len == 16) {
                                decryptKey = HexUtils.bytesToHex(payload);
                                bluetoothManager.sendHexCommand(decryptKey);
                            } else {
                                ToastUtil.showToast(PCFastAddPwd2Ac.this, "验证失败");
                            }
                        } else if (data[0] == (byte) 0x01 && data[1] == (byte) 0x05) {
                            // The two checks are complementary, so exactly one runs. On 0x01 the
                            // stored decryptKey becomes the session key, the timer broadcast is
                            // cancelled and ble_connect_ok is broadcast; otherwise the session key
                            // is cleared.
                            if (payload.length > 0 && payload[0] == 0x01) {
                                bluetoothManager.setSessionKey(decryptKey);
                                sendTimeCancel("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (payload.length == 0 || payload[0] != 0x01) {
                                bluetoothManager.setSessionKey("");
                                ToastUtil.showToast(PCFastAddPwd2Ac.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });

        // On a reported error the loading dialog is closed and the timer broadcast is cancelled.
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {

                        loadingDialog.dismiss();

                        sendTimeCancel("1");

                    }

                });

            }

        });

        // A disconnect closes the loading dialog if it is showing, so a walk waiting for a device
        // reply does not leave it open.
        bluetoothManager.setDisconnectListener(new ActionListener() {

            @Override

            public void onAction() {

                if (loadingDialog.isShowing()) {

                    loadingDialog.dismiss();

                }

            }

        });

        bluetoothManager.setOfflineListener(this);

    }

    /**
     * Decrypts each vault item with the given key, tags the result with the device code, ids and
     * version, and appends it to appPwdList.
     */
    private void loadVaultPasswords(byte[] keyBytes) {
        List<VaultListBean.VaultItem> items = vaultInfo.getList();
        for (int i = 0, count = items.size(); i < count; i++) {
            try {
                byte[] vault = CryptoUtils.fromBase64(items.get(i).getVault());
                byte[] plainText = CryptoUtils.decrypt(CryptoUtils.toAesKey(keyBytes), vault);
                String plainJson = new String(plainText, StandardCharsets.UTF_8);
                AppPwdBean.AppPwd appPwd = JsonUtils.fromJson(plainJson, AppPwdBean.AppPwd.class);
                appPwd.setDevice_code(deviceCode);
                appPwd.setIdStr(items.get(i).getIdStr());
                appPwd.setVersion(items.get(i).getVersion());
                appPwd.setVaultIdStr(items.get(i).getVaultIdStr());
                appPwdList.add(appPwd);
            } catch (Exception e) {
                e.printStackTrace();
                // The first item that fails to decode, decrypt or parse stops the loop; items
                // already decrypted stay in appPwdList.
                break;
            }
        }
    }

    /**
     * Hex key received in the 0x01 0x04 reply; it becomes the session key only after a matching
     * 0x01 0x05 success.
     */
    private String decryptKey;

    /**
     * Only the back key is consumed. Back returns the remaining apps, with selectedChanged true if
     * any were added.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same result path as the back dialog's cancel action, but without asking
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("selected", (Serializable) selectedPwds);
            if (initialCount != selectedPwds.size()) {
                intent.putExtra("selectedChanged", true);
            } else {
                intent.putExtra("selectedChanged", false);
            }
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The listener setters run on every resume, so a shared manager whose callbacks were set
     * elsewhere points them back at this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerBleCallbacks();
    }

    /**
     * Sends the time_task broadcast with the given flag in its cancel extra; both callers here
     * pass "1".
     */
    private void sendTimeCancel(String flag) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", flag);
        sendBroadcast(intent);
    }

    private WIFIReceiver wifiReceiver;

    /**
     * Pairs with the registerReceiver call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Shows the forced-logout dialog with the reported time, then resets the Bluetooth manager and
     * clears its shared instance.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
    }

    /**
     * setFilters replaces any filters set on the field earlier, so only these two apply
     * afterwards.
     */
    private void applyPasswordFilters(EditText editText) {
        InputFilter[] filters = new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.accountFilter(this)
        };
        editText.setFilters(filters);
    }

    private void applyAccountFilters(EditText editText) {
        InputFilter[] filters = new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.accountFilter(this)
        };
        editText.setFilters(filters);
    }

    /**
     * Offers every stored account with the same PC title as the current app, plus a new entry for
     * the account being added, and lets the user pick which one is the default.
     */
    private void showDefaultChooser(AppPwdBean.AppPwd defaultChooser) {
        List<AppPwdBean.AppPwd> pwdList = new ArrayList<>();
        for (AppPwdBean.AppPwd appPwd : appPwdList) {
            // Existing entries are reused from appPwdList and marked not new; their default flags
            // are changed in place by the confirm action.
            if (appPwd.getPcTitle().equals(defaultChooser.getPcTitle())) {
                appPwd.isNew = false;
                pwdList.add(appPwd);
            }
        }

        // The new entry carries only the account, for display in the dialog; its choice is
        // recorded on the current app in selectedPwds instead.
        AppPwdBean.AppPwd newCome = new AppPwdBean.AppPwd();
        newCome.setAccount(account);
        newCome.isNew = true;
        pwdList.add(newCome);

        new AddAccountDialog(this, pwdList, defaultChooser.getPcTitle()) {
            @Override
            public void onCancel(int oType) {
                super.cancel();
                if (selectedIndex == selectedPwds.size() - 1) {
                    selectedPwds.remove(selectedPwds.get(selectedIndex));
                    if (selectedPwds.size() == 0) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    } else {
                        tagAdapter.setItems(selectedPwds);
                        appTagFlowLayout.selectTag(selectedIndex - 1);
                    }
                } else {
                    if (selectedIndex < selectedPwds.size()) {
                        selectedPwds.remove(selectedPwds.get(selectedIndex));
                        if (selectedPwds.size() == 0) {
                            setResult(RESULT_OK);
                            finish();
                            return;
                        } else {
                            tagAdapter.setItems(selectedPwds);
                            appTagFlowLayout.selectTag(selectedIndex);
                        }
                    }
                }
                if (oType == 1) {
                    ToastUtil.showToast(PCFastAddPwd2Ac.this, "添加账号失败");
                }

            }

            @Override
            public void onConfirm(int type) {
                pendingUpdates.clear();
                for (int i = 0, count = pwdList.size(); i < count; i++) {
                    AppPwdBean.AppPwd bean = pwdList.get(i);
                    boolean selected = i == type;
                    if (bean.isNew) {
                        selectedPwds.get(selectedIndex).setDefault(selected);
                    } else {
                        boolean oldValue = bean.isDefault();
                        bean.setDefault(selected);
                        if (oldValue != selected) {
                            pendingUpdates.add(bean);
                        }
                    }
                }
                // With nothing queued the new vault is uploaded at once; otherwise the update
                // chain ends by uploading it.
                if (pendingUpdates.size() > 0) {
                    pendingIndex = -1;  // 重置索引
                    processNextUpdate();
                } else {
                    uploadNewVault();
                }
                dismiss();
            }
        }.show();
    }

    /**
     * Re-sends an existing account with its changed default flag, using the stored vault id and
     * version; success continues the chain through AddVaultCallback with requestType 3.
     */
    private void updateVault(AppPwdBean.AppPwd temp) {
        if (BleStatus.connected) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 3;
        String URL = String.format(NetField.TESTSERVICES, "vault/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("account", temp.getAccount());
        jsonObject.put("password", temp.getPassword());
        jsonObject.put("other_pwd", temp.getOther_pwd());
        jsonObject.put("app_id2", String.valueOf(temp.getApp_id2()));
        jsonObject.put("input_type", temp.getInput_type());
        jsonObject.put("app_name", temp.getApp_name());
        jsonObject.put("pc_title", temp.getPcTitle());
        jsonObject.put("enable", String.valueOf(temp.getEnable()));
        jsonObject.put("type", "1");
        jsonObject.put("status", "0");
        jsonObject.put("android_jump", temp.getAndroid_jump());
        jsonObject.put("ios_jump", temp.getIos_jump());
        jsonObject.put("isDefault", temp.isDefault());
        String json = gson.toJson(jsonObject);

        // The value returned as Base64 by the signing helper is sent as the vault field of the
        // update request.
        SignatureCalculator.signAsync(this, BaseActivity.userId, deviceCode, json, new Callback() {
            @Override
            public void    onSuccess(String base64Value) {
                Map<String, Object> params = new HashMap<>();
                params.put("deviceCode", deviceCode);
                params.put("vaultId", temp.getVaultIdStr());
                params.put("version", String.valueOf(temp.getVersion()));
                params.put("vault", base64Value);
                String mapJson = gson.toJson(params);
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("loginToken", BaseActivity.token);
                OkHttpUtils.postString()
                        .headers(headerMap)
                        .url(URL)
                        .content(mapJson)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build().execute(new AddVaultCallback());
            }

            @Override
            public void onError(Exception e) {
                loadingDialog.setMessage("加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
            }
        });
    }
}
