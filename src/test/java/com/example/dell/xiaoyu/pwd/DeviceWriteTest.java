/*
 * Drives the password screens against a SimulatedLock and the stub server, and checks both sides
 * after each flow. Each test logs in and connects a lock at an address no other test uses, so no
 * vault or record of one test is read by another. It then opens screens from the device screen
 * through PwdTestSupport and waits with awaitDevice for the lock or the server to answer. Results
 * are read from the lock's entries, typed text and autoLock, and from the server's vault, whose
 * items are decrypted with the lock's vaultKey. Screens still open are closed after each test.
 */
package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.personal.BackupManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.BuPwdDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PCAddPwdAc2;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdDLSearchActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdDownloadActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PCAddPwdDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdUpdatePcActivity;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.Activity.personal.PCFastAddPwd2Ac;
import com.example.dell.xiaoyu.ui.Activity.personal.PCFastAddPwdAc;
import com.example.dell.xiaoyu.ui.Activity.personal.PCPwdAc;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubdevice.SimulatedLock;
import stubserver.state.PwdVaultState;

/** The lock-screen password, and adding, editing and importing passwords, where they write to the Y05 password device over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DeviceWriteTest {

    @After
    public void closeScreens() {
        // Runs after every test, whether it passed or failed.
        PwdTestSupport.closeAll();
    }

    private static JSONArray vault(String code) throws Exception {
        // Each element of userVaults carries a base64 "vault" field sealed with the lock's key;
        // here only the count is needed, and items decrypts them.
        return PwdTestSupport.get("vault/list", "deviceCode=" + code).getJSONObject("data").getJSONArray("userVaults");
    }

    @Test
    public void lockScreenPassword_isWrittenToTheDevice_andAutoLockSet() throws Exception {
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:01");
        PwdTestSupport.click(PwdTestSupport.deviceScreen, R.id.ll_mem);
        PCPwdAc screen = PwdTestSupport.open(PCPwdAc.class, PwdTestSupport.leaveDeviceScreen());
        View noLock = screen.findViewById(R.id.rl_screen_lock);
        // rl_screen_lock is shown while the lock holds no lock-screen password, so waiting for it
        // marks the lock's first answer as handled.
        PwdTestSupport.awaitDevice(() -> noLock.getVisibility() == View.VISIBLE);

        PwdTestSupport.click(screen, R.id.pc_add_pwd);
        ((EditText) screen.findViewById(R.id.et_add_lock)).setText("pc123456");
        PwdTestSupport.click(screen, R.id.tv_add_lock_ok);
        PwdTestSupport.awaitDevice(() -> noLock.getVisibility() == View.GONE);
        // A row of entries is [title, account, password], as the cloud import test shows, so index
        // 2 is the password just written.
        assertEquals("pc123456", device.entries.get(0)[2]);
        // One item in the server vault for this address shows the password was stored there as
        // well as on the lock.
        assertEquals(1, vault("dc:0d:30:00:23:01").length());

        Switch autoLock = screen.findViewById(R.id.sw_offscreen);
        // The switch is marked pressed before the click, as a finger on it would leave it.
        autoLock.setPressed(true);
        autoLock.performClick();
        PwdTestSupport.awaitDevice(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, device.autoLock); // 8 s on the screen, less the device's 5
        // The server keeps the screen's value, 8, under newVal for this address, while the lock
        // got 3.
        assertEquals("8", TestApp.server.store().part(PwdVaultState.class).autoLocks.get("dc:0d:30:00:23:01").get("newVal"));

        PwdTestSupport.click(screen, R.id.pc_pwd_delete); // taken off the device first, then off the server
        // Both must hold: the entry gone from the lock and the no-lock view shown again.
        PwdTestSupport.awaitDevice(() -> device.entries.isEmpty() && noLock.getVisibility() == View.VISIBLE);
        assertEquals(0, vault("dc:0d:30:00:23:01").length());
    }

    /** The device's vault as the server holds it, each item decrypted with the device's key. */
    private static java.util.List<org.json.JSONObject> items(SimulatedLock device, String code) throws Exception {
        java.util.List<org.json.JSONObject> items = new java.util.ArrayList<>();
        JSONArray vault = vault(code);
        for (int i = 0; i < vault.length(); i++) {
            // toAesKey turns the lock's vaultKey into the AES key; each decrypted item is UTF-8
            // JSON with fields such as account, password, pc_title, app_name and input_type.
            byte[] plain = CryptoUtils.decrypt(CryptoUtils.toAesKey(device.vaultKey),
                    CryptoUtils.fromBase64(vault.getJSONObject(i).getString("vault")));
            items.add(new org.json.JSONObject(new String(plain, java.nio.charset.StandardCharsets.UTF_8)));
        }
        return items;
    }

    /** Posts the add screen's form, which closes it with "添加成功": the first item of the device's vault. */
    private static org.json.JSONObject added(android.app.Activity add, int post, SimulatedLock device, String code) throws Exception {
        PwdTestSupport.click(add, post);
        // The add screen closes only after the write, so the toast and the vault read follow it.
        PwdTestSupport.awaitDevice(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // get(0) is the new item only while the vault held nothing before; each caller posts for
        // an address used by no other test.
        return items(device, code).get(0);
    }

    /** The password screen as the device's screen opens it (the agreement read before). */
    private static PCPwdAc openVault(String userId) throws Exception {
        // Marks the agreement as read in the "gestures" preferences, so the ll_pwd tap leads
        // straight to the password screen.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures").putValue("is_first_add_pwd2", false);
        PwdTestSupport.click(PwdTestSupport.deviceScreen, R.id.ll_pwd);
        PCPwdAc screen = PwdTestSupport.open(PCPwdAc.class, PwdTestSupport.leaveDeviceScreen());
        // The empty view or the list becomes visible once the vault is loaded, so the wait ends
        // for an empty vault and for a filled one.
        PwdTestSupport.awaitDevice(() -> screen.findViewById(R.id.ly_null_pc).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.pc_recycler_view).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Taps this button of the password screen (opened from the device's screen): the screen it starts. */
    private static <T extends android.app.Activity> T fromVault(String userId, int button, Class<T> screen) throws Exception {
        PCPwdAc vault = openVault(userId);
        PwdTestSupport.click(vault, button);
        // The intent the tap started is read from the password screen's shadow and used to build
        // the next screen.
        return PwdTestSupport.open(screen, shadowOf(vault).getNextStartedActivity());
    }

    @Test
    public void manualAdd_readsTheLoginEntryFromTheDevice_andStoresTheAccountUnderItsKey() throws Exception {
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:02");
        // The login entry the lock reports from the computer; the add screen shows it as "登录入口
        // Foxmail" in tv_pc_add_lock_name.
        device.loginEntry = "Foxmail";
        PCFastAddPwdAc fast = fromVault(userId, R.id.pc_add_pwd, PCFastAddPwdAc.class);
        PwdTestSupport.click(fast, R.id.tv_pc_fast_add_normal);
        PCAddPwdAc2 add = PwdTestSupport.open(PCAddPwdAc2.class, shadowOf(fast).getNextStartedActivity());
        TextView entry = add.findViewById(R.id.tv_pc_add_lock_name);
        PwdTestSupport.awaitDevice(() -> entry.getText().toString().equals("登录入口  Foxmail"));
        // The screen then looks the entry up on the server, and its answer resets the fill mode: the form is filled after it.
        PwdTestSupport.awaitDevice(() -> com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Once no OkHttp call is running, idling the main looper runs the answer's callback, so
        // the fill-mode reset happens before the form below is filled and cannot undo it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ((EditText) add.findViewById(R.id.et_add_account)).setText("alice");
        ((EditText) add.findViewById(R.id.et_add_lock_pwd)).setText("pw123456");
        ((EditText) add.findViewById(R.id.et_add_title)).setText("Foxmail");
        // Choosing the single mode after that reset is what gives input_type 0 in the stored item.
        PwdTestSupport.click(add, R.id.ll_pc_add_mode_single);
        org.json.JSONObject item = added(add, R.id.btn_post_pwd, device, "dc:0d:30:00:23:02");
        assertEquals("alice", item.getString("account"));
        assertEquals("Foxmail", item.getString("pc_title"));
        assertEquals(0, item.getInt("input_type"));
    }

    @Test
    public void memoryAdd_storesTheAccountWithTheDeviceOutOfReach() throws Exception {
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:17");
        // Bluetooth is switched off after connecting, so the lock is out of reach when the form is
        // posted.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The add screen is built straight from an intent with the address and isMem true, with no
        // password screen in between.
        PCAddPwdAc2 add = PwdTestSupport.open(PCAddPwdAc2.class, new android.content.Intent()
                .putExtra("deviceCode", "dc:0d:30:00:23:17").putExtra("isMem", true)); // as PCPwdAc's add button
        ((EditText) add.findViewById(R.id.et_add_account)).setText("alice");
        ((EditText) add.findViewById(R.id.et_add_lock_pwd)).setText("pw123456");
        ((EditText) add.findViewById(R.id.et_add_title)).setText("Foxmail");
        // The item still reaches the server vault, sealed under the lock's key, with Bluetooth
        // off.
        assertEquals("alice", added(add, R.id.btn_post_pwd, device, "dc:0d:30:00:23:17").getString("account"));
    }

    @Test
    public void fastAdd_storesThePickedAppsAccountUnderTheDevicesKey() throws Exception {
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:03");
        PCFastAddPwdAc fast = fromVault(userId, R.id.pc_add_pwd, PCFastAddPwdAc.class);
        ViewGroup tags = fast.findViewById(R.id.app_tag_flow_layout);
        ((SearchView) fast.findViewById(R.id.sv_pc_fast_add)).setQuery("微信", true);
        PwdTestSupport.awaitDevice(() -> tags.getChildCount() > 0);
        // Picking the first tag chooses the app; the stored item then carries app_name "微信" and
        // isDefault true.
        tags.getChildAt(0).performClick();
        PwdTestSupport.click(fast, R.id.btn_app_fast_post);
        PCFastAddPwd2Ac add = PwdTestSupport.open(PCFastAddPwd2Ac.class, shadowOf(fast).getNextStartedActivity());

        ((EditText) add.findViewById(R.id.et_fast_add_account)).setText("wxalice");
        ((EditText) add.findViewById(R.id.et_fast_add_lock_pwd)).setText("wx123456");
        org.json.JSONObject item = added(add, R.id.btn_app_fast_post2, device, "dc:0d:30:00:23:03");
        assertEquals("wxalice", item.getString("account"));
        assertEquals("微信", item.getString("app_name"));
        assertTrue(item.getBoolean("isDefault"));
    }

    @Test
    public void edit_typesTheOldAndNewPasswordIntoTheComputer_thenStoresTheNewOne() throws Exception {
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:04");
        // Seeds the vault with one item, v1, sealed under the lock's key, whose old password
        // old12345 must be typed into the computer first.
        PwdTestSupport.addVaultItem(device.vaultKey, "dc:0d:30:00:23:04", "v1", new org.json.JSONObject()
                .put("account", "alice").put("password", "old12345").put("other_pwd", "").put("app_id2", "0")
                .put("input_type", "0").put("app_name", "Foxmail").put("pc_title", "Foxmail").put("enable", "1")
                .put("type", "1").put("status", "0").put("android_jump", "").put("ios_jump", "").put("isDefault", true));
        // Set in the "gestures" preferences before the screens open, like the agreement flag in
        // openVault.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures").putValue("is_first_use_op", false);
        device.loginEntry = "Foxmail";
        PCPwdAc vault = openVault(userId);
        androidx.recyclerview.widget.RecyclerView list = vault.findViewById(R.id.pc_recycler_view);
        PwdTestSupport.awaitDevice(() -> PwdTestSupport.rowTexts(list).contains("Foxmail"));
        list.getChildAt(0).performClick();
        PCAddPwdDetailAC detail = PwdTestSupport.open(PCAddPwdDetailAC.class, shadowOf(vault).getNextStartedActivity());
        // A filled title means the item was read from the vault and decrypted.
        PwdTestSupport.awaitDevice(() -> ((TextView) detail.findViewById(R.id.pc_pwd_add_detail_title)).length() > 0);

        ((EditText) detail.findViewById(R.id.et_add_detail_lock_pwd)).setText("new12345");
        PwdTestSupport.click(detail, R.id.btn_update_pwd);
        ((FingerDialog) ShadowDialog.getLatestDialog()).onConfirm(); // "下一步": change it on the computer too
        // Kept so the update screen's result can be handed back to the detail screen at the end.
        android.content.Intent toComputer = shadowOf(detail).getNextStartedActivity();
        PwdUpdatePcActivity update = PwdTestSupport.open(PwdUpdatePcActivity.class, toComputer);
        PwdTestSupport.click(update, R.id.pc_pwd_update_sync);
        // Each sync tap types one value through the lock; waiting here lets that command finish
        // before the next tap.
        PwdTestSupport.awaitDevice(() -> device.typed.contains("old12345")); // one command at a time on the link
        device.loginEntry = "记事本"; // another window is in front on the computer: warned, nothing typed
        PwdTestSupport.click(update, R.id.pc_pwd_update_sync2);
        // This toast is the refusal; typed gains nothing from that tap.
        PwdTestSupport.awaitDevice(() -> "请确认是否是该应用的修改密码界面".equals(ShadowToast.getTextOfLatestToast()));
        PwdTestSupport.click(update, R.id.pc_pwd_update_sync);
        // lastIndexOf above 0 means a second copy of the old password was typed after the first
        // one at index 0.
        PwdTestSupport.awaitDevice(() -> device.typed.lastIndexOf("old12345") > 0);
        // The refused tap typed nothing, so typed holds just the two copies of the old password.
        assertEquals(java.util.List.of("old12345", "old12345"), device.typed);
        device.loginEntry = "Foxmail";
        PwdTestSupport.click(update, R.id.pc_pwd_update_sync2);
        // The new password typed and the update button enabled mark the computer side as done.
        PwdTestSupport.awaitDevice(() -> device.typed.contains("new12345") && update.findViewById(R.id.btn_pc_pwd_update).isEnabled());
        PwdTestSupport.click(update, R.id.btn_pc_pwd_update);
        // The two screens were built apart, so the update screen's result code is handed to the
        // detail screen by hand, with the intent it started; the detail screen then saves the new
        // password and closes.
        shadowOf(detail).receiveResult(toComputer, shadowOf(update).getResultCode(), null);
        PwdTestSupport.awaitDevice(detail::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The single seeded item now holds new12345 in the server vault.
        assertEquals("new12345", items(device, "dc:0d:30:00:23:04").get(0).getString("password"));
    }

    @Test
    public void cloudBackupImport_writesTheAccountToTheDevice() throws Exception {
        String userId = PwdTestSupport.login();
        // The record is stored under y05gone, an address no test connects, so only the cloud
        // backup brings it to the new lock.
        PwdTestSupport.post("devicePwd/addPwd", "appName", "Foxmail", "account", "mail1", "pwd", "stored1", "deviceCode",
                "y05gone", "userId", userId, "inputType", "0", "type", "1", "status", "0", "pcTitle", "Foxmail");
        String id = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=y05gone")
                .getJSONObject("data").getJSONArray("custom").getJSONObject(0).getString("id");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", id);
        BackupManagementAC backups = PwdTestSupport.open(BackupManagementAC.class, new android.content.Intent());
        androidx.recyclerview.widget.RecyclerView backupList = backups.findViewById(R.id.bu_recyclerView);
        PwdTestSupport.awaitDevice(() -> PwdTestSupport.rowTexts(backupList).contains("Foxmail"));
        backupList.getChildAt(0).performClick();
        BuPwdDetailAC backup = PwdTestSupport.open(BuPwdDetailAC.class, shadowOf(backups).getNextStartedActivity());
        ((EditText) backup.findViewById(R.id.et_bu_detail_account)).setText("mail2"); // now kept under the app's cipher
        ((EditText) backup.findViewById(R.id.et_bu_detail_lock_pwd)).setText("newpw123");
        PwdTestSupport.click(backup, R.id.btn_update_bu);
        PwdTestSupport.awaitDevice(backup::isFinishing);

        // The lock is connected only after the backup edit, so the import is the first write to
        // it.
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:05");
        PwdDownloadActivity restore = fromVault(userId, R.id.pc_import, PwdDownloadActivity.class);
        androidx.recyclerview.widget.RecyclerView sources = restore.findViewById(R.id.dl_recyclerView);
        // The restore list has two sources; the second row holds the cloud backups.
        PwdTestSupport.awaitDevice(() -> sources.getAdapter().getItemCount() == 2);
        PwdTestSupport.rowTexts(sources);
        sources.getChildAt(1).performClick(); // the cloud backups
        // popupWindow is a field of the restore screen read by reflection; the supplier yields
        // null until the popup exists.
        java.lang.reflect.Field popup = PwdDownloadActivity.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        java.util.function.Supplier<View> offered = () -> {
            try {
                android.widget.PopupWindow window = (android.widget.PopupWindow) popup.get(restore);
                return window == null ? null : window.getContentView();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        };
        PwdTestSupport.awaitDevice(() -> offered.get() != null && PwdTestSupport.rowTexts(offered.get()).contains("Foxmail"));
        offered.get().findViewById(R.id.import_btn).performClick();
        PwdTestSupport.awaitDevice(restore::isFinishing);

        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        // The lock's row is [title, account, password] with the edited values in plain text, so
        // the app undoes its cipher before the write.
        assertEquals(java.util.List.of("Foxmail", "mail2", "newpw123"), java.util.Arrays.asList(device.entries.get(0)));
        // The import also stores the entry on the server under the new lock's address, as one
        // custom record.
        assertEquals(1, PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=dc:0d:30:00:23:05")
                .getJSONObject("data").getJSONArray("custom").length());
    }

    @Test
    public void multiportBackupImport_writesEachLoginEntry_andQuickAddsTheAccount() throws Exception {
        String userId = PwdTestSupport.login();
        // A multiport entry for appId 1 with input types "1_1", stored under an address no test
        // connects.
        PwdTestSupport.post("devicePwd/quickAddPwd", "appId", "1", "account", "wx1", "pwd", "stored2", "deviceCode",
                "y05gone2", "userId", userId, "inputTypes", "1_1", "extraData", "x|y", "otherPwd", "", "deviceEnable", "1");
        String id = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=y05gone2")
                .getJSONObject("data").getJSONArray("multiport").getJSONObject(0).getString("id");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", id);
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:10");
        PCPwdAc vault = openVault(userId);
        PwdTestSupport.click(vault, R.id.pc_import);
        PwdDownloadActivity restore = PwdTestSupport.open(PwdDownloadActivity.class, shadowOf(vault).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView sources = restore.findViewById(R.id.dl_recyclerView);
        PwdTestSupport.awaitDevice(() -> sources.getAdapter().getItemCount() == 2);
        PwdTestSupport.rowTexts(sources);
        sources.getChildAt(1).performClick(); // the cloud backups
        // NullPointerException is caught as well, since the popup field stays null until the
        // backup list arrives.
        PwdTestSupport.awaitDevice(() -> {
            try {
                return PwdTestSupport.rowTexts(((android.widget.PopupWindow) field(restore, "popupWindow")).getContentView()).contains("微信");
            } catch (ReflectiveOperationException | NullPointerException e) {
                return false;
            }
        });
        ((android.widget.PopupWindow) field(restore, "popupWindow")).getContentView().findViewById(R.id.import_btn).performClick();
        PwdTestSupport.awaitDevice(restore::isFinishing);

        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("微信", device.entries.get(0)[0]); // its Windows and Mac entries have the one title
        org.json.JSONObject added = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=dc:0d:30:00:23:10")
                .getJSONObject("data").getJSONArray("multiport").getJSONObject(0);
        // The account stays wx1, and the input_type becomes "1_1_-": the two backed-up types
        // followed by a "-" part.
        assertEquals("wx1 1_1_-", added.getString("account") + " " + added.getString("input_type"));
    }

    @Test
    public void backupListOpenedTwice_importsTheBackupOnce() throws Exception {
        String userId = PwdTestSupport.login();
        PwdTestSupport.post("devicePwd/quickAddPwd", "appId", "1", "account", "wx1", "pwd", "stored2", "deviceCode",
                "y05gone4", "userId", userId, "inputTypes", "1_1", "extraData", "x|y", "otherPwd", "", "deviceEnable", "1");
        String id = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=y05gone4")
                .getJSONObject("data").getJSONArray("multiport").getJSONObject(0).getString("id");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", id);
        // The lock itself is not needed here; only the server records under its address are
        // checked.
        PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:18");
        PwdDownloadActivity restore = fromVault(userId, R.id.pc_import, PwdDownloadActivity.class);
        androidx.recyclerview.widget.RecyclerView sources = restore.findViewById(R.id.dl_recyclerView);
        PwdTestSupport.awaitDevice(() -> sources.getAdapter().getItemCount() == 2);
        PwdTestSupport.rowTexts(sources);
        sources.getChildAt(1).performClick(); // the cloud backups
        PwdTestSupport.awaitDevice(() -> {
            try {
                return field(restore, "popupWindow") != null;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        });
        ((android.widget.PopupWindow) field(restore, "popupWindow")).dismiss();
        sources.getChildAt(1).performClick(); // opened again, from the list already loaded
        ((android.widget.PopupWindow) field(restore, "popupWindow")).getContentView().findViewById(R.id.import_btn).performClick();
        PwdTestSupport.awaitDevice(restore::isFinishing);

        // Exactly one multiport record under the new address proves the second opening added no
        // copy.
        assertEquals(1, PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=dc:0d:30:00:23:18")
                .getJSONObject("data").getJSONArray("multiport").length());
    }

    @Test
    public void searchedImportFromAnotherDevice_writesTheAccountToTheDevice() throws Exception {
        String userId = PwdTestSupport.login();
        PwdTestSupport.post("devicePwd/addPwd", "appName", "Foxmail", "account", "mail1", "pwd", "stored1", "deviceCode",
                "y05old", "userId", userId, "inputType", "0", "type", "1", "status", "0", "pcTitle", "Foxmail");
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:08");
        PwdDownloadActivity restore = fromVault(userId, R.id.pc_import, PwdDownloadActivity.class);
        androidx.recyclerview.widget.RecyclerView sources = restore.findViewById(R.id.dl_recyclerView);
        // Records stored under y05old are offered as a source row named by that code, at position
        // 0.
        PwdTestSupport.awaitDevice(() -> PwdTestSupport.rowTexts(sources).contains("y05old"));
        sources.getChildAt(0).performClick();
        View popup = ((android.widget.PopupWindow) field(restore, "popupWindow")).getContentView();
        // The search icon in the popup starts the search screen; the submitted query "Fox" narrows
        // it to the Foxmail entry.
        popup.findViewById(R.id.iv_bu_pwd_search).performClick();
        PwdDLSearchActivity search = PwdTestSupport.open(PwdDLSearchActivity.class, shadowOf(restore).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.pwd_list_searchView)).setQuery("Fox", true);
        PwdTestSupport.click(search, R.id.import_btn);
        // The search screen is not waited on to finish; the toast marks the import as done.
        PwdTestSupport.awaitDevice(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Foxmail", device.entries.get(0)[0]);
        assertEquals(1, PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=dc:0d:30:00:23:08")
                .getJSONObject("data").getJSONArray("custom").length());
    }

    private static Object field(Object screen, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    @Test
    public void manualAdd_needsALoginEntryOnTheComputer_andAPasswordOfSixOrMore() throws Exception {
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:09");
        PCFastAddPwdAc fast = fromVault(userId, R.id.pc_add_pwd, PCFastAddPwdAc.class);
        PwdTestSupport.click(fast, R.id.tv_pc_fast_add_normal);
        PCAddPwdAc2 add = PwdTestSupport.open(PCAddPwdAc2.class, shadowOf(fast).getNextStartedActivity());
        // With no login entry set on the lock, the add screen shows this toast when it opens.
        PwdTestSupport.awaitDevice(() -> "请查看星桥助理是否开启".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_add_account)).setText("alice");
        ((EditText) add.findViewById(R.id.et_add_lock_pwd)).setText("pw123");
        ((EditText) add.findViewById(R.id.et_add_title)).setText("Foxmail");
        // pw123 has five characters, yet the login entry check comes first, so the dialog opens
        // before any length rule is applied.
        PwdTestSupport.click(add, R.id.btn_post_pwd);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.example.dell.xiaoyu.ui.other.ConfirmDialog2); // refresh the login entry

        device.loginEntry = "Foxmail";
        // The refresh reads the login entry from the lock again, now "Foxmail".
        PwdTestSupport.click(add, R.id.tv_pc_add_lock_refresh);
        TextView entry = add.findViewById(R.id.tv_pc_add_lock_name);
        PwdTestSupport.awaitDevice(() -> entry.getText().toString().equals("登录入口  Foxmail"));
        PwdTestSupport.click(add, R.id.btn_post_pwd);
        // With the entry present, the length rule now refuses pw123 for having fewer than six
        // characters.
        assertEquals("密码不能小于6个字符", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored anything in the server vault for this address.
        assertEquals(0, vault("dc:0d:30:00:23:09").length());
    }
}

