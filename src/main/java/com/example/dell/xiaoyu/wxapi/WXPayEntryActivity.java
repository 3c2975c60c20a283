/*
 * Receives payment results from the WeChat SDK under the same app id as the login activity. A
 * payment response shows a toast for success, user cancel or any other code, and then the activity
 * closes. Other response types, any request and any intent the SDK cannot handle close it without
 * a message.
 */
package com.example.dell.xiaoyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where the WeChat app returns after a payment started by WXPayActivity: tells the result and
 * closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must use the same app id the payment was started with, so it is shared from
        // WXEntryActivity.
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses get a toast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String text = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消支付" : "支付失败";
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
