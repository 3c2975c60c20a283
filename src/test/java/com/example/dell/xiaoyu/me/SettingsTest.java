/*
 * Robolectric tests of notification settings, the settings screen's switches, push handling, app
 * update, logout, theme and the about page, all against the stub server. Server state is read back
 * through Me.messages().settings and HomeState. Tests that change HomeState flags put them back in
 * finally, because the store is shared across tests. loadHome treats a new update popup as the end
 * of a home load. pick drives the time wheels by their child positions, and startUpdate opens the
 * settings and confirms the offered update.
 */
package com.example.dell.xiaoyu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PushService;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.XiaoYuAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ThemeAC;
import com.example.dell.xiaoyu.ui.other.AppState;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.state.HomeState;

/** Notification settings, the recommendation switch, and a pushed notification opening the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SettingsTest {

    @Test
    public void notificationsAndTheirWindowAreKeptOnTheServer() throws Exception {
        Me me = Me.login();
        Activity settings = Robolectric.buildActivity(MessageSetAC.class).setup().get();
        Me.click(Me.root(settings), R.id.rl_tv_time);
        // The time window screen is built from the intent that the tap on rl_tv_time started.
        Activity window = Robolectric.buildActivity(MessageSetAC2.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Me.type(Me.root(window), R.id.tv_begin_time, "08:00");
        Me.type(Me.root(window), R.id.tv_end_time, "22:30");
        // tv_ok saves both times; the screen finishes once the server has answered.
        Me.click(Me.root(window), R.id.tv_ok);
        Me.await(window::isFinishing);
        Map<String, String> kept = Me.messages().settings.get(me.userId);
        // The server keeps the window as begin and end joined by a dash.
        assertEquals("08:00-22:30", kept.get("accountTime"));

        settings.findViewById(R.id.sw_msg).performClick();
        // Turning sw_msg off makes the server store "0" for account.
        Me.await(() -> "0".equals(kept.get("account")));
        // The server keeps the value before its answer reaches the screen, which then saves it.
        Me.await(() -> !settings.getSharedPreferences("gestures", 0).getBoolean(me.userId + "account_msg_status", true));
    }

    /** Loads the home (HomeFragmentAC), which writes the user's settings as the server answers them, to its end (the update popup). */
    private static void loadHome() throws Exception {
        // The popup shown before is remembered, so an earlier load's popup cannot end the wait at
        // once.
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Robolectric.buildActivity(HomeFragmentAC.class).setup();
        Me.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
    }

    /** Taps a time field of MessageSetAC2 and picks this time on the wheels it opens. */
    private static void pick(Activity window, int field, int hour, int minute) {
        Me.click(Me.root(window), field);
        // The dialog's content is navigated by position: the second child holds the hour and
        // minute wheels, and the third child's second child is the confirm button. Any change to
        // that layout breaks this helper.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) ((ViewGroup) wheels.getChildAt(0)).getChildAt(0)).setValue(hour);
        ((NumberPicker) ((ViewGroup) wheels.getChildAt(1)).getChildAt(0)).setValue(minute);
        ((ViewGroup) picker.getChildAt(2)).getChildAt(1).performClick();
    }

    @Test
    public void aPickedMessageWindowSurvivesAHomeReload() throws Exception {
        Me.login();
        loadHome();
        Activity settings = Robolectric.buildActivity(MessageSetAC.class).setup().get();
        Me.click(Me.root(settings), R.id.rl_tv_time);
        Activity window = Robolectric.buildActivity(MessageSetAC2.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Hour 7 and minute 45 appear as "07:45", zero-padded.
        pick(window, R.id.tv_begin_time, 7, 45);
        pick(window, R.id.tv_end_time, 21, 15);
        Me.click(Me.root(window), R.id.tv_ok);
        Me.await(() -> ShadowToast.showedToast("设置成功"));
        // A second home load writes the server's settings again, and the reopened screen must
        // still show the picked window.
        loadHome();
        Activity again = Robolectric.buildActivity(MessageSetAC.class).setup().get();
        assertEquals("07:45-21:15", ((TextView) again.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void settingsSwitchesAreKeptOnTheServer() throws Exception {
        Me me = Me.login();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        // The screen handles each answer as the kind of its latest request: each is awaited before the next tap.
        Me.await(() -> settings.findViewById(R.id.tv_update_dot).getVisibility() == View.VISIBLE);
        CompoundButton recommend = settings.findViewById(R.id.sw_recommend);
        boolean was = recommend.isChecked();
        // The switch is marked pressed, as a finger would, before the click.
        recommend.setPressed(true);
        recommend.performClick();
        Me.await(() -> ShadowToast.showedToast("设置成功"));
        Map<String, String> kept = Me.messages().settings.get(me.userId);
        // The server keeps "1" when the switch goes on and "0" when it goes off.
        assertEquals(was ? "0" : "1", kept.get("recommend"));

        CompoundButton account = settings.findViewById(R.id.sw_1account_msg);
        account.setPressed(true);
        account.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Me.await(() -> "0".equals(kept.get("account")));
        Me.await(() -> "关闭".equals(((TextView) settings.findViewById(R.id.tv_1account_msg)).getText().toString()));
        assertFalse(account.isChecked());
    }

    /** A recommendation switch the server keeps is shown as switched when the settings open again. */
    @Test
    public void aKeptRecommendationSwitchShowsOnReopening() throws Exception {
        Me.login();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        Me.await(() -> settings.findViewById(R.id.tv_update_dot).getVisibility() == View.VISIBLE);
        CompoundButton recommend = settings.findViewById(R.id.sw_recommend);
        boolean was = recommend.isChecked();
        recommend.setPressed(true);
        recommend.performClick();
        Me.await(() -> ShadowToast.showedToast("设置成功"));
        // A freshly opened settings screen reads the switch from the server, not from the screen
        // opened before.
        Activity again = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        assertEquals(!was, ((CompoundButton) again.findViewById(R.id.sw_recommend)).isChecked());
    }

    /** A recommendation switch the server refuses (the account is gone) turns back. */
    @Test
    public void aRefusedRecommendationSwitchTurnsBack() throws Exception {
        Me me = Me.login();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        Me.await(() -> settings.findViewById(R.id.tv_update_dot).getVisibility() == View.VISIBLE);
        // With the account removed, the server refuses the switch, and the screen puts it back as
        // it was.
        TestApp.server.store().removeAccount(me.account());
        CompoundButton recommend = settings.findViewById(R.id.sw_recommend);
        boolean was = recommend.isChecked();
        recommend.setPressed(true);
        recommend.performClick();
        // The pressed mark is cleared so that the switch turning back reads as a change made by
        // the code, not a tap.
        recommend.setPressed(false);
        Me.await(() -> recommend.isChecked() == was);
    }

    @Test
    public void anOpenedDeviceNotificationOpensTheMessageTab() throws Exception {
        Me.login();
        Robolectric.buildService(PushService.class, new Intent("cn.jiguang.user.service.action")
                .putExtra("cn.jpush.android.KIND", "opened").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"mDevice\"}")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeFragmentAC.class.getName(), opened.getComponent().getClassName());
        // A device notification opens the home activity on the message tab, type "2".
        assertEquals("2", opened.getStringExtra("type"));
    }

    @Test
    public void aMessagePushedThroughThePushServiceReachesMyReceiver() throws Exception {
        Me me = Me.login();
        // The static user id is cleared, so the assertion shows it was read back from the
        // preferences.
        BaseActivity.userId = "";
        // The push host starts the app's push service (tools.PushService) with the message.
        Robolectric.buildService(PushService.class, new Intent("cn.jiguang.user.service.action")
                .putExtra("cn.jpush.android.KIND", "message").putExtra("cn.jpush.android.MESSAGE", "门已打开")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // MyReceiver, reached by the push client's MESSAGE_RECEIVED broadcast, takes the user back from the preferences.
        assertEquals(me.userId, BaseActivity.userId);
    }

    @Test
    public void settingsOfferTheServersNewerVersion() throws Exception {
        Me.login();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        Me.await(() -> settings.findViewById(R.id.tv_update_dot).getVisibility() == View.VISIBLE);
        Me.click(Me.root(settings), R.id.re_update);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Starts the offered update from the settings' popup. */
    private static Activity startUpdate() throws Exception {
        Me.login();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        Me.await(() -> settings.findViewById(R.id.tv_update_dot).getVisibility() == View.VISIBLE);
        Me.click(Me.root(settings), R.id.re_update);
        // Confirming in the update popup starts the package download.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.update_ok_tv).performClick();
        return settings;
    }

    @Test
    public void aPackageSentWithoutItsLengthFinishesTheUpdate() throws Exception {
        HomeState home = TestApp.server.store().part(HomeState.class);
        // The server sends the package without its length; finally clears the flag because the
        // store is shared with later tests.
        home.streamFiles = true;
        try {
            startUpdate();
            Me.await(() -> ShadowToast.showedToast("下载完成"));
            // After the download completes, the progress dialog is closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            home.streamFiles = false;
        }
    }

    @Test
    public void aDownloadPathThatIsNoAddressFailsTheUpdate() throws Exception {
        HomeState home = TestApp.server.store().part(HomeState.class);
        // A relative path is not a full address, so the download fails with a toast and the dialog
        // closes.
        home.versionPath = "download/file?name=app-release.apk";
        try {
            startUpdate();
            Me.await(() -> ShadowToast.showedToast("下载失败"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            home.versionPath = null;
        }
    }

    @Test
    public void logOutForgetsTheUserAndOpensTheLogin() throws Exception {
        Me.login();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        Me.click(Me.root(settings), R.id.re_login_out);
        // The logout dialog offers 确定 and 取消.
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv)).getText().toString());
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLoginOut", false));
        // The default "x" would show a missing key, so "" proves user_id was overwritten with an
        // empty value.
        assertEquals("", settings.getSharedPreferences("gestures", 0).getString("user_id", "x"));
        // The static user id is cleared too.
        assertEquals("", BaseActivity.userId);
    }

    @Test
    public void themeIsSavedAndFiveTapsOnTheAboutLogoEnterDeveloperMode() throws Exception {
        Me.login();
        ThemeAC theme = Robolectric.buildActivity(ThemeAC.class).setup().get();
        // Selecting theme 3 and pressing theme_btn stores theme_id 3 in the "gestures"
        // preferences.
        theme.onThemeSelected(3);
        Me.click(Me.root(theme), R.id.theme_btn);
        assertEquals(3, theme.getSharedPreferences("gestures", 0).getInt("theme_id", 0));

        // Developer mode starts off, so the count below starts from a known state.
        AppState.devMode = "0";
        Activity about = Robolectric.buildActivity(XiaoYuAC.class).setup().get();
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.xiaoyu_logo).performClick();
        }
        // Four taps leave developer mode off; the fifth turns it on.
        assertEquals("0", AppState.devMode);
        about.findViewById(R.id.xiaoyu_logo).performClick();
        assertEquals("1", AppState.devMode);
        about.findViewById(R.id.xiaoyu_logo).performClick();
        // A sixth tap only shows the click-limit toast.
        assertEquals("已达到连续点击上限", ShadowToast.getTextOfLatestToast());
    }
}
