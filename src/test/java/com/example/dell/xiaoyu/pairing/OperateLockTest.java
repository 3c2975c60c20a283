/*
 * Exercises a bound lock's detail screen and the record list it leads to, with a SimulatedLock on
 * the Bluetooth side and the test server on the other. Most tests bind the lock through the server
 * API, set BaseActivity.deviceCode and open LockInformationAC, then wait for the battery text as
 * the sign that the lock has answered before acting. Results are checked three ways: screen text,
 * fields of the simulated lock, and server replies fetched with Phone.call. Remark rules are
 * checked straight against the server endpoint, without a screen.
 */
package com.example.dell.xiaoyu.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import stubdevice.SimulatedLock;
import stubserver.state.LockUserState;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.OpRecordAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A bound lock's screen (LockInformationAC): connect, show its state, open and close it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OperateLockTest {

    @After
    public void closeScreens() {
        Phone.closeAll();
    }

    /** Binds the lock to the signed-in user as LockSettingAC does, then opens its screen as the lock list does. */
    static LockInformationAC openScreen(String userId, SimulatedLock lock) throws Exception {
        // Both steps use the lowercase address, the form in which the code is given to the server.
        bind(userId, lock.address.toLowerCase());
        return show(userId, lock);
    }

    static void bind(String userId, String code) throws Exception {
        // The check call returns the secret for this code, which the save call must send; without
        // it there is nothing to bind with.
        String secret = Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", code).getJSONObject("data").getString("secret");
        // companyCode is "GR" plus the user id, the same value show() passes as the "code" extra,
        // so screen and binding name the same owner.
        Phone.call("user/saveDeviceEquipmentForBle2", "userId", userId, "deviceCode", code, "regType", "0",
                "allow", "0", "companyCode", "GR" + userId, "deviceName", "大门", "locationId", "",
                "locationName", "客厅", "firmwareType", "C03", "secret", secret);
    }

    private static LockInformationAC show(String userId, SimulatedLock lock) {
        // The intent carries no device code; this static field is set before the screen opens and
        // stays set for later screens in the same test.
        BaseActivity.deviceCode = lock.address.toLowerCase();
        Intent intent = new Intent().putExtra("lock_name", "大门").putExtra("lock_type", 0)
                .putExtra("code", "GR" + userId).putExtra("location_id", "1");
        Phone.open(Activity.class, new Intent()); // the app is in the foreground, on the screen that leads here
        return Phone.open(LockInformationAC.class, intent);
    }

    private static int serverLockStatus(String userId, SimulatedLock lock) throws Exception {
        JSONObject reply = Phone.call("user/listDeviceEquipmentGrantor", "userId", userId,
                "deviceCode", lock.address.toLowerCase(), "type", "0");
        // lock_status sits under data.deviceEquipment; the open-and-close test waits for it to
        // become 1 after opening.
        return reply.getJSONObject("data").getJSONObject("deviceEquipment").getInt("lock_status");
    }

    @Test
    public void connectsShowsTheStateAndOpensAndClosesTheLock() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:01:07");
        // Other tests wait for "80%", so a level of 64 shows the screen read this lock's own
        // report.
        lock.battery = 64;
        LockInformationAC screen = openScreen(userId, lock);
        TextView state = screen.findViewById(R.id.tv_lock_state);
        TextView battery = screen.findViewById(R.id.tv_lock_electricity);
        // The battery text appears only once the screen has heard from the lock, so the state text
        // checked next comes from the lock too.
        Phone.await(() -> battery.getText().toString().equals("64%"));
        assertEquals("已关锁", state.getText().toString());

        // The same button toggles: this click opens the closed lock, and the second click further
        // down closes it again.
        screen.findViewById(R.id.open_lock_tv).performClick();
        Phone.await(() -> state.getText().toString().equals("已开锁"));
        assertTrue(lock.open);
        // The condition cannot throw the checked exception of Phone.call, so it is rethrown
        // unchecked and fails the wait.
        Phone.await(() -> {
            try {
                return serverLockStatus(userId, lock) == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Lets main-thread work queued by the opening finish before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.open_lock_tv).performClick();
        Phone.await(() -> state.getText().toString().equals("已关锁"));
        assertFalse(lock.open);
    }

    @Test
    public void syncsTheLocksRecordsAndShowsThem() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:01:08");
        lock.operateByHand(true, 1767355200L); // opened by fingerprint at noon on 2026-01-02 (UTC)
        LockInformationAC screen = openScreen(userId, lock);
        TextView battery = screen.findViewById(R.id.tv_lock_electricity);
        // The records are synced during the session, so the screen must be connected before the
        // record list is opened.
        Phone.await(() -> battery.getText().toString().equals("80%"));

        screen.findViewById(R.id.op_record).performClick();
        // The list is opened with this very intent, so OpRecordAC gets the extras the detail
        // screen set.
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpRecordAC.class.getName(), records.getComponent().getClassName());
        OpRecordAC list = Phone.open(OpRecordAC.class, records);
        RecyclerView rows = list.findViewById(R.id.op_recyclerView);
        Phone.await(() -> rows.getAdapter().getItemCount() > 0);
        assertTrue(lock.records.isEmpty()); // taken off the lock once the server had them
        // The day filter matches the single record's time and page 1 is read, so exactly one log
        // should come back.
        JSONArray logs = Phone.call("log/findLogInfoForBle", "deviceId", lock.address.toLowerCase(), "userId", userId,
                "push", "1", "addTime", "2026-01-02", "page", "1").getJSONObject("data").getJSONArray("listPushMessages");
        assertEquals(1, logs.length());
        assertEquals("开锁（用户2）", logs.getJSONObject(0).getString("content"));
    }

    @Test
    public void aPullToRefreshAfterLoadingMoreShowsTheFirstPage() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:25:14");
        bind(userId, lock.address.toLowerCase());
        StringBuilder records = new StringBuilder(); // 15 openings already on the server: a page of 10 and one of 5
        for (int i = 0; i < 15; i++) {
            // Each record is 16 hex characters: "0102", the time as eight hex digits, then "0000".
            // Times step by 60 s, so records i=0 and i=1 differ only in the time field; 15 records
            // make 240 characters.
            records.append(String.format("0102%08x0000", 1767355200L + i * 60));
        }
        // The records go straight to the server, so all 15 are there before the screen asks for
        // them.
        Phone.call("user/deviceRecordReport", "deviceId", lock.address.toLowerCase(), "data", records.toString());
        // show() rather than openScreen(), because bind already ran above.
        LockInformationAC screen = show(userId, lock);
        TextView battery = screen.findViewById(R.id.tv_lock_electricity);
        Phone.await(() -> battery.getText().toString().equals("80%"));
        screen.findViewById(R.id.op_record).performClick();
        OpRecordAC list = Phone.open(OpRecordAC.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.op_recyclerView);
        // Waits for the loading dialog to close as well as for the first page of 10, so the
        // load-more click comes after the first load is done.
        Phone.await(() -> !ShadowDialog.getLatestDialog().isShowing() && rows.getAdapter().getItemCount() == 10);
        // Loads the second page: 10 rows plus 5 make 15.
        list.findViewById(R.id.op_add_more).performClick();
        Phone.await(() -> rows.getAdapter().getItemCount() == 15);

        SwipeRefreshLayout pull = list.findViewById(R.id.op_refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // fetches it and onRefresh is called directly, as a pull would trigger it, without
        // simulating touches.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Waiting for any count other than 15 and then asserting 10 shows the refresh replaced the
        // list with page one rather than appending to it.
        Phone.await(() -> rows.getAdapter().getItemCount() != 15);
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void anAlarmFromTheLockTakesARemark() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:01");
        lock.raiseAlarm(1767355200L);
        LockInformationAC screen = openScreen(userId, lock);
        TextView battery = screen.findViewById(R.id.tv_lock_electricity);
        Phone.await(() -> battery.getText().toString().equals("80%"));
        screen.findViewById(R.id.op_record).performClick();
        OpRecordAC list = Phone.open(OpRecordAC.class, shadowOf(screen).getNextStartedActivity());
        // the lock's 07FF answer reloads the unlock records; their reply would land on the alarm tab
        Phone.await(() -> lock.records.isEmpty() && TestApp.nothingInFlight());

        ((TabLayout) list.findViewById(R.id.op_record_tabs)).getTabAt(1).select();
        // The alarm is the lock's only record, so the selected tab should hold exactly one row.
        RecyclerView rows = list.findViewById(R.id.op_recyclerView);
        Phone.await(() -> rows.getAdapter().getItemCount() == 1);
        // Layout is needed here too, or the row's view holder is null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.op_message_edit).performClick();
        // The dialog is read with no wait, so the edit click must show it at once.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.message_input_edit)).setText("有人试了别人的指纹");
        remark.findViewById(R.id.message_input_ok_tv).performClick();
        Phone.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The query that returns the alarm uses push "3" and an empty addTime; the first entry is
        // the one alarm.
        JSONObject alarm = Phone.call("log/findLogInfoForBle", "deviceId", lock.address.toLowerCase(), "userId", userId,
                "push", "3", "addTime", "", "page", "1").getJSONObject("data").getJSONArray("listPushMessages").getJSONObject(0);
        assertEquals("多次验证失败告警", alarm.getString("content"));
        assertEquals("有人试了别人的指纹", alarm.getString("remark"));
    }

    @Test
    public void aRemarkGoesOnlyOnOnesOwnRecordAndHoldsOneToAHundredCharacters() throws Exception {
        String owner = Phone.signIn();
        String code = "dc:0d:30:00:21:0b";
        bind(owner, code);
        // The record is reported straight to the server; the first entry of the query below is its
        // log, whose id the remark calls need.
        Phone.call("user/deviceRecordReport", "deviceId", code, "data", "0200695782c00000");
        String id = Phone.call("log/findLogInfoForBle", "deviceId", code, "userId", owner, "push", "3", "addTime", "",
                "page", "1").getJSONObject("data").getJSONArray("listPushMessages").getJSONObject(0).getString("id");
        // A second sign-in provides the other account used to try the remark.
        String other = Phone.signIn();

        // For another user, the server answers as though the record did not exist.
        assertEquals("消息不存在", Phone.call("log/modifyLogRemarkById", "userId", other, "deviceCode", code,
                "id", id, "remark", "不是我的").getString("message"));
        // A remark of one space is refused, so blank text does not count toward the 1-to-100
        // range.
        assertEquals("备注为1-100个字", Phone.call("log/modifyLogRemarkById", "userId", owner, "deviceCode", code,
                "id", id, "remark", " ").getString("message"));
        // Only the owner, with non-blank text, gets retCode 200.
        assertEquals(200, Phone.call("log/modifyLogRemarkById", "userId", owner, "deviceCode", code,
                "id", id, "remark", "试指纹").getInt("retCode"));
    }

    @Test
    public void aFingerprintEnrolledAgainAtTheLockReplacesItsCloudCopy() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:0c");
        String code = lock.address.toLowerCase();
        bind(userId, code);
        // Enrols lock user 5 in the cloud with no template; the confirm call needs the randomNum
        // from the save reply.
        String randomNum = Phone.call("user/saveFingerForBle", "userId", userId, "deviceId", code, "fingerprint", "",
                "toDeviceUserId", "5").getJSONObject("data").getJSONObject("data").getString("randomNum");
        Phone.call("user/confirmFingerPerission2", "userId", userId, "deviceId", code, "toDeviceUserId", "5", "randomNum", randomNum);
        // The lock now holds a new template for user 5 that the server has not seen yet.
        byte[] template = lock.enrolAgainAtTheLock(5);
        // A reference to the stored record itself, so the wait below sees changes made to it in
        // place.
        LockUserState.CloudFingerprint cloud = TestApp.server.store().part(LockUserState.class).cloudFingerprints.stream()
                .filter(c -> c.userId.equals(userId)).findFirst().get();

        show(userId, lock);
        Phone.await(() -> cloud.finger != null && !cloud.finger.isEmpty()); // the lock's template, where the confirmed enrolment left ""
        StringBuilder firstPart = new StringBuilder();
        // The first 128 bytes become 256 lowercase hex digits and are looked for in the cloud
        // copy, which is lowercased first, so the case of the server's hex does not matter.
        for (int i = 0; i < 128; i++) {
            firstPart.append(String.format("%02x", template[i]));
        }
        assertTrue(cloud.finger.toLowerCase().contains(firstPart));
        // Nothing is left in the lock's list of re-enrolments once the template has been taken.
        assertTrue(lock.reenrolled.isEmpty());
    }

    /** WIFIReceiver: while the phone reconnects to the lock, a screen shows a loading dialog, until the session is back. */
    @Test
    public void aDroppedLinkShowsTheReconnectDialogUntilTheSessionIsBack() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:0d");
        LockInformationAC screen = openScreen(userId, lock);
        TextView battery = screen.findViewById(R.id.tv_lock_electricity);
        Phone.await(() -> battery.getText().toString().equals("80%"));
        screen.findViewById(R.id.op_record).performClick();
        OpRecordAC list = Phone.open(OpRecordAC.class, shadowOf(screen).getNextStartedActivity());
        Phone.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Only dialogs shown after this point are examined, so a loading dialog from opening the
        // screen cannot end the wait.
        int before = ShadowDialog.getShownDialogs().size();
        lock.dropLink();
        // shown on "ble_connect" as the phone connects again, gone on "ble_connect_ok" once the session is back
        Phone.await(() -> ShadowDialog.getShownDialogs().stream().skip(before)
                .anyMatch(dialog -> dialog instanceof LoadingDialog && !dialog.isShowing()));
    }

    @Test
    public void upgradesAnOutdatedLocksFirmware() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:01:09");
        lock.firmware = "F100"; // the server holds F200 for the Y06, to be installed at once
        LockInformationAC screen = openScreen(userId, lock);
        // The toast ends the wait; by then the lock reports the new firmware and the screen has
        // started HomeFragmentAC.
        Phone.await(() -> "固件升级成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("F200", lock.firmware);
        assertEquals(HomeFragmentAC.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
