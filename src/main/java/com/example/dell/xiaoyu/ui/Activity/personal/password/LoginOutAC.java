/*
 * Starts account deletion by asking the server whether this user may delete the account. The
 * screen has three actions: go back, open the user agreement, or run the check. The check is a GET
 * carrying the user id and the login token header, and LoginOutCallback reads the reply. On
 * retCode 200 it opens LoginOutNextAC, on 500103 it shows the forced-logout dialog with the
 * server's offlineTime, and on any other code it shows the server message in a dialog. userId and
 * token are read from BaseActivity.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 注销账号
 */
public class LoginOutAC extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseData() {

    }

    /**
     * The binding class forwards clicks on each of the three views here, and the switch on the
     * view id picks the action.
     */
    @OnClick({R.id.loginout_back, R.id.tv_loginout_protocol, R.id.btn_loginout_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginout_back:
                finish();
                break;
            case R.id.tv_loginout_protocol:
                Intent intent = new Intent(LoginOutAC.this, UserAgreementAC.class);
                // Passes "TAG" with the value "5" to UserAgreementAC; that activity decides what
                // the value selects.
                intent.putExtra("TAG", "5");
                startActivity(intent);
                break;
            case R.id.btn_loginout_next:
                checkLogOffInfo();
                break;
        }
    }

    /**
     * 验证用户能否注销
     */
    private void checkLogOffInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The endpoint path is substituted into the NetField.TESTSERVICES format string, so the
        // request goes to whatever base that field holds at call time.
        String url = String.format(NetField.TESTSERVICES, "user/verifyUserInfoForLogOff");

        // Id 100 comes back as the int argument of the callback methods, which ignore it.
        OkHttpUtils.get().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new LoginOutCallback());
    }

    private class LoginOutCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(LoginOutAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            // A missing "message", "retCode" or "data" key, or a "data" value that is not an
            // object, throws here. The catch only prints it, so even a retCode of 200 without a
            // data object neither opens the next page nor shows anything.
            try {
                JSONObject jsonObject = new JSONObject(s);
                String message = jsonObject.getString("message");
                int code = jsonObject.getInt("retCode");
                JSONObject data = jsonObject.getJSONObject("data");
                if (code == 200) {
                    //跳转下一页面
                    startActivity(new Intent(LoginOutAC.this, LoginOutNextAC.class));
                } else if (code == 500103) {
                    // "offlineTime" is read only on this code and passed unchanged to the shared
                    // forced-logout dialog.
                    String time = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LoginOutAC.this, time);
                } else {
                    // Any other retCode shows the server's message in a dialog whose OK only
                    // closes it; the user stays on this screen.
                    new ConfirmDialog2(LoginOutAC.this, "温馨提示", message) {
                        @Override
                        public void onOkClick() {
                            dismiss();
                        }
                    }.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
