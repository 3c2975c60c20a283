/*
 * Shows one saved password backup taken from the launching intent, lets the user edit and save it,
 * or delete it. initView reads the bean and calls fillDetailViews, which derives the shown values
 * and parses the per-entry strategy, title and input-type strings into visibility, radio and
 * fill-mode state, then calls updateFinanceLayout and fillTaxFields. Radio changes set inputType
 * and redraw through updateModeView. Saving validates the fields and posts through updatePassword;
 * deleting posts to one of two endpoints chosen by appId. All three requests share
 * ResponseCallback, which reads requestType to choose its success message, and the save reuses
 * inputType, backupId and taxPrefix set while filling.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PwdDownLoad;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited userId and token: userId keys the account cipher and is sent on save, and
 * token goes in each request's loginToken header.
 */
public class BuPwdDetailAC extends BaseActivity {

    @BindView(R.id.et_bu_detail_lock_pwd)
    ClearableEditText etBuDetailLockPwd;
    @BindView(R.id.cb_bu_detail_lock_pwd_visible)
    CheckBox cbBuDetailLockPwdVisible;
    @BindView(R.id.et_bu_detail_title)
    ClearableEditText etBuDetailTitle;
    @BindView(R.id.et_bu_detail_account)
    ClearableEditText etBuDetailAccount;
    @BindView(R.id.et_bu_detail_tax)
    ClearableEditText etBuDetailTax;
    @BindView(R.id.et_add_finance_pwd)
    ClearableEditText etAddFinancePwd;
    @BindView(R.id.cb_add_finance_pwd_visible)
    CheckBox cbAddFinancePwdVisible;
    @BindView(R.id.et_detail_add_finance_account)
    ClearableEditText etDetailAddFinanceAccount;
    @BindView(R.id.et_detail_add_finance_pwd2)
    ClearableEditText etDetailAddFinancePwd2;
    @BindView(R.id.cb_detail_add_finance_pwd_visible2)
    CheckBox cbDetailAddFinancePwdVisible2;
    @BindView(R.id.et_detail_add_finance_pwd3)
    ClearableEditText etDetailAddFinancePwd3;
    @BindView(R.id.cb_detail_add_finance_pwd_visible3)
    CheckBox cbDetailAddFinancePwdVisible3;
    @BindView(R.id.ll_detail_finance)
    LinearLayout llDetailFinance;
    @BindView(R.id.ll_detail_no_finance)
    LinearLayout llDetailNoFinance;
    @BindView(R.id.rb_bu_win)
    RadioButton rbBuWin;
    @BindView(R.id.rb_bu_mac)
    RadioButton rbBuMac;
    @BindView(R.id.rb_bu_merge)
    RadioButton rbBuMerge;
    @BindView(R.id.rb_bu_host)
    RadioButton rbBuHost;
    @BindView(R.id.rg_bu_fast)
    RadioGroup rgBuFast;
    @BindView(R.id.tv_pc_bu_mode_1_1)
    TextView tvPcBuMode11;
    @BindView(R.id.ll_pc_bu_mode_1)
    RelativeLayout llPcBuMode1;
    @BindView(R.id.tv_pc_bu_mode_2_1)
    TextView tvPcBuMode21;
    @BindView(R.id.ll_pc_bu_mode_2)
    RelativeLayout llPcBuMode2;
    @BindView(R.id.ll_pc_bu_mode)
    LinearLayout llPcBuMode;
    @BindView(R.id.tv_pc_bu_mode_1_2)
    TextView tvPcBuMode12;
    @BindView(R.id.tv_pc_bu_mode_2_2)
    TextView tvPcBuMode22;
    @BindView(R.id.bu_detail_lock_name)
    TextView buDetailLockName;
    @BindView(R.id.bu_detail_flag)
    TextView buDetailFlag;
    @BindView(R.id.tv_bu_detail_title_tip)
    TextView tvBuDetailTitleTip;
    @BindView(R.id.tv_bu_detail_account_tip)
    TextView tvBuDetailAccountTip;
    @BindView(R.id.tv_pc_bu_mode_input)
    TextView tvPcBuModeInput;
    @BindView(R.id.tv_flag2)
    TextView tv_flag2;
    @BindView(R.id.tv_flag)
    TextView tv_flag;

