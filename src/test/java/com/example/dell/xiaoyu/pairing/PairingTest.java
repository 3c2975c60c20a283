/*
 * Runs the add-lock flow from BlePairingAC through LockSettingAC against a SimulatedLock and the
 * test server, then checks what ended up on the lock, on the server and in the phone's key store.
 * The connect helper performs the user's steps. Each test then waits for the FingerDialog that
 * reports the result, or for a toast when pairing fails. Tests for password devices install
 * FakeAndroidKeyStore so the vault key can be saved and read through CryptoUtil. Some tests first
 * create server state directly, such as a device bound earlier or a cloud fingerprint, to see the
 * new lock take it over.
 */
package com.example.dell.xiaoyu.pairing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import stubdevice.FakeAndroidKeyStore;
import stubdevice.SimulatedLock;
import stubserver.state.LockUserState;
import stubserver.state.PwdVaultState;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BlePairingAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSettingAC;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.view.ConfirmDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pairing a lock over Bluetooth and binding it to the account (BlePairingAC, LockSettingAC). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PairingTest {

    @After
    public void closeScreens() {
        Phone.closeAll();
    }

    /**
     * The secret is passed as given; isFromScan is false, unlike the intent the QR path starts.
     */
    private static Intent pairing(SimulatedLock lock, String secret) {
        return new Intent().putExtra("deviceName", lock.name()).putExtra("deviceAddress", lock.address)
                .putExtra("isFromScan", false).putExtra("secret", secret)
                .putExtra("model_name", lock.model).putExtra("url", "default");
    }

    /** Connects on BlePairingAC, then "next" opens LockSettingAC, as the user goes. */
    private static LockSettingAC connect(SimulatedLock lock, String secret) throws Exception {
        BlePairingAC pairing = Phone.open(BlePairingAC.class, pairing(lock, secret));
        TextView state = pairing.findViewById(R.id.tv_ble_pairing_state);
        // "Next" is pressed only after the success text shows, so the settings screen opens on a
        // paired session.
        Phone.await(() -> state.getText().toString().equals("蓝牙配对成功"));
        pairing.findViewById(R.id.btn_ble_pairing_next).performClick();
        // LockSettingAC is opened from this started intent, so it receives BlePairingAC's extras.
        Intent next = shadowOf(pairing).getNextStartedActivity();
        assertEquals(LockSettingAC.class.getName(), next.getComponent().getClassName());
        LockSettingAC setting = Phone.open(LockSettingAC.class, next);
        GridView rooms = setting.findViewById(R.id.tag_gridView);
        // The room grid fills after the screen opens, so the test waits for at least one room
        // before picking the first.
        Phone.await(() -> rooms.getAdapter().getCount() > 0);
        // performItemClick with a null view selects position 0 as a tap would, the room the
        // binding test later finds as 客厅; the idle lets the selection settle before submitting.
        rooms.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.btn_lock_setting_post).performClick();
        // Returns right after submitting; each caller waits for the outcome itself.
        return setting;
    }

    @Test
    public void pairsAndBindsTheLockToTheAccount() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:01:06");
        JSONObject check = Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", lock.address);
        connect(lock, check.getJSONObject("data").getString("secret"));

        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof FingerDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.finger_dialog_subtitle_tv);
        assertEquals("设备添加成功", message.getText().toString());
        assertTrue(lock.clock > 0); // the app set the lock's clock within the session
        // Once the lock is bound, the same check gives 500106 instead of the 200 the refusal test
        // sees for an unbound lock.
        assertEquals(500106, Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", lock.address).getInt("retCode"));
        JSONObject places = Phone.call("userLocation/findCompanyOrFamilyAndLocation", "userId", userId);
        // The room picked in connect becomes the account's first location.
        assertEquals("客厅", places.getJSONObject("data").getJSONArray("locationInfo").getJSONObject(0).getString("location_name"));
    }

    @Test
    public void aNewLockTakesTheUsersCloudFingerprint() throws Exception {
        String userId = Phone.signIn();
        String first = "dc:0d:30:00:25:02"; // bound before, with a fingerprint enrolled on it: its cloud copy is made
        Phone.call("user/saveDeviceEquipmentForBle2", "userId", userId, "deviceCode", first, "deviceName", "Front door",
                "companyCode", "GR" + userId, "locationName", "Hall", "firmwareType", "C03",
                "secret", Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", first).getJSONObject("data").getString("secret"));
        // "0f" repeated 2220 times is 4440 hex digits, 2220 bytes; the template on the new lock
        // below has 4448 bytes.
        String randomNum = Phone.call("user/saveFingerForBle", "userId", userId, "deviceId", first, "fingerprint", "0f".repeat(2220),
                "toDeviceUserId", "1").getJSONObject("data").getJSONObject("data").getString("randomNum");
        // Confirming with the randomNum from the save reply completes the cloud fingerprint for
        // lock user 1.
        Phone.call("user/confirmFingerPerission2", "userId", userId, "deviceId", first, "toDeviceUserId", "1", "randomNum", randomNum);
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:25:03");
        String code = lock.address.toLowerCase();
        connect(lock, Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", code).getJSONObject("data").getString("secret"));

        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof FingerDialog);
        // The new lock gets the fingerprint in slot 1, the same lock user it had on the first
        // device.
        assertEquals(4448, lock.templates.get(1).length);
        assertEquals(1, lock.users.get(1)[2]); // a permanent user
        // The server records the new lock's fingerprint for this user under deviceUserId 1 as
        // well.
        assertEquals(1, TestApp.server.store().part(LockUserState.class).fingerprints(code, userId).get(0).deviceUserId);
    }

    @Test
    public void pairsAPasswordDeviceAndKeepsItsVaultKey() throws Exception {
        // Installed before anything else, so the key store exists when pairing saves the vault
        // key.
        FakeAndroidKeyStore.install();
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:02");
        String code = lock.address.toLowerCase();
        connect(lock, Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", code).getJSONObject("data").getString("secret"));

        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof FingerDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.finger_dialog_subtitle_tv);
        assertEquals("设备添加成功", message.getText().toString());
        // The key the phone stored under the account-and-device alias must equal the one the lock
        // holds.
        assertArrayEquals(lock.vaultKey, CryptoUtil.loadSecureBytes(RuntimeEnvironment.getApplication(), CryptoUtil.buildAccountKey(userId, code)));
        assertTrue(lock.bindKey.startsWith(userId));
        // The stored public key is 66 hex digits, 33 bytes, whose first byte is 02 or 03.
        assertTrue(TestApp.server.store().part(PwdVaultState.class).publicKeys.get(code).matches("0[23][0-9a-f]{64}"));
        JSONObject devices = Phone.call("vault/getDeviceListByUserId", "userId", userId).getJSONObject("data");
        assertEquals(code, devices.getJSONArray("list").getJSONObject(0).getString("device_code"));
    }

    @Test
    public void aSecondPasswordDeviceTakesThePasswordsOfTheFirst() throws Exception {
        FakeAndroidKeyStore.install();
        String userId = Phone.signIn();
        // the first device, paired on this phone before: bound, its vault key kept, one password in its vault
        String first = "dc:0d:30:00:21:09";
        Phone.call("user/saveDeviceEquipmentForBle2", "userId", userId, "deviceCode", first, "deviceName", "密码器0921",
                "companyCode", "GR" + userId, "locationId", "", "locationName", "书房", "firmwareType", "C05",
                "secret", Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", first).getJSONObject("data").getString("secret"));
        // The first device's vault key is made and saved here as pairing would have left it, so
        // the vault below is encrypted with a key this phone holds.
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        CryptoUtil.saveSecureBytes(RuntimeEnvironment.getApplication(), key, CryptoUtil.buildAccountKey(userId, first));
        // One password entry as JSON, encrypted with that key and uploaded in base64, gives the
        // sync exactly one item to copy.
        byte[] item = new JSONObject().put("app_name", "微信").put("pc_title", "微信").put("account", "alice")
                .put("password", "pw1").put("app_id2", 1).put("status", 0).toString().getBytes(StandardCharsets.UTF_8);
        Phone.callJson("vault/add", new JSONObject().put("deviceCode", first).put("vaultId", "v1")
                .put("vault", CryptoUtils.toBase64(CryptoUtils.encrypt(CryptoUtils.toAesKey(key), item))));

        SimulatedLock second = SimulatedLock.fromFactory("dc:0d:30:00:21:0a");
        String code = second.address.toLowerCase();
        connect(second, Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", code).getJSONObject("data").getString("secret"));
        // A second password device brings up a ConfirmDialog offering the sync; onConfirm is
        // called directly, as its button would.
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).onConfirm(); // 确定: sync from 密码器0921
        // The toast reports the one entry synced; the usual FingerDialog then ends pairing.
        Phone.await(() -> "同步1条数据成功".equals(ShadowToast.getTextOfLatestToast()));
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof FingerDialog);
        // The entry now lies in the new device's vault.
        assertEquals(1, Phone.call("vault/list", "deviceCode", code).getJSONObject("data").getJSONArray("userVaults").length());
    }

    @Test
    public void aLockThatRefusesTheSecretStaysUnbound() throws Exception {
        Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:02:02");
        // A secret the server never issued for this lock, so the lock's check of it fails.
        connect(lock, "00000000000000000000000000000000000000000000000000000000000000ff");

        Phone.await(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // retCode 200 shows the code is still free to bind, as against 500106 once bound.
        assertEquals(200, Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", lock.address).getInt("retCode"));
    }
}
