/*
 * Lets the user confirm a contact phone number with an SMS code and then moves on to the screen
 * that changes it. initView fills the read-only phone field from the "phone" extra and keeps the
 * submit button disabled until a code is typed. The get-code button and the submit button each
 * post a request answered by a ContactCallback. The callback's step number decides what success
 * means: start a sixty-second countdown, or open the next screen, chosen by the prefix of the
 * "code" extra. When that screen returns RESULT_OK, this one also finishes with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.FamilyPhoneAC;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseContactAC extends BaseActivity {

    @BindView(R.id.tv_enterprise_email)
    EditText tv_enterprise_email;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.btn_admin_register)
    Button btn_admin_register;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;
    /**
     * The "code" extra; its prefix picks the next screen, and it is passed on to that screen.
     */
    private String contactCode;
    private String contactPhone;
    private LoadingDialog loadingDialog;

    @OnClick({R.id.enterprise_admin_back, R.id.btn_admin_register, R.id.btn_code})
    public void EnterpriseContact(View view) {
        switch (view.getId()) {
            case R.id.enterprise_admin_back:
                finish();
                break;
            case R.id.btn_admin_register:
                // An empty code is reported before the phone number is checked; verifyMailbox runs
                // only when both checks pass.
                if (ed_mobile_code.getText().length() == 0) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!PhoneValidator.isValidPhone(tv_enterprise_email.getText().toString())) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else {
                    verifyMailbox();
                }
                break;
            case R.id.btn_code:
                requestVerificationCode();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_contact_ac;
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        new PreferenceHelper(this, "gestures");
        contactCode = getIntent().getStringExtra("code");
        contactPhone = getIntent().getStringExtra("phone");
        tv_enterprise_email.setText(contactPhone);
        // Not focusable, so the number cannot be edited here; the "phone" extra decides it.
        tv_enterprise_email.setFocusable(false);
        addInputWatcher();
        // Called once here so the button starts disabled before any typing.
        updateSubmitButton();
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the next screen closes this one too and passes the result up.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 控制提交按钮可用性
     */
    private void updateSubmitButton() {
        // An empty code disables the button and anything else enables it; the second test always
        // holds when it is reached.
        if (ed_mobile_code.getText().length() == 0) {
            btn_admin_register.setEnabled(false);
        } else if (ed_mobile_code.getText().length() > 0) {
            btn_admin_register.setEnabled(true);
        }
    }

    /**
     * 监听输入框变化
     */
    private void addInputWatcher() {
        ed_mobile_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecked on every edit, so deleting the last character disables submit again.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One callback class serves both requests; requestStep decides which success path runs.
     */
    private class ContactCallback extends com.zhy.http.okhttp.callback.StringCallback {

        /**
         * Which request this callback answers: 1 for sending the code, 2 for checking it.
         */
        private final int requestStep;

        ContactCallback(int requestStep) {
            this.requestStep = requestStep;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(EnterpriseContactAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int i) {
            // Cancelled before parsing, so the dialog closes even when the reply cannot be parsed.
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // data is optional, so a reply without it still reaches the retCode branches.
                JSONObject code = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    // Step 1 means the code was sent, so btn_code counts down for 1000 * 60 = 60
                    // 000 ms.
                    if (requestStep == 1) {
                        CountDownHelper countDownHelper = new CountDownHelper(btn_code);
                        countDownHelper.setDuration(1000 * 60);
                        countDownHelper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                        countDownHelper.start();
                    } else if (requestStep == 2) {
                        // Codes starting with "GR" go to FamilyPhoneAC and all others to
                        // EnterprisePhoneAC; both receive the code and are started for the result
                        // handled in onActivityResult.
                        if (contactCode.startsWith("GR")) {
                            Intent familyPhone = new Intent(EnterpriseContactAC.this, FamilyPhoneAC.class);
                            familyPhone.putExtra("code", contactCode);
                            startActivityForResult(familyPhone, 1);
                        } else {
                            Intent contactPhone = new Intent(EnterpriseContactAC.this, EnterprisePhoneAC.class);
                            contactPhone.putExtra("code", contactCode);
                            startActivityForResult(contactPhone, 1);
                        }
                    }
                } else if (retCode == 500103) {//账号强制下线

                    String offlineTime = code.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EnterpriseContactAC.this, offlineTime);

                } else {
                    // Any other retCode shows the server's message.
                    Toast.makeText(EnterpriseContactAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 接口请求：获取验证码
     */
    private void requestVerificationCode() {
        String forgotPhoneUrl = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");
        Map<String, String> params = new HashMap<>();
        // The number comes from the read-only field, which was filled from the "phone" extra.
        params.put("mobilePhone", tv_enterprise_email.getText().toString());
        params.put("type", "3");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(forgotPhoneUrl);
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.id(100).build().execute(new ContactCallback(1));
    }

    /**
     * 接口请求：邮箱验证---验证码验证
     */
    private void verifyMailbox() {
        // The loading dialog is shown only for this check, although both callback steps cancel it.
        loadingDialog.show();
        String mailboxUrl = String.format(NetField.ENTERPRISE, "user/mailboxVerification?");
        Map<String, String> params = new HashMap<>();
        // The phone field's value is sent under the "email" key, together with the typed code.
        params.put("email", tv_enterprise_email.getText().toString());
        params.put("verificationCode", ed_mobile_code.getText().toString());
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(mailboxUrl);
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.id(100).build().execute(new ContactCallback(2));
    }

}
