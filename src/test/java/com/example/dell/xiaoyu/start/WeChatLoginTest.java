/*
 * Tests WeChat login without the WeChat app. A WeChatSignInStandIn is reached through the
 * "net_address_wx" preference, and the auth reply is handed to the app through the SDK's
 * MMessageActV2, which starts WXEntryActivity. The first login with an open id leads to
 * WXRegisterActivity to bind a phone. A later login with the same open id goes straight to the
 * home screen.
 */
package com.example.dell.xiaoyu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.WXRegisterActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.WeChatSignInStandIn;

/** Login with WeChat: the first time binds a phone (WXRegisterActivity), later ones log in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WeChatLoginTest {
    private static WeChatSignInStandIn weChat;

    /** The login screen, its WeChat button tapped, and WeChat's reply for this user handed in. */
    private static MainActivity signInWithWeChat(String code, String openId) throws Exception {
        if (weChat == null) {
            weChat = new WeChatSignInStandIn();
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("gestures", 0).edit().putString("net_address_wx", weChat.snsUrl()).commit();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.click(login, R.id.iv_weixin_login);
        // The WeChat button starts an activity in WeChat's package; nothing answers it under
        // Robolectric, so the reply is built below.
        assertEquals("com.tencent.mm", SignIn.next(login).getComponent().getPackageName());

        weChat.grant(code, openId, "Wei", "http://127.0.0.1/head.png");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The send starts an activity on the application, so the Intent is taken from the
        // application's shadow rather than from the login screen.
        Intent handedIn = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), handedIn.getComponent().getClassName());
        // Building WXEntryActivity from that Intent is what hands the reply to the app.
        Robolectric.buildActivity(WXEntryActivity.class, handedIn).setup();
        // The outcome is then started from the login screen, so callers wait on it.
        return login;
    }

    @Test
    public void firstWeChatLoginBindsAPhoneAndTheNextLogsIn() throws Exception {
        String phone = "13900000401";
        MainActivity login = signInWithWeChat("code-1", "openid-wei");
        Intent toBind = SignIn.next(login);
        assertEquals(WXRegisterActivity.class.getName(), toBind.getComponent().getClassName());
        WXRegisterActivity bind = Robolectric.buildActivity(WXRegisterActivity.class, toBind).setup().get();
        SignIn.type(bind, R.id.ed_wx_mobile, phone);
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.click(bind, R.id.btn_wx_code);
        // Waits until the code request is answered, because the code is read from the Store only
        // after that.
        SignIn.settle();
        SignIn.type(bind, R.id.ed_wx_mobile_code, SignIn.store().smsCode(phone));
        SignIn.click(bind, R.id.btn_wx_register);
        assertEquals(HomeFragmentAC.class.getName(), SignIn.next(bind).getComponent().getClassName());
        // Binding stored the WeChat open id on the account of the typed phone.
        assertEquals("openid-wei", SignIn.store().account(phone).openId);
        // After the binding, the login screen is finishing.
        assertTrue(login.isFinishing());

        // A new code for the same open id; this time the login needs no binding screen.
        MainActivity again = signInWithWeChat("code-2", "openid-wei");
        assertEquals(HomeFragmentAC.class.getName(), SignIn.next(again).getComponent().getClassName());
        assertEquals(SignIn.store().account(phone).userId, again.getSharedPreferences("gestures", 0).getString("user_id", ""));
    }

    /** Register tapped while the code request is under way: the code reply binds and logs in nobody. */
    @Test
    public void codeReplyAfterRegisterTapIsNotTakenForTheBinding() throws Exception {
        // The binding screen is opened directly, with the extras a first WeChat login passes.
        WXRegisterActivity bind = Robolectric.buildActivity(WXRegisterActivity.class, new Intent()
                .putExtra("openId", "openid-early").putExtra("userName", "Wei").putExtra("headImg", "")).setup().get();
        SignIn.type(bind, R.id.ed_wx_mobile, "13900000402");
        SignIn.type(bind, R.id.ed_wx_mobile_code, "abcdef");
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        // Direct handler calls, back to back, put the register tap ahead of the code reply;
        // "abcdef" is not the server's code.
        bind.onViewClicked(bind.findViewById(R.id.btn_wx_code));
        bind.onViewClicked(bind.findViewById(R.id.btn_wx_register));
        // Waits until the code call is done and its reply handled on the looper, then checks that
        // nothing was bound or started.
        SignIn.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }
}
