/*
 * Covers a place's membership through the app's screens against the stub server. The tests invite
 * a phone from either invite screen, list the member on the place detail, and open the member's
 * info screen to remove, rename or see granted locks. They also hand the place over after an SMS
 * check. Each test registers fresh Sessions, makes the acting user current with use(), and builds
 * each Activity under Robolectric from the Intent the app itself starts. It then reads the outcome
 * from the store through Session.places(). The helpers invite() and memberFromDetail() hold the
 * shared steps, and dialogs are confirmed through PlaceTest.confirmDialog().
 */
package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseContactAC;
import com.example.dell.xiaoyu.ui.Activity.family.AddFamilyAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FamilyPhoneAC;
import com.example.dell.xiaoyu.ui.Activity.scence.EmployeeInformationAC2;
import com.example.dell.xiaoyu.ui.Activity.scence.EmployeeLockAC2;
import com.example.dell.xiaoyu.ui.Activity.scence.InviteAC2;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceDetailAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceManagerAC2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A place's members: inviting by phone (member at once, or SMS invitation), their locks, removing, handing over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MemberTest {

    /**
     * Fills the InviteAC2 form for the place, submits it and confirms the dialog that follows. The
     * caller decides what to wait for next, because a registered phone and an unregistered phone
     * end differently.
     */
    private static Activity invite(String code, String phone, String name) throws Exception {
        Activity screen = Robolectric.buildActivity(InviteAC2.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteAC2.class).putExtra("familyCode", code)).setup().get();
        ((EditText) screen.findViewById(R.id.ed_invite2_mobile)).setText(phone);
        ((EditText) screen.findViewById(R.id.ed_invite2_name)).setText(name);
        screen.findViewById(R.id.btn_invite2).performClick();
        // The dialog shows only after the request has gone out, so it is awaited first;
        // confirmDialog clicks whatever the latest dialog is.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PlaceTest.confirmDialog();
        return screen;
    }

    /** The owner opens the place's detail (owner and one member listed) and taps the member: the screen it starts. */
    private static Intent memberFromDetail(Session owner, String code) throws Exception {
        // use() runs first so the detail screen loads as the owner, whichever session was made
        // current before.
        owner.use();
        Activity detail = Robolectric.buildActivity(ScenceDetailAC.class, PlaceTest.detail(code)).setup().get();
        RecyclerView members = detail.findViewById(R.id.scence_detail_recyclerView);
        // Two rows means both the owner and the member have loaded.
        Session.await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out views by itself, so the list is measured and laid out at
        // 1000×2000 to create child views that can be clicked.
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        // Row 1 is the second row; the test takes it to be the member, with the owner in row 0.
        members.getChildAt(1).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void registeredUserIsAddedUnderAlias() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Family");
        Session kid = Session.register();
        Activity screen = invite(code, kid.phone, "Junior");
        // Success finishes the screen with RESULT_OK, and the member's trueName is the alias typed
        // into the form.
        Session.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Junior", Session.places().member(code, kid.userId).trueName);
    }

    @Test
    public void registeredUserIsAddedFromTheAddMemberScreen() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Added");
        Session kid = Session.register();
        Activity screen = Robolectric.buildActivity(AddFamilyAC.class, new Intent().putExtra("familyCode", code)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(kid.phone);
        ((EditText) screen.findViewById(R.id.et_name)).setText("Cousin");
        screen.findViewById(R.id.btn_invest).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PlaceTest.confirmDialog();
        Session.await(screen::isFinishing);
        // AddFamilyAC reports success with a toast of exactly this text, which is checked
        // alongside the stored alias.
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Cousin", Session.places().member(code, kid.userId).trueName);
    }

    @Test
    public void unregisteredPhoneGetsInvitationAndPlaceOnRegistering() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Later");
        // This phone has no account, so the test waits for the toast with this text instead of a
        // finished screen.
        invite(code, "13911112222", "Aunt");
        Session.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Registering that same number afterwards makes the place show up in the new user's list,
        // with the alias given in the invitation.
        Session aunt = Session.register("13911112222").use();
        Activity list = Robolectric.buildActivity(ScenceManagerAC2.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview_scence);
        Session.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Aunt", Session.places().member(code, aunt.userId).trueName);
    }

    @Test
    public void ownerRemovesMemberFromDetail() throws Exception {
        Session owner = Session.register();
        String code = owner.createPlace("Crowd");
        Session kid = owner.addMember(code, "Kid");
        Intent info = memberFromDetail(owner, code);
        // The member screen learns which user it shows through the "lick_id" extra, so the tapped
        // row must be the kid.
        assertEquals(kid.userId, info.getStringExtra("lick_id"));

        Activity screen = Robolectric.buildActivity(EmployeeInformationAC2.class, info).setup().get();
        screen.findViewById(R.id.tv_member_info_delete_user).performClick();
        PlaceTest.confirmDialog();
        Session.await(screen::isFinishing);
        // Only the member is removed; the owner's membership must survive.
        assertNull(Session.places().member(code, kid.userId));
        assertNotNull(Session.places().member(code, owner.userId));
    }

    @Test
    public void ownerSeesTheLocksGrantedToAMember() throws Exception {
        Session owner = Session.register();
        String code = owner.createPlace("Locked");
        Session kid = owner.addMember(code, "Kid");
        String lock = owner.bindLock(code, "Gate");
        // Grants the gate lock to the kid directly on the server, from 2020 to 2099; the userIds
        // value is the kid's id followed by an underscore.
        Session.post("device/allocationPermissionsManyUsersForBle", "userIds", kid.userId + "_", "deviceCode", lock,
                "grantorId", owner.userId, "status", "0", "userType", "1", "weeklySetup", "0",
                "beginTime", "2020-01-01 00:00:00", "endTime", "2099-01-01 00:00:00", "lockNum", "0");
        Activity info = Robolectric.buildActivity(EmployeeInformationAC2.class, memberFromDetail(owner, code)).setup().get();
        // The lock count on the info screen reflects the single granted lock.
        assertEquals("1台", ((TextView) info.findViewById(R.id.tv_member_info_lock_num)).getText().toString());
        info.findViewById(R.id.re_member_info_lock_num).performClick();
        // The lock list is built from the intent the info screen started, so it receives whatever
        // member and place the info screen passes on.
        Activity locks = Robolectric.buildActivity(EmployeeLockAC2.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = locks.findViewById(R.id.my_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Gate", ((TextView) list.getChildAt(0).findViewById(R.id.Itemtitle)).getText().toString());
        // Unbinds the gate from the owner on the server once the checks are done.
        Session.post("user/removeEquipmentForBle", "deviceCode", lock, "userId", owner.userId);
    }

    @Test
    public void handOverRefusesWrongSmsCode() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Kept");
        Activity screen = Robolectric.buildActivity(EnterpriseContactAC.class,
                new Intent().putExtra("code", code).putExtra("phone", owner.phone)).setup().get();
        ((EditText) screen.findViewById(R.id.ed_mobile_code)).setText("000000");
        screen.findViewById(R.id.btn_admin_register).performClick();
        Session.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void handOverSubmittedBeforeTheCodeIsSentWaitsForTheCheck() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Quick");
        Activity screen = Robolectric.buildActivity(EnterpriseContactAC.class,
                new Intent().putExtra("code", code).putExtra("phone", owner.phone)).setup().get();
        // The main looper is idled after each click, so both the send-code request and the submit
        // are issued in order while this block holds the server's monitor.
        synchronized (TestApp.server) { // neither answer has come when the user submits
            screen.findViewById(R.id.btn_code).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ((EditText) screen.findViewById(R.id.ed_mobile_code)).setText("000000");
            screen.findViewById(R.id.btn_admin_register).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Both replies must arrive: the rejection toast, and the send-code button's text changing
        // to one that starts with "(".
        Session.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())
                && ((TextView) screen.findViewById(R.id.btn_code)).getText().toString().startsWith("("));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void ownerHandsPlaceToMember() throws Exception {
        Session owner = Session.register();
        String code = owner.createPlace("Handed");
        Session heir = owner.addMember(code, "Heir");
        owner.use();
        Activity check = Robolectric.buildActivity(EnterpriseContactAC.class,
                new Intent().putExtra("code", code).putExtra("phone", owner.phone)).setup().get();
        check.findViewById(R.id.btn_code).performClick();
        // The button text starting with "(" shows the code was sent, so an SMS code for the
        // owner's phone now exists in the store and is read from there.
        Session.await(() -> ((TextView) check.findViewById(R.id.btn_code)).getText().toString().startsWith("("));
        ((EditText) check.findViewById(R.id.ed_mobile_code)).setText(TestApp.server.store().smsCode(owner.phone));
        check.findViewById(R.id.btn_admin_register).performClick();
        Session.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent next = shadowOf(check).getNextStartedActivity();
        // A correct code leads on to FamilyPhoneAC, where the new owner is picked.
        assertEquals(FamilyPhoneAC.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FamilyPhoneAC.class, next).setup().get();
        RecyclerView members = screen.findViewById(R.id.admin_select_recyclerView);
        Session.await(() -> members.getAdapter() != null);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        // Row 1 is the heir, with the owner in row 0, as in memberFromDetail.
        members.getChildAt(1).performClick();
        screen.findViewById(R.id.btn_admin_register).performClick();
        PlaceTest.confirmDialog();
        Session.await(screen::isFinishing);
        // After the handover the heir owns the place, and the former owner stays on with role code
        // 2, the same role_code the alias test passes for a member.
        assertEquals(heir.userId, Session.places().places.get(code).ownerId);
        assertEquals(2, Session.places().member(code, owner.userId).roleCode);
    }

    @Test
    public void ownerGivesMemberAlias() throws Exception {
        Session owner = Session.register();
        String code = owner.createPlace("Aliases");
        Session kid = owner.addMember(code, "Kid");
        owner.use();
        // Builds the info screen's intent by hand rather than tapping the detail list. It supplies
        // the member id, place code, phone, owner id, role code 2 and an empty device list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeInformationAC2.class)
                .putExtra("tv_name", "Kid").putExtra("lick_id", kid.userId).putExtra("FamilyCode", code)
                .putExtra("tv_phone", kid.phone).putExtra("owner", owner.userId).putExtra("role_code", 2)
                .putExtra("deviceList", new java.util.ArrayList<>());
        Activity screen = Robolectric.buildActivity(EmployeeInformationAC2.class, intent).setup().get();
        screen.findViewById(R.id.ll_member_info_update_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.finger_edit)).setText("Junior");
        PlaceTest.confirmDialog();
        // The rename is awaited in the store rather than checked at once, because it reaches the
        // server only after the dialog is confirmed.
        Session.await(() -> "Junior".equals(Session.places().member(code, kid.userId).trueName));
    }
}
