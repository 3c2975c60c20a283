/*
 * Collects an email or phone number for password recovery, checks it with the server and, on
 * success, opens FindPwdTypeAC with the account kind and text. The send button stays disabled
 * while the field is empty, which a text watcher set up in initView keeps up to date. A click
 * chooses email or phone by the presence of '@', records accountType and calls sendVerification,
 * which posts to the matching endpoint. FindPwdCallback then navigates on success, shows a
 * forced-logout dialog on retCode 500103, or toasts the server message otherwise.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 找回密碼
 */

public class FindPwdAC extends BaseActivity {
    Titlebar titlebar;
    @BindView(R.id.ed_mobile)
    EditText ed_mobile;
    @BindView(R.id.btn_back)
    Button btn_back;
    /**
     * 0：邮箱，1：手机号
     */
    private int accountType;
    private LoadingDialog loadingDialog;

    /**
     * Called on each text change and once at the end of initView, so the button starts disabled
     * while the field is empty.
     */
    private void updateButtonState() {
        if (ed_mobile.getText().length() == 0) {
            btn_back.setEnabled(false);
            btn_back.setBackgroundResource(R.mipmap.login_btn_no);
        } else {
            btn_back.setEnabled(true);
            btn_back.setBackgroundResource(R.drawable.button_lick);
        }
    }
    @OnClick({R.id.btn_back})
    public void FindPwd(View v){
        switch (v.getId()) {
            case R.id.btn_back:
                String s = ed_mobile.getText().toString();
                // Still guards the click, even though updateButtonState disables the button for
                // empty text.
                if(s.length() == 0){
                    Toast.makeText(this,"账号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // 含@按邮箱找回，否则按手机号找回
                    if(s.contains("@")){accountType = 0; sendVerification(0,s);} else {accountType = 1;sendVerification(1,s);}
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle(R.string.forgetpassword);
        titlebar.setDefaultBackground();
        // -1 marks that no account kind has been chosen yet. FindPwd sets it to 0 or 1 before each
        // request.
        accountType = -1;
        final LoadingDialog.LoadingDialogBuilder builder =
                new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        // Listeners are attached once the views exist, and then the button state is set for the
        // initial empty text.
        setListeners();
        updateButtonState();
    }

    public void setListeners() {
        ed_mobile.addTextChangedListener(new TextWatcher() {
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
    }


    public void sendVerification(int type, String s_account) {
        loadingDialog.show();
        String url = "";
        final Map<String, String> params = new HashMap<String, String>();
        if(type==0){
            url = String.format(NetField.ENTERPRISE,"company/userCompanyEmailExists");
            params.put("parentType","1");
            params.put("email",s_account);
        }else if(type==1) {
            url = String.format(NetField.TESTSERVICES,"user/getFindPhone?");
            params.put("personalType","1");
            params.put("mobilePhone",s_account);
        }
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        // Uses the static token of BaseActivity.
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new
            FindPwdCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.findpwd_ac;
    }

    @Override
    protected void releaseData() {

    }

    private class FindPwdCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(FindPwdAC.this,"网络异常",Toast.LENGTH_SHORT).show();
            // Closes the dialog shown by sendVerification.
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String s, int id) {
            try {
                JSONObject object = new JSONObject(s);
                String message = object.getString("message");
                int retCode = object.getInt("retCode");
                JSONObject dataObject = object.optJSONObject("data");

                // Only this branch moves on. It passes accountType as "type" and the field text as
                // "user", and leaves this page open behind the next one.
                if (retCode == 200) {
                    Intent intent = new Intent();
                    intent = new Intent(FindPwdAC.this,FindPwdTypeAC.class);
                    Bundle bundle =new Bundle();
                    bundle.putInt("type",accountType);
                    // Reads the field when the response arrives, not the value that was sent.
                    bundle.putString("user",ed_mobile.getText().toString());
                    intent.putExtras(bundle);
                    FindPwdAC.this.startActivity(intent);
                } else if(retCode == 500103){
                    // On this code, data must contain offlineTime; otherwise the lookup throws
                    // into the catch.
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FindPwdAC.this,offlineTime);
                }else {
                    Toast.makeText(FindPwdAC.this,message.toString(),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every outcome, so the dialog closes even when parsing throws.
            loadingDialog.cancel();
        }
    }
}
