/*
 * Second account-deletion step: it shows the user's phone number with digits masked, sends an SMS
 * code, checks the typed code, asks for confirmation, and then deletes the account. All three
 * requests share one callback class. The field step is set before each request and copied into the
 * callback when it is built, so the reply handler knows which stage answered. The stages run in
 * order: a successful code check opens the confirmation dialog, whose OK sends the deletion. A
 * successful deletion clears the stored user data, the static session fields and the NetField
 * bases, then finishes every screen and opens MainActivity with isLoginOut set to true.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 注销账号
 */
public class LoginOutNextAC extends BaseActivity {

    @BindView(R.id.ed_mobile)
    ClearableEditText edMobile;
    @BindView(R.id.ed_mobile_code)
    ClearableEditText edMobileCode;
    @BindView(R.id.btn_loginout_code)
    TextView btnLoginoutCode;
    @BindView(R.id.loginout_next_back)
    ImageButton loginoutNextBack;
    @BindView(R.id.re_ed_mobile)
    RelativeLayout reEdMobile;
    @BindView(R.id.btn_login_out_ok)
    Button btnLoginOutOk;
    /**
     * Store named "gestures", created in initView. A successful deletion blanks the user fields
     * and server addresses in it.
     */
    private PreferenceHelper prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginout_next;
    }

    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        setEdText();
        bindCodeWatcher();
        // Sets the starting state; the watcher reacts only to later edits, so an empty field
        // leaves the button disabled.
        refreshOkButton();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.loginout_next_back, R.id.btn_loginout_code, R.id.btn_login_out_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginout_next_back:
                //返回
                finish();
                break;
            case R.id.btn_loginout_code:  //发送验证码
                requestSmsCode();
                break;
            case R.id.btn_login_out_ok:  //确定
                // This repeats the empty check even though the button is disabled for empty text.
                // Verification is sent only with a non-empty code.
                String veryfyCode = edMobileCode.getText().toString();
                if (veryfyCode.length() == 0) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                verifyLogOffCode();
                break;
        }
    }

    /**
     * Records which request the shared callback is answering: 1 for the SMS code, 2 for the code
     * check, 3 for account deletion. It is set just before each request is sent, and each callback
     * keeps the value it was created with.
     */
    private int step;

    /**
     * Masks the characters at indices 3 to 6 of userPhone. For example, "12345678901" becomes
     * "123****8901", and a 7-character number such as "1234567" becomes "123****". An empty
     * number, or one of 7 characters or fewer, leaves the field's text untouched. The field is
     * made non-focusable in every case, so it cannot be edited.
     */
    private void setEdText() {
        String mobile = userPhone;
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 6) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mobile.length(); i++) {
                char charAt = mobile.charAt(i);
                if (i >= 3 && i <= 6)
                    builder.append('*');
                else builder.append(charAt);
            }
            edMobile.setText(builder.toString());
        }
        edMobile.setFocusable(false);
        edMobile.setFocusableInTouchMode(false);
    }

    /**
     * Each text change in the code field rechecks whether the OK button is enabled.
     */
    public void bindCodeWatcher() {
        edMobileCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshOkButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 刷新SureButton的可用性
     */
    private void refreshOkButton() {
        // Any non-empty input enables the button; the code's length and format are not checked
        // here.
        if (edMobileCode.getText().length() == 0) {
            btnLoginOutOk.setEnabled(false);
        } else if (edMobileCode.getText().length() > 0) {
            btnLoginOutOk.setEnabled(true);
        }
    }

    /**
     * 发送短信验证码，申请注销账号
     */
    private void requestSmsCode() {
        // Must be assigned before the callback is constructed below, because the callback copies
        // step at construction.
        step = 1;
        String URLs = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", userPhone);
        params.put("type", "88");
        // Goes to the NetField.ENTERPRISE base, unlike the two other requests. Success starts the
        // 60-second countdown on the send button.
        OkHttpUtils.post().url(URLs).params(params).addHeader("loginToken", token).id(100).build().execute(new LoginOutNextCallback());
    }

    /**
     * 验证验证码，验证成功后弹框确认注销
     */
    private void verifyLogOffCode() {
        step = 2;
        String serverURL = String.format(NetField.TESTSERVICES, "user/verifyCodeForLogOff");
        Map<String, String> params = new HashMap<>();
        // Sends the typed code together with userPhone. A retCode of 200 leads to the confirmation
        // dialog.
        params.put("verifyCode", edMobileCode.getText().toString());
        params.put("mobilePhone", userPhone);

        OkHttpUtils.post().url(serverURL).params(params).addHeader("loginToken", token).id(100).build().execute(new LoginOutNextCallback());
    }

    /**
     * Reached only from the OK of the confirmation dialog after a successful code check. The
     * request sends the user id alone.
     */
    private void requestLogOff() {
        step = 3;
        String serverURL = String.format(NetField.TESTSERVICES, "user/userLogOff");
        //注销账号
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);

        OkHttpUtils.post().url(serverURL).params(params).addHeader("loginToken", token).id(100).build().execute(new LoginOutNextCallback());
    }

    private class LoginOutNextCallback extends StringCallback {

        /**
         * Copied from step when the callback object is built. Setting step for a new request
         * therefore does not change how an earlier request's reply is handled.
         */
        private final int reqStep = step;

        @Override
        public void onError(Call call, Exception e, int i) {
            // A network error on any stage only shows a toast, and the user can press the same
            // button again.
            Toast.makeText(LoginOutNextAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override

        public void onResponse(String s, int i) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String message = jsonObject.getString("message");
                int code = jsonObject.getInt("retCode");
                // The data object is required even on success; without it the catch swallows the
                // exception and the stage's action is skipped.
                JSONObject data = jsonObject.getJSONObject("data");
                // Any reqStep other than 1 or 2 reaches the final else, which is the deletion
                // branch for step 3.
                if (code == 200) {
                    if (reqStep == 1) {  //倒计时发送验证码
                        // A new helper is built for each successful send. 60000L is a 60-second
                        // countdown shown on btnLoginoutCode.
                        CountDownHelper countDownHelper = new CountDownHelper(btnLoginoutCode);
                        countDownHelper.setDuration(60000L);
                        countDownHelper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                        countDownHelper.start();
                    } else if (reqStep == 2) {  //弹框询问注销
                        new ConfirmDialog(LoginOutNextAC.this, "温馨提示", "注销账号后，您所有的个人信息和设备数据 都将被删除，确定注销吗？") {
                            @Override
                            public void onOkClick() {
                                this.dismiss();
                                //请求注销
                                requestLogOff();

                            }
                        }.show();
                    } else {
                        // The push alias is deleted while aliasSequence still holds its current
                        // value.
                        JPushInterface.deleteAlias(LoginOutNextAC.this, aliasSequence);
                        // The intent is built first; the open screens are then finished, and
                        // MainActivity is started with isLoginOut true.
                        Intent intent = new Intent(LoginOutNextAC.this, MainActivity.class);
                        finishAllActivities();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLoginOut", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        //注销成功后清除缓存的用户信息
                        prefs.putValue("user_id", "");
                        prefs.putValue("user_name", "");
                        prefs.putValue("user_phone", "");
                        prefs.putValue("true_name", "");
                        prefs.putValue("lock_num", 0);
                        prefs.putValue("user_img_path", "");
                        // Blanks the static session fields in BaseActivity, so other screens no
                        // longer see the deleted user's id, phone or name.
                        BaseActivity.userId = "";
                        BaseActivity.userPhone = "";
                        BaseActivity.userName = "";
                        BaseActivity.trueName = "";
                        BaseActivity.userImgPath = "";
                        BaseActivity.userAccount = "";
                        BaseActivity.lockNum = 0;

                        // Five stored server addresses are blanked, but only four NetField bases
                        // below; requests built from those bases have no server until the bases
                        // are set again.
                        prefs.putValue("net_address_t", "");
                        prefs.putValue("net_address_e", "");
                        prefs.putValue("net_address_m", "");
                        prefs.putValue("net_address_p", "");
                        prefs.putValue("net_address_d", "");

                        NetField.TESTSERVICES = "";
                        NetField.ENTERPRISE = "";
                        NetField.MALL = "";
                        NetField.MALL_PAY = "";
                    }
                } else if (code == 500103) {
                    // Same forced-logout handling as in LoginOutAC.
                    String time = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LoginOutNextAC.this, time);
                } else {
                    // Other retCodes show the server message as a toast, whereas LoginOutAC uses a
                    // dialog.
                    Toast.makeText(LoginOutNextAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
