/*
 * Second step of personal sign-up. The user sets a password twice, and a valid pair is encrypted
 * with CipherUtil and posted to user/saveUser along with the phone number received from
 * PersonalRegisterAC. Two checkboxes switch each field between hidden and visible text, an input
 * filter limits what can be typed, and text watchers enable the submit button only while both
 * fields are non-empty. On a 200 reply, ResponseCallback stores account data in the gestures
 * preferences, sets the push alias to the returned userId and opens HomeFragmentAC.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.PasswordValidator2;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetPassWordAC extends BaseActivity {
    @BindView(R.id.ed_pasd)
    EditText ed_pasd;//设置密码

    @BindView(R.id.ed_pasd_agian)
    EditText ed_pasd_agian;//再次设置密码

    @BindView(R.id.btn_register_com)
    Button btnRegisterCom;//完成注册

    @BindView(R.id.cb_set_pwd_visible)
    CheckBox cbSpwdVisible;

    @BindView(R.id.cb_set_pwd_visible2)
    CheckBox cbSpwdVisible2;
    /**
     * Read from the launching intent's phone extra in initView, and written as user_account after
     * a successful registration.
     */
    private String phone;
    /**
     * Preferences store named gestures, created in initView.
     */
    private PreferenceHelper preferenceStore;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView() {
        preferenceStore = new PreferenceHelper(this, "gestures");
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with the phone extra set.
        Bundle extras = getIntent().getExtras();
        phone = extras.getString("phone");
        // token is not declared here and is overwritten with the device id. registerUser sends it
        // both as a form field and as the loginToken header.
        token = DeviceUtils.getDeviceId(this);

        // 密码显示与否
        cbSpwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects the visible-password variation; unchecked restores text class
                // with hidden password. Either way, the cursor is then moved to the end of the
                // text.
                if (isChecked) {
                    ed_pasd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ed_pasd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }
                ed_pasd.setSelection(ed_pasd.getText().length());
            }
        });
        cbSpwdVisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ed_pasd_agian.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ed_pasd_agian.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }
                ed_pasd_agian.setSelection(ed_pasd_agian.getText().length());
            }
        });
        // Both fields get the same filter from TextFilters.nameSymbolFilter. setFilters replaces
        // the whole filter array, including any length limit set in the layout.
        applyInputFilter(ed_pasd);
        applyInputFilter(ed_pasd_agian);
        bindTextWatchers();
        // Run once so the submit button starts disabled with both fields empty.
        updateSubmitButton();
    }

    public void bindTextWatchers() {
        ed_pasd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_pasd_agian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void applyInputFilter(EditText editText) {
        InputFilter inputFilter = TextFilters.nameSymbolFilter(this);
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    private void updateSubmitButton() {
        // Only emptiness is checked here; matching, length and character rules are enforced on
        // click.
        if (ed_pasd.getText().length() == 0 || ed_pasd_agian.getText().length() == 0)
            btnRegisterCom.setEnabled(false);
        else {
            btnRegisterCom.setEnabled(true);
        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * There is no loading dialog on this screen, and the request id is not read, since only
     * registerUser uses this callback.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(SetPassWordAC.this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject result = new JSONObject(response);
                // A missing message or retCode throws into the catch and shows the network-error
                // toast.
                String message = result.getString("message");
                int retCode = result.getInt("retCode");
                //解析内层
                JSONObject data1 = result.optJSONObject("data");
                // user_account is written before userId is read. A 200 reply without data or
                // userId therefore throws into the catch and shows the network-error toast, with
                // the account already stored.
                if (retCode == 200) {
                    preferenceStore.putValue("user_account", (Object) phone);
                    userId = data1.getString("userId");

                    preferenceStore.putValue("user_id", (Object) userId);
                    // aliasSequence, userId and accountType are not declared here. The alias
                    // becomes the returned userId, and account type 0 is saved both in preferences
                    // and in the field.
                    JPushInterface.setAlias(SetPassWordAC.this, aliasSequence, userId);
                    preferenceStore.putValue("account_type", Integer.valueOf(0));
                    accountType = 0;
                    // Starts the home screen; this activity is not finished here.
                    startActivity(new Intent(SetPassWordAC.this, HomeFragmentAC.class));

                } else if (retCode == 500103) {
                    // Code 500103 passes data.offlineTime to the forced-logout dialog, as
                    // PersonalRegisterAC does.
                    String offlineTime = data1.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SetPassWordAC.this, offlineTime);
                } else {
                    Toast.makeText(SetPassWordAC.this, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SetPassWordAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Posts the form to user/saveUser on the TESTSERVICES base with personalType fixed at 1. The
     * click handler below passes an empty verificationCode.
     */
    public void registerUser(String mobilePhone, String setPwd, String verificationCode) {
        String url = String.format(NetField.TESTSERVICES, "user/saveUser?");
        Map<String, String> map = new HashMap<>();
        map.put("personalType", "1");
        map.put("mobilePhone", mobilePhone);
        map.put("password", setPwd);
        map.put("verificationCode", verificationCode);//验证码
        map.put("loginToken", token);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100)
                .build()
                .execute(new ResponseCallback());
    }

    @OnClick({R.id.btn_register_com, R.id.set_pwd_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register_com:
                // Checks run in order: the two entries must match, the length must be 8 to 16,
                // then PasswordValidator2 must report that a digit and a letter are both present.
                // For example, a matching 17-character entry fails the second length check and
                // shows the same toast as a 7-character one.
                if (!ed_pasd.getText().toString().equals(ed_pasd_agian.getText().toString())) {
                    Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                } else if (ed_pasd.getText().toString().length() <= 7) {
                    Toast.makeText(this, "账户密码必须由8-20位字母和数字组合", Toast.LENGTH_SHORT).show();
                    return;
                } else if (ed_pasd.getText().toString().length() > 16) {
                    Toast.makeText(this, "账户密码必须由8-20位字母和数字组合", Toast.LENGTH_SHORT).show();
                    return;

                } else if (!PasswordValidator2.containsDigitAndLetter(ed_pasd.getText().toString())) {
                    Toast.makeText(this, "账户密码必须由8-20位字母和数字组合", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The key passed to CipherUtil comes from Base64-decoding a constant and building
                // a String with the default charset. The password is encrypted with "ECB" as the
                // third argument, and only the result is sent.
                byte[] k = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
                String s1 = new String(k);
                String r = CipherUtil.encrypt(ed_pasd.getText().toString(), s1, "ECB");
                // Sends the phone from the intent, the encrypted password and an empty
                // verification code.
                registerUser(phone, r, "");
                break;
            case R.id.set_pwd_back:
                finish();
                break;
        }
    }
}
