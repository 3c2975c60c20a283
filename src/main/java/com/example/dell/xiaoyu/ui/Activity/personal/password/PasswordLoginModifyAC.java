/*
 * Lets a signed-in user choose a new login password, enter it twice and send it to the server. Two
 * checkboxes switch each field between masked and plain text. The OK button runs local checks in a
 * fixed order and calls updatePassword only when all of them pass. updatePassword encrypts the
 * password, picks e-mail or phone as the account identifier from the inherited accountType, and
 * posts the form with the login token, and ModifyPwdCallback reads the reply. On success the user
 * must confirm a dialog, which closes the tracked activities, opens MainActivity and clears the
 * saved and static login state.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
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
import com.example.dell.xiaoyu.tools.PasswordValidator2;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class PasswordLoginModifyAC extends BaseActivity {
    /**
     * Preference store named "gestures"; it supplies the saved e-mail for e-mail accounts and has
     * its user keys blanked after a successful change.
     */
    private PreferenceHelper prefs;
    /**
     * Built in initView, shown when a request starts and cancelled on both callback paths.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.cb_m_pw_visible)
    CheckBox cbMPwVisible;

    @BindView(R.id.cb_m_pw_visible2)
    CheckBox cbMPwVisible2;

    /**
     * Holds the new password, since its text is what updatePassword sends; ed_mobile_code holds
     * the repeat that must match it.
     */
    @BindView(R.id.ed_mobile)
    EditText ed_mobile;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.password_login_modify_ac;
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadingDialogBuilder.setMessage("加载中...");
        loadingDialog = loadingDialogBuilder.create();
        prefs = new PreferenceHelper(this, "gestures");
        cbMPwVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中   显示密码
                    ed_mobile.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //不选中  隐藏密码
                    ed_mobile.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the masking changes, so typing continues
                // after the last character.
                ed_mobile.setSelection(ed_mobile.getText().length());
            }
        });
        cbMPwVisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ed_mobile_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //不选中  隐藏密码
                    ed_mobile_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                ed_mobile_code.setSelection(ed_mobile_code.getText().length());
            }
        });
    }

    @Override
    protected void releaseData() {
    }

    /**
     * Handles both the back button and OK; the generated binding routes clicks on either view to
     * this method.
     */
    @OnClick({R.id.password_login_modify_back,
            R.id.btn_ok,
    })
    public void PasswordLoginModify(View v) {
        switch (v.getId()) {
            case R.id.password_login_modify_back:
                finish();
                break;
            case R.id.btn_ok:
                String pws = ed_mobile.getText().toString();
                String pws2 = ed_mobile_code.getText().toString();
                // Checks run in this order and stop at the first failure, each with its own toast;
                // for example "abc12345" against "abc1234" passes the empty and 8-character checks
                // and stops at the mismatch.
                if (ed_mobile.getText().toString().length() == 0 ||
                        ed_mobile_code.getText().toString().length() == 0) {
                    Toast.makeText(PasswordLoginModifyAC.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ed_mobile.getText().toString().length() < 8) {
                    Toast.makeText(PasswordLoginModifyAC.this, "密码长度不能低于8位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ed_mobile.getText().toString().equals(ed_mobile_code.getText().toString())) {
                    Toast.makeText(PasswordLoginModifyAC.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when both fields are equal, so this upper bound and the
                // letter-and-digit rule below hold for both entries.
                if (ed_mobile.getText().toString().length() > 20) {
                    Toast.makeText(PasswordLoginModifyAC.this, "密码长度不能大于20位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PasswordValidator2.containsDigitAndLetter(ed_mobile.getText().toString())) {
                    Toast.makeText(PasswordLoginModifyAC.this, "账户密码必须由8-20位字母和数字组合", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the first field's text, which by now equals the second.
                updatePassword(ed_mobile.getText().toString());
                break;
        }
    }


    public void updatePassword(String pws) {

        // The dialog stays up until ModifyPwdCallback finishes, on either its error or its
        // response path.
        loadingDialog.show();


        // The key comes from Base64-decoding a constant and is passed with the mode name to
        // CipherUtil.encrypt; only the encrypted result goes into the request.
        byte[] bytes = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
        String key = new String(bytes);
        String encryptedPwd = CipherUtil.encrypt(pws, key, "ECB");

        Map<String, String> params = new HashMap<>();
        // Fills the endpoint path into the NetField.TESTSERVICES format template.
        String url = String.format(NetField.TESTSERVICES, "user/updateUserPwd?");
        // accountType 1 identifies the account by the e-mail saved under "user_account", or an
        // empty string if none is saved; any other value sends the inherited userPhone.
        if (accountType == 1) {
            params.put("email", prefs.getString("user_account", ""));
        } else {
            params.put("mobilePhone", userPhone);
        }
        params.put("password", encryptedPwd);
        params.put("userId", userId);
        PostFormBuilder postRequestBuilder = OkHttpUtils.post();
        postRequestBuilder.params(params);
        // The session token travels as a "loginToken" header rather than as a form field.
        postRequestBuilder.addHeader("loginToken", token);
        postRequestBuilder.url(url);
        // The id 100 is handed back to both callback methods as their id argument.
        postRequestBuilder.id(100);
        postRequestBuilder.build().execute(new ModifyPwdCallback());
    }


    /**
     * Reads the server reply; each path ends by cancelling the loading dialog.
     */
    private class ModifyPwdCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network or HTTP failure gives a generic toast, then the dialog is cancelled.
            Toast.makeText(PasswordLoginModifyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            String responseInfo = response.toString() + "++++" + id;
            try {
                // The reply must be JSON with "message", "retCode" and a "data" object; if any is
                // missing or of the wrong type, the exception is printed by the catch below and no
                // toast appears.
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject object = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    // 200 means the password was changed; the session is given up only after the
                    // user taps OK in this dialog.
                    new ConfirmDialog2(PasswordLoginModifyAC.this, "提示", "修改成功，请重新登录") {
                        @Override
                        public void onOkClick() {
                            Intent intent = new Intent(PasswordLoginModifyAC.this, MainActivity.class);
                            // Closes the activities BaseActivity tracks, then starts the login
                            // screen.
                            BaseActivity.finishAllActivities();
                            PasswordLoginModifyAC.this.startActivity(intent);
                            // Blanks the saved user id, name and phone, the static session fields
                            // on BaseActivity and the three saved network address entries.
                            prefs.putValue("user_id", "");
                            prefs.putValue("user_name", "");
                            prefs.putValue("user_phone", "");
                            BaseActivity.userId = "";
                            BaseActivity.userPhone = "";
                            BaseActivity.userName = "";
                            BaseActivity.loginInfo = "";
                            BaseActivity.loginExtra = "";
                            prefs.putValue("net_address_t", "");
                            prefs.putValue("net_address_e", "");
                            prefs.putValue("net_address_d", "");
                            dismiss();
                        }
                    }.show();
                } else if (retCode == 500103) {
                    // 500103 carries an "offlineTime" in data, which is handed to
                    // AccountUtils.showForceLogoutDialog.
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PasswordLoginModifyAC.this, offlineTime);
                } else {
                    // Any other code shows the server's message as it was sent.
                    Toast.makeText(PasswordLoginModifyAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try, so the dialog is cancelled even when parsing fails.
            loadingDialog.cancel();
        }
    }

}