    /**
     * Set only in initView, from the "AppPwdBean" extra, and it must be set before fillDetailViews
     * runs, because every later field is read from it.
     */
    private PwdDownLoad.PwdList pwdBean;
    private String appName;
    private String pcTitle;
    private String account;
    private String password;
    private String status;
    private String backupId;
    private String otherPwd;
    /**
     * The fill mode of the entry now selected; updateModeView draws it and updatePassword sends
     * it. It is set to -1 when the mode panel is hidden for a host-only entry.
     */
    private int inputType;
    /**
     * Three slots indexed by title type (0 win, 1 mac, 2 host), with "-" in each slot that has no
     * title.
     */
    private String[] titleArray;
    /**
     * 1 for update and 2 for delete; it is set just before each request so ResponseCallback can
     * pick its message.
     */
    private int requestType;
    private boolean hasFinance;
    /**
     * True when the win and mac titles are equal and not empty; the two entries are then offered
     * as the single merged radio button.
     */
    private boolean mergeMode;
    /**
     * Per-entry fill modes; -1 means the record has no input type for that entry.
     */
    private int winInputType = -1;
    private int macInputType = -1;
    private int hostInputType = -1;
    /**
     * A value above 0 marks a multi-port record, which changes both the title parsing and the
     * delete endpoint.
     */
    private int appId;
    /**
     * The first 18 characters of a tax-system account; otherwise empty, so prepending it on save
     * has no effect.
     */
    private String taxPrefix = "";


