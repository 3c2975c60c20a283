package com.example.dell.xiaoyu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageSetAC2;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Notification settings, the recommendation switch, and a pushed notification opening the app (P10). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SettingsTest {

    @Test
    public void notificationsAndTheirWindowAreKeptOnTheServer() throws Exception {
        Me me = Me.login();
        Activity settings = Robolectric.buildActivity(MessageSetAC.class).setup().get();
        Me.click(Me.root(settings), R.id.rl_tv_time);
        Activity window = Robolectric.buildActivity(MessageSetAC2.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Me.type(Me.root(window), R.id.tv_begin_time, "08:00");
        Me.type(Me.root(window), R.id.tv_end_time, "22:30");
        Me.click(Me.root(window), R.id.tv_ok);
        Me.await(window::isFinishing);
        Map<String, String> kept = Me.messages().settings.get(me.userId);
        assertEquals("08:00-22:30", kept.get("msgTime"));

        settings.findViewById(R.id.sw_msg).performClick();
        Me.await(() -> "0".equals(kept.get("msg")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.getSharedPreferences("gestures", 0).getBoolean(me.userId + "account_msg_status", true));
    }

    @Test
    public void settingsSwitchesAreKeptOnTheServer() throws Exception {
        Me me = Me.login();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        CompoundButton recommend = settings.findViewById(R.id.sw_recommend);
        boolean was = recommend.isChecked();
        recommend.setPressed(true);
        recommend.performClick();
        Me.await(() -> Me.messages().settings.containsKey(me.userId));
        Map<String, String> kept = Me.messages().settings.get(me.userId);
        assertEquals(was ? "0" : "1", kept.get("recommend"));

        CompoundButton account = settings.findViewById(R.id.sw_1account_msg);
        account.setPressed(true);
        account.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Me.await(() -> "0".equals(kept.get("account")));
        Me.await(() -> "关闭".equals(((TextView) settings.findViewById(R.id.tv_1account_msg)).getText().toString()));
        assertFalse(account.isChecked());
    }

    @Test
    public void anOpenedDeviceNotificationOpensTheMessageTab() throws Exception {
        Me.login();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory("com.example.dell.xiaoyu").setPackage("com.example.dell.xiaoyu")
                .putExtra("cn.jpush.android.KIND", "opened").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"mDevice\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeFragmentAC.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("type"));
    }
}
