/*
 * Links an account known by an openId, nickname and avatar passed in the intent to a phone number
 * confirmed by a verification code. Text watchers and the agreement checkbox keep the register
 * button enabled only while both fields are filled and the box is ticked. Sending the code and
 * registering both post form requests handled by RegisterCallback, which tells them apart by the
 * requestType it captures when created. A successful registration stores the user id, sets the
 * push alias, broadcasts "wx_re_success" and opens the home screen.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类功能说明:微信登录绑定手机号
 */

public class WXRegisterActivity extends BaseActivity {
    @BindView(R.id.btn_wx_code)
    TextView btnWxCode;  //获取验证码
    @BindView(R.id.ed_wx_mobile)
    ClearableEditText edWxMobile;
    @BindView(R.id.ed_wx_mobile_code)  //输入验证码
            ClearableEditText edWxMobileCode;
    @BindView(R.id.btn_wx_register)
    Button btnWxRegister;
    private Titlebar titlebar;
    //用户昵称、唯一标识openId 、头像

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    private String userName, headImg, openId;
    private PreferenceHelper prefs;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_registe;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the code button clickable only at exactly 11 characters, so 10 digits leave it
        // unclickable; this watcher runs alongside the one added in addTextWatchers, so each edit
        // triggers both.
        edWxMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                if (length == 11) {
                    btnWxCode.setClickable(true);
                    edWxMobile.requestFocus();
                } else {
                    btnWxCode.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addTextWatchers();
        // Sets the starting state before anything is typed, which with empty fields means
        // disabled.
        updateButtonState();
    }

    /**
     * 注册监听器，输入改变  更新按钮背景颜色.
     */
    private void addTextWatchers() {
        edWxMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edWxMobileCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateButtonState();
            }
        });
    }

    /**
     * 更新"注册"按钮状态与背景.
     */
    private void updateButtonState() {
        // Enabled only when both fields are non-empty and the box is checked; for example, an
        // 11-digit phone with an empty code gives false. Content is not validated here;
        // onViewClicked does that.
        boolean enable = edWxMobileCode.getText().length() == 0 || edWxMobile.getText().length() == 0 || !checkbox.isChecked() ?
                false : true;

        btnWxRegister.setEnabled(enable);
        if (enable) {
            btnWxRegister.setBackgroundResource(R.drawable.button_lick);
        } else {
            btnWxRegister.setBackgroundResource(R.mipmap.login_btn_no);
        }
    }

    @OnClick({R.id.btn_wx_code, R.id.btn_wx_register, R.id.wx_tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wx_code:
                // A new helper on each click drives a 60,000 ms countdown on the button, and it
                // starts before the request, so it runs whether or not sending succeeds.
                CountDownHelper countDownHelper = new CountDownHelper(btnWxCode);
                countDownHelper.setDuration(60 * 1000);//ms
                countDownHelper.setTextColors(R.color.green_9E,R.color.tab_tv_normal );
                countDownHelper.start();
                sendVerifyCode();
                break;

            case R.id.btn_wx_register:
                // Checks run in order: empty phone, empty code, then PhoneValidator. The first
                // failure shows a toast and stops without sending a request.
                if (edWxMobile.getText().toString().length() == 0) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (edWxMobileCode.getText().toString().length() == 0) {
                    Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!PhoneValidator.isValidPhone(edWxMobile.getText().toString())) {
                    Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }

                register(edWxMobile.getText().toString(), edWxMobileCode.getText().toString());
                break;
            case R.id.wx_tv_agreement:
                Intent intent = new Intent(this, UserAgreementAC.class);
                // UserAgreementAC parses this string to 1, which selects its type-1 page and
                // title.
                intent.putExtra("TAG", "1");//协议：隐私政策
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setDefaultBackground();
        // getExtras() must be non-null, so this screen expects to be started with extras; a
        // missing key leaves its field null.
        userName = getIntent().getExtras().getString("userName");
        headImg = getIntent().getExtras().getString("headImg");
        openId = getIntent().getExtras().getString("openId");
        // This is the same "gestures" preference store that UserAgreementAC uses; user_id and
        // account_type are written to it on success.
        prefs = new PreferenceHelper(WXRegisterActivity.this, "gestures");
    }

    /**
     * Both requests share RegisterCallback, so this flag records which one is in flight: 1 for
     * sending the code, 2 for registering. Each callback keeps the value set when it was created.
     */
    private int requestType;
    //获取验证码
    private void sendVerifyCode(){
        // Set before the callback is created so RegisterCallback captures 1 for this request.
        requestType = 1;
        String path = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", edWxMobile.getText().toString());
        map.put("type", "7");
        // The map goes as form parameters and the token as a loginToken header; the id 100 comes
        // back as the callback's id argument.
        PostFormBuilder postRequestBuilder = (PostFormBuilder) OkHttpUtils.post().url(path).params(map).addHeader("loginToken",token).id(100);
        postRequestBuilder.build()
                .execute(new RegisterCallback());
    }
    public void register(String phone, String verificationCode) {
        // Captured as 2 by the RegisterCallback created below, so a success takes the registration
        // path.
        requestType = 2;
        String path = String.format(NetField.TESTSERVICES, "user/saveOpenIdAndUserInfo");
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        // The token is sent both as a form field and as the loginToken header.
        map.put("loginToken",token);
        map.put("phone",phone);
        map.put("verificationCode",verificationCode);
        map.put("userName",userName);
        map.put("headImg",headImg);
        OkHttpUtils.post().params(map).addHeader("loginToken",token).url(path).id(100).build()
                .execute(new RegisterCallback());

    }
    private class RegisterCallback extends StringCallback {
        /**
         * The field initializer runs when the callback is constructed, so a later request that
         * changes requestType does not affect a callback already in flight.
         */
        private final int type = requestType;
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(WXRegisterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // A body that is not JSON or lacks message or retCode throws here; the catch below
                // only prints it, so the user sees nothing.
                JSONObject obj = new JSONObject(response);
                String message = obj.getString("message");
                int retCode = obj.getInt("retCode");
                // optJSONObject gives null when "data" is absent, so the message is still shown.
                JSONObject jData = obj.optJSONObject("data");

                if (retCode == 200) {
                        // A 200 reply to the code request (type 1) shows nothing; only
                        // registration (type 2) acts on success.
                        if (type != 1) {
                            Toast.makeText(WXRegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                           // Announces the registration to any receiver registered for
                           // "wx_re_success" before this screen finishes.
                           Intent intent=new Intent("wx_re_success");
                            sendBroadcast(intent);
                        // The server's userId is stored and used as the push alias, then account
                        // type 0 is saved both in preferences and in accountType.
                        userId = jData.getString("userId");//id
                            prefs.putValue("user_id", userId);
                            JPushInterface.setAlias(WXRegisterActivity.this, aliasSequence, userId);

                            prefs.putValue("account_type", 0);
                            accountType = 0;
                           // Opens the home screen and finishes this one, so back does not return
                           // here.
                           startActivity(new Intent(WXRegisterActivity.this, HomeFragmentAC.class));
                           finish();
                    }
                } else if(retCode== 500103){
                    // This code shows a forced-logout dialog with the offlineTime taken from data.
                    String offlineTime = jData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(WXRegisterActivity.this,offlineTime);
                } else {
                    // Any other code shows the server's message.
                    Toast.makeText(WXRegisterActivity.this, message.toString() , Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
