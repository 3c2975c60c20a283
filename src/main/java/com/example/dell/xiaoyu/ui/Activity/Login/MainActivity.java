/*
 * Runs the login screen, which supports password login, SMS-code login and WeChat authorization,
 * and on success routes the user to the personal or enterprise home screen. Each network action
 * first fixes the static NetField base URLs, either from the debug radio group through
 * applyNetAddress or from built-in defaults when TESTSERVICES is still empty, and then posts
 * through OkHttpUtils. Before each login or code request, requestType is set, and the new
 * LoginCallback captures it so that its response is interpreted correctly. A successful login
 * writes the account, user id and account type to the "gestures" preference file, sets the JPush
 * alias to the user id, and finishes the screen. WeChat results arrive asynchronously through
 * wxReceiver and continue in findUserByOpenId.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.MyApplication;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.example.dell.xiaoyu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import static com.example.dell.xiaoyu.bean.NetField.DIS_URL;
import static com.example.dell.xiaoyu.bean.NetField.ENTERPRISE;
import static com.example.dell.xiaoyu.bean.NetField.MALL;
import static com.example.dell.xiaoyu.bean.NetField.MALL_PAY;
import static com.example.dell.xiaoyu.bean.NetField.TESTSERVICES;

/***
 * 这是登录的界面
 */

public class MainActivity extends BaseActivity {
    /**
     * Kind of the request about to be sent: 1 is password login, 2 is send code and 3 is code
     * login. It is 0 before any request, and it is read only when a LoginCallback is constructed.
     */
    private int requestType = 0;

    /**
     * Created in initView over the "gestures" preference file; the request callbacks write to it,
     * so initView must have run before any response arrives.
     */
    private PreferenceHelper prefs;
    private Context context;
    private Animation loadingAnimation;
    /**
     * Shown by the two login methods and cancelled on every LoginCallback outcome, including
     * errors and parse failures.
     */
    private LoadingDialog loadingDialog;
    private LinearInterpolator interpolator;
    /**
     * False means password mode, where et_pwd is used; true means code mode, where et_msg is used.
     * Only toggleLoginMode flips it.
     */
    private boolean isCodeLogin = false;
    /**
     * Taken from the launching intent's "isLoginOut" extra. When true, leaving this screen by the
     * back control or the back key opens HomeFragmentAC first.
     */
    private boolean isLoginOut = false;

