/*
 * First step of changing the phone number: the user re-enters the login password, which is
 * encrypted with CipherUtil in ECB mode and posted with the user id and either the email or the
 * phone, depending on accountType. On a 200 reply it opens PersonalPhoneAC and passes the password
 * as typed under "password". The next button stays enabled only while the field has text, the
 * checkbox shows or hides the password, and the recovery link opens FindPwdTypeAC with type 1.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 修改手机号 验证登录密码
 */
public class PersonalVerifyPhoneAC extends BaseActivity {

    @BindView(R.id.et_paws)
    EditText et_paws;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.cb_v_pw_visible)
    CheckBox cbVPwVisible;

    /**
     * Preference file "gestures"; here it supplies user_account for email accounts.
     */
    private PreferenceHelper prefs;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_verify_phone_ac;
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        this.prefs = new PreferenceHelper(this,"gestures");
        // The watcher is attached before the initial state is set; the empty field disables the
        // next button.
        addPasswordWatcher();
        updateNextButton();

        cbVPwVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // HideReturnsTransformationMethod shows the plain text, and
                    // PasswordTransformationMethod masks it again when unchecked.
                    et_paws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_paws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // After the switch the cursor goes to the end, e.g. to position 8 for an
                // 8-character password, so typing continues after the last character.
                Editable s =  et_paws.getText();
                int pos = s.length();
                et_paws.setSelection(pos);
            }
        });

    }

    private void addPasswordWatcher() {
        et_paws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 已输入密码时才启用下一步按钮
     */
    private void updateNextButton() {
        // An empty field disables the button; any text enables it.
        if(et_paws.getText().length()==0){
            btn_next.setEnabled(false);
        }else if(et_paws.getText().length()>0){
            btn_next.setEnabled(true);
        }
    }


    @Override
    protected void releaseData() {

    }

    /**
     * et_paws is listed as well, but no case matches its id, so a tap on the field does nothing
     * here.
     */
    @OnClick({R.id.et_paws,R.id.btn_next,R.id.personal_verify_phone_back,R.id.personal_verify_phone_find_pwd})
    public void PersonalVerifyPhone(View v){
        switch (v.getId()){
            case R.id.btn_next:
                if(et_paws.getText().toString().length()==0){
                    Toast.makeText(PersonalVerifyPhoneAC.this,"请输入登录密码",Toast.LENGTH_SHORT).show();
                }else{
                    // userId and userPhone are inherited from BaseActivity.
                    requestPassword(userId, userPhone, et_paws.getText().toString());
                }
                break;
            case R.id.personal_verify_phone_back:
                finish();
                break;
            case R.id.personal_verify_phone_find_pwd:
                Intent intent = new Intent(PersonalVerifyPhoneAC .this, FindPwdTypeAC.class);
                Bundle bundle = new Bundle();
                // Type 1 is passed to FindPwdTypeAC, which decides what it means.
                bundle.putInt("type",1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    /**
     * 验证登录密码
     *
     * @param userId
     * @param mobilePhone
     * @param password
     */
    public void requestPassword(String userId, String mobilePhone, String password) {

        loadingDialog.show();

        // The cipher key is decoded from a Base64 literal with Base64.DEFAULT.
        String passWordBase64 = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
        // The parameter now holds the ciphertext; et_paws still holds the typed text, which is
        // what the next screen receives.
        password = CipherUtil.encrypt(password, passWordBase64, "ECB");
        //服务器接口调用
        final Map<String, String> params = new HashMap<String, String>();
        String mUrl = String.format(NetField.TESTSERVICES, "user/getUserPwd?");
        params.put("userId", userId);
        // accountType is inherited; 1 sends the stored user_account (default empty) as email, and
        // any other value sends the phone number.
        if(accountType==1){
            params.put("email", prefs.getString("user_account",""));
        }else{
            params.put("mobilePhone", mobilePhone);
        }
        params.put("password", password);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(mUrl);
        // The id is not read by PasswordCallback.
        builder.id(100);
        builder.build().execute(new PasswordCallback());
        }


    private class PasswordCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

              /*错误处理*/
            Toast.makeText(PersonalVerifyPhoneAC.this,"网络异常",Toast.LENGTH_SHORT ).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message =jsonObject.getString("message");
                int  retCode =jsonObject.getInt("retCode");
                // getJSONObject throws if data is absent or not an object, even with retCode 200;
                // the catch then skips every branch, and the dialog is still cancelled below.
                JSONObject obj = jsonObject.getJSONObject("data");
                if(retCode==200) {
                    Intent intent = new Intent(PersonalVerifyPhoneAC.this, PersonalPhoneAC.class);
                    Bundle bundle = new Bundle();
                    // The plain text from the field is passed on, and PersonalPhoneAC reads it
                    // from its extras.
                    bundle.putString("password", et_paws.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(retCode==500103){
                    String offlineTime = obj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PersonalVerifyPhoneAC.this,offlineTime);
                }else{
                    Toast.makeText(PersonalVerifyPhoneAC.this,message,Toast.LENGTH_SHORT ).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Placed after the try/catch, so the dialog closes on every response path, including
            // parse failures.
            loadingDialog.cancel();
        }
    }

}
