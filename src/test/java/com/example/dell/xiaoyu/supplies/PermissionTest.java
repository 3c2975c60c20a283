/*
 * Covers the item-sharing permissions of a family place and of an enterprise. The owner or admin
 * opens a permission manager list, goes through the add screen and its user picker, and confirms;
 * the tests then check the permission maps stored in the stub server's StorageState or
 * SuppliesState. Each picker is built from the intent the previous screen started for a result,
 * and its answer is fed back with receiveResult, as the system would do. Grants posted directly
 * through Family.post set up the cases where only removal or refusal is being tested.
 */
package com.example.dell.xiaoyu.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilySuppliesHomeAc;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeArticlePermissonAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficePermissionManagerAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionManagerAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionManagerAddAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticlePermissonAC;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.SuppliesState;

/** The owner shares the items with a member of the place and takes the permission back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PermissionTest {

    /**
     * Opens the home screen acting as this user, with "master" 2, the value used here for members.
     */
    private static Activity home(Family user) throws Exception {
        user.use();
        return Robolectric.buildActivity(FamilySuppliesHomeAc.class, new Intent()
                .putExtra("code", user.placeCode).putExtra("master", 2)).setup().get();
    }

    @Test
    public void memberGivenViewPermissionSeesItemsButCannotAdd() throws Exception {
        Family owner = Family.owner();
        Family ann = owner.member("Ann");
        Activity before = home(ann);
        // Before any grant, Ann's home screen shows the no-permission panel.
        Family.await(() -> before.findViewById(R.id.family_ly_null_permission).getVisibility() == View.VISIBLE);
        owner.use();
        Activity list = Robolectric.buildActivity(PermissionManagerAC.class, new Intent()
                .putExtra("placeCode", owner.placeCode)).setup().get();
        RecyclerView members = list.findViewById(R.id.user_manager_recycler_view);
        // The list has one row before anything is shared.
        Family.await(() -> members.getAdapter().getItemCount() == 1);
        list.findViewById(R.id.permission_manager_add).performClick();
        Activity screen = Robolectric.buildActivity(ArticlePermissonAC.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.permission_manager_add_rl_user).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PermissionManagerAddAC.class, pick).setup().get();
        RecyclerView family = picker.findViewById(R.id.permission_select_recyclerView);
        // The picker waits for two rows, for the two people in the place.
        Family.await(() -> family.getAdapter().getItemCount() == 2);
        picker.findViewById(R.id.permission_select_num).performClick(); // all who don't share yet: Ann
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_permission_select_ok).performClick();
        // The picker's own result intent is handed back to the add screen under the request that
        // started it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.permission_manager_add_bun_ok).performClick();
        Family.await(screen::isFinishing);
        // This flow stores value 1 for Ann; her later home screen lists the five types but hides
        // the add button.
        assertEquals(Integer.valueOf(1), Family.storage().permissions.get(owner.placeCode).get(ann.userId));
        Activity after = home(ann);
        RecyclerView types = after.findViewById(R.id.re_family_supplies_home_type);
        Family.await(() -> types.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, after.findViewById(R.id.family_article_list_add).getVisibility());
    }

    @Test
    public void ownerTakesPermissionBack() throws Exception {
        Family owner = Family.owner();
        Family ann = owner.member("Ann");
        Family.post("deviceStorageItems/allotPermission", "placeCode", owner.placeCode, "userIds", ann.userId + "_",
                "permission", "2");
        owner.use();
        Activity list = Robolectric.buildActivity(PermissionManagerAC.class, new Intent()
                .putExtra("placeCode", owner.placeCode)).setup().get();
        RecyclerView members = list.findViewById(R.id.user_manager_recycler_view);
        // Two rows now; Ann's is row 1, which the member check below confirms.
        Family.await(() -> members.getAdapter().getItemCount() == 2);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        members.getChildAt(1).findViewById(R.id.show_item).performClick();
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ann.userId, ((Member) opened.getSerializableExtra("member")).getUser_id());
        Activity info = Robolectric.buildActivity(PermissionUserInformationAC.class, opened).setup().get();
        info.findViewById(R.id.tv_delete_permission_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Family.await(info::isFinishing);
        assertNull(Family.storage().permissions.get(owner.placeCode).get(ann.userId));
    }

    /** An enterprise (company/addUserCompanyInfo) of this admin with Bob in its root department (user/addMembers). */
    private static String company(Family admin, Family bob) throws Exception {
        // The verification code is issued by the stub store for the admin's phone, so no SMS is
        // involved.
        String company = Family.post("company/addUserCompanyInfo", "companyName", "Acme", "trueName", "Boss", "userId",
                admin.userId, "mobilePhone", admin.phone, "verificationCode", TestApp.server.store().issueCode(admin.phone))
                .getJSONObject("data").getString("companyCode");
        // The first department listed is taken as the root department Bob is added to.
        String root = Family.post("department/listUserDepartment", "companyCode", company).getJSONObject("data")
                .getJSONArray("code").getJSONObject(0).getString("department_id");
        Family.post("user/addMembers", "companyCode", company, "departmentId", root, "mobilePhone", bob.phone,
                "trueName", "Bob", "userId", admin.userId, "status", "0");
        return company;
    }

    /** The enterprise's add-permission screen (OfficeArticlePermissonAC) with this user picked, confirmed. */
    private static Activity grant(Activity list, String userId) {
        // Idling first lets the member list's reply be handled; addWaitsForTheMemberList shows
        // that add starts nothing before that.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.permission_manager_add).performClick();
        Activity screen = Robolectric.buildActivity(OfficeArticlePermissonAC.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        screen.findViewById(R.id.permission_manager_add_rl_user).performClick();
        // Only the user id and name are set; the add screen takes this one-element list under
        // "selecteds".
        DepartmentUsertCode picked = new DepartmentUsertCode();
        picked.setUser_id(userId);
        picked.setTrue_name("Bob");
        // The department picker's answer (OfficePermissionManagerAddAC): the members chosen.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selecteds", new ArrayList<>(Collections.singletonList(picked))));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.permission_manager_add_bun_ok).performClick();
        // The add screen is returned right after OK without waiting, so callers await either its
        // finish or a refusal toast.
        return screen;
    }

    @Test
    public void enterpriseAdminGrantsSuppliesToAMemberAndRemovesHim() throws Exception {
        Family admin = Family.register();
        Family bob = Family.register();
        String company = company(admin, bob);
        admin.use();
        // As OfficeItemFragment's menu opens it for the enterprise place.
        Activity list = Robolectric.buildActivity(OfficePermissionManagerAC.class, new Intent().putExtra("placeCode", company)).setup().get();
        RecyclerView members = list.findViewById(R.id.user_manager_recycler_view);
        Family.await(() -> members.getAdapter().getItemCount() == 1);
        Activity screen = grant(list, bob.userId);
        Family.await(screen::isFinishing);
        // The add screen's return is passed to the list, which then loads its rows again.
        shadowOf(list).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        Family.await(() -> members.getAdapter().getItemCount() == 2);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        assertEquals("可管理", ((TextView) members.getChildAt(1).findViewById(R.id.permission_str)).getText().toString());
        members.getChildAt(1).findViewById(R.id.show_item).performClick();
        Activity info = Robolectric.buildActivity(PermissionUserInformationAC.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Acme", ((TextView) info.findViewById(R.id.tv_permission_department)).getText().toString());
        info.findViewById(R.id.tv_delete_permission_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Family.await(info::isFinishing);
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), TestApp.server.store().part(SuppliesState.class).permissions.get(company).get(bob.userId));
    }

    @Test
    public void enterpriseGrantsNoOneOutsideIt() throws Exception {
        Family admin = Family.register();
        String company = company(admin, Family.register());
        Family stranger = Family.register();
        admin.use();
        Activity list = Robolectric.buildActivity(OfficePermissionManagerAC.class, new Intent().putExtra("placeCode", company)).setup().get();
        Activity screen = grant(list, stranger.userId);
        Family.await(() -> "该用户不是企业成员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(TestApp.server.store().part(SuppliesState.class).permissions.get(company));
    }

    @Test
    public void addWaitsForTheMemberList() throws Exception {
        Family owner = Family.owner();
        Activity list;
        synchronized (TestApp.server) { // the list's reply waits for this lock
            list = Robolectric.buildActivity(PermissionManagerAC.class, new Intent()
                    .putExtra("placeCode", owner.placeCode)).setup().get();
            list.findViewById(R.id.permission_manager_add).performClick();
        }
        // While the lock was held, add was tapped before the list arrived and started nothing.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        RecyclerView members = list.findViewById(R.id.user_manager_recycler_view);
        Family.await(() -> members.getAdapter().getItemCount() == 1);
        // Once the list is in, the same tap opens ArticlePermissonAC.
        list.findViewById(R.id.permission_manager_add).performClick();
        assertEquals(ArticlePermissonAC.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
