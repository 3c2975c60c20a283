/*
 * Hands each incoming intent to the WeChat SDK, which reports it through onReq or onResp. An
 * intent the SDK cannot handle, any request and any finished response close the activity. A
 * granted login starts two chained GET requests: the code is swapped for an access token and
 * openid, and those fetch the profile that is then broadcast. A network error, an unreadable token
 * reply or a profile without openid shows one failure toast and closes.
 */
package com.example.dell.xiaoyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.dell.xiaoyu.MyApplication;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Where the WeChat app returns after a login or a share. A granted login code is exchanged for
 * the user's WeChat profile, which goes to the login screen in the broadcast "wx_success" (extra
 * "userInfo": the profile JSON with openid, nickname, headimgurl).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** The app's WeChat credentials (placeholders until the app is registered with WeChat). */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Base address of WeChat's API; paths are appended directly, so it ends with a slash.
     */
    private static final String SNS = "https://api.weixin.qq.com/sns/";

    /**
     * Created in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // false means the intent carries nothing for the SDK, so there is nothing to wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent, not the one that started the
        // activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a granted login keeps the activity open, waiting for the network calls that end in
        // the broadcast or in failed().
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            requestToken(((SendAuth.Resp) resp).code);
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /** WeChat's API; a debuggable build reads it from the settings ("gestures" net_address_wx). */
    private String sns() {
        // Debuggable builds may point at another host through a saved preference, which falls back
        // to the real base; a saved value must also end with a slash.
        return MyApplication.isAppDebuggable() ? new PreferenceHelper(this, "gestures").getString("net_address_wx", SNS) : SNS;
    }

    private void requestToken(String code) {
        // Authorization-code exchange: appid, secret, the one-time code and grant_type go as query
        // parameters.
        OkHttpUtils.get().url(sns() + "oauth2/access_token").addParams("appid", APP_ID).addParams("secret", APP_SECRET)
                .addParams("code", code).addParams("grant_type", "authorization_code").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        failed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject token = new JSONObject(response);
                            // getString throws JSONException when a key is missing, as in an error
                            // reply, which leads to failed().
                            requestUserInfo(token.getString("access_token"), token.getString("openid"));
                        } catch (JSONException e) {
                            failed();
                        }
                    }
                });
    }

    private void requestUserInfo(String accessToken, String openId) {
        OkHttpUtils.get().url(sns() + "userinfo").addParams("access_token", accessToken).addParams("openid", openId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        failed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply without the text "openid" counts as an error reply; a good reply
                        // is passed on as raw JSON, unparsed.
                        if (!response.contains("openid")) {
                            failed();
                            return;
                        }
                        Intent intent = new Intent("wx_success");
                        // setPackage limits delivery to receivers inside this app.
                        intent.setPackage(getPackageName());
                        intent.putExtra("userInfo", response);
                        sendBroadcast(intent);
                        finish();
                    }
                });
    }

    /**
     * Shared end of every failed login step.
     */
    private void failed() {
        Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