    /**
     * Copies the bean into fields and views, then decides which entries, fill modes and sections
     * are shown; the listeners are attached last, so the programmatic radio checks made here do
     * not fire them.
     */
    private void fillDetailViews() {
        buDetailLockName.setVisibility(View.GONE);
        //获取appName
        appName = pwdBean.getApp_name();
        //获取pc端软件名称title
        pcTitle = pwdBean.getPc_title();
        //获取账号
        account = pwdBean.getAccount();
        //获取密码
        String inputKey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
        // The stored password goes through CipherUtil.encrypt with the decoded key in "ECB" mode
        // for display; updatePassword applies CipherUtil.decrypt with the same key before upload,
        // so these two calls must stay paired.
        password = CipherUtil.encrypt(pwdBean.getPassword(), inputKey, "ECB");

        //获取status
        status = String.valueOf(pwdBean.getStatus());
        //获取ID
        backupId = pwdBean.getId();
        //获取appid
        appId = pwdBean.getApp_id2();

        etBuDetailTitle.setText(appName);
        //appId>0 为多端口令
        if (appId > 0) {
            buDetailLockName.setVisibility(View.GONE);
            if (pcTitle != null) {
                //按title_type把三个登录入口的标题放入titleArray（0 win, 1 mac, 2 host）
                String titleType = pwdBean.getTitle_type();
                // Titles are joined by "&_&" in the same order as the "_"-separated title types;
                // e.g. title_type "0_2" with pc_title "A&_&B" gives titleArray {"A","-","B"}. Each
                // type must be 0 to 2, and there must be at least as many titles as types.
                String[] types = titleType.split("_");
                String[] arrayPre = pcTitle.split("&_&");
                titleArray = new String[3];
                Arrays.fill(titleArray, "-");
                int i = 0;
                for (String type : types) {
                    if (i == types.length)
                        break;
                    int typeInt = Integer.valueOf(type);
                    titleArray[typeInt] = arrayPre[i];
                    i++;
                }
            }
            //判断mac和win是否相同
            if (!TextUtils.isEmpty(pwdBean.getWin_title()) && pwdBean.getWin_title().equals(pwdBean.getMac_title()))
                mergeMode = true;
        } else {
            buDetailLockName.setText(String.format("登陆入口  %s", pcTitle));
        }
        // The account shown in both account fields comes from CipherUtil.encrypt keyed by userId;
        // on save, decrypt with the same key is applied to the edited text.
        etBuDetailAccount.setText(CipherUtil.encrypt(account, userId, "ECB"));
        etBuDetailLockPwd.setText(password);
        etDetailAddFinanceAccount.setText(CipherUtil.encrypt(account, userId, "ECB"));
        etAddFinancePwd.setText(password);
        otherPwd = CipherUtil.encrypt(pwdBean.getOther_pwd(), inputKey, "ECB");
        if (otherPwd != null) {
            // other_pwd holds up to two extra passwords joined by "_"; e.g. "a_b" fills field 2
            // with "a" and field 3 with "b", while "a" fills only field 2.
            etDetailAddFinancePwd2.setText(otherPwd.split("_")[0]);
            if (otherPwd.split("_").length > 1)
                etDetailAddFinancePwd3.setText(otherPwd.split("_")[1]);
        }
        String strategy;
        // An empty strategy becomes "0", which has no "_", so such records fall through to the
        // status checks.
        if (TextUtils.isEmpty(pwdBean.getStrategy()))
            strategy = "0";
        else strategy = pwdBean.getStrategy();
        // A per-entry strategy is three "_"-separated slots, win, mac and host, each a number or
        // "-"; e.g. "1_-_0" gives win 1, mac -1 and host 0, and host is then hidden and reset to
        // -1.
        if(strategy.contains("_")) {//多口令
            buDetailFlag.setText("指纹登录");
            String[] arrays = strategy.split("_");
            int winStrategy, macStrategy, hostStrategy;
            if(mergeMode){
                // In merge mode both slots are parsed with no "-" check, so both must be numeric;
                // only the merged button is shown.
                winStrategy = Integer.valueOf(arrays[0]);
                macStrategy = Integer.valueOf(arrays[1]);
                rbBuMerge.setVisibility(View.VISIBLE);
                rbBuWin.setVisibility(View.GONE);
                rbBuMac.setVisibility(View.GONE);
            }else {
                if (!arrays[0].equals("-")) {
                    winStrategy = Integer.valueOf(arrays[0]);
                    rbBuWin.setVisibility(View.VISIBLE);
                } else {
                    winStrategy = -1;
                    rbBuWin.setVisibility(View.GONE);
                }
                if (!arrays[1].equals("-")) {
                    macStrategy = Integer.valueOf(arrays[1]);
                    rbBuMac.setVisibility(View.VISIBLE);
                } else {
                    macStrategy = -1;
                    rbBuMac.setVisibility(View.GONE);
                }
            }
            if (!arrays[2].equals("-")) {
                hostStrategy = Integer.valueOf(arrays[2]);
                if (hostStrategy != 0)
                    rbBuHost.setVisibility(View.VISIBLE);
                else {
                    rbBuHost.setVisibility(View.GONE);
                    hostStrategy = -1;
                }
            } else {
                hostStrategy = -1;
                rbBuHost.setVisibility(View.GONE);
            }
            // If neither win nor mac has an entry and the app type is not 3, the mode panel is
            // hidden and inputType is set to -1.
            if (winStrategy < 0 && macStrategy < 0)
                if (Integer.valueOf(arrays[2]) >= 0)
                    if (pwdBean.getApp_type() != 3){
                        llPcBuMode.setVisibility(View.GONE);
                        inputType = -1;
                    }

            if (pwdBean.getInput_type().contains("_")) {
                String[] typeArray = pwdBean.getTitle_type().split("_");
                String[] inputArray = pwdBean.getInput_type().split("_");
                // This local array shadows the int field inputType inside this block, so the int
                // field is not changed here.
                String[] inputType = new String[3];
                Arrays.fill(inputType, "-");
                int k = 0;
                for (String i : typeArray) {
                    if (k == typeArray.length) break;
                    // Input types are mapped to slots in the same way as titles; e.g. title_type
                    // "0_2" with input_type "4_5" gives win 4, host 5, and mac stays -1.
                    inputType[Integer.valueOf(i)] = inputArray[k];
                    k++;
                }
                if (!inputType[0].equals("-"))
                    winInputType = Integer.valueOf(inputType[0]);
                if (!inputType[1].equals("-"))
                    macInputType = Integer.valueOf(inputType[1]);
                if (!inputType[2].equals("-"))
                    hostInputType = Integer.valueOf(inputType[2]);
            }else{
                // A single input type belongs to the one entry named by title_type: "0" is win,
                // "1" is mac, and any other value is host.
                inputType = Integer.valueOf(pwdBean.getInput_type());
                if (pwdBean.getTitle_type().equals("0"))
                    winInputType = inputType;
                else
                if(pwdBean.getTitle_type().equals("1"))
                    macInputType = inputType;
                else
                    hostInputType = inputType;
            }

            // The first radio is chosen in the order host, merged, win, mac. updateModeView is
            // called directly because the group listener is not attached yet; if no entry
            // qualifies, nothing is checked.
            if (hostStrategy != -1) {
                rbBuHost.setChecked(true);
                inputType = hostInputType;
                updateModeView();
            }  else if(mergeMode){
                rbBuMerge.setChecked(true);
                inputType = winInputType;
                updateModeView();
            } else if (winStrategy != -1) {
                rbBuWin.setChecked(true);
                inputType = winInputType;
                updateModeView();
            } else if (macStrategy != -1) {
                rbBuMac.setChecked(true);
                inputType = macInputType;
                updateModeView();
            }

        }else if (status.equals("0")) {
            buDetailFlag.setText("指纹登录");
            // Here input_type must be one plain integer; the mode panel is shown only for values
            // above 2.
            inputType = Integer.valueOf(pwdBean.getInput_type());
            if (pcTitle.startsWith("{")){
                if(inputType > 2)
                    llPcBuMode.setVisibility(View.VISIBLE);
                else
                    llPcBuMode.setVisibility(View.GONE);
            } else {
                if (inputType > 2)
                    llPcBuMode.setVisibility(View.VISIBLE);
                else
                    llPcBuMode.setVisibility(View.GONE);
            }
            updateModeView();
        } else {
            // Any other status is a memo record, which has no fill modes.
            buDetailFlag.setText("备忘");
            buDetailLockName.setVisibility(View.GONE);
            llPcBuMode.setVisibility(View.GONE);
        }

        cbBuDetailLockPwdVisible.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                etBuDetailLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                etBuDetailLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // After the masking is switched, the cursor is moved back to the end of the text so
            // typing continues after the last character.
            etBuDetailLockPwd.setSelection(etBuDetailLockPwd.getText().length());
        });

        //添加金融界面密码是否可见
        cbAddFinancePwdVisible.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                etAddFinancePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                etAddFinancePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etAddFinancePwd.setSelection(etAddFinancePwd.getText().length());
        });

        cbDetailAddFinancePwdVisible2.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                etDetailAddFinancePwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                etDetailAddFinancePwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etDetailAddFinancePwd2.setSelection(etDetailAddFinancePwd2.getText().length());
        });

        cbDetailAddFinancePwdVisible3.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                etDetailAddFinancePwd3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                etDetailAddFinancePwd3.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etDetailAddFinancePwd3.setSelection(etDetailAddFinancePwd3.getText().length());
        });

        //判断是否有第三方交易密码，并显示相应界面
        updateFinanceLayout();

        //获取title，判断是否是税务系统，并要显示相应界面，其中一项是隐藏的
        fillTaxFields();
        // An empty app name marks a computer lock-screen record. This runs after the branches
        // above, so it overrides the visibility they set for the title, account and mode views.
        if (TextUtils.isEmpty(appName)) {
            buDetailFlag.setText("电脑锁屏");
            buDetailLockName.setVisibility(View.GONE);
            llPcBuMode.setVisibility(View.GONE);
            etBuDetailTitle.setVisibility(View.GONE);
            etBuDetailAccount.setVisibility(View.GONE);
            tvBuDetailTitleTip.setVisibility(View.GONE);
            tvBuDetailAccountTip.setVisibility(View.GONE);
        }

        rgBuFast.setOnCheckedChangeListener((radioGroup, id) -> {
            // The win and merged buttons share winInputType; any id other than win, merged or mac
            // is treated as host.
            if (id == R.id.rb_bu_win || id == R.id.rb_bu_merge) {
                inputType = winInputType;
                updateModeView();
            }else if (id == R.id.rb_bu_mac) {
                inputType = macInputType;
                updateModeView();
            } else {
                inputType = hostInputType;
                updateModeView();
            }
        });
    }


    /**
     * Shows the section with extra passwords only when other_pwd is non-empty, and shows the plain
     * section otherwise.
     */
    private void updateFinanceLayout() {
        if (TextUtils.isEmpty(pwdBean.getOther_pwd()))
            hasFinance = false;
        else
            hasFinance = true;
        if (hasFinance) {
            llDetailFinance.setVisibility(View.VISIBLE);
            llDetailNoFinance.setVisibility(View.GONE);
        } else {
            llDetailFinance.setVisibility(View.GONE);
            llDetailNoFinance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a tax-system record, the first 18 characters of the shown account become taxPrefix and
     * the rest goes into the account field. E.g. "123456789012345***" + "alice" gives account
     * "alice" and tax field "123456789012345". An all-asterisk prefix hides the tax field. The
     * account must be at least 18 characters long.
     */
    private void fillTaxFields() {
        if (pcTitle != null && pcTitle.contains("chinatax.gov.cn")) {
            String taxAccount = CipherUtil.encrypt(account, userId, "ECB");
            if (taxAccount != null) {
                taxPrefix = taxAccount.substring(0, 18);
                String etaxAccount = taxAccount.substring(18);
                // The account field now holds only the part after the prefix, and updatePassword
                // prepends taxPrefix again; edits made to the tax field are not sent.
                etBuDetailAccount.setText(etaxAccount);
                if (taxAccount.startsWith("******************")) {
                    etBuDetailTax.setVisibility(View.GONE);
                } else {
                    String taxSubAccount = taxAccount.substring(0, 18);
                    if (taxSubAccount.endsWith("***")) {
                        taxSubAccount = taxSubAccount.substring(0, 15);
                    }
                    etBuDetailTax.setVisibility(View.VISIBLE);
                    etBuDetailTax.setText(taxSubAccount);
                }
            }
        }
    }


    @Override
    protected void initView() {
        // The extra must be present, because fillDetailViews reads pwdBean without a null check.
        pwdBean = (PwdDownLoad.PwdList) getIntent().getExtras().get("AppPwdBean");
        fillDetailViews();
        // The filters are installed after the stored values are set, so only later edits pass
        // through them.
        setAccountFilters(etBuDetailAccount);
        setLockPwdFilters(etBuDetailLockPwd);
    }

    private void setAccountFilters(EditText editText) {
        InputFilter emojiFilter = TextFilters.removeEmojiFilter(this);
        InputFilter chineseCharFilter = TextFilters.nameSpecialCharFilter(this);
        // setFilters replaces any filters already on the field with these two.
        editText.setFilters(new InputFilter[]{emojiFilter, chineseCharFilter});
    }

    private void setLockPwdFilters(EditText editText) {
        InputFilter emojiFilter = TextFilters.removeEmojiFilter(this);
        InputFilter formatFilter = TextFilters.accountFilter(this);
        editText.setFilters(new InputFilter[]{emojiFilter, formatFilter});
    }

    @OnClick({R.id.bu_detail_back, R.id.bu_detail_del, R.id.btn_update_bu})
    public void onViewClicked(View view) {
        // Back closes the screen, delete asks for confirmation first, and save checks the fields
        // before posting.
        switch (view.getId()) {
            case R.id.bu_detail_back://返回按钮
                finish();
                break;
            case R.id.bu_detail_del://删除按钮
                FingerDialog dialog = new FingerDialog(this, "提示", "是否删除该密码", false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        // Multi-port records go to the endpoint that takes "ids"; all others go to
                        // the endpoint that takes "id".
                        if (appId > 0) {
                            deleteBackups();
                        } else {
                            deleteBackup();
                        }
                        cancel();
                    }
                };
                dialog.show();
                break;
            case R.id.btn_update_bu://保存更新按钮
                // The account must be 1 to 40 characters and the password 1 to 22. For tax records
                // only the part after the 18-character prefix is counted.
                if (etBuDetailAccount.getText().length() == 0) {
                    ToastUtil.showToast(this, "请输入账号");
                    return;
                }
                if (etBuDetailAccount.getText().length() > 40) {
                    ToastUtil.showToast(this, "账号长度不能超过40位");
                    return;
                }
                if (etBuDetailLockPwd.getText().length() == 0) {
                    ToastUtil.showToast(this, "请输入密码");
                    return;
                }
                if (etBuDetailLockPwd.getText().length() > 22) {
                    ToastUtil.showToast(this, "密码长度不能超过22位");
                    return;
                }
                // The software name is required only when the record came with an app name, so
                // lock-screen records skip this check.
                if (!TextUtils.isEmpty(appName) && etBuDetailTitle.getText().length() == 0) {
                    ToastUtil.showToast(this, "请输入软件名称");
                    return;
                }
                updatePassword();
                break;
        }
    }

    private void updatePassword() {
        // Set before posting so the shared callback reports this as an update.
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, NetField.UPDATE_BACKUP);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(backupId));
        String inputKey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
        // Reverses the display transform from fillDetailViews with the same decoded key and mode.
        params.put("pwd", CipherUtil.decrypt(etBuDetailLockPwd.getText().toString(), inputKey, "ECB"));
        params.put("appName", etBuDetailTitle.getText().toString());
        // The account goes back under the user's cipher it is shown from (fillDetailViews).
        params.put("account", CipherUtil.decrypt(taxPrefix + etBuDetailAccount.getText().toString(), userId, "ECB"));
        // Sends the fill mode of the entry selected when save is pressed, not the one loaded
        // first.
        params.put("inputType", String.valueOf(inputType));
        params.put("userId", userId);
        // All three requests use id 100, and ResponseCallback tells them apart by requestType, not
        // by id.
        OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * Handles the replies for update and delete. Code 200 shows the matching success message,
     * returns RESULT_OK and closes the screen; code 500103 reads data.offlineTime and shows the
     * forced-logout dialog; any other code shows the server's message.
     */
    private class ResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Network failures only show a toast; the screen stays open so the user can try again.
            Toast.makeText(BuPwdDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The reply is assumed to parse into a non-null BaseReponse; its code is read right
            // away.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 1) {
                    ToastUtil.showToast(BuPwdDetailAC.this, "修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (requestType == 2) {
                    ToastUtil.showToast(BuPwdDetailAC.this, "删除成功");
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    String olt = jsonObject2.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(BuPwdDetailAC.this, olt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(BuPwdDetailAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //根据inputType切换两种填充模式的选中状态
    private void updateModeView() {
        // Mode 1 is made visible again first because the inputType 3 branch makes it invisible;
        // without this, switching from such an entry would leave it hidden.
        llPcBuMode1.setVisibility(View.VISIBLE);
        // Modes 0 and 5 select option 2. Mode 5 shows the second flag unselected; mode 0 shows the
        // first flag selected when extra passwords exist, and the second flag unselected
        // otherwise.
        if (inputType == 5 || inputType == 0) {
            llPcBuMode2.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcBuMode21.setTextColor(getResources().getColor(R.color.green_96));
            tvPcBuMode22.setTextColor(getResources().getColor(R.color.green_96));
            llPcBuMode1.setBackgroundResource(R.drawable.account_pwd_unselected);
            tvPcBuMode11.setTextColor(getResources().getColor(R.color.grey_66));
            tvPcBuMode12.setTextColor(getResources().getColor(R.color.grey_66));
            if (inputType == 5) {
                tv_flag2.setVisibility(View.VISIBLE);
                tv_flag2.setBackgroundResource(R.drawable.recommend_unselected);
                tv_flag2.setTextColor(getResources().getColor(R.color.grey_66));
            }
            if (inputType == 0) {
                if (otherPwd != null) {
                    tv_flag.setVisibility(View.VISIBLE);
                    tv_flag.setBackgroundResource(R.drawable.recommend_selected);
                    tv_flag.setTextColor(getResources().getColor(R.color.green_96));
                } else {
                    tv_flag2.setVisibility(View.VISIBLE);
                    tv_flag2.setBackgroundResource(R.drawable.recommend_unselected);
                    tv_flag2.setTextColor(getResources().getColor(R.color.grey_66));
                }
            }
        } else if (inputType == 3) {
            llPcBuMode2.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcBuMode21.setTextColor(getResources().getColor(R.color.green_96));
            tvPcBuMode22.setTextColor(getResources().getColor(R.color.green_96));
            llPcBuMode1.setVisibility(View.INVISIBLE);
        } else if (inputType == 4) {
            llPcBuMode1.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcBuMode11.setTextColor(getResources().getColor(R.color.green_96));
            tvPcBuMode12.setTextColor(getResources().getColor(R.color.green_96));
            llPcBuMode2.setBackgroundResource(R.drawable.account_pwd_unselected);
            tvPcBuMode21.setTextColor(getResources().getColor(R.color.grey_66));
            tvPcBuMode22.setTextColor(getResources().getColor(R.color.grey_66));
            tv_flag2.setVisibility(View.VISIBLE);
            tv_flag2.setBackgroundResource(R.drawable.recommend_selected);
            tv_flag2.setTextColor(getResources().getColor(R.color.green_96));
        } else {
            llPcBuMode1.setBackgroundResource(R.drawable.account_pwd_selected);
            tvPcBuMode11.setTextColor(getResources().getColor(R.color.green_96));
            tvPcBuMode12.setTextColor(getResources().getColor(R.color.green_96));
            llPcBuMode2.setBackgroundResource(R.drawable.account_pwd_unselected);
            tvPcBuMode21.setTextColor(getResources().getColor(R.color.grey_66));
            tvPcBuMode22.setTextColor(getResources().getColor(R.color.grey_66));
            if (otherPwd != null) {
                tv_flag.setVisibility(View.VISIBLE);
                tv_flag.setBackgroundResource(R.drawable.recommend_unselected);
                tv_flag.setTextColor(getResources().getColor(R.color.grey_66));
            } else {
                tv_flag2.setVisibility(View.VISIBLE);
                tv_flag2.setBackgroundResource(R.drawable.recommend_selected);
                tv_flag2.setTextColor(getResources().getColor(R.color.green_96));
            }
        }
    }


    private void deleteBackup() {
        // Marks the request as a delete for the shared callback; the single record id is sent as
        // "id".
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, NetField.REMOVE_BACKUP);
        Map<String, String> params = new HashMap<>();
        params.put("id", backupId);
        OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    private void deleteBackups() {//多口令删除密码
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, NetField.REMOVE_MULTIPORT_BACKUP);
        Map<String, String> params = new HashMap<>();
        // The multi-port delete sends the same backupId, but under "ids".
        params.put("ids", backupId);
        OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        // The bound views above must all exist in this layout.
        return R.layout.activity_backup_detail;
    }
}
