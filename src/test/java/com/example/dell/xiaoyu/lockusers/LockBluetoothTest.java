/*
 * Checks what the app leaves on a simulated Bluetooth lock and on the test server when users are
 * removed, fingerprints are deleted or downloaded, permissions change, and the lock enters or
 * leaves multi-person mode. Tests set up accounts, grants and fingerprints through LockSession.
 * Where the server already knows of a slot, they seed the SimulatedLock's users map with a 14-byte
 * entry for it. They then connect and drive the screens. Afterwards they read the lock's users,
 * templates and mustGroups, the server's LockUserState through leaving, and server answers through
 * post. closeScreens closes every screen LockSession opened, after each test.
 */
package com.example.dell.xiaoyu.lockusers;

import static com.example.dell.xiaoyu.lockusers.LockSession.await;
import static com.example.dell.xiaoyu.lockusers.LockSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentUserSelectAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentUserSelectDetailAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.SelectMustUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerManager;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsModifyAC;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.ui.Activity.user.SelectFamilyUserAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerFamilyAddAC;

import java.util.ArrayList;

import java.util.List;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubdevice.SimulatedLock;
import stubserver.state.LockUserState;

/** What the app writes to a lock over Bluetooth for its users and their fingerprints. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LockBluetoothTest {

    @After
    public void closeScreens() {
        LockSession.closeAll();
    }

    /** From the lock screen: the first department's two members are chosen to open the lock together. */
    private static void chooseTwoToOpenTogether(LockInformationAC lockScreen) throws Exception {
        // The multi-mode entry on a company lock screen starts the selection screen. That screen
        // is built with an ActivityController, not LockSession.open, so the helper can pause,
        // resume and destroy it around the member picker.
        lockScreen.findViewById(R.id.multi_mode_setting).performClick();
        ActivityController<SelectMustUserAC> must = Robolectric.buildActivity(SelectMustUserAC.class,
                shadowOf(lockScreen).getNextStartedActivity()).setup();
        SelectMustUserAC screen = must.get();
        android.widget.ListView tree = screen.findViewById(R.id.user_must_recyclerView);
        // The department tree is a ListView. getView builds row 0 directly, and clicking that row
        // starts the member picker for a result.
        LockSession.awaitLock(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
        tree.getAdapter().getView(0, null, tree).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The selection screen is paused while the picker is on top, as it would be on a device.
        must.pause();
        DepartmentUserSelectAC people = LockSession.open(DepartmentUserSelectAC.class, pick);
        RecyclerView rows = people.findViewById(R.id.user_department_select_recyclerView);
        // The first department must list exactly its two members before both rows are tapped.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        // The selected-count view opens a detail screen. Its title must show a count of two, which
        // confirms that both taps selected.
        people.findViewById(R.id.user_must_select_num2).performClick();
        Intent open = shadowOf(people).getNextStartedActivityForResult().intent;
        DepartmentUserSelectDetailAC detail = LockSession.open(DepartmentUserSelectDetailAC.class, open);
        assertEquals("已选2人", ((TextView) detail.findViewById(R.id.user_department_select_detail_title)).getText().toString());

        // Confirming sets the picker's result. Robolectric does not deliver it, so it is passed to
        // the selection screen by hand, together with the original request intent.
        people.findViewById(R.id.btn_user_department_select_ok).performClick();
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(people).getResultIntent());
        must.resume(); // back on the screen once the member list has closed
        // Finishing is what callers wait on before they read the lock's mustGroups and templates.
        LockSession.awaitLock(screen::isFinishing);
        // The controller takes the selection screen through its last lifecycle steps, so the
        // screen does not outlive the helper.
        must.pause().stop().destroy();
    }

    /** Whether the server still waits for the lock to confirm that a fingerprint left it. */
    private static boolean leaving(SimulatedLock lock) {
        // Scans the server's pending leaving records for one on this lock. The comparison uses the
        // lower-cased address, as the tests use it as the device code.
        return TestApp.server.store().part(LockUserState.class).leaving.stream()
                .anyMatch(fingerprint -> fingerprint.deviceCode.equals(lock.address.toLowerCase()));
    }

    @Test
    public void theAdministratorRemovesAUserFromTheLock() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        SimulatedLock lock = admin.bindSimulatedLock();
        // The server knows the lock by its lower-cased address, used as deviceCode throughout.
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        member.enrolFingerprint(deviceCode, 5);
        // The member's print in slot 5 exists on the server and as a blank 14-byte entry on the
        // lock, so removing the user has something to delete on both sides.
        lock.users.put(5, new byte[14]);
        admin.connect(lock);

        AmUserInformationAC screen = LockUsersTest.openUser(deviceCode, 1);
        screen.findViewById(R.id.tv_delete_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        LockSession.awaitLock(screen::isFinishing); // the app waits 800 ms before it deletes on the lock

        assertFalse(lock.users.containsKey(5));
        // Nothing is left waiting for the lock's confirmation, and the admin's list of unexpired
        // grants on this lock is empty.
        assertFalse(leaving(lock));
        assertEquals(0, post("user/listDeviceEquipmentGrantor", "userId", admin.userId, "deviceCode", deviceCode)
                .getJSONObject("data").getJSONArray("notExpired").length());
    }

    /**
     * Waits for the list to hold exactly count rows, then lays it out so getChildAt works. With
     * count 0 it only confirms the list has emptied.
     */
    private static RecyclerView fingerprints(FingerManager screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.finger_recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void theUserDeletesTheirFingerprintFromTheLock() throws Exception {
        LockSession user = LockSession.register();
        SimulatedLock lock = user.bindSimulatedLock();
        user.enrolFingerprint(lock.address.toLowerCase(), 7);
        lock.users.put(7, new byte[14]);
        user.connect(lock);
        FingerManager screen = LockSession.open(FingerManager.class, new Intent());

        // The delete icon of the only row opens a confirmation dialog, and finger_ok_tv confirms
        // it.
        fingerprints(screen, 1).getChildAt(0).findViewById(R.id.iv_finger_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        LockSession.awaitLock(() -> !lock.users.containsKey(7) && !leaving(lock)); // a write goes out 150 ms after it is sent
        fingerprints(screen, 0);
    }

    @Test
    public void theUserDownloadsTheirCloudFingerprintIntoTheLock() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        // The member's cloud fingerprint is enrolled through a second lock the member binds, so
        // this lock starts with none of theirs.
        member.enrolFingerprint(member.bindLock());
        SimulatedLock lock = admin.bindSimulatedLock();
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        member.connect(lock);
        FingerManager screen = LockSession.open(FingerManager.class, new Intent());
        await(() -> screen.findViewById(R.id.finger_recyclerView).getVisibility() == View.GONE); // none on this lock

        screen.findViewById(R.id.finger_iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add tap shows a dialog for the cloud fingerprint. Confirming it writes the print to
        // the lock, after which the list shows one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        fingerprints(screen, 1);

        // Slot 1 on the lock now holds a template of the full length these tests expect.
        assertEquals(4448, lock.templates.get(1).length);
        assertEquals(2, lock.users.get(1)[12]); // the member's group on the lock: the first grant's
        // The server's list for the member on this lock now holds one fingerprint.
        assertEquals(1, post("user/listFindFingerprint", "userId", member.userId, "deviceCode", deviceCode,
                "assignerId", member.userId).getJSONObject("data").getJSONArray("code").length());
    }

    @Test
    public void theAdministratorMakesTwoUsersOpenTheLockTogether() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String place = admin.placeWith(member);
        member.enrolFingerprint(member.bindLock());
        SimulatedLock lock = admin.bindSimulatedLock();
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        // The admin's own print sits in slot 1 on both server and lock, so only the member's print
        // has to go down.
        admin.enrolFingerprint(deviceCode, 1);
        lock.users.put(1, new byte[14]);
        LockInformationAC lockScreen = admin.connect(lock, place, 0);

        // Opened for a place, the multi-mode entry leads to the family picker. A company opens the
        // department picker used in chooseTwoToOpenTogether.
        lockScreen.findViewById(R.id.multi_mode_setting).performClick();
        Intent select = shadowOf(lockScreen).getNextStartedActivity();
        assertEquals(SelectFamilyUserAC.class.getName(), select.getComponent().getClassName());
        SelectFamilyUserAC screen = LockSession.open(SelectFamilyUserAC.class, select);
        RecyclerView members = screen.findViewById(R.id.user_family_select_recyclerView);
        // Both members of the place are listed, and each row is tapped to select it before
        // confirming.
        await(() -> members.getAdapter().getItemCount() == 2);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 3000);
        members.getChildAt(0).performClick();
        members.getChildAt(1).performClick();
        screen.findViewById(R.id.btn_user_family_select_ok).performClick();
        LockSession.awaitLock(screen::isFinishing);

        // The lock now holds both groups, 1 then 2, as its must-open list.
        assertEquals(List.of(1, 2), lock.mustGroups);
        assertEquals(4448, lock.templates.get(2).length); // the member's cloud fingerprint went down first
        // The server marks both listed users as required for unlocking.
        JSONArray users = post("device/multiUsersForBle", "deviceCode", deviceCode).getJSONObject("data").getJSONArray("code");
        assertEquals(1, users.getJSONObject(0).getInt("unlock_required"));
        assertEquals(1, users.getJSONObject(1).getInt("unlock_required"));
    }

    @Test
    public void theAdministratorSwitchesTheLockBackToSingleModeInItsSettings() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String place = admin.placeWith(member);
        member.enrolFingerprint(member.bindLock());
        SimulatedLock lock = admin.bindSimulatedLock("dc:0d:30:00:25:01");
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        admin.enrolFingerprint(deviceCode, 1);
        // Multi-person mode is set on the server and the lock directly, so the settings switch
        // starts out checked. mustUsersId is each id followed by an underscore: ids 5 and 6 give
        // 5_6_.
        LockSession.ok(post("device/multiUsersOperationForBle", "deviceCode", deviceCode,
                "mustUsersId", admin.userId + "_" + member.userId + "_", "status", "1"));
        lock.mustGroups.addAll(List.of(1, 2));
        LockInformationAC lockScreen = admin.connect(lock, place, 0);

        // The toolbar menu starts the settings screen, which is opened from the recorded intent.
        lockScreen.findViewById(R.id.toolbar_menu).performClick();
        Activity settings = LockSession.open(LockSetAC.class, shadowOf(lockScreen).getNextStartedActivity());
        Switch multi = settings.findViewById(R.id.sw_lock_more);
        assertTrue(multi.isChecked());
        // Pressing and then clicking turns the switch off as a user's tap would. That is what
        // clears the lock's must-open groups.
        multi.setPressed(true);
        multi.performClick();
        LockSession.awaitLock(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lock.mustGroups.isEmpty());
        // The server's open flag for the lock is 1 after the switch.
        assertEquals(1, post("user/listDeviceEquipmentGrantor", "userId", admin.userId, "deviceCode", deviceCode)
                .getJSONObject("data").getJSONObject("deviceEquipment").getInt("open"));
    }

    @Test
    public void theAdministratorMakesATemporaryUserUnlimitedOnTheLock() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        SimulatedLock lock = admin.bindSimulatedLock();
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "3", "2099-12-31 23:00:00", member);
        member.enrolFingerprint(deviceCode, 4);
        lock.users.put(4, new byte[14]);
        admin.connect(lock);
        AmUserInformationAC screen = LockUsersTest.openUser(deviceCode, 1);

        screen.findViewById(R.id.ll_set_permission).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing unlimited sets the picker's result. It is delivered to the detail screen by
        // hand with no data, and the screen then updates the server and the lock.
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        PermissionsModifyAC modify = LockSession.open(PermissionsModifyAC.class, choose);
        modify.findViewById(R.id.re_unlimited).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).receiveResult(choose, android.app.Activity.RESULT_OK, null);
        LockSession.awaitLock(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))); // the app writes to the lock 800 ms after the server's answer

        assertEquals(1, lock.users.get(4)[2]); // unlimited, without begin or end
        // ByteBuffer reads bytes 7 to 10 of the entry as one big-endian int, which must be 0.
        assertEquals(0, java.nio.ByteBuffer.wrap(lock.users.get(4), 7, 4).getInt());
        // None of the member's fingerprints on the server is still marked as rewriting once the
        // lock has been written.
        assertTrue(TestApp.server.store().part(LockUserState.class).fingerprints(deviceCode, member.userId).stream()
                .noneMatch(fingerprint -> fingerprint.rewriting));
    }

    @Test
    public void theAdministratorAuthorisesAMemberWhoseCloudFingerprintGoesDownToTheLock() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        member.enrolFingerprint(member.bindLock());
        SimulatedLock lock = admin.bindSimulatedLock();
        String deviceCode = lock.address.toLowerCase();
        admin.connect(lock);
        Intent add = new Intent(RuntimeEnvironment.getApplication(), UserManagerFamilyAddAC.class) // as UserManagerAC starts it
                .putExtra("deviceCode", deviceCode).putExtra("code", "GR" + admin.userId).putExtra("lock_name", "Front door")
                .putExtra("users", new ArrayList<java.util.HashMap<String, String>>());
        UserManagerFamilyAddAC screen = LockSession.open(UserManagerFamilyAddAC.class, add);
        screen.findViewById(R.id.user_manager_family_add_rl_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent select = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The member picker is skipped. A Member carrying the user's id and a display name is
        // handed back under selecteds, in the list form the screen reads.
        Member chosen = new Member();
        chosen.setUser_id(member.userId);
        chosen.setUsername("小明");
        ArrayList<Member> selected = new ArrayList<>();
        selected.add(chosen);
        shadowOf(screen).receiveResult(select, android.app.Activity.RESULT_OK, new Intent().putExtra("selecteds", selected));
        screen.findViewById(R.id.user_manager_family_add_bun_ok).performClick();
        // The lock's template and users map are read only after the completion toast.
        LockSession.awaitLock(() -> "已完成权限分配".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals(4448, lock.templates.get(1).length);
        assertEquals(2, lock.users.get(1)[12]); // the member's group
        // Asked with the member as assigner, the server lists one fingerprint for the member on
        // this lock.
        assertEquals(1, post("user/listFindFingerprint", "userId", admin.userId, "deviceCode", deviceCode,
                "assignerId", member.userId).getJSONObject("data").getJSONArray("code").length());
    }

    @Test
    public void theAdministratorMakesTwoColleaguesOpenTheCompanyLockTogether() throws Exception {
        LockSession admin = LockSession.register();
        LockSession colleague = LockSession.register();
        // companyWith puts both users in one company. The lock screen is then opened for that
        // company, which routes multi-mode through the department picker.
        String company = admin.companyWith(colleague);
        colleague.enrolFingerprint(colleague.bindLock());
        SimulatedLock lock = admin.bindSimulatedLock();
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", colleague);
        admin.enrolFingerprint(deviceCode, 1);
        lock.users.put(1, new byte[14]);
        LockInformationAC lockScreen = admin.connect(lock, company, 1);

        chooseTwoToOpenTogether(lockScreen);

        assertEquals(List.of(1, 2), lock.mustGroups);
        assertEquals(4448, lock.templates.get(2).length);
    }

    @Test
    public void multiPersonModeNeedsAFingerprintOfEveryoneChosen() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String place = admin.placeWith(member);
        SimulatedLock lock = admin.bindSimulatedLock();
        admin.grant(lock.address.toLowerCase(), "1", "2018-11-11 00:23:00", member);
        admin.enrolFingerprint(lock.address.toLowerCase(), 1);
        LockInformationAC lockScreen = admin.connect(lock, place, 0);
        lockScreen.findViewById(R.id.multi_mode_setting).performClick();
        SelectFamilyUserAC screen = LockSession.open(SelectFamilyUserAC.class, shadowOf(lockScreen).getNextStartedActivity());
        RecyclerView members = screen.findViewById(R.id.user_family_select_recyclerView);
        await(() -> members.getAdapter().getItemCount() == 2);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 3000);
        members.getChildAt(0).performClick();
        members.getChildAt(1).performClick();
        screen.findViewById(R.id.btn_user_family_select_ok).performClick();

        LockSession.awaitLock(() -> "多人开锁需要相关成员都有指纹才能开锁".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(lock.mustGroups.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aColleagueWhoseFingerprintGoesToSlot30IsSetUpForOpeningTogether() throws Exception {
        LockSession admin = LockSession.register();
        LockSession colleague = LockSession.register();
        LockSession guest = LockSession.register();
        String company = admin.companyWith(colleague);
        colleague.enrolFingerprint(colleague.bindLock());
        SimulatedLock lock = admin.bindSimulatedLock();
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", guest, colleague); // the colleague's group is 3
        admin.enrolFingerprint(deviceCode, 1);
        for (int slot = 1; slot < 30; slot++) {
            lock.users.put(slot, new byte[14]); // slot 30 in group 3: the 08 01 frame's checksum is below 0x100
        }
        // Slots 1 to 29 are filled, so the colleague's downloaded print has to go into slot 30.
        LockInformationAC lockScreen = admin.connect(lock, company, 1);

        chooseTwoToOpenTogether(lockScreen);

        // getOrDefault turns a missing slot 30 into an empty array, so the assertion fails on the
        // length instead of with a NullPointerException.
        assertEquals(4448, lock.templates.getOrDefault(30, new byte[0]).length);
        // Byte 12 of the slot-30 entry holds group 3, the colleague's group.
        assertEquals(3, lock.users.get(30)[12]);
    }
}
