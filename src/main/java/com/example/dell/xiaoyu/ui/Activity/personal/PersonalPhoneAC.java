/*
 * Second step of changing the account's phone number. It takes the login password handed over by
 * the previous screen, lets the user request an SMS code for a new number, then posts the number,
 * password, user id and code to the server. Text watchers keep the code button clickable only at
 * 11 characters and the confirm button enabled only when both fields have text. Both requests
 * share requestType, which each PhoneCallback copies when it is created, so a 200 reply either
 * starts the 60-second countdown (type 1) or stores a masked number and forces a re-login (type
 * 2).
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 修改手机号码
 */
public class PersonalPhoneAC extends BaseActivity {

    /**
     * The new phone number, bound by PersonalPhoneAC_ViewBinding and read by both requests and by
     * the masking step after a successful change.
     */
    @BindView(R.id.ed_mobile)
    EditText ed_mobile;

    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;

    /**
     * Verification-code button whose clickability is switched by the length watcher and which
     * later shows the countdown.
     */
    @BindView(R.id.btn_code)
    TextView btn_code;

    @BindView(R.id.btn_ok)
    Button btn_ok;


    private PreferenceHelper prefs;
    /**
     * Selects the branch PhoneCallback takes on success: 1 for the code request, 2 for the phone
     * change; it must be set before the callback is constructed.
     */
    private int requestType;
    /**
     * Login password taken from the intent extras under "password" and sent as-is with the change
     * request.
     */
    public String password;
    private LoadingDialog loadingDialog;
    /**
     * The activity itself, kept so the callback can show the forced-logout dialog.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_phone_ac;
    }

    @Override
    protected void initView() {
        // Only changePhone shows this dialog; the callback cancels it on error, on non-200
        // replies, on parse failures and before the success dialog.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        // Preference file "gestures" holds the cached user fields and server addresses that are
        // cleared after a successful change.
        this.prefs = new PreferenceHelper(this, "gestures");
        // Starts unclickable; the watcher added in onCreate enables it once the number reaches 11
        // characters.
        btn_code.setClickable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are used right after this call returns, so they must be bound by then.
        super.onCreate(savedInstanceState);
        context = this;
        // Expects extras put by PersonalVerifyPhoneAC with the key "password"; if the activity is
        // started without extras, getExtras returns null and the next line throws.
        Bundle bundle = this.getIntent().getExtras();
        password = bundle.getString("password");
        ed_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here, e.g. 10 digits stays unclickable and 11 letters
                // becomes clickable; the real format check happens in the click handler.
                if (s.length() == 11) {
                    btn_code.setClickable(true);
                } else {
                    btn_code.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // These are added after the length watcher, so both watchers on ed_mobile run on every
        // edit.
        addTextWatchers();
        // Sets the initial state; both fields start empty, so the confirm button starts disabled.
        updateOkButtonState();
    }

    public void addTextWatchers() {

        ed_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateOkButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ed_mobile_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateOkButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 手机号和验证码都已输入时才启用确定按钮
     */
    private void updateOkButtonState() {
        // Any empty field disables the button; the second branch is reached only when both have
        // text.
        if (ed_mobile.getText().length() == 0 || ed_mobile_code.getText().length() == 0) {
            btn_ok.setEnabled(false);
        } else if (ed_mobile.getText().length() > 0 && ed_mobile_code.getText().length() > 0) {
            btn_ok.setEnabled(true);
        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * One handler for three views, routed by view id; the binding class forwards each click here.
     */
    @OnClick({R.id.btn_code, R.id.btn_ok, R.id.personal_phone_back})
    public void PersonalPhone(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // PhoneValidator checks the content, because the watcher only checks the length.
                if (!PhoneValidator.isValidPhone(ed_mobile.getText().toString())) {
                    Toast.makeText(PersonalPhoneAC.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else {
                    requestVerifyCode();
                }
                break;
            case R.id.btn_ok:
                // Checks run in order: empty code first, then the number format, and only then the
                // change request.
                if (ed_mobile_code.getText().toString().length() == 0) {
                    Toast.makeText(PersonalPhoneAC.this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                } else if (!PhoneValidator.isValidPhone(ed_mobile.getText().toString())) {
                    Toast.makeText(PersonalPhoneAC.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // userId is inherited from BaseActivity.
                    changePhone(ed_mobile.getText().toString(), password, userId, ed_mobile_code.getText().toString());
                }
                break;
            case R.id.personal_phone_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode() {
        // Set before new PhoneCallback() below, because the callback copies the value at
        // construction.
        requestType = 1;

        // The code request uses the NetField.ENTERPRISE base, while changePhone uses
        // NetField.TESTSERVICES.
        String url = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");

        final Map<String, String> params = new HashMap<>();

        params.put("mobilePhone", ed_mobile.getText().toString());
        params.put("type", "4");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.url(url);
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        // Both requests use id 100, so the callback tells them apart by its captured type and not
        // by id.
        builder.id(100);
        builder.build().execute(new PhoneCallback());
    }


    /**
     * Shared handler for both requests; the reply must be JSON with message, retCode and an
     * optional data object.
     */
    private class PhoneCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * Copied from the outer field when the callback is created, so a later request that
         * changes requestType does not change this callback's branch.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
              /*错误处理*/
            Toast.makeText(PersonalPhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // Cancelling is harmless for the code request, where the dialog was never shown.
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int  retCode = jsonObject.getInt("retCode");
                // optJSONObject gives null when data is absent; it is read only in the 500103
                // branch.
                JSONObject obj = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    switch (type) {
                        case 1:
                            // Runs a 60000 ms (60 s) countdown on btn_code, switching between the
                            // two colors.
                            CountDownHelper helper = new CountDownHelper(btn_code);
                            helper.setDuration(60000L);
                            helper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                            helper.start();
                            break;
                        case 2:
                            loadingDialog.cancel();
                            // Keeps the first 3 and the characters from index 7 on, e.g.
                            // 13812345678 becomes 138****5678.
                            String phone = ed_mobile.getText().toString().substring(0, 3)+"****"+ed_mobile.getText().toString().substring(7, ed_mobile.getText().toString().length());
                            prefs.putValue("user_phone", phone);
                            AlertDialog.Builder  builder = new AlertDialog.Builder(PersonalPhoneAC.this);
                            builder.setTitle("修改成功，请重新登录");
                            // Not cancellable, so the only way out is the button that logs the
                            // user out.
                            builder.setCancelable(false);
                            builder.setCancelable(false );
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PersonalPhoneAC.this, MainActivity.class);
                                    // All screens are closed and the login MainActivity is
                                    // started, so the user signs in again with the new number.
                                    finishAllActivities();//关闭所有界面
                                    startActivity(intent);
                                    // The cached user values and the static session fields
                                    // inherited from BaseActivity are reset to empty strings.
                                    prefs.putValue("user_id", "");
                                    prefs.putValue("user_name", "");
                                    prefs.putValue("user_phone", "");
                                    userId = "";
                                    userPhone = "";
                                    userName = "";
                                    userImgPath = "";
                                    companyCode = "";
                                    //清空服务地址缓存
                                    prefs.putValue("net_address_t","");
                                    prefs.putValue("net_address_e","");
                                    prefs.putValue("net_address_m","");
                                    prefs.putValue("net_address_p","");
                                    prefs.putValue("net_address_d","");
                                }
                            });
                            builder.show();
                            break;
                    }
                }else if(retCode==500103){
                    String offlineTime = obj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context,offlineTime);
                }else {
                    /*错误处理*/
                    Toast.makeText(PersonalPhoneAC.this, message, Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }

            } catch (Exception ex) {
                // A malformed reply prints the trace and closes the loading dialog, with no
                // message to the user.
                ex.printStackTrace();
                loadingDialog.cancel();
            }
        }
    }

    /**
     * 修改电话
     *
     * @param verificationCode
     */
    public void changePhone(String mobilePhone, String password, String userId, String verificationCode) {
        // Marks the request type before the callback is constructed, as requestVerifyCode does.
        requestType = 2;

        // Shown until the callback cancels it on one of its exit paths.
        loadingDialog.show();

        final Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.TESTSERVICES, "user/updateUserPhone?");

        params.put("mobilePhone", mobilePhone);
        params.put("password", password);
        params.put("userId", userId);
        params.put("verificationCode", verificationCode);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new PhoneCallback());
    }
}
