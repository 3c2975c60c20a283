/*
 * Runs the first step of personal sign-up: the user enters a mobile number, requests an SMS code,
 * and submits that code for checking before moving to the password screen. Text watchers make the
 * code button clickable only while the number field holds exactly 11 characters, and enable the
 * register button only while both fields are non-empty. Both network calls post form data through
 * OkHttpUtils and share one ResponseCallback, which tells them apart by request id. Id 1 starts
 * the resend countdown; any other id opens SetPassWordAC with the phone number. When a started
 * activity returns RESULT_OK, this one finishes too.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalRegisterAC extends BaseActivity
{

    @BindView(R.id.ed_mobile)
    EditText ed_mobile;

    @BindView(R.id.ed_mobile_code)
    EditText   ed_mobile_code;

    @BindView(R.id.btn_code)
    TextView   btn_code;

    @BindView(R.id.btn_register)
    Button     btn_register;

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    /**
     * Bound to view id ccc. Clicking it opens UserAgreementAC with TAG "1", while tv_agreement
     * passes "4".
     */
    @BindView(R.id.ccc)
    TextView tv_agreement2;
    @BindView(R.id.checkbox)
    CheckBox checkbox;


    /**
     * Set to this activity in onCreate and passed to the forced-logout dialog in ResponseCallback.
     */
    private Context context;
    /**
     * Built once in initView and shown only before the verify-code request, but it is cancelled at
     * the end of every callback, including the SMS one.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutId()
    {
        return R.layout.personalregister_ac;
    }


    @Override
    protected void initView()
    {
        // Starts unclickable; the first watcher in onCreate enables it once the number reaches 11
        // characters.
        btn_code.setClickable(false);
        //请求中的loading
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
    }


    /**
     * Handles replies for both requests. The int it receives is the id set on the builder (1 for
     * SMS, 100 for the code check), and that id picks the success branch.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback
    {

        @Override
        public void onError(okhttp3.Call call, Exception e, int i)
        {
            // A transport failure shows a generic network-error toast and still cancels the
            // loading dialog so it does not stay on screen.
            e.printStackTrace();
            Toast.makeText(PersonalRegisterAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            //隐藏带进度的对话框
            loadingDialog.cancel();

        }


        @Override
        public void onResponse(String response, int i)
        {
            try
            {
                //解析外层
                JSONObject result = new JSONObject(response);
                // getString and getInt throw if message or retCode is missing, which lands in the
                // catch below and shows the network-error toast.
                String message = result.getString("message");
                int retCode = result.getInt("retCode");
                //解析内层
                JSONObject data1 = result.optJSONObject("data");
                // optJSONObject yields null when data is absent. Only the 500103 branch
                // dereferences it, and a missing data there throws into the catch.
                if (retCode == 200)
                {
                    // Each successful SMS request builds a new CountDownHelper bound to btn_code,
                    // gives it duration 60000L and two color resources, then starts it.
                    if (i == 1)
                    {
                        //短信发送的回调
                        CountDownHelper countDownHelper = new CountDownHelper(btn_code);
                        countDownHelper.setDuration(60000L);
                        countDownHelper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                        countDownHelper.start();

                    }
                    else
                    {
                        //校验验证码成功后跳转至设置密码
                        Intent intent = new Intent(PersonalRegisterAC.this, SetPassWordAC.class);
                        // The number is read from the field when the reply arrives, so an edit
                        // made while the request was in flight is what gets passed on.
                        intent.putExtra("phone", ed_mobile.getText().toString());
                        // The request code is not checked in onActivityResult; any RESULT_OK
                        // coming back finishes this screen.
                        startActivityForResult(intent, 1);
                    }

                }
                else if (retCode == 500103)
                {
                    // Code 500103 carries offlineTime inside data and hands it to the
                    // forced-logout dialog.
                    String offlineTime = data1.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                }
                else
                {
                    // Any other code shows the server's message text unchanged.
                    Toast.makeText(PersonalRegisterAC.this, message, Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception e)
            {
                // A malformed or incomplete reply lands here. The dialog is still cancelled
                // afterwards because the cancel sits outside the try.
                e.printStackTrace();
                Toast.makeText(PersonalRegisterAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
            //隐藏带进度的对话框
            loadingDialog.cancel();
        }
    }


    //点击
    @OnClick({
            // One handler serves five views. register_back has no field and is bound only for this
            // click.
            R.id.btn_code, R.id.btn_register, R.id.tv_agreement, R.id.ccc, R.id.register_back
    })
    public void PersonalRegister(View view)
    {
        switch (view.getId())
        {
            // 短信验证码
            case R.id.btn_code:
                // Length 11 only makes the button clickable; this format check decides whether a
                // request is actually sent.
                if (!PhoneValidator.isValidPhone(ed_mobile.getText().toString()))
                {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                    {
                    requestSmsCode();

                }
                break;

            // 返回
            case R.id.register_back:
                finish();
                break;

            //注册并显示进度的对话框
            case R.id.btn_register:
                // Checks run in order: empty number, empty code, invalid number, then unchecked
                // agreement. The first failure shows its toast and nothing is sent, and an empty
                // number gets the same toast as an invalid one.
                if (ed_mobile.getText().toString().length() == 0)
                {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ed_mobile_code.getText().toString().length() == 0)
                {
                    Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneValidator.isValidPhone(ed_mobile.getText().toString()))
                {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The agreement only matters after every field check passes. When it is unchecked,
                // the toast is shown and the click ends at the break.
                if (!checkbox.isChecked())
                {
                    Toast.makeText(this, "请您阅读并同意用户协议", Toast.LENGTH_SHORT).show();
                }

                else
                    {
                    submitVerifyCode();
                }
                break;

            case R.id.tv_agreement:
                Intent intent = new Intent(this, UserAgreementAC.class);
                intent.putExtra("TAG", "4");
                startActivity(intent);
                break;
            case R.id.ccc:

                Intent intent1 = new Intent(this, UserAgreementAC.class);
                intent1.putExtra("TAG", "1");
                startActivity(intent1);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, closes this screen, so success reported from
        // the password step also ends this step.
        if (resultCode == RESULT_OK)
        {
            finish();
        }
    }


    @Override
    protected void releaseData()
    {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned here because ResponseCallback passes it to the forced-logout dialog.
        context = this;
        //监听手机号码长度改变
        ed_mobile.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Exactly 11 characters enables the SMS button and moves focus to the code field;
                // any other length disables it again.
                if (s.length() == 11)
                {
                    // 授予获取验证码
                    btn_code.setClickable(true);
                    ed_mobile_code.requestFocus();
                }
                else
                {
                    // 禁止验证码获取
                    btn_code.setClickable(false);

                }
            }


            @Override
            public void afterTextChanged(Editable s)
            {

            }

        });
        // bindTextWatchers adds a second watcher on ed_mobile. Both fire on each change: one
        // drives the SMS button, the other the register button.
        bindTextWatchers();
        // Run once so the register button starts disabled while both fields are empty.
        updateRegisterButton();
    }


    //注册按钮是否可点击
    public void bindTextWatchers()
    {

        ed_mobile.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                updateRegisterButton();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }


            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        ed_mobile_code.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                updateRegisterButton();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }


            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // The checkbox click refreshes the button, but updateRegisterButton reads only the two
        // text fields, so agreement is enforced at click time in PersonalRegister.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRegisterButton();
            }
        });
    }


    private void updateRegisterButton()
    {
        // Enabled means both fields are non-empty. Format and agreement are checked later in
        // PersonalRegister, so an enabled button can still be refused with a toast.
        if (ed_mobile_code.getText().length() == 0 || ed_mobile.getText().length() == 0)
            btn_register.setEnabled(false);
        else
            {
            btn_register.setEnabled(true);
        }
    }

    //获取验证码
    private void requestSmsCode()
    {
        // NetField.ENTERPRISE is used as a format pattern with this path, trailing question mark
        // included, substituted in; the parameters go as form fields.
        String url = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");

        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", ed_mobile.getText().toString());
        map.put("type", "1");

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        builder.params(map);
        // token is not declared in this class. It is sent as the loginToken header here, while the
        // verify request below sends no header.
        builder.addHeader("loginToken", token);
        // Id 1 routes the reply to the countdown branch of ResponseCallback; no loading dialog is
        // shown for this request.
        builder.id(1)
                .build()
                .execute(new ResponseCallback());
    }


    //验证验证码
    private void submitVerifyCode()
    {
        // Shown before sending; ResponseCallback cancels it on error, success or parse failure
        // alike.
        loadingDialog.show();
        // Posted to the TESTSERVICES base, unlike the SMS request, and without a loginToken
        // header.
        String url = String.format(NetField.TESTSERVICES, "user/checkVerifyCode?");
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", ed_mobile.getText().toString());
        map.put("verifyCode", ed_mobile_code.getText().toString());

        PostFormBuilder builder = OkHttpUtils.post();

        builder.params(map);
        builder.url(url);
        // ResponseCallback treats any id other than 1 as the code check, so a 200 reply to this
        // request opens SetPassWordAC.
        builder.id(100)
                .build()
                .execute(new ResponseCallback());

    }

}