    @BindView(R.id.re_login_et_pwd) RelativeLayout re_login_et_pwd;
    @BindView(R.id.re_login_et_phone)RelativeLayout re_login_et_phone;
    @BindView(R.id.reLoginMsg) RelativeLayout reLoginMsg;
    @BindView(R.id.et_pwd) EditText et_pwd;
    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.btn_code)TextView btnCode;
    @BindView(R.id.et_msg) EditText et_msg;
    @BindView(R.id.btn_login) Button btn_login;
    @BindView(R.id.checkbox) CheckBox checkbox;

    @BindView(R.id.iv_weixin_login) TextView ivWeixinLogin;
    @BindView(R.id.reOtherOp) RelativeLayout reOtherOp;
    @BindView(R.id.tv_switch_login) TextView tvSwitchLogin;
    @BindView(R.id.tv_enterprise_registered)TextView tv_enterprise_registered;
    @BindView(R.id.tv_personal_register)TextView tv_personal_register;
    @BindView(R.id.tv_find_pwd)TextView tv_find_pwd;

    @BindView(R.id.cbPwVisible)
    CheckBox cbPwVisible;

    /**
     * Debug-only server selector; initView hides it in non-debuggable builds, and applyNetAddress
     * reads rb1 to rb4 from it.
     */
    @BindView(R.id.rgNet)
    RadioGroup rgNet;
    @BindView(R.id.rb1) RadioButton rb1;
    @BindView(R.id.rb2) RadioButton rb2;
    @BindView(R.id.rb3) RadioButton rb3;
    @BindView(R.id.rb4) RadioButton rb4;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Listens for two actions: wx_success carries the WeChat user info, and wx_re_success only
        // closes this screen. The registration here is paired with unregisterReceiver in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("wx_success");
        intentFilter.addAction("wx_re_success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 13 the flag is not there: only senders holding this app's signature permission
            // (the app itself, see the manifest) reach the receiver.
            registerReceiver(wxReceiver, intentFilter, "com.example.dell.xiaoyu.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Read in onCreate rather than initView; the back handlers use it later.
        Intent intent = getIntent();
        isLoginOut = intent.getBooleanExtra("isLoginOut",false);
    }
    /*点击事件*/
    @OnClick({R.id.tv_switch_login,R.id.tv_personal_register
            ,R.id.btn_code_msg,R.id.tv_enterprise_registered,
            R.id.ccc,R.id.btn_login,R.id.tv_find_pwd,
            R.id.Login_back,R.id.tv_agreement,R.id.iv_weixin_login})
   public void onViewClicked(View view) {
        // Each case handles one clicked view; several of them must set the base URLs before they
        // start a screen or send a request that depends on them.
        switch (view.getId()) {
            case R.id.Login_back:
                // After a logout, the home screen is started explicitly before this screen
                // finishes, rather than simply closing.
                if (isLoginOut){
                    Intent intent = new Intent(MainActivity.this, HomeFragmentAC.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_switch_login:
                toggleLoginMode();
                break;
            case R.id.iv_weixin_login:
                // Sends the authorization request with the snsapi_userinfo scope; this screen
                // learns the result only through the wx_success broadcast handled by wxReceiver.
                SendAuth.Req authReq = new SendAuth.Req();
                authReq.scope = "snsapi_userinfo";
                WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false).sendReq(authReq);
                break;
            case R.id.tv_agreement:
                //用户协议
                Intent intent = new Intent(context, UserAgreementAC.class);
                intent.putExtra("TAG","4");
                startActivity(intent);
                break;
            case R.id.tv_personal_register:
                // Debuggable builds take the server set from the radio group. Other builds fill in
                // the default set only while TESTSERVICES is empty, so values that are already set
                // are not overwritten. The same pattern recurs in the other cases and request
                // methods.
                if(MyApplication.isAppDebuggable()){
                    applyNetAddress();
                }else{
                    if(TextUtils.isEmpty(TESTSERVICES)){
                        TESTSERVICES= "https://app.service.example/yuqidata/%s";
                        ENTERPRISE = "https://appx.service.example/enterprise/%s";
                        MALL = "https://appshop.service.example/discover";
                        MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
                        DIS_URL  = "https://appshop.service.example/discover";
                    }
                }
                startActivity(new Intent(MainActivity.this, PersonalRegisterAC.class));
                break;
            case R.id.tv_enterprise_registered:
                startActivity(new Intent(MainActivity.this, EnterpriseRegisteredAC.class));
                break;
            case R.id.tv_find_pwd:
                // Fixes the base URLs before the find-password screen opens, as the register case
                // does; that screen is started with type 1 in its bundle.
                if(MyApplication.isAppDebuggable()){
                    applyNetAddress();
                }else{
                    if(TextUtils.isEmpty(TESTSERVICES)){
                        TESTSERVICES= "https://app.service.example/yuqidata/%s";
                        ENTERPRISE = "https://appx.service.example/enterprise/%s";
                        MALL = "https://appshop.service.example/discover";
                        MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
                        DIS_URL  = "https://appshop.service.example/discover";
                    }
                }

                Intent findPwdIntent = new Intent(context, FindPwdTypeAC.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                findPwdIntent.putExtras(bundle);
                startActivity(findPwdIntent);
                break;
            case R.id.ccc:
                // Same agreement screen as tv_agreement, but tagged "1" instead of "4".
                Intent i = new Intent(context, UserAgreementAC.class);
                i.putExtra("TAG","1");
                startActivity(i);
                break;
            case R.id.btn_login:
                // Checks run in this order: phone format, then the agreement checkbox, then the
                // request. An empty password never gets here, because updateLoginButton keeps the
                // button disabled while it is empty.
                if(!isCodeLogin){
                    if (!PhoneValidator.isValidPhone(et_phone.getText().toString())) {
                        Toast.makeText(MainActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!checkbox.isChecked()) {
                        Toast.makeText(MainActivity.this, "请您阅读并同意用户协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Always passes type 1 (personal, mobile phone), so the request goes to the
                    // TESTSERVICES login endpoint.
                    loginByPassword(1, et_phone.getText().toString(), et_pwd.getText().toString());
                }else{
                    // Code mode adds an explicit check for an empty code between the phone check
                    // and the agreement check.
                    if (!PhoneValidator.isValidPhone(et_phone.getText().toString())) {
                        Toast.makeText(MainActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (et_msg.getText().toString().length()==0){
                        Toast.makeText(MainActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!checkbox.isChecked()) {
                        Toast.makeText(MainActivity.this, "请您阅读并同意用户协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loginByCode(et_phone.getText().toString(), et_msg.getText().toString());
                }
                break;
            case R.id.btn_code_msg:
                // Sending a code fixes the base URLs and validates only the phone; the agreement
                // checkbox is not required for this step.
                if(MyApplication.isAppDebuggable()){
                    applyNetAddress();
                }else{
                    if(TextUtils.isEmpty(TESTSERVICES)){
                        TESTSERVICES= "https://app.service.example/yuqidata/%s";
                        ENTERPRISE = "https://appx.service.example/enterprise/%s";
                        MALL = "https://appshop.service.example/discover";
                        MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
                        DIS_URL  = "https://appshop.service.example/discover";
                    }
                }
                if (!PhoneValidator.isValidPhone(et_phone.getText().toString())) {
                    Toast.makeText(MainActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                sendVerifyCode();
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored, so the switch never receives null.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "wx_success":
                    // The userInfo extra is expected to be JSON text; an empty string stops here
                    // with no lookup.
                    String userInfo = intent.getExtras().get("userInfo")
                            .toString();
                    if (userInfo.isEmpty()) {
                        return;
                    }
                    try {
                        // getString throws JSONException if openid, nickname or headimgurl is
                        // missing. The catch then only logs it, so findUserByOpenId is never
                        // called.
                        JSONObject jsonObject = new JSONObject(userInfo);
                        wxOpenId = jsonObject.getString("openid");
                        wxNickname = jsonObject.getString("nickname");
                        wxHeadImg = jsonObject.getString("headimgurl");
                        findUserByOpenId();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "wx_re_success":
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered; the two calls must stay paired across
        // the activity's lifetime.
        unregisterReceiver(wxReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key with the same behaviour as the Login_back click, so the
            // default back handling never runs.
            case KeyEvent.KEYCODE_BACK:
                if (isLoginOut){
                    Intent intent = new Intent(MainActivity.this, HomeFragmentAC.class);
                    startActivity(intent);
                }
                finish(); // back button
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        context = this;
        // The loading dialog is built once here and reused by every login request.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(MainActivity.this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        prefs = new PreferenceHelper(MainActivity.this, "gestures");

        // In every branch, the phone field is prefilled from the stored user_account value, or
        // left empty if none was saved.
        Bundle b = getIntent().getExtras();
        if (b != null){
            if (getIntent().getExtras().getBoolean(AppState.KEY_FROM_GESTURE, false)) {
                et_phone.setText(prefs.getString("user_account", ""));
            }else {
                et_phone.setText(prefs.getString("user_account", ""));
            }
        }else {
            et_phone.setText(prefs.getString("user_account", ""));
        }
        // Runs once after the prefill so the button reflects it, because the watchers are attached
        // only on the next line.
        updateLoginButton();
        addTextWatchers();
        loadingAnimation = AnimationUtils.loadAnimation(this,
                R.anim.actual_power_loading);
        interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
        // The device id becomes the loginToken, which every request sends both as a parameter and
        // as a header.
        token = DeviceUtils.getDeviceId(context);


        // The selector is hidden in non-debuggable builds because applyNetAddress is only called
        // when the app is debuggable.
        if(!MyApplication.isAppDebuggable()){
            rgNet.setVisibility(View.GONE);
        }

        cbPwVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked box shows the password in plain text, and an unchecked box masks it.
                if(b){
                    //设置EditText文本为可见的
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //设置EditText文本为隐藏的
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the caret back at the end of the text after the transformation method
                // changes.
                et_pwd.setSelection(et_pwd.getText().length());
            }
        });
    }

    /**
     * Filled by wxReceiver from the WeChat user info; findUserByOpenId sends the openid, and all
     * three are passed to WXRegisterActivity for a new user.
     */
    private String wxOpenId, wxNickname, wxHeadImg;

    /**
     * The label always names the mode the user would switch to next. For example, leaving password
     * mode sets it to "密码登录", shows the code row, and hides the password row and the other-options
     * row.
     */
    private void toggleLoginMode() {
        if (isCodeLogin) {
            tvSwitchLogin.setText("验证码登录");
            re_login_et_pwd.setVisibility(View.VISIBLE);
            reLoginMsg.setVisibility(View.GONE);
            reOtherOp.setVisibility(View.VISIBLE);
        } else {
            tvSwitchLogin.setText("密码登录");
            re_login_et_pwd.setVisibility(View.GONE);
            reLoginMsg.setVisibility(View.VISIBLE);
            reOtherOp.setVisibility(View.GONE);
        }
        // The flag is flipped only after the views are updated, and then the button is rechecked
        // against the fields of the new mode.
        isCodeLogin = !isCodeLogin;
        updateLoginButton();
    }

    /**
     * Chooses one of four server sets from the first checked radio button, in the order rb1, rb2,
     * rb3, rb4, and assigns all five static bases.
     */
    private void applyNetAddress(){

        // If no radio button is checked, none of the branches run, and the current static values
        // are persisted unchanged.
        if(rb1.isChecked()){
            TESTSERVICES= "http://192.168.18.166:8083/yuqidata/%s";
            ENTERPRISE = "http://192.168.18.166:8082/enterprise/%s";
            MALL = "http://192.168.18.191:8080/Discover";
            MALL_PAY="http://192.168.18.125:8080/paymentResult";
            DIS_URL  = "http://192.168.18.168:8080/discover";

        }else if(rb2.isChecked()){
            TESTSERVICES= "http://apptest.service.example:8080/yuqidata/%s";
            ENTERPRISE = "http://appxtest.service.example:8080/enterprise/%s";
            MALL = "http://192.168.18.74:8086/discover";
            MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
            DIS_URL  = "http://appshoptest.service.example:8080/discover";
        }else if(rb3.isChecked()){
            TESTSERVICES= "https://app.service.example/yuqidata/%s";
            ENTERPRISE = "https://appx.service.example/enterprise/%s";
            MALL = "https://appshop.service.example/discover";
            MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
            DIS_URL  = "https://appshop.service.example/discover";
        }else if(rb4.isChecked()){
            TESTSERVICES= "http://192.168.18.86:8000/yuqidata/%s";
            ENTERPRISE = "http://192.168.18.86:8080/enterprise/%s";
            MALL = "http://192.168.18.74:8086/discover";
            MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
            DIS_URL  = "https://appshop.service.example/discover";
        }
        // Each base is stored under its own net_address_* key in the "gestures" preferences.
        prefs.putValue("net_address_t", TESTSERVICES);
        prefs.putValue("net_address_e", ENTERPRISE);
        prefs.putValue("net_address_m", MALL);
        prefs.putValue("net_address_mp", MALL_PAY);
        prefs.putValue("net_address_d", DIS_URL);

    }
    /**
     * All three input fields recheck the button on every text change. Both the password and code
     * fields are watched, so the state stays correct in either mode.
     */
    public void addTextWatchers() {
        // 为手机号输入框添加文本改变监听器
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();  // 当文本改变时更新按钮状态
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 为密码输入框添加文本改变监听器
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();  // 当文本改变时更新按钮状态
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 为验证码输入框添加文本改变监听器
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();  // 当文本改变时更新按钮状态
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    /**
     * The button is enabled only when the phone field and the mode's second field are both
     * non-empty. For example, in code mode with an 11-digit phone and an empty code, it stays
     * disabled until a digit is typed.
     */
    private void updateLoginButton() {
        // 判断是否在密码登录模式下
        if (!isCodeLogin) {
            // 如果手机号或密码为空，则禁用登录按钮
            if (et_phone.getText().length() == 0 || et_pwd.getText().length() == 0) {
                btn_login.setEnabled(false);  // 禁用按钮
            } else if (et_phone.getText().length() > 0 && et_pwd.getText().length() > 0) {
                // 当手机号和密码都不为空时，启用登录按钮
                btn_login.setEnabled(true);
            }
        } else {
            // 在验证码登录模式下，如果手机号或验证码为空，则禁用登录按钮
            if (et_phone.getText().length() == 0 || et_msg.getText().length() == 0) {
                btn_login.setEnabled(false);  // 禁用按钮
            } else if (et_phone.getText().length() > 0 && et_msg.getText().length() > 0) {
                // 当手机号和验证码都不为空时，启用登录按钮
                btn_login.setEnabled(true);
            }
        }
    }


    /**
     * Fixes the base URLs, then sends a GET that looks up an account by the WeChat openid; the
     * answer is handled by FindUserCallback.
     */
    private void findUserByOpenId() {
        if(MyApplication.isAppDebuggable()){
            applyNetAddress();
        }else{
            if(TextUtils.isEmpty(TESTSERVICES)){
                TESTSERVICES= "https://app.service.example/yuqidata/%s";
                ENTERPRISE = "https://appx.service.example/enterprise/%s";
                MALL = "https://appshop.service.example/discover";
                MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
                DIS_URL  = "https://appshop.service.example/discover";
            }
        }
        String url = String.format(TESTSERVICES, "user/findUserByOpenId");

        Map<String, String> map = new HashMap<>();
        // The openid comes from the last wx_success broadcast, so this call must follow
        // wxReceiver's parsing.
        map.put("openId", wxOpenId);
        map.put("loginToken", token);

        OkHttpUtils.get().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new FindUserCallback());
    }

    /**
     * Interprets the openid lookup. A retCode of 200 together with data.code 0 means no linked
     * account was found, and any other data.code is taken as an existing account.
     */
    private class FindUserCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject json = new JSONObject(s);
                String message = json.getString("message");
                int retCode = json.getInt("retCode");
                // optString returns an empty string when data is absent; new JSONObject then
                // throws, and the catch shows the network toast.
                String data = json.optString("data");
                if (retCode == 200) {
                    JSONObject jsonData = new JSONObject(data);
                    int code = jsonData.getInt("code");
                    if (code == 0) {
                        // The Handler is bound to the calling thread's looper. WXRegisterActivity
                        // opens 500 ms later with the openid, nickname and head image.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, WXRegisterActivity.class);
                                intent.putExtra("openId", wxOpenId);
                                intent.putExtra("userName", wxNickname);
                                intent.putExtra("headImg", wxHeadImg);
                                startActivity(intent);
                            }
                        }, 500);
                    } else { // 已注册，登陆
                        // For an existing account, the userId is stored, the JPush alias is set
                        // and the account type is fixed at 0 before the home screen opens.
                        userId = jsonData.getString("userId");
                        prefs.putValue("user_id", userId);
                        JPushInterface.setAlias(MainActivity.this, aliasSequence, userId);
                        prefs.putValue("account_type", 0);
                        accountType = 0;
                        startActivity(new Intent(MainActivity.this, HomeFragmentAC.class));
                        finish();
                    }
                } else {
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
    /*验证码*/
    private void sendVerifyCode() {
        // Must be set before new LoginCallback() below, so that the callback captures type 2.
        requestType = 2;
        String url = String.format(ENTERPRISE, "helpInterface/getMessage?");
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", et_phone.getText().toString());
        // The "type" value "10" is passed unchanged to the getMessage endpoint.
        map.put("type", "10");
        OkHttpUtils.post().url(url).params(map).
                addHeader("loginToken", token).
                id(100).build().execute(new LoginCallback());
    }

    /**
     * requestType 的标识
     * 密码登录 1
     * 发送验证码 2
     * 验证码登录 3
     */
    private class LoginCallback extends StringCallback {
        /**
         * The initializer runs when the callback object is created, which freezes the requestType
         * current at that moment. A code request that is still in flight keeps type 2 even if a
         * login has since set requestType to 3.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject json = new JSONObject(s);
                String message = json.getString("message");
                int retCode = json.getInt("retCode");
                if (retCode == 200) {
                    // Password login stores the account and the typed password, and takes the user
                    // id from data.code. An account containing "@" is treated as enterprise (type
                    // 1) and goes to EnterpriseFragmentAC; any other account is personal (type 0)
                    // and goes to HomeFragmentAC.
                    if (type == 1) { // 登录成功
                        prefs.putValue("user_account", et_phone.getText().toString());
                        prefs.putValue(et_phone.getText().toString(), et_pwd.getText().toString());
                        JSONObject data = json.getJSONObject("data");
                        userId = data.getString("code");
                        prefs.putValue("user_id", userId);
                        prefs.putValue("user_pws", et_pwd.getText().toString());
                        JPushInterface.setAlias(context, aliasSequence, userId);

                        if (et_phone.getText().toString().contains("@")) {
                            prefs.putValue("account_type", 1);
                            accountType = 1;
                            prefs.putValue("account_type", accountType);
                            startActivity(new Intent(MainActivity.this, EnterpriseFragmentAC.class));
                        } else {
                            prefs.putValue("account_type", 0);
                            accountType = 0;
                            startActivity(new Intent(MainActivity.this, HomeFragmentAC.class));
                        }
                        loadingDialog.cancel();
                        finish();
                    } else if (type == 2) {
                        // Starts a 60,000 ms countdown on the code button with the two given
                        // colours.
                        CountDownHelper countDownHelper = new CountDownHelper(btnCode);
                        countDownHelper.setDuration(60*1000);
                        countDownHelper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                        countDownHelper.start();
                    }else if (type == 3) { // 登录成功
                        prefs.putValue("user_account", et_phone.getText().toString());
                        JSONObject data = json.getJSONObject("data");
                        userId = data.getString("code");
                        prefs.putValue("user_id", userId);
                        JPushInterface.setAlias(context, aliasSequence, userId);
                        prefs.putValue("account_type", 0);
                        accountType = 0;
                        startActivity(new Intent(MainActivity.this, HomeFragmentAC.class));
                        loadingDialog.cancel();
                        finish();
                    }
                } else if (retCode == 229) {
                    CancelOkDialog cancelOkDialog = new CancelOkDialog(context, "当前账号已锁定,请联系客服021-55500002?"){
                        @Override
                        public void onCancelClick() {
                            super.cancel();
                        }

                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            // 创建一个意图，并设置电话号码
                            Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:021-55500002"));
                            // 启动意图
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    };
                    cancelOkDialog.show();
                    loadingDialog.cancel();
                }else if (retCode == 203) {
                    loadingDialog.cancel();
                    if (type == 3){
                        showRegisterDialog();
                    }else {
                        Toast.makeText(MainActivity.this, "此手机号未注册", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
                // Any JSON or field error in the response ends here with a toast, and the loading
                // dialog is cancelled.
                Toast.makeText(MainActivity.this, "服务端异常", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                e.printStackTrace();
            }
        }
    }
    /**
     * Asks the user to register the phone number. Confirming opens SetPassWordAC with that number
     * in the "phone" extra, and cancelling only closes the dialog.
     */
    private void showRegisterDialog() {
        // 显示注册对话框的代码
        FingerDialog dialog = new FingerDialog(MainActivity.this, "注册账号", "您的手机" + et_phone.getText().toString() + "尚未注册云帆账号。欢迎前往注册", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(MainActivity.this, SetPassWordAC.class);
                intent.putExtra("phone",et_phone.getText().toString());
                startActivity(intent);
                this.dismiss();
            }
        };
        dialog.setOkText("立即注册");
        dialog.show();
    }

    /*密码登录*/
    public void loginByPassword(int type, String account, String pwd) {
        // Setting requestType to 1 before LoginCallback is built makes the response follow the
        // password-login branch.
        requestType = 1;
        if(MyApplication.isAppDebuggable()){
            applyNetAddress();
        }else{
            if(TextUtils.isEmpty(TESTSERVICES)){
                TESTSERVICES= "https://app.service.example/yuqidata/%s";
                ENTERPRISE = "https://appx.service.example/enterprise/%s";
                MALL = "https://appshop.service.example/discover";
                MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
                DIS_URL  = "https://appshop.service.example/discover";
            }
        }
        loadingDialog.show();
        String url = "";
        Map<String, String> map = new HashMap<>();
        // Type 0 logs in by email against the ENTERPRISE base, and type 1 logs in by mobile phone
        // against the TESTSERVICES base.
        if (type == 0) { // 企业用户
            map.put("parentType", "1");
            map.put("email", account);
            url = String.format(ENTERPRISE, "user/userCompanyLogin?");
        } else if (type == 1) { // 个人用户
            map.put("personalType", "1");
            map.put("mobilePhone", account);
            url = String.format(TESTSERVICES, "user/getUserLogin?");
        }

        String key = "eXVxaWRhdGE="; // the key SetPassWordAC and FindPwdTypeAC encrypt with (Base64)
        // The Base64 literal is decoded to the key string, and CipherUtil encrypts the password
        // with it in ECB mode, so the request carries ciphertext rather than the typed text.
        String encryptPwd = CipherUtil.encrypt(pwd, new String(
                Base64.decode(key.getBytes(), Base64.DEFAULT)), "ECB");
        map.put("password", encryptPwd);
        map.put("loginToken", token);

        OkHttpUtils.post().params(map).addHeader("loginToken", token)
                .url(url).id(100).build().execute(new LoginCallback());
    }

    /*验证码登录*/
    private void loginByCode(String phoneNum, String message) {
        // Setting requestType to 3 routes the response to the code-login branch. A retCode of 203
        // on this path opens showRegisterDialog instead of a toast.
        requestType = 3;
        if(MyApplication.isAppDebuggable()){
            applyNetAddress();
        }else{
            if(TextUtils.isEmpty(TESTSERVICES)){
                TESTSERVICES= "https://app.service.example/yuqidata/%s";
                ENTERPRISE = "https://appx.service.example/enterprise/%s";
                MALL = "https://appshop.service.example/discover";
                MALL_PAY="http://appshoptest.service.example:8080/paymentResult";
                DIS_URL  = "https://appshop.service.example/discover";
            }
        }
        loadingDialog.show();
        String url = "";
        Map<String, String> map = new HashMap<>();
        map.put("personalType", "1");
        map.put("mobilePhone", phoneNum);
        map.put("verifyCode", message);
        // Uses the getUserLogin2 endpoint, which takes verifyCode in place of a password.
        url = String.format(TESTSERVICES, "user/getUserLogin2?");

        map.put("loginToken", token);

        OkHttpUtils.post().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new LoginCallback());
    }

}
