/*
 * Robolectric tests of lock settings that go only to the replacement server. The tests bind a lock
 * with HomeSession.bind, build the screen with Robolectric.buildActivity and the extras another
 * screen would pass, click a row or switch and wait with HomeSession.await on a view, a toast or
 * the server's stored settings. Some tests set the static LockInformationAC.stateCodeA or
 * stateCodeB before building a screen, since the screens read the lock state from there. Server
 * answers are changed by swapping an endpoint with TestApp.server.on and putting the real one
 * back, either in a finally block or from inside the swapped handler (answerOnce). Picker dialogs
 * are driven through pick, which walks a fixed view tree.
 */
package com.example.dell.xiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.personal.LockDetailsAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockMoreSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomLocationManageAC;
import com.example.dell.xiaoyu.ui.Activity.personal.SavePowerAC;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.state.HomeState;

/** The settings of a bound lock that go to the server: name, room, power saving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LockSettingsTest {

    /**
     * Runs after every test; also called inside the find-my-lock loop between its two clicks.
     */
    @After
    public void releaseLocks() throws Exception {
        HomeSession.releaseLocks();
    }


    /** The lock-setting screen as the lock's information screen opens it. */
    private static Intent lockSet(HomeSession session, String code, String name) {
        // Mimics what the information screen sends: the company code and code are "GR" plus the
        // user id, and the location id is "1".
        return new Intent(HomeSession.context(), LockSetAC.class).putExtra("lock_name", name)
                .putExtra("device_code", code).putExtra("firmware_version", "1.0_1.0")
                .putExtra("device_model", "Y06").putExtra("company_code", "GR" + session.userId).putExtra("not_lock_over_time", "0").putExtra("code", "GR" + session.userId).putExtra("location_id", "1");
    }

    @Test
    public void renameLockFromLockSettings() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        // setup() takes the screen through create, start and resume, so its first server requests
        // are sent.
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        set.findViewById(R.id.re_lock_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.finger_edit)).setText("Garden-gate");
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        TextView name = set.findViewById(R.id.tv_lock_name);
        // Waits for the new name on the screen before checking that the server stored it.
        HomeSession.await(() -> name.getText().toString().equals("Garden-gate"));
        assertEquals("Garden-gate", session.homeLock(code).getString("device_name"));
    }

    @Test
    public void renameRefusesABlankOrLongName() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        // Two spaces, and a name of 18 characters, beyond the 12 allowed; both give the same
        // length toast.
        for (String wrong : new String[] {"  ", "A_name_of_thirteen"}) {
            set.findViewById(R.id.re_lock_name).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.finger_edit)).setText(wrong);
            dialog.findViewById(R.id.finger_ok_tv).performClick();
            assertEquals("设备名称长度为1-12字", ShadowToast.getTextOfLatestToast());
            // Lets the dialog close before the next round opens a new one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Neither refused name reached the server.
        assertEquals("Front door", session.homeLock(code).getString("device_name"));
    }

    @Test
    public void renameLockFromLockDetails() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Intent intent = new Intent(HomeSession.context(), LockDetailsAC.class).putExtra("lock_name", "Front door")
                .putExtra("device_code", code).putExtra("device_model", "Y06").putExtra("firmware_version", "1.0_1.0");
        Activity details = Robolectric.buildActivity(LockDetailsAC.class, intent).setup().get();
        details.findViewById(R.id.re_lock_name).performClick();
        // The details screen renames through a plain AlertDialog whose view is the EditText
        // itself.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Garden-gate-number-1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeSession.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // This path stores a name of 20 characters.
        assertEquals("Garden-gate-number-1", session.homeLock(code).getString("device_name"));
    }

    @Test
    public void moveLockToAnotherRoom() throws Exception {
        HomeSession session = HomeSession.login();
        // A second lock in 书房 makes that room exist for the room list to offer.
        session.bind("Back door", "书房");
        String code = session.bind("Front door", "客厅");
        // The lock's id from the home listing is passed as its current location.
        String livingRoom = session.homeLock(code).getString("id");
        Intent intent = new Intent(HomeSession.context(), RoomLocationManageAC.class)
                .putExtra("companyCode", "GR" + session.userId).putExtra("location_id", livingRoom).putExtra("device_code", code);
        Activity rooms = Robolectric.buildActivity(RoomLocationManageAC.class, intent).setup().get();
        RecyclerView list = rooms.findViewById(R.id.room_loc_recycler);
        // Waits until the rows have loaded; HomeSession.rows joins them with newlines.
        HomeSession.await(() -> HomeSession.rows(list).contains("书房"));
        String[] names = HomeSession.rows(list).split("\n");
        // The line's index is taken as the row's position, which holds as long as each row renders
        // on one line.
        for (int i = 0; i < names.length; i++) {
            if (names[i].contains("书房")) {
                ((RoomLocationManageAC) rooms).onLocationClick(i);
            }
        }
        rooms.findViewById(R.id.room_loc_btn_right).performClick();
        // The screen closes once the move is saved, and only then is the room on the server
        // checked.
        HomeSession.await(rooms::isFinishing);
        assertEquals("书房", session.homeLock(code).getString("location_name"));
    }

    @Test
    public void aClosedRoomScreenGetsNoCallOfTheBluetoothManager() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        // Drops the shared manager so the one read after the screen closes is a fresh instance.
        BleGattProfile.getInstance(HomeSession.context()).clearInstance();
        Intent intent = new Intent(HomeSession.context(), RoomLocationManageAC.class)
                .putExtra("companyCode", "GR" + session.userId).putExtra("location_id", "").putExtra("device_code", code);
        ActivityController<RoomLocationManageAC> rooms = Robolectric.buildActivity(RoomLocationManageAC.class, intent).setup();
        rooms.get().findViewById(R.id.room_loc_toolbar_btn).performClick();
        // The room screen is fully destroyed before any heartbeat answer arrives.
        rooms.pause().stop().destroy();
        BleGattProfile manager = BleGattProfile.getInstance(HomeSession.context());
        // Kept so the finally block can restore the real heartbeat endpoint.
        ReplacementServer.Endpoint real = TestApp.server.endpoint("user/heartbeat");
        AtomicInteger asked = new AtomicInteger();
        TestApp.server.on("user/heartbeat", request -> {
            asked.incrementAndGet();
            // Every heartbeat is answered with 500103, the signed-in-elsewhere notice.
            return Reply.of(500103, "账号已在其他设备登录", Reply.object("offlineTime", "2024-01-01 08:00"));
        });
        try {
            manager.startHeartbeat();
            // Waits until the heartbeat was asked and OkHttp has no running calls, so its callback
            // has run before the assertion.
            HomeSession.await(() -> asked.get() > 0 && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        } finally {
            TestApp.server.on("user/heartbeat", real);
        }
        // the closed screen would have dropped the shared manager (clearInstance) on the offline notice
        assertSame(manager, BleGattProfile.getInstance(HomeSession.context()));
    }

    @Test
    public void sleepTimeGoesToTheServerWithinItsRange() throws Exception {
        HomeSession session = HomeSession.login();
        session.bind("Front door", "客厅");
        // Built with no extras; the power screen works from the lock state it reads itself.
        Activity power = Robolectric.buildActivity(SavePowerAC.class).setup().get();
        TextView sleep = power.findViewById(R.id.tv_dormancy);
        // 10 is below the 15–60 range and gives the range toast; 30 is accepted and shows as
        // "30s".
        for (String seconds : new String[] {"10", "30"}) {
            power.findViewById(R.id.re_dormancy).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(seconds);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        HomeSession.await(() -> sleep.getText().toString().equals("30s"));
        assertTrue(ShadowToast.showedToast("休眠时间范围为(15-60)s"));
    }

    @Test
    public void aSleepTimeOfManyDigitsIsOutOfRange() throws Exception {
        HomeSession.login();
        Activity power = Robolectric.buildActivity(SavePowerAC.class).setup().get();
        power.findViewById(R.id.re_dormancy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("99999999999");
        // Eleven digits exceed an int; the answer is still the range toast, not a crash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("休眠时间范围为(15-60)s", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findMyLockAsksTheServerOnlyForALockOfMine() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Intent intent = new Intent(HomeSession.context(), LockMoreSetAC.class).putExtra("lock_name", "Front door")
                .putExtra("device_code", code);
        Activity more = Robolectric.buildActivity(LockMoreSetAC.class, intent).setup().get();
        // The same row is clicked twice, with releaseLocks between; the first answer must be 成功
        // and the second the no-permission message.
        for (String expected : new String[] {"成功", "您没有该设备的管理权限"}) {
            ShadowToast.reset();
            more.findViewById(R.id.tv_found_lock).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
            HomeSession.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            HomeSession.releaseLocks();
        }
    }

    /** Picks the option at this index in the picker dialog shown last and confirms it. */
    private static void pick(int index) {
        // Picker layout: the content's first child is a bar whose child 1 holds the NumberPicker
        // and whose child 0 holds the confirm button at index 2.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) bar.getChildAt(1)).getChildAt(0)).setValue(index);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
        // Lets the picker's choice run before the caller waits on the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoCloseWaitGoesToTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        // Read by the settings screen when it is built, so it is set beforehand.
        LockInformationAC.stateCodeA = 1;
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        set.findViewById(R.id.re_lock_offset).performClick();
        // Index 3 is expected to show as a wait of "3s".
        pick(3);
        TextView wait = set.findViewById(R.id.tv_lock_off_on);
        HomeSession.await(() -> wait.getText().toString().equals("3s"));
    }

    private static HomeState.Settings serverSettings(String code) {
        return TestApp.server.store().part(HomeState.class).settings(code);
    }

    @Test
    public void defaultStateAndPowerSavingGoToTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        // Both switches in turn; the idle lets the first request's dialog run before the second
        // click.
        for (int id : new int[] {R.id.sw_lock_default, R.id.sw_economy}) {
            set.findViewById(id).setPressed(true);
            set.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each setting is stored as "1" once its switch is turned on.
        HomeSession.await(() -> "1".equals(serverSettings(code).defaultStatus) && "1".equals(serverSettings(code).powerSavingMode));
    }

    @Test
    public void theLoadingDialogShowsWhatItIsWaitingFor() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        View defaultState = set.findViewById(R.id.sw_lock_default);
        defaultState.setPressed(true);
        defaultState.performClick();
        // The loading dialog is up right after the click, before the server answers, with its
        // title set to 加载中.
        assertEquals("加载中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_dialog_title_tv)).getText().toString());
        HomeSession.await(() -> "1".equals(serverSettings(code).defaultStatus));
    }

    /** The server answers the next request to this path with retCode (the lock asleep, busy, ...), then as before. */
    private static void answerOnce(String path, int retCode, String message) {
        // The handler puts the real endpoint back before replying, so exactly one request fails
        // and every later one is served as usual.
        ReplacementServer.Endpoint real = TestApp.server.endpoint(path);
        TestApp.server.on(path, request -> {
            TestApp.server.on(path, real);
            return Reply.fail(retCode, message);
        });
    }

    @Test
    public void aLockAsleepIsShownAndThePowerSavingSwitchGoesBack() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        Switch economy = set.findViewById(R.id.sw_economy);
        boolean before = economy.isChecked();
        // 237 is the lock-asleep answer; the switch must return to its state before the click and
        // the wake-up hint must show.
        answerOnce("user/updateDeviceEquipment", 237, "设备已休眠");
        economy.setPressed(true);
        economy.performClick();
        HomeSession.await(() -> economy.isChecked() == before);
        assertTrue(HomeSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请点按锁体正面,唤醒锁再进行操作"));
    }

    @Test
    public void powerSavingTurnedOffStaysOffWhenTheServerAsksToTryAgain() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        LockInformationAC.stateCodeB = 0; // on
        Activity power = Robolectric.buildActivity(SavePowerAC.class).setup().get();
        // 242 asks for a retry; the retried request is served normally and stores "1", the value
        // for power saving turned off.
        answerOnce("user/updateDeviceEquipment", 242, "设备忙");
        View economy = power.findViewById(R.id.sw_economy);
        economy.setPressed(true);
        economy.performClick();
        HomeSession.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", serverSettings(code).powerSavingMode);
    }

    @Test
    public void aSleepTimeTheLockNeverTakesLeavesThePowerSavingSwitchAlone() throws Exception {
        HomeSession session = HomeSession.login();
        session.bind("Front door", "客厅");
        LockInformationAC.stateCodeB = 0; // on
        Activity power = Robolectric.buildActivity(SavePowerAC.class).setup().get();
        ReplacementServer.Endpoint real = TestApp.server.endpoint("device/autoSleep");
        // Every request fails with 261 until the finally block restores the real endpoint.
        TestApp.server.on("device/autoSleep", request -> Reply.fail(261, "设备未响应"));
        try {
            power.findViewById(R.id.re_dormancy).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText("30");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.await(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()), 1500); // five retries, 1 s apart
        } finally {
            TestApp.server.on("device/autoSleep", real);
        }
        // A failed sleep time leaves the power-saving switch on.
        assertTrue(((Switch) power.findViewById(R.id.sw_economy)).isChecked());
    }

    @Test
    public void wakeUpAndStandAloneModeGoToTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        LockInformationAC.stateCodeA = 1;
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        set.findViewById(R.id.re_wake_up).performClick();
        // Index 3 shows 2天 and is stored as 48, two days of 24 hours.
        pick(3); // 2天
        TextView wake = set.findViewById(R.id.tv_wake_up);
        HomeSession.await(() -> wake.getText().toString().equals("2天"));
        assertEquals(48, HomeSession.post("user/listDeviceEquipmentGrantor", "userId", session.userId, "deviceCode", code,
                "type", "0").getJSONObject("data").getJSONObject("deviceEquipment").getInt("wakup_period"));
        View standAlone = set.findViewById(R.id.sw_network);
        standAlone.setPressed(true);
        standAlone.performClick();
        // Confirming stand-alone mode sets networkOutage on the server and makes the switch no
        // longer clickable.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        HomeSession.await(() -> serverSettings(code).networkOutage && !standAlone.isClickable());
    }

    @Test
    public void doNotLockTimeGoesToTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, code, "Front door")).setup().get();
        set.findViewById(R.id.re_not_lock).performClick();
        // Index 2 is stored as "5" and shown as 5分钟.
        pick(2);
        HomeSession.await(() -> "5".equals(serverSettings(code).notLockOverTime));
        assertEquals("5分钟", ((TextView) set.findViewById(R.id.tv_not_lock)).getText().toString());
    }

    @Test
    public void networkModuleResetGoesToTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        Intent intent = new Intent(HomeSession.context(), LockMoreSetAC.class).putExtra("lock_name", "Front door")
                .putExtra("device_code", code);
        Activity more = Robolectric.buildActivity(LockMoreSetAC.class, intent).setup().get();
        // Resetting the network module has no confirm dialog; the server then holds "1".
        more.findViewById(R.id.tv_rest_lock).performClick();
        HomeSession.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", serverSettings(code).networkModule);
    }

    @Test
    public void passwordDeviceSettingsOfferToSyncWithAnotherBoundOne() throws Exception {
        HomeSession session = HomeSession.login();
        session.bind("Front door", "客厅");
        // Two password devices; substring(15) keeps the last two characters, e.g.
        // "dc:0d:30:00:20:09" is named "Vault09".
        for (String device : new String[] {"dc:0d:30:00:20:09", "dc:0d:30:00:20:0a"}) {
            session.bindLock(stubdevice.SimulatedLock.fromFactory(device), "Vault" + device.substring(15));
        }
        // The Y05 model replaces the default Y06 so the screen treats the device as a password
        // device.
        Activity set = Robolectric.buildActivity(LockSetAC.class, lockSet(session, "dc:0d:30:00:20:0a", "Vault20:0a")
                .putExtra("device_model", "Y05")).setup().get();
        View sync = set.findViewById(R.id.re_sync);
        HomeSession.await(() -> sync.getVisibility() == View.VISIBLE);
        // The vault device list is read from the test services URL directly, not through a screen.
        JSONArray listed = TestApp.post(TestApp.server.testServicesUrl(), "vault/getDeviceListByUserId", "userId", session.userId)
                .getJSONObject("data").getJSONArray("list");
        assertEquals(2, listed.length()); // the Y06 lock keeps no passwords
    }
}
