/*
 * Lets a user reset a password by entering a phone number, an SMS code and the new password twice.
 * All three bound clicks go through PersonalRegister. The code button checks the phone and calls
 * sendVerifyCode. The submit button runs the input checks and calls submitPasswordReset. Both
 * requests report to RequestCallback, which copies requestStep when it is built. A step 1 reply
 * starts a 60-second countdown on the code button, and a step 2 reply blanks the saved account and
 * reopens MainActivity. Text watchers keep submit enabled only while all four fields are
 * non-empty.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.PasswordValidator2;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FindPwdTypeAC extends BaseActivity {

    @BindView(R.id.ed_mobile)
    EditText ed_mobile;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.ed_pasd)
    EditText ed_pasd;
    @BindView(R.id.ed_pasd_agian)
    EditText ed_pasd_agian;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.re_ed_mobile)
    RelativeLayout re_ed_mobile;
    @BindView(R.id.content_info)
    LinearLayout contentInfo;
    @BindView(R.id.cb_fpwd_visible)
    CheckBox cbFpwdVisible;
    @BindView(R.id.cb_fpwd_visible2)
    CheckBox cbFpwdVisible2;


    /**
     * Read from the launching intent's "type" extra; the values 0 and 1 pick the endpoint and
     * extra parameters in submitPasswordReset.
     */
    private int userType;                   // 用户类型

    /**
     * Kept so RequestCallback can open preferences and the force-logout dialog against this
     * activity.
     */
    private Context context;

    private int requestStep;  // 0为未发出，1为发送验证码，2为密码修改
    /**
     * Built once in initView; shown only before a reset request but cancelled by every callback
     * path.
     */
    private LoadingDialog loadingDialog;

    /**
     * Holds the phone number sent with the latest reset request.
     */
    private String mobilePhone;


    @Override
    protected void initView() {
        // Building the dialog here lets submitPasswordReset and RequestCallback share one
        // instance.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        // Prefills the phone field with userPhone, which is inherited from BaseActivity.
        ed_mobile.setText(userPhone);

        // Each checkbox switches one password field between plain and masked input, then puts the
        // cursor back after the last character.
        cbFpwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ed_pasd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ed_pasd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 光标移到最后
                ed_pasd.setSelection(ed_pasd.getText().length());
            }
        });

        // Same toggle, applied to the confirmation field.
        cbFpwdVisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ed_pasd_agian.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ed_pasd_agian.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                ed_pasd_agian.setSelection(ed_pasd_agian.getText().length());
            }
        });


    }

    @Override
    protected void releaseData() {

    }

    /**
     * One handler for the code, submit and back views; the view id picks the branch.
     */
    @OnClick({R.id.btn_code, R.id.btn_register,R.id.findpwd_back})
    public void PersonalRegister(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // A phone number that fails PhoneValidator stops here with a toast, and no request
                // is sent.
                if (!PhoneValidator.isValidPhone(ed_mobile.getText().toString())) {
                    ToastUtil.showToast(this, "手机号格式不正确");
                    return;
                } else
                    sendVerifyCode();
                break;
            case R.id.btn_register:

                // Checks run in order and only the first failure is shown. Example: "abc12345"
                // typed twice with an empty code shows the code hint, even if the phone is
                // invalid. With a code entered, "abc1234" (7 chars) gets the 8-20 message.
                // "abcdefgh" passes both length checks but is still tested by PasswordValidator2.
                if (ed_pasd.getText().toString().length() != 0 && ed_pasd_agian.getText().toString().length() != 0) {
                    if (ed_mobile_code.getText().toString().length() == 0) {
                        Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                    } else if (!ed_pasd.getText().toString().equals(ed_pasd_agian.getText().toString())) {
                        Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    } else if (ed_pasd.getText().toString().length() <= 7) {
                        Toast.makeText(this, "账户密码必须由8-20位字母和数字组合", Toast.LENGTH_SHORT).show();
                    } else if (!PhoneValidator.isValidPhone(ed_mobile.getText().toString())) {
                        Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    }
                    else if (ed_pasd.getText().toString().length() > 20) {
                        Toast.makeText(FindPwdTypeAC.this, "密码长度不能大于20位", Toast.LENGTH_SHORT).show();
                    }
                    else if (!PasswordValidator2.containsDigitAndLetter(ed_pasd.getText().toString())) {
                        Toast.makeText(FindPwdTypeAC.this, "账户密码必须由8-20位字母和数字组合", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Only input that passed every check gets here; submitPasswordReset also
                        // reads the phone field again for type 0.
                        mobilePhone = ed_mobile.getText().toString();
                        submitPasswordReset(userType, mobilePhone, ed_pasd.getText().toString(), ed_mobile_code.getText().toString());
                    }
                } else
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();

                break;
            // Back just closes this screen and does not cancel a pending request.
            case R.id.findpwd_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views used below must already be bound when super.onCreate returns, since the
        // watchers and the filter touch them at once.
        super.onCreate(savedInstanceState);
        context = this;
        userType = getIntent().getExtras().getInt("type");

        // 添加 TextWatcher 进行文本内容改变的监听
        addTextWatchers();

        // 更新提交按钮
        updateSubmitButton();

        // 密码过滤非法字符
        setPasswordFilter(ed_pasd);
    }

    // 根据是否达到提交要求，更新提交按钮
    private void updateSubmitButton() {
        // Submit stays disabled until each of the four fields has at least one character; content
        // rules are checked only on click.
        if (ed_mobile.getText().length() == 0 || ed_mobile_code.getText().length() == 0 || ed_pasd.getText().length() == 0 || ed_pasd_agian.getText().length() == 0) {
            btn_register.setEnabled(false);
        } else btn_register.setEnabled(true);
    }


    // 发送验证码
    private void sendVerifyCode() {
        // Must be set before new RequestCallback() below, whose field initializer copies it.
        requestStep = 1;
        String url = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");    // 短信获取
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", ed_mobile.getText().toString());
        params.put("type", "2");
        // Unlike the reset, this request shows no loading dialog.
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .addHeader("loginToken", token)
                .id(100)
                .build()
                .execute(new RequestCallback());
    }


    // 添加 TextWatcher 进行文本内容改变的监听
    public void addTextWatchers() {
        // Only onTextChanged does work: any edit in any of the four fields recomputes the submit
        // button state.
        ed_mobile.addTextChangedListener(new TextWatcher() {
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

        ed_mobile_code.addTextChangedListener(new TextWatcher() {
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

    @Override
    protected int getLayoutId() {
        return R.layout.findpwd_type;
    }

    // 密码过滤非法字符
    private void setPasswordFilter(EditText editText) {
        // setFilters replaces the field's existing filters. Only ed_pasd gets this filter; the
        // confirmation field does not.
        InputFilter[] filters2 = {TextFilters.nameSymbolFilter(this)};
        editText.setFilters(filters2);
    }

    // 提交密码修改
    private void submitPasswordReset(int type, String account, String password, String verifyCode) {

        // Set before the callback is built so that it records step 2.
        requestStep = 2;
        loadingDialog.show();
        String url = "";
        Map<String, String> params = new HashMap<>();

        // Type 0 sends the phone field and also puts account under "email"; type 1 sends account
        // as the phone. Only these two values set a url.
        if (type == 0) {
            url = String.format(NetField.ENTERPRISE, "user/userCompanyForgetPWD?");
            params.put("parentType", "1");

            params.put("mobilePhone", ed_mobile.getText().toString());
            params.put("email", account);    // 邮箱
        } else if (type == 1) {
            url = String.format(NetField.TESTSERVICES, "user/updatePassword?");
            params.put("personalType", "1");

            params.put("mobilePhone", account);
        }


        // 以下通用
         byte[] output = Base64.decode("eXVxaWRhdGE=".getBytes(),Base64.DEFAULT);
         // The decoded bytes become the key for CipherUtil.encrypt in "ECB" mode, so the password
         // parameter carries the encrypted value, not the typed text.
         String baseKey = new String(output);
        params.put("password", com.example.dell.xiaoyu.tools.CipherUtil.encrypt(password, baseKey, "ECB"));
        params.put("verificationCode", verifyCode);

        // Both requests use id 100, so the callback tells them apart by its copied step, not by
        // id.
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new RequestCallback());
    }


    // 私有类，处理回调请求
    private class RequestCallback extends StringCallback {
        /**
         * Copied at construction, so each request keeps its own step even if another request
         * changes requestStep first. Example: tap send code (step 1), then submit (step 2) before
         * the first reply arrives; the first callback still starts the countdown.
         */
        private final int step = requestStep;

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure, show a toast and close the dialog; requestStep is left as it
            // was.
            e.printStackTrace();
            Toast.makeText(FindPwdTypeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            // Cancelled for both steps, even though only the reset showed the dialog.
            loadingDialog.cancel();
            try {
                JSONObject object = new JSONObject(response);
                String message = object.getString("message");
                int retCode = object.getInt("retCode");
                // getJSONObject throws if data is absent or not an object. The catch below only
                // prints the trace, so no branch or toast runs.
                JSONObject data = object.getJSONObject("data");

                if (retCode == 200) {
                    // A step 1 success counts btn_code down for 60 * 1000 ms = 60 s, using the two
                    // given colors.
                    if (step == 1) {
                        CountDownHelper countDownHelper = new CountDownHelper(btn_code);
                        countDownHelper.setDuration(60 * 1000);
                        countDownHelper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                        countDownHelper.start();

                    } else {
                        // Any step other than 1 is the reset, whose success blanks the saved
                        // account and goes back to login.
                        Toast.makeText(FindPwdTypeAC.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(FindPwdTypeAC.this, MainActivity.class);
                        // 给Intent添加标志位，这样Activity就不会重复创建了
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Blank the stored account entries in the "gestures" preferences, and the
                        // matching BaseActivity statics, so the old session's values do not
                        // survive the password change.
                        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "gestures");
                        preferenceHelper.putValue("user_id", (Object) "");
                        preferenceHelper.putValue("user_name", (Object) "");
                        preferenceHelper.putValue("user_phone", (Object) "");
                        preferenceHelper.putValue("true_name", (Object) "");
                        preferenceHelper.putValue("lock_num",0);
                        BaseActivity.userId = "";
                        BaseActivity.userPhone = "";
                        BaseActivity.userName = "";
                        BaseActivity.userImgPath = "";
                        BaseActivity.companyCode = "";
                        BaseActivity.trueName ="";
                        BaseActivity.lockNum = 0;
                        // The stored network address entries are blanked as well.
                        preferenceHelper.putValue("net_address_t", (Object) "");
                        preferenceHelper.putValue("net_address_e", (Object) "");
                        preferenceHelper.putValue("net_address_m", (Object) "");
                        preferenceHelper.putValue("net_address_p", (Object) "");
                        preferenceHelper.putValue("net_address_d", (Object) "");

                        // startActivity still runs after finish(); FLAG_ACTIVITY_CLEAR_TOP removes
                        // any activities above an existing MainActivity in the task.
                        finish();
                        startActivity(intent);
                    }
                } else if (retCode == 500103) {
                    // Code 500103 is treated as a forced logout, and the server's offlineTime is
                    // passed to the dialog.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    // Any other code shows the server's message as a toast.
                    Toast.makeText(FindPwdTypeAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
