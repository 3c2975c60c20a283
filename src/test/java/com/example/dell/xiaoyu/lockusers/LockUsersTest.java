/*
 * Drives the lock-user screens under Robolectric against the test server, pairing each check of
 * what a screen shows with a check of what the server stored. A test registers fresh accounts
 * through LockSession, binds a lock and sets grants with direct posts, then makes one account the
 * app's current user with use() before building screens. Robolectric only records the screens an
 * activity starts, so each test builds the next screen from the recorded intent and hands results
 * back with receiveResult. Static app state such as masterFlag, adminLockCount and
 * AppState.deviceModel is shared between tests; the tests that set the last two put them back in a
 * finally block.
 */
package com.example.dell.xiaoyu.lockusers;

import static com.example.dell.xiaoyu.lockusers.LockSession.await;
import static com.example.dell.xiaoyu.lockusers.LockSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsModifyAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsUserAC;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentUserSelectAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.SelectMustUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsTemporaryAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerAddAC;
import com.example.dell.xiaoyu.ui.Activity.user.FamilyUserSelectDetailAC;
import com.example.dell.xiaoyu.ui.Activity.user.SelectFamilyUserAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerFamilyAddAC;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The users of a lock: who is on it, with which permission (UserManagerAC). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LockUsersTest {

    /**
     * Defaults to lock type 2, the family lock, so the add button leads to the family add screen.
     */
    static UserManagerAC openUserList(String deviceCode) {
        return openUserList(deviceCode, 2);
    }

    /** The lock's user list as the lock screen opens it; lock type 1 is a company lock, 2 a family one. */
    static UserManagerAC openUserList(String deviceCode, int lockType) {
        // The extras copy the lock screen's launch; the place code is left empty.
        Intent intent = new Intent().putExtra("code", "").putExtra("lock_type", lockType).putExtra("lock_name", "Front door");
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), UserManagerAC.class);
        // setup() runs the full create-to-resume cycle, so the list request is already sent on
        // return; the screen is not put in LockSession's list, so closeAll never destroys it.
        return Robolectric.buildActivity(UserManagerAC.class, intent).setup().get();
    }

    @Test
    public void theAdministratorSeesEveryUserOfTheLock() throws Exception {
        // Each register() takes the next phone of the 1371000xxxx series, so accounts never
        // collide within a run.
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        LockSession former = LockSession.register();
        String deviceCode = admin.bindLock();
        // Both grants end before now, the member's even before grant()'s default begin of
        // 2020-01-01, yet all three people must be listed: the administrator first, then the
        // member, then the former user.
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        admin.grant(deviceCode, "3", "2021-01-01 00:00:00", former);
        admin.use(deviceCode);

        UserManagerAC screen = openUserList(deviceCode);
        RecyclerView list = screen.findViewById(R.id.user_manager_recycler_view);
        // await runs the main looper until the OkHttp answer has been handled, giving up after its
        // bound.
        await(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.r_content).getVisibility());
        // A fixed measure and layout makes the RecyclerView create its row views; without it
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Rows 1 and 2 must hold the member and the former user, in the order they were granted.
        assertEquals(member.phone, ((TextView) list.getChildAt(1).findViewById(R.id.id_tv)).getText().toString());
        assertEquals(former.phone, ((TextView) list.getChildAt(2).findViewById(R.id.id_tv)).getText().toString());
    }

    /** The administrator opens a user from the list: the user's grant on the lock, as the detail screen shows it. */
    static AmUserInformationAC openUser(String deviceCode, int row) throws Exception {
        UserManagerAC list = openUserList(deviceCode);
        RecyclerView users = list.findViewById(R.id.user_manager_recycler_view);
        // Waits until the wanted row exists, not for an exact count, so callers with several users
        // can ask for any row.
        await(() -> users.getAdapter().getItemCount() > row);
        users.measure(0, 0);
        users.layout(0, 0, 1000, 3000);
        users.getChildAt(row).findViewById(R.id.show_item).performClick();
        // The detail is started with a plain startActivity, so it is read from the recorded
        // started activities, not the for-result ones.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AmUserInformationAC.class.getName(), detail.getComponent().getClassName());
        AmUserInformationAC screen = Robolectric.buildActivity(AmUserInformationAC.class, detail).setup().get();
        TextView fingerprintCount = screen.findViewById(R.id.add_zhiwen);
        // The fingerprint count is filled only after the detail's request comes back, so a
        // non-empty text marks the screen as loaded.
        await(() -> fingerprintCount.getText().length() > 0);
        return screen;
    }

    /**
     * Reads the server's own record of the grants; index 0 of notExpired is taken to be the one
     * granted user in the tests that call it.
     */
    private static JSONObject firstUser(LockSession admin, String deviceCode) throws Exception {
        return post("user/listDeviceEquipmentGrantor", "userId", admin.userId, "deviceCode", deviceCode)
                .getJSONObject("data").getJSONArray("notExpired").getJSONObject(0);
    }

    @Test
    public void theAdministratorMakesATemporaryUserUnlimited() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String deviceCode = admin.bindLock();
        // grant() sends lockNum 2 for user type 3, which is what the later lock_num check finds.
        admin.grant(deviceCode, "3", "2099-12-31 23:00:00", member);
        admin.use(deviceCode);
        AmUserInformationAC screen = openUser(deviceCode, 1);
        // A temporary grant's label begins with this prefix; the next test checks the whole label.
        assertTrue(((TextView) screen.findViewById(R.id.tv_master_jurisdiction)).getText().toString().startsWith("临时"));

        Intent choose = LockSession.tap(screen, R.id.ll_set_permission, PermissionsModifyAC.class);
        PermissionsModifyAC modify = Robolectric.buildActivity(PermissionsModifyAC.class, choose).setup().get();
        modify.findViewById(R.id.re_unlimited).performClick();
        // Idling the looper lets the click's posted work run so the choice screen can finish
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(modify.isFinishing());
        // The result carries no data; the detail screen reacts to RESULT_OK alone and posts the
        // change.
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, null);

        // The toast appears once the server has answered the change.
        await(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JSONObject changed = firstUser(admin, deviceCode);
        // The user is now type 1 while lock_num keeps the 2 it had as a temporary user.
        assertEquals(1, changed.getInt("user_type"));
        assertEquals(2, changed.getInt("lock_num"));
    }

    @Test
    public void aTemporaryUsersDetailShowsTheHoursAndMinutesOfTheGrant() throws Exception {
        LockSession admin = LockSession.register();
        String deviceCode = admin.bindLock();
        // Each pair is a begin and an end time with non-zero minutes, so a label cut to the hour
        // would fail.
        String[][] grants = {{"2024-05-01 09:30:00", "2099-12-31 23:45:00"}, {"2023-02-03 18:20:00", "2098-06-15 07:05:00"}};
        for (String[] grant : grants) {
            // Each grant goes to a new account, giving rows 1 and 2 below row 0, the
            // administrator.
            admin.grant(deviceCode, "3", grant[0], grant[1], LockSession.register());
        }
        admin.use(deviceCode);
        for (int row = 1; row <= grants.length; row++) {
            String shown = ((TextView) openUser(deviceCode, row).findViewById(R.id.tv_master_jurisdiction)).getText().toString();
            // The label keeps the first 16 characters of each time: "2024-05-01 09:30:00" becomes
            // "2024-05-01 09:30", giving "临时:2024-05-01 09:30至2099-12-31 23:45" for row 1.
            assertEquals("临时:" + grants[row - 1][0].substring(0, 16) + "至" + grants[row - 1][1].substring(0, 16), shown);
        }
    }

    @Test
    public void theAdministratorRenamesAUser() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String deviceCode = admin.bindLock();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        admin.use(deviceCode);
        AmUserInformationAC screen = openUser(deviceCode, 1);

        TextView name = screen.findViewById(R.id.tv_master_name);
        name.performClick();
        // The name click shows a dialog; idling lets it appear before getLatestDialog looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.finger_edit)).setText("小明");
        // The dialog's OK sends the new name; the label changes only after the server replies.
        dialog.findViewById(R.id.finger_ok_tv).performClick();

        await(() -> name.getText().toString().equals("小明"));
        // The server must hold the new name too, not just the screen.
        assertEquals("小明", firstUser(admin, deviceCode).getString("true_name"));
    }

    @Test
    public void theAdministratorAuthorisesAFamilyMember() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String deviceCode = admin.bindLock();
        admin.use(deviceCode);
        UserManagerAC list = openUserList(deviceCode);
        RecyclerView users = list.findViewById(R.id.user_manager_recycler_view);
        // Only the administrator is on the lock before the add.
        await(() -> users.getAdapter().getItemCount() == 1);

        Intent add = LockSession.tap(list, R.id.user_manager_add, UserManagerFamilyAddAC.class);
        UserManagerFamilyAddAC screen = Robolectric.buildActivity(UserManagerFamilyAddAC.class, add).setup().get();
        // The family picker is never built; the test answers it with the list it would return
        // under "selecteds".
        Intent select = LockSession.tap(screen, R.id.user_manager_family_add_rl_user, SelectFamilyUserAC.class);
        Member chosen = new Member();
        chosen.setUser_id(member.userId);
        chosen.setUsername("小明");
        ArrayList<Member> selected = new ArrayList<>();
        selected.add(chosen);
        shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selecteds", selected));
        // The chosen member's name shows at once, before anything is sent.
        assertEquals("小明", ((TextView) screen.findViewById(R.id.user_manager_family_add_tv_user_num)).getText().toString());

        screen.findViewById(R.id.user_manager_family_add_bun_ok).performClick();
        // The add screen finishes only after the grant is saved, so finishing marks the server
        // call as done.
        await(screen::isFinishing);
        JSONObject granted = firstUser(admin, deviceCode);
        assertEquals(member.userId, granted.getString("user_id"));
        // A family member added this way becomes user type 1.
        assertEquals(1, granted.getInt("user_type"));
    }

    @Test
    public void aMemberSeesOnlyThemselvesAndAStrangerIsRefused() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        LockSession other = LockSession.register();
        LockSession stranger = LockSession.register();
        String deviceCode = admin.bindLock();
        // One call grants both; grant() joins their ids with a trailing underscore each, as
        // "12_13_".
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member, other);

        member.use(deviceCode);
        RecyclerView users = openUserList(deviceCode).findViewById(R.id.user_manager_recycler_view);
        // Although three people are on the lock, the member's list holds one row: themselves.
        await(() -> users.getAdapter().getItemCount() == 1);

        stranger.use(deviceCode);
        openUserList(deviceCode);
        // The stranger has no grant at all, so the list request ends in this refusal toast.
        await(() -> "您没有该门锁的权限".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anAdministratorHandsOnOnlyTheirOwnKindOfPermissionAndTimes() throws Exception {
        LockSession admin = LockSession.register();
        LockSession deputy = LockSession.register();
        String deviceCode = admin.bindLock();
        admin.grant(deviceCode, "3", "2099-12-31 23:00:00", deputy);
        // The deputy is made an administrator (master 1, withGrants 1) with a temporary period
        // whose minutes are 15 and 40.
        LockSession.ok(post("user/modifyPermissionForBle", "master", "1", "userId", deputy.userId, "deviceCode", deviceCode,
                "grantorId", admin.userId, "userType", "3", "weeklySetup", "0", "beginTime", "2020-01-01 08:15:00",
                "endTime", "2099-12-31 23:40:00", "lockNum", "2", "status", "0", "withGrants", "1"));
        deputy.use(deviceCode);
        // PermissionsUserAC is read with masterFlag 2 for the deputy.
        BaseActivity.masterFlag = 2;

        PermissionsUserAC screen = Robolectric.buildActivity(PermissionsUserAC.class).setup().get();
        // The choices appear only once the deputy's own grant is loaded; only the temporary one
        // must be offered.
        await(() -> screen.findViewById(R.id.re_temporary).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.re_unlimited).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.re_often).getVisibility());
        // the period offered starts and ends within the deputy's own, to the minute
        screen.findViewById(R.id.re_temporary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsTemporaryAC period = Robolectric.buildActivity(PermissionsTemporaryAC.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        // The offered period shows the deputy's own begin and end to the minute, seconds dropped.
        assertEquals("2020-01-01 08:15", ((TextView) period.findViewById(R.id.tv_begin_time)).getText().toString());
        assertEquals("2099-12-31 23:40", ((TextView) period.findViewById(R.id.tv_end_time)).getText().toString());
    }

    @Test
    public void aDeputySeesTheMainAdministratorWithTheAdministratorsPhone() throws Exception {
        LockSession admin = LockSession.register();
        LockSession deputy = LockSession.register();
        String deviceCode = admin.bindLock();
        // The deputy starts as an unlimited user and is then raised to administrator with the same
        // times.
        admin.grant(deviceCode, "1", "2099-12-31 23:00:00", deputy);
        LockSession.ok(post("user/modifyPermissionForBle", "master", "1", "userId", deputy.userId, "deviceCode", deviceCode,
                "grantorId", admin.userId, "userType", "1", "weeklySetup", "0", "beginTime", "2020-01-01 00:00:00",
                "endTime", "2099-12-31 23:00:00", "lockNum", "0", "status", "0", "withGrants", "1"));
        deputy.use(deviceCode);

        UserManagerAC list = openUserList(deviceCode);
        RecyclerView users = list.findViewById(R.id.user_manager_recycler_view);
        // The deputy sees two rows: the main administrator and themselves.
        await(() -> users.getAdapter().getItemCount() == 2);
        users.measure(0, 0);
        users.layout(0, 0, 1000, 3000);
        users.getChildAt(0).findViewById(R.id.show_item).performClick(); // the main administrator comes first
        Bundle shown = shadowOf(list).getNextStartedActivity().getExtras();
        // The detail is opened with the main administrator's id and phone in its extras.
        assertEquals(admin.userId, shown.getString("click_id"));
        assertEquals(admin.phone, shown.getString("mobile_phone"));
    }

    @Test
    public void aDeputyAllowedTwoOpensHandsOnTwoWhenNoCountIsPicked() throws Exception {
        // No server is used; the static count stands in for the one the lock screen sets for an
        // administrator allowed two opens.
        com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC.adminLockCount = 2; // as the lock screen leaves it
        try {
            PermissionsTemporaryAC period = Robolectric.buildActivity(PermissionsTemporaryAC.class).setup().get();
            period.findViewById(R.id.tv_ok).performClick();
            // OK is pressed without picking a count, and the count handed on through AddUserAC's
            // static field must be 2.
            assertEquals(2, com.example.dell.xiaoyu.ui.Activity.personal.AddUserAC.lockNum);
        } finally {
            // Put back to 0 so later tests start from the count they expect.
            com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC.adminLockCount = 0;
        }
    }

    @Test
    public void theAdministratorGivesAColleagueTemporaryAccess() throws Exception {
        LockSession admin = LockSession.register();
        LockSession colleague = LockSession.register();
        String deviceCode = admin.bindLock();
        admin.use(deviceCode);
        // Lock type 1 makes the add button open the company add screen.
        UserManagerAC list = openUserList(deviceCode, 1);
        RecyclerView users = list.findViewById(R.id.user_manager_recycler_view);
        await(() -> users.getAdapter().getItemCount() == 1);
        Intent add = LockSession.tap(list, R.id.user_manager_add, UserManagerAddAC.class);
        UserManagerAddAC screen = Robolectric.buildActivity(UserManagerAddAC.class, add).setup().get();

        screen.findViewById(R.id.user_manager_add_ly_key_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsUserAC kinds = Robolectric.buildActivity(PermissionsUserAC.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        kinds.findViewById(R.id.re_temporary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent temporary = shadowOf(kinds).getNextStartedActivityForResult().intent;
        PermissionsTemporaryAC period = Robolectric.buildActivity(PermissionsTemporaryAC.class, temporary).setup().get();
        // OK is pressed with the default period untouched.
        period.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The kinds screen finishes once it gets the period's result.
        shadowOf(kinds).receiveResult(temporary, Activity.RESULT_OK, null);
        assertTrue(kinds.isFinishing());

        // The colleague picker is answered by hand, as in the family test, with
        // DepartmentUsertCode items.
        Intent select = LockSession.tap(screen, R.id.user_manager_add_rl_user, SelectMustUserAC.class);
        DepartmentUsertCode chosen = new DepartmentUsertCode();
        chosen.setUser_id(colleague.userId);
        chosen.setTrue_name("小红");
        ArrayList<DepartmentUsertCode> selected = new ArrayList<>();
        selected.add(chosen);
        shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selecteds", selected));
        screen.findViewById(R.id.user_manager_add_bun_ok).performClick();
        await(screen::isFinishing);

        JSONObject granted = firstUser(admin, deviceCode);
        assertEquals(colleague.userId, granted.getString("user_id"));
        assertEquals(3, granted.getInt("user_type"));
        // With no period picked, the temporary grant ends at 23:59 of the day the test runs: run
        // on a day D, the end is "D 23:59:00".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:00", granted.getString("end_time"));
    }

    @Test
    public void theOwnerOfAnEncryptionKeyLetsAColleagueDecryptFilesThenWithdrawsIt() throws Exception {
        LockSession admin = LockSession.register();
        LockSession colleague = LockSession.register();
        String deviceCode = admin.bindLock();
        admin.use(deviceCode);
        // The add screen reads this model and offers the encryption choice; the finally block
        // resets it.
        AppState.deviceModel = "Y05"; // as the lock screen leaves it for a Y05 key
        try {
            UserManagerAC list = openUserList(deviceCode, 1);
            RecyclerView users = list.findViewById(R.id.user_manager_recycler_view);
            list.findViewById(R.id.user_manager_add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The add screen is started for a result, unlike the detail screens.
            Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
            UserManagerAddAC screen = Robolectric.buildActivity(UserManagerAddAC.class, add).setup().get();
            ((android.widget.RadioButton) screen.findViewById(R.id.rb_encrypt)).setChecked(true);
            screen.findViewById(R.id.user_manager_add_rl_user).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent select = shadowOf(screen).getNextStartedActivityForResult().intent;
            DepartmentUsertCode chosen = new DepartmentUsertCode();
            chosen.setUser_id(colleague.userId);
            chosen.setTrue_name("小红");
            ArrayList<DepartmentUsertCode> selected = new ArrayList<>();
            selected.add(chosen);
            shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selecteds", selected));
            screen.findViewById(R.id.user_manager_add_bun_ok).performClick();
            await(screen::isFinishing);
            // The add screen's result is handed back to the list, which then reloads.
            shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

            // The reloaded list holds just the colleague, not the administrator.
            await(() -> users.getAdapter().getItemCount() == 1); // the "文件解密" list
            users.measure(0, 0);
            users.layout(0, 0, 1000, 3000);
            assertEquals(colleague.phone, ((TextView) users.getChildAt(0).findViewById(R.id.id_tv)).getText().toString());
            users.getChildAt(0).findViewById(R.id.show_item).performClick();
            Intent detail = shadowOf(list).getNextStartedActivity();
            AmUserInformationAC user = Robolectric.buildActivity(AmUserInformationAC.class, detail).setup().get();
            user.findViewById(R.id.tv_delete_user).performClick();
            // Deleting finishes the detail after the server answers, so the next check sees the
            // change.
            await(user::isFinishing);
            // No decryption grant must be left for the administrator as host.
            assertEquals(0, post("user/getEncryptBindListByHostUserId", "hostUserId", admin.userId)
                    .getJSONObject("data").getJSONArray("data").length());
        } finally {
            AppState.deviceModel = "";
        }
    }

    @Test
    public void theAdministratorChoosesAColleagueInTheirDepartment() throws Exception {
        LockSession admin = LockSession.register();
        LockSession colleague = LockSession.register();
        // companyWith puts the colleague in the company's first department, named "W" plus the
        // last four digits of their phone.
        String company = admin.companyWith(colleague);
        String deviceCode = admin.bindLock();
        admin.use(deviceCode);
        // Built by hand with the extras UserManagerAC passes, including an empty list of current
        // users.
        Intent add = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserManagerAddAC.class)
                .putExtra("deviceCode", deviceCode).putExtra("code", company).putExtra("lock_name", "Front door")
                .putExtra("users", new ArrayList<java.util.HashMap<String, String>>()); // as UserManagerAC starts it
        UserManagerAddAC screen = Robolectric.buildActivity(UserManagerAddAC.class, add).setup().get();
        screen.findViewById(R.id.user_manager_add_rl_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent must = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectMustUserAC departments = Robolectric.buildActivity(SelectMustUserAC.class, must).setup().get();
        android.widget.ListView tree = departments.findViewById(R.id.user_must_recyclerView);
        await(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
        // getView builds the first department's row and clicks it, so the row's own listener runs,
        // not the ListView's item click.
        tree.getAdapter().getView(0, null, tree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(departments).getNextStartedActivityForResult().intent;
        assertEquals(DepartmentUserSelectAC.class.getName(), pick.getComponent().getClassName());

        DepartmentUserSelectAC people = Robolectric.buildActivity(DepartmentUserSelectAC.class, pick).setup().get();
        RecyclerView rows = people.findViewById(R.id.user_department_select_recyclerView);
        // The department shows two people; row 1 is the one picked below.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.getChildAt(1).performClick();
        // Picking one row must update the count label at once.
        assertEquals("已选择：1个成员", ((TextView) people.findViewById(R.id.user_department_select_num)).getText().toString());
        people.findViewById(R.id.btn_user_department_select_ok).performClick();
        // Results go back up by hand: people to departments, then departments to the add screen.
        shadowOf(departments).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        assertTrue(departments.isFinishing());
        shadowOf(screen).receiveResult(must, Activity.RESULT_OK, shadowOf(departments).getResultIntent());

        // For phone "13710000005" the colleague was named "W0005", the name the add screen must
        // show.
        assertEquals("W" + colleague.phone.substring(7), ((TextView) screen.findViewById(R.id.user_manager_add_tv_user_num)).getText().toString());
    }

    @Test
    public void aSearchSubmittedBeforeTheColleaguesArriveIsNoCrash() throws Exception {
        LockSession admin = LockSession.register();
        LockSession colleague = LockSession.register();
        String company = admin.companyWith(colleague);
        admin.use(admin.bindLock());
        Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DepartmentUserSelectAC.class)
                .putExtra("code", company).putExtra("DepartmentId", "0").putExtra("max", -1);
        DepartmentUserSelectAC people;
        // Holding the server object's lock keeps its answers back, so the search is submitted
        // while the list is still empty.
        synchronized (TestApp.server) { // the server answers nothing while the user searches
            people = Robolectric.buildActivity(DepartmentUserSelectAC.class, pick).setup().get();
            ((androidx.appcompat.widget.SearchView) people.findViewById(R.id.user_department_select_searchView)).setQuery("W", true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rows = people.findViewById(R.id.user_department_select_recyclerView);
        // Once the lock is released the two people arrive, and the test passes if nothing crashed
        // on the early search.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void colleaguesChosenEarlierAreAllTickedWhenTheirDepartmentOpensAgain() throws Exception {
        LockSession admin = LockSession.register();
        LockSession colleague = LockSession.register();
        String company = admin.companyWith(colleague);
        admin.use(admin.bindLock());
        ArrayList<DepartmentUsertCode> chosen = new ArrayList<>();
        // Both people are marked as chosen before the screen opens, carrying only their user ids.
        for (LockSession user : new LockSession[] {admin, colleague}) {
            DepartmentUsertCode code = new DepartmentUsertCode();
            code.setUser_id(user.userId);
            chosen.add(code);
        }
        Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DepartmentUserSelectAC.class)
                .putExtra("code", company).putExtra("DepartmentId", "0").putExtra("max", -1).putExtra("selecteds", chosen);
        DepartmentUserSelectAC people = Robolectric.buildActivity(DepartmentUserSelectAC.class, pick).setup().get();
        RecyclerView rows = people.findViewById(R.id.user_department_select_recyclerView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        for (int i = 0; i < 2; i++) {
            View tick = rows.getChildAt(i).findViewById(R.id.img_user_select_gou);
            // Each row's tick must be drawn from the chosen-state drawable, checked by the
            // resource the background was made from.
            assertEquals(R.drawable.main_gou, shadowOf(tick.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void theAdministratorTakesAMemberOffTheSelectionInItsDetail() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String place = admin.placeWith(member);
        admin.use(admin.bindLock());
        // The extras copy the multi-person switch's launch, with a limit of 5.
        Bundle lockSet = new Bundle(); // as LockSetAC's multi-person switch opens it
        lockSet.putString("code", place);
        lockSet.putInt("status", 1);
        lockSet.putInt("max", 5);
        SelectFamilyUserAC screen = Robolectric.buildActivity(SelectFamilyUserAC.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), SelectFamilyUserAC.class).putExtras(lockSet)).setup().get();
        RecyclerView members = screen.findViewById(R.id.user_family_select_recyclerView);
        // The place has two people: the administrator who made it and the member added to it.
        await(() -> members.getAdapter().getItemCount() == 2);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 3000);
        members.getChildAt(0).performClick();
        members.getChildAt(1).performClick();
        TextView chosen = screen.findViewById(R.id.user_family_select_num);
        // Clicking both rows selects both.
        assertEquals("已选择：2个成员", chosen.getText().toString());

        screen.findViewById(R.id.user_family_select_num2).performClick();
        // The selection detail is started for a result and must be FamilyUserSelectDetailAC.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FamilyUserSelectDetailAC.class.getName(), open.getComponent().getClassName());
        FamilyUserSelectDetailAC detail = Robolectric.buildActivity(FamilyUserSelectDetailAC.class, open).setup().get();
        RecyclerView selected = detail.findViewById(R.id.user_department_select_detail_recyclerView);
        selected.measure(0, 0);
        selected.layout(0, 0, 1000, 3000);
        // Removing the second person asks for confirmation, which the dialog's OK gives.
        selected.getChildAt(1).findViewById(R.id.img_user_select_detail_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        // The detail's title counts what is left: one person.
        assertEquals("已选1人", ((TextView) detail.findViewById(R.id.user_department_select_detail_title)).getText().toString());
        detail.findViewById(R.id.user_department_select_detail_back).performClick();
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // Back returns the smaller selection, and the picker's count drops to one.
        assertEquals("已选择：1个成员", chosen.getText().toString());
    }
}
