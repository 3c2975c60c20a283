/*
 * Asks for the current login password before the user may set a new one. The Next button is
 * enabled only while the field has text, a checkbox toggles masking, and a link opens the password
 * recovery flow. verifyPassword encrypts the entry the same way as the change screen and posts it
 * with the account identifier and the login token. ValidatePwdCallback opens PasswordLoginModifyAC
 * only when the server returns 200. This screen is not finished on success, so backing out of the
 * change screen returns here.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.FindPwdTypeAC;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class PasswordValidationAC extends BaseActivity {

    /**
     * Entry for the current password; its text decides whether Next is enabled.
     */
    @BindView(R.id.et_paws)
    EditText et_paws;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.cb_v_pw_visible)
    CheckBox cbVPwVisible;

    private PreferenceHelper prefs;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        // The back and find-password ids handled in onViewClicked come from this layout.
        return R.layout.personal_verify_phone_ac;
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadingDialogBuilder.setMessage("加载中...");
        loadingDialog = loadingDialogBuilder.create();

        prefs = new PreferenceHelper(this, "gestures");
        // The watcher is added before the first state update, so the button is correct from the
        // start and follows every edit after that.
        initTextWatcher();
        // 初始化按钮状态
        updateNextButtonState();
        cbVPwVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中   显示密码
                    et_paws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //不选中  隐藏密码
                    et_paws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the masking changes.
                et_paws.setSelection(et_paws.getText().length());
            }
        });
    }

    @Override
    protected void releaseData() {

    }

    private void initTextWatcher() {
        et_paws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so Next turns off as soon as the field is cleared.
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateNextButtonState() {
        // An empty field disables the button and any text enables it; there is no length rule
        // here.
        if (et_paws.getText().length() == 0) {
            btn_next.setEnabled(false);
        } else if (et_paws.getText().length() > 0) {
            btn_next.setEnabled(true);
        }
    }

    @OnClick({R.id.personal_verify_phone_back,
            R.id.personal_verify_phone_find_pwd,
            R.id.btn_next,})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.personal_verify_phone_back:
                finish();
                break;
            case R.id.personal_verify_phone_find_pwd:
                // Opens recovery with a "type" extra of 1, which FindPwdTypeAC reads.
                Intent intent = new Intent(PasswordValidationAC.this, FindPwdTypeAC.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_next:
                // A second guard with its own toast, in case Next is clicked while the field is
                // empty.
                if (et_paws.getText().toString().length() == 0) {
                    Toast.makeText(PasswordValidationAC.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                verifyPassword(et_paws.getText().toString());
                break;
        }
    }

    public void verifyPassword(String pws) {
        // Shown here and cancelled on both callback paths.
        loadingDialog.show();


        // Uses the same Base64-decoded key and mode as PasswordLoginModifyAC, so both screens send
        // the password in the same encrypted form.
        byte[] bytes = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
        String key = new String(bytes);
        String encryptedPwd = CipherUtil.encrypt(pws, key, "ECB");

        Map<String, String> params = new HashMap<>();
        // The check endpoint, filled into the NetField.TESTSERVICES template.
        String url = String.format(NetField.TESTSERVICES, "user/getUserPwd?");
        params.put("userId", userId);
        // accountType 1 sends the e-mail saved under "user_account", and any other value sends the
        // inherited userPhone; userId is sent in both cases.
        if (accountType == 1) {
            params.put("email", prefs.getString("user_account", ""));
        } else {
            params.put("mobilePhone", userPhone);
        }
        params.put("password", encryptedPwd);
        PostFormBuilder postRequestBuilder = OkHttpUtils.post();
        postRequestBuilder.params(params);
        // token is inherited from BaseActivity and sent as the "loginToken" header.
        postRequestBuilder.addHeader("loginToken", token);
        postRequestBuilder.url(url);
        postRequestBuilder.id(100);
        postRequestBuilder.build().execute(new ValidatePwdCallback());
    }


    /**
     * Handles the reply; both methods end by cancelling the loading dialog.
     */
    private class ValidatePwdCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(PasswordValidationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            String responseInfo = response.toString() + "++++" + id;
            try {
                // A missing "message" or "retCode", or a "data" that is not an object, throws, and
                // the catch below only prints the trace.
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject object = jsonObject.getJSONObject("data");
                // 200 means the password matched; the change screen opens on top of this one.
                if (retCode == 200) {
                    Intent intent = new Intent(PasswordValidationAC.this, PasswordLoginModifyAC.class);
                    startActivity(intent);
                } else if (retCode == 500103) {
                    // 500103 reads "offlineTime" from data and passes it to
                    // AccountUtils.showForceLogoutDialog.
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PasswordValidationAC.this, offlineTime);
                } else {
                    // Any other code shows the server's message text.
                    Toast.makeText(PasswordValidationAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed outside the try, so the dialog is also cancelled after a parse failure.
            loadingDialog.cancel();
        }
    }

}
