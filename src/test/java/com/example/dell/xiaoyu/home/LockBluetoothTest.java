/*
 * Robolectric tests that drive the lock screens against a SimulatedLock and the replacement server
 * in TestApp, checking that each setting reaches the lock and then the server. A typical test logs
 * in and makes a lock from a factory address. It connects the lock, opens the settings from the
 * information screen's menu and clicks a row. It then waits with HomeSession.awaitLock on the
 * lock's fields, a toast or the server store, and asserts both sides. The vault helpers seal
 * password entries with a 32-byte key kept in the app's secure storage, so sync tests can read a
 * copy back with the target device's own key. Toasts are global, so tests reset them before
 * waiting for a new one.
 */
package com.example.dell.xiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.os.Looper;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockVolumeAC;

import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubdevice.FakeAndroidKeyStore;
import stubdevice.SimulatedLock;
import stubserver.state.HomeState;
import stubserver.state.LockUserState;

/** The lock settings that go to the lock over Bluetooth first, then to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LockBluetoothTest {

    /**
     * Runs after every test; HomeSession.releaseLocks is also called mid-test where a test needs
     * the screens closed while a lock link stays up.
     */
    @After
    public void releaseLocks() throws Exception {
        HomeSession.releaseLocks();
    }

    /** The lock-setting screen, as the connected lock's screen opens it from its menu. */
    private static Activity lockSettings(HomeSession session, SimulatedLock lock) throws Exception {
        // connect returns the lock's information screen; its toolbar menu opens the settings,
        // which HomeSession.next hands back.
        Activity information = session.connect(lock, "Front door");
        information.findViewById(R.id.toolbar_menu).performClick();
        return HomeSession.next(information);
    }

    private static HomeState.Settings serverSettings(SimulatedLock lock) {
        // The server keeps settings under the lower-cased address, the same form the tests send as
        // deviceCode.
        return TestApp.server.store().part(HomeState.class).settings(lock.address.toLowerCase());
    }

    @Test
    public void volumeGoesToTheLockThenToTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:01");
        Activity set = lockSettings(session, lock);
        set.findViewById(R.id.re_volume).performClick();
        LockVolumeAC volume = (LockVolumeAC) HomeSession.next(set);
        // Position 2 is expected to set volume 3, both on the lock and as the string "3" on the
        // server.
        volume.onItemClick(2); // 低
        // Waiting on the server suffices: the server is written only after the lock has taken the
        // value, so the lock's field can be asserted right after.
        HomeSession.awaitLock(() -> "3".equals(serverSettings(lock).volume));
        assertEquals(3, lock.volume);
        // The grantor listing must also report the new volume, as the integer 3, under
        // data.deviceEquipment.
        assertEquals(3, HomeSession.post("user/listDeviceEquipmentGrantor", "userId", session.userId, "deviceCode",
                lock.address.toLowerCase(), "type", "0").getJSONObject("data").getJSONObject("deviceEquipment").getInt("volume"));
    }

    @Test
    public void removingTheLockErasesItThenUnbindsIt() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:02");
        Activity set = lockSettings(session, lock);
        set.findViewById(R.id.tv_delete_lock).performClick();
        // Confirms the removal dialog; erasedThenUnbound then checks that the lock was erased
        // before the server unbound it.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        erasedThenUnbound(session, lock, set);
    }

    @Test
    public void findMyLockMakesTheLockBeep() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:03");
        Activity set = lockSettings(session, lock);
        set.findViewById(R.id.tv_found_lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // Exactly one beep is expected; a second command would make the count 2 and fail the wait.
        HomeSession.awaitLock(() -> lock.beeps == 1);
    }

    @Test
    public void autoCloseIsSwitchedOnTheLockThenOnTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:07");
        Activity set = lockSettings(session, lock);
        Switch autoClose = set.findViewById(R.id.sw_lock_auto_close);
        // Pressed first, as a finger would, before the click toggles the switch.
        autoClose.setPressed(true);
        autoClose.performClick();
        // Peeked, not taken, so the same request can be answered with RESULT_OK once the notice
        // screen is confirmed.
        Intent request = shadowOf(set).peekNextStartedActivity();
        Activity notice = HomeSession.next(set);
        // The notice's OK button is only waited for, never pressed early; clicking it while
        // disabled would do nothing.
        HomeSession.awaitLock(() -> notice.findViewById(R.id.auto_close_ok).isEnabled());
        notice.findViewById(R.id.auto_close_ok).performClick();
        // Robolectric never returns activity results by itself, so RESULT_OK is delivered to the
        // settings screen for the peeked request.
        shadowOf(set).receiveResult(request, Activity.RESULT_OK, null);
        HomeSession.awaitLock(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lock.autoClose);
        assertTrue(serverSettings(lock).autoClose);
        // Drains the main looper so the first switch's posted work ends before the second toggle.
        shadowOf(Looper.getMainLooper()).idle();
        autoClose.setPressed(true);
        autoClose.performClick();
        // Switching off shows no notice; the server turning false means the lock was already told.
        HomeSession.awaitLock(() -> !serverSettings(lock).autoClose);
        assertFalse(lock.autoClose);
    }

    @Test
    public void lockDetailsFetchTheWaitingAlgorithmAndInstallIt() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:04");
        lock.algorithm = "A100"; // the server holds A200 for the Y06, not forced
        Activity information = session.connect(lock, "Front door");
        // The red dot appears once the screen has learned that a newer algorithm waits on the
        // server; the menu is opened only after that.
        HomeSession.awaitLock(() -> information.findViewById(R.id.red_dian).getVisibility() == View.VISIBLE);
        information.findViewById(R.id.toolbar_menu).performClick();
        Activity set = HomeSession.next(information);
        set.findViewById(R.id.re_lock_detail).performClick();
        Activity details = HomeSession.next(set);
        details.findViewById(R.id.re_firmware_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // After the success toast the lock must hold the server's A200 in place of A100.
        HomeSession.awaitLock(() -> "升级成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("A200", lock.algorithm);
    }

    @Test
    public void removingFromTheDetailsCountsDownAndChecksTheLoginPassword() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:05");
        // A second lock, used only at the end to show that opening still works after the first one
        // is removed.
        SimulatedLock second = SimulatedLock.fromFactory("dc:0d:30:00:20:08");
        Activity set = lockSettings(session, lock);
        set.findViewById(R.id.re_lock_detail).performClick();
        Activity details = HomeSession.next(set);
        details.findViewById(R.id.re_delete).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Next without any reason is refused with a toast asking for one; ticking the first radio
        // button then lets it through.
        popup.findViewById(R.id.dd_next).performClick();
        assertEquals("请填写删除原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) popup.findViewById(R.id.del_device_cb1)).setChecked(true);
        popup.findViewById(R.id.dd_next).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        TextView delete = countdown.findViewById(R.id.cd_del_tv);
        HomeSession.awaitLock(delete::isClickable); // after ten seconds
        StringBuilder said = new StringBuilder();
        // Wrong password first, then the right one; the toasts are joined with '|' so the order is
        // checked too.
        for (String password : new String[] {"wrong1234", "abc12345"}) {
            // Cleared each round so the wait below sees this click's toast, not the previous one.
            ShadowToast.reset();
            ((EditText) countdown.findViewById(R.id.et_del_pwd)).setText(password);
            delete.performClick();
            HomeSession.awaitLock(() -> ShadowToast.getTextOfLatestToast() != null);
            said.append(ShadowToast.getTextOfLatestToast()).append('|');
        }
        assertEquals("密码错误|删除成功|", said.toString());
        assertTrue(lock.usersErased);
        // After removal the home no longer lists the lock under its lower-cased address.
        assertNull(session.homeLock(lock.address.toLowerCase()));
        // the screens close; another lock opened within the ten seconds a command waits for its answer still opens
        HomeSession.releaseLocks();
        Activity other = session.connect(second, "Back door");
        // Idles past the ten-second answer wait, so any wait left from the removed lock's commands
        // has run out before the second lock is asked to open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        other.findViewById(R.id.open_lock_tv).performClick();
        HomeSession.awaitLock(() -> second.open);
    }

    @Test
    public void leavingTheLockScreenWhileTheLockDoesNotAnswerDoesNotCrash() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:01");
        Activity information = session.connect(lock, "Front door");
        // From here the simulated lock answers nothing, so the open command stays unanswered.
        lock.outOfReach = true;
        ShadowToast.reset();
        information.findViewById(R.id.open_lock_tv).performClick();
        HomeSession.awaitLock(() -> ShadowToast.getTextOfLatestToast() != null); // the server allows it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700)); // the open command goes out
        HomeSession.releaseLocks(); // Android closes the screen, the link stays up
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        // The test passes if the ten-second timeout, firing after the screen closed, throws
        // nothing and the lock stayed shut.
        assertFalse(lock.open);
    }

    @Test
    public void removingWithAReasonFromTheSettingsErasesTheLockThenUnbindsIt() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:0b");
        Activity set = lockSettings(session, lock);
        // The settings screen's own removal row, as opposed to the one on the details screen.
        set.findViewById(R.id.re_delete).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.ed_del_reason)).setText("不再使用");
        // A typed reason is enough; no radio button is ticked here.
        popup.findViewById(R.id.dd_next).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        TextView delete = countdown.findViewById(R.id.cd_del_tv);
        HomeSession.awaitLock(delete::isClickable);
        ((EditText) countdown.findViewById(R.id.et_del_pwd)).setText("abc12345");
        // abc12345 is the password the removal accepts, as the details test also shows.
        delete.performClick();
        erasedThenUnbound(session, lock, set);
    }

    /** Seals one password with the device's key and puts it in the device's vault on the server. */
    private static void addToVault(String device, byte[] key, String title, int appId) throws Exception {
        // The plaintext entry: account alice, password pw1, status 0, with the title as both app
        // and PC name and appId as app_id2 (0 for an app outside the catalogue).
        byte[] item = new JSONObject().put("app_name", title).put("pc_title", title).put("account", "alice")
                .put("password", "pw1").put("app_id2", appId).put("status", 0).toString().getBytes(StandardCharsets.UTF_8);
        // The entry is AES-sealed with the raw key bytes and Base64-encoded; the vault id is "v"
        // plus the title, e.g. "vMyNotes".
        String entry = new JSONObject().put("deviceCode", device).put("vaultId", "v" + title)
                .put("vault", CryptoUtils.toBase64(CryptoUtils.encrypt(CryptoUtils.toAesKey(key), item))).toString();
        // The server's test services URL is a format string that takes the path; the reply is
        // closed unread, so a refused add shows up only in later assertions.
        new OkHttpClient().newCall(new Request.Builder().url(String.format(TestApp.server.testServicesUrl(), "vault/add"))
                .post(RequestBody.create(MediaType.parse("application/json"), entry)).build()).execute().close();
    }

    /** A password device connected before: bound under this name, its vault key kept (returned). */
    private static byte[] knownDevice(HomeSession session, String code, String name) throws Exception {
        // Binds a fresh factory lock under the given name, with no Bluetooth connection.
        session.bindLock(SimulatedLock.fromFactory(code), name);
        // 32 random bytes, the key length CryptoUtils.toAesKey is given throughout these tests.
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        // Saved under the alias built from user id and device code, the alias the app's screens
        // load the device's key from.
        CryptoUtil.saveSecureBytes(RuntimeEnvironment.getApplication(), key, CryptoUtil.buildAccountKey(session.userId, code));
        return key;
    }

    /** The settings of a password device connected now, once it has handed out its vault key. */
    private static Activity connectedDeviceSettings(HomeSession session, SimulatedLock second) throws Exception {
        second.fingerprints = 1; // a password device hands out its vault key once it has a fingerprint
        Activity information = session.connect(second, "Front door");
        // The alias uses the lower-cased address, matching how the key is stored for the connected
        // device.
        String secondKey = CryptoUtil.buildAccountKey(session.userId, second.address.toLowerCase());
        // Polls until the device's key is in secure storage; a load that throws counts as not
        // there yet.
        HomeSession.awaitLock(() -> {
            try {
                return CryptoUtil.loadSecureBytes(information, secondKey) != null;
            } catch (Exception e) {
                return false;
            }
        });
        information.findViewById(R.id.toolbar_menu).performClick();
        Activity set = HomeSession.next(information);
        View sync = set.findViewById(R.id.re_sync);
        // The sync row is waited for before returning, as syncFrom clicks it straight away.
        HomeSession.awaitLock(() -> sync.getVisibility() == View.VISIBLE);
        return set;
    }

    /** Syncs the open device from the one listed under this label; awaits the toast that ends the sync. */
    private static void syncFrom(Activity set, String label, String expected) throws Exception {
        // Cleared so the wait below ends on the sync's own toast.
        ShadowToast.reset();
        set.findViewById(R.id.re_sync).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opens the dropdown of source devices; the idle lets its popup show before the list is
        // read.
        dialog.findViewById(R.id.dropdownStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks every row whose text equals the label; with no match nothing is selected and the
        // confirm runs without a source.
        for (int i = 0; i < devices.getCount(); i++) {
            if (label.equals(devices.getItemAtPosition(i))) {
                devices.performItemClick(null, i, i);
            }
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
        HomeSession.awaitLock(() -> ShadowToast.getTextOfLatestToast() != null);
        // The exact toast text is asserted, so it also checks the count the sync reports.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordDeviceTakesThePasswordsOfAnotherFromItsSettings() throws Exception {
        // Installed before anything saves or loads a key, since both helpers use secure storage.
        FakeAndroidKeyStore.install();
        HomeSession session = HomeSession.login();
        // The source device 20:0c is bound, its key kept, and one entry for app id 1 put in its
        // vault.
        addToVault("dc:0d:30:00:20:0c", knownDevice(session, "dc:0d:30:00:20:0c", "Vault200c"), "微信", 1);
        SimulatedLock second = SimulatedLock.fromFactory("dc:0d:30:00:20:0d");
        Activity set = connectedDeviceSettings(session, second);
        // The source is picked by the label the list shows, 密码器200c, not by its bound name.
        syncFrom(set, "密码器200c", "同步1条数据成功");
        String code = second.address.toLowerCase();
        org.json.JSONArray vault = HomeSession.post("vault/list", "deviceCode", code).getJSONObject("data").getJSONArray("userVaults");
        // Exactly one entry reached the target device's vault.
        assertEquals(1, vault.length());
        // the copy is sealed with the target device's own key, so that device's screens read it back
        byte[] plain = CryptoUtils.decrypt(CryptoUtils.toAesKey(CryptoUtil.loadSecureBytes(set, CryptoUtil.buildAccountKey(session.userId, code))),
                CryptoUtils.fromBase64(vault.getJSONObject(0).getString("vault")));
        assertEquals("pw1", new JSONObject(new String(plain, StandardCharsets.UTF_8)).getString("password"));
    }

    /** A password of an app outside the catalogue is looked up first; each sync counts only the entries it skips itself. */
    @Test
    public void aSecondSyncCountsOnlyItsOwnSkips() throws Exception {
        FakeAndroidKeyStore.install();
        HomeSession session = HomeSession.login();
        String first = "dc:0d:30:00:23:15";
        // The same key seals both entries added to the first device below.
        byte[] key = knownDevice(session, first, "Vault2315");
        addToVault(first, key, "MyNotes", 0);
        SimulatedLock second = SimulatedLock.fromFactory("dc:0d:30:00:23:16");
        Activity set = connectedDeviceSettings(session, second);
        String code = second.address.toLowerCase();
        // The target already holds MyNotes, so the first sync skips it and reports nothing to
        // sync.
        addToVault(code, CryptoUtil.loadSecureBytes(set, CryptoUtil.buildAccountKey(session.userId, code)), "MyNotes", 0);
        syncFrom(set, "密码器2315", "密码器2315无可同步数据");
        // A catalogue app (id 1) is added to the source after the first sync.
        addToVault(first, key, "微信", 1);
        // The second sync reports 1: the new entry, with the MyNotes skip left out of its count.
        syncFrom(set, "密码器2315", "同步1条数据成功");
        // The target now holds two entries: its own MyNotes and the synced one.
        assertEquals(2, HomeSession.post("vault/list", "deviceCode", code).getJSONObject("data").getJSONArray("userVaults").length());
    }

    @Test
    public void aUserTheLockWasGrantedToLeavesIt() throws Exception {
        HomeSession owner = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:06");
        String code = lock.address.toLowerCase();
        owner.bindLock(lock, "Front door");
        HomeSession user = HomeSession.login();
        // Grants the lock to the second user through the server directly; the user id is sent with
        // a trailing underscore.
        HomeSession.post("device/allocationPermissionsManyUsersForBle", "userIds", user.userId + "_", "deviceCode", code,
                "grantorId", owner.userId, "status", "0", "userType", "1", "weeklySetup", "0",
                "beginTime", "2020-01-01 00:00:00", "endTime", "2099-01-01 00:00:00", "lockNum", "0");
        // The granted user opens the information screen of the lock the owner bound.
        Activity information = user.openLock(lock, "Front door");
        information.findViewById(R.id.toolbar_exit).performClick();
        // Confirms leaving; the exit toast is awaited before checking the server's grant and the
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        HomeSession.awaitLock(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // The grant of this lock to this user is gone from the server's lock-user state.
        assertNull(TestApp.server.store().part(LockUserState.class).grant(code, user.userId));
        assertTrue(information.isFinishing());
    }

    @Test
    public void settingsForTheLockNeedItConnected() throws Exception {
        HomeSession session = HomeSession.login();
        // Bound on the server only; no lock is connected, so Bluetooth commands cannot reach it.
        String code = session.bind("Front door", "客厅");
        // Opened directly with the extras the information screen would pass.
        Activity set = HomeSession.open(LockSetAC.class, new Intent().putExtra("lock_name", "Front door")
                .putExtra("device_code", code).putExtra("firmware_version", "F200_A200").putExtra("device_model", "Y06")
                .putExtra("company_code", "GR" + session.userId).putExtra("code", "GR" + session.userId));
        // Both the removal and the find rows must show the Bluetooth-not-connected dialog; it is
        // dismissed and the looper idled before the next row.
        for (int row : new int[] {R.id.tv_delete_lock, R.id.tv_found_lock}) {
            set.findViewById(row).performClick();
            assertTrue(HomeSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "蓝牙未连接，该操作需要连接蓝牙"));
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Neither row reached the server: the lock is still bound under its name.
        assertEquals("Front door", session.homeLock(code).getString("device_name"));
    }

    /** The removal's end: "成功" shows, the lock erased its users, the home lists it no more and the settings close. */
    private static void erasedThenUnbound(HomeSession session, SimulatedLock lock, Activity set) throws Exception {
        // Waits for the 成功 toast before checking the lock, the home list and the screen.
        HomeSession.awaitLock(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lock.usersErased);
        assertNull(session.homeLock(lock.address.toLowerCase()));
        assertTrue(set.isFinishing());
    }
}
