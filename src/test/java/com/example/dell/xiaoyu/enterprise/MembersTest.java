/*
 * Tests member management against the test server: adding through InviteAC or MembersAddAC, the
 * SMS invitation for an unregistered phone, a department added before the department list loads,
 * an employee's rename, move and removal, and handing the admin role to another member after an
 * SMS check. Each test calls enterprise() first, which fills the shared fields admin, code and
 * rootId and sets BaseActivity.companyCode; members() and invite() read those fields. Picker
 * screens are driven by hand: the test takes the intent the screen started, builds the picker,
 * clicks a row, and hands the picker's result intent back with receiveResult.
 */
package com.example.dell.xiaoyu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EmployeeInformationAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseContactAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterprisePhoneAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.InviteAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersAddAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.OrganizationStructureSelectAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.HintDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Members: adding and inviting by phone, an employee's name, department and removal, admin transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MembersTest {

    /**
     * Set by enterprise() in each test; the helpers below need that call made first.
     */
    private Session admin;
    private String code;
    private int rootId;

    private void enterprise(String name) throws Exception {
        admin = Session.register().use();
        code = admin.createCompany(name);
        BaseActivity.companyCode = code;
        // rootId is the id of the department named like the company, found by that name.
        rootId = Session.department(code, name).getInt("department_id");
    }

    /** The members of the company as department/departmentUser lists them. */
    private JSONArray members() throws Exception {
        // Department id 0 asks for the whole company. The tests expect the creator as the only
        // entry before anyone joins, and read a new member at index 1.
        return Session.post("department/departmentUser", "companyCode", code, "departmentId", "0")
                .getJSONObject("data").getJSONArray("code");
    }

    /** InviteAC filled in, its department picked through OrganizationStructureSelectAC. */
    private Activity invite(String phone, String name) throws Exception {
        Activity invite = Robolectric.buildActivity(InviteAC.class, new Intent().putExtra("enterpriseId", code)).setup().get();
        Session.click(invite, R.id.ll_department);
        Intent pick = shadowOf(invite).peekNextStartedActivity();
        Activity select = Robolectric.buildActivity(OrganizationStructureSelectAC.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        ListView tree = select.findViewById(R.id.organization_struct_select_recyclerView);
        Session.await(() -> tree.getAdapter() != null);
        // Picks the row named Acme, so invite() works only for companies created as Acme, as every
        // caller does.
        Session.clickRow(tree, "Acme");
        // The department is handed back before the fields are filled and the invite button is
        // pressed; the caller then waits for the answer.
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ((EditText) invite.findViewById(R.id.ed_invite_mobile)).setText(phone);
        ((EditText) invite.findViewById(R.id.ed_invite_name)).setText(name);
        Session.click(invite, R.id.btn_invite);
        return invite;
    }

    @Test
    public void adminAddsRegisteredUserToDepartment() throws Exception {
        enterprise("Acme");
        Session bob = Session.register();
        admin.use();
        Activity invite = invite(bob.phone, "Bob");
        // The invite asks for confirmation in a HintDialog, whose confirm handler is called
        // directly.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        ((HintDialog) ShadowDialog.getLatestDialog()).onConfirm();
        Session.await(invite::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        JSONObject added = members().getJSONObject(1);
        assertEquals("Bob", added.getString("true_name"));
        // Bob lands in the root department picked through the tree.
        assertEquals(rootId, added.getInt("department_id"));
    }

    @Test
    public void unregisteredPhoneGetsSmsInvitationAndMemberIsNotAddedTwice() throws Exception {
        enterprise("Acme");
        Activity invite = invite("13712345678", "Nina");
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        ((HintDialog) ShadowDialog.getLatestDialog()).onConfirm();
        // For a phone that no one registered, the confirm sends an SMS instead of adding a member,
        // so the company still has one entry.
        Session.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, members().length());
        // Posting the same phone again with status 1 gets retCode 232.
        assertEquals(232, Session.post("user/addMembers", "companyCode", code, "departmentId", "" + rootId,
                "mobilePhone", "13712345678", "trueName", "Nina", "userId", admin.userId, "status", "1").getInt("retCode"));

        Session bob = Session.register();
        admin.use().addMember(code, bob, "Bob", rootId);
        // Adding a phone that already belongs to a member is refused with a message.
        assertEquals("该用户已是企业成员", Session.post("user/addMembers", "companyCode", code, "departmentId",
                "" + rootId, "mobilePhone", bob.phone, "trueName", "Bob", "userId", admin.userId, "status", "0")
                .getString("message"));
        ((EditText) invite.findViewById(R.id.ed_invite_mobile)).setText("123");
        Session.click(invite, R.id.btn_invite);
        // Three digits fail the phone check, and the toast comes at once.
        assertEquals("请填写正确手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberAddScreenAddsUserToPickedDepartment() throws Exception {
        enterprise("Acme");
        // Sales is a child of the root department, at level 2.
        Session.post("department/addDepartment", "companyCode", code, "departmentName", "Sales",
                "pCode", "" + rootId, "level", "2", "order", "1", "userId", admin.userId);
        Session bob = Session.register();
        admin.use();
        Intent start = new Intent().putExtra("isFromUser", true).putExtra("company_code", code);
        Activity add = Robolectric.buildActivity(MembersAddAC.class, start).setup().get();
        Session.click(add, R.id.re_bumen);
        Intent pick = shadowOf(add).peekNextStartedActivity();
        Activity departments = Robolectric.buildActivity(DepartmentAC.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView tree = departments.findViewById(R.id.listView);
        Session.await(() -> tree.getAdapter() != null);
        Session.clickRow(tree, "Sales");
        // DepartmentAC's result is handed back with result code 2, not RESULT_OK.
        shadowOf(add).receiveResult(pick, 2, shadowOf(departments).getResultIntent());
        ((EditText) add.findViewById(R.id.tv_phone)).setText(bob.phone);
        ((EditText) add.findViewById(R.id.tv_name)).setText("Bob");
        Session.click(add, R.id.tv_ok);
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirm dialog is clicked only once it is showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Session.await(add::isFinishing);
        assertEquals("Sales", members().getJSONObject(1).getString("department_name"));
    }

    @Test
    public void departmentAddedBeforeTheListHasComeIsRefused() throws Exception {
        enterprise("Acme");
        Activity departments;
        synchronized (TestApp.server) { // the server answers nothing while the user adds
            departments = Robolectric.buildActivity(DepartmentAC.class, new Intent().putExtra("TAG", "2")).setup().get();
            Session.click(departments, R.id.tv_ok);
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.ed_bumen)).setText("Sales");
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the add's main-thread work while the server is still held, so the add is made
            // before the list arrives.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        ListView tree = departments.findViewById(R.id.listView);
        // Once the server is released, the list loads with only the root department, and the
        // server holds one department too: the early add was not made.
        Session.await(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 1);
        assertEquals(1, Session.departments(code).length());
    }

    @Test
    public void adminRenamesMovesAndRemovesEmployee() throws Exception {
        enterprise("Acme");
        Session.post("department/addDepartment", "companyCode", code, "departmentName", "Sales",
                "pCode", "" + rootId, "level", "2", "order", "1", "userId", admin.userId);
        Session bob = Session.register();
        admin.use().addMember(code, bob, "Bob", rootId);
        Intent start = new Intent().putExtra("code", code).putExtra("tv_name", "Bob").putExtra("lick_id", bob.userId)
                .putExtra("department_id", "" + rootId).putExtra("tv_department", "Acme").putExtra("role", 2);
        Activity employee = Robolectric.buildActivity(EmployeeInformationAC.class, start).setup().get();
        TextView locks = employee.findViewById(R.id.tv_lock_num);
        // The count text 0台 marks the employee's data as loaded, since Bob holds no lock grants.
        Session.await(() -> "0台".contentEquals(locks.getText()));

        Session.click(employee, R.id.ll_update_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.finger_edit)).setText("Robert");
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        TextView name = employee.findViewById(R.id.tv_master_name);
        // The rename shows on the screen once the server has answered.
        Session.await(() -> "Robert".contentEquals(name.getText()));

        Session.click(employee, R.id.re_departmentt);
        Intent pick = shadowOf(employee).peekNextStartedActivity();
        Activity select = Robolectric.buildActivity(OrganizationStructureSelectAC.class,
                shadowOf(employee).getNextStartedActivity()).setup().get();
        ListView tree = select.findViewById(R.id.organization_struct_select_recyclerView);
        Session.await(() -> tree.getAdapter() != null);
        Session.clickRow(tree, "Sales");
        // Unlike in invite(), this picker needs its confirm button pressed before it finishes.
        Session.click(select, R.id.organization_struct_select_confirm);
        Session.await(select::isFinishing);
        shadowOf(employee).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Sales", ((TextView) employee.findViewById(R.id.tv_department)).getText().toString());
        // The move is checked both on screen and on the server.
        assertEquals("Sales", members().getJSONObject(1).getString("department_name"));

        Session.click(employee, R.id.tv_delete_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Session.await(employee::isFinishing);
        // After the removal, only the creator is left.
        assertEquals(1, members().length());
    }

    @Test
    public void adminHandsRoleToChosenMemberAfterSmsCheck() throws Exception {
        enterprise("Acme");
        Session bob = Session.register();
        admin.use().addMember(code, bob, "Bob", rootId);
        // EnterpriseManagementSetAC opens the check with the company's contact phone.
        Activity contact = Robolectric.buildActivity(EnterpriseContactAC.class,
                new Intent().putExtra("code", code).putExtra("phone", admin.phone)).setup().get();
        // The code stored before the request; a different one after it shows that a fresh code was
        // sent.
        String before = TestApp.server.store().smsCode(admin.phone);
        Session.click(contact, R.id.btn_code);
        Session.await(() -> !before.equals(TestApp.server.store().smsCode(admin.phone)));
        ((EditText) contact.findViewById(R.id.ed_mobile_code)).setText(TestApp.server.store().smsCode(admin.phone));
        Session.click(contact, R.id.btn_admin_register);
        // A correct code makes the screen start EnterprisePhoneAC.
        Session.await(() -> shadowOf(contact).peekNextStartedActivity() != null);
        Activity phone = Robolectric.buildActivity(EnterprisePhoneAC.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        RecyclerView list = phone.findViewById(R.id.admin_select_recyclerView);
        // The list holds both members, the admin and Bob.
        Session.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Exact sizes lay out the rows, so that position 1 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 1 is the member picked, which the assertions that follow show to be Bob.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Session.click(phone, R.id.btn_admin_register);
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Session.await(phone::isFinishing);
        // After the hand-over, the app goes to HomeFragmentAC.
        assertEquals(HomeFragmentAC.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        JSONObject info = Session.post("device/queryCompanyUnderTheEquipment", "companyCode", code, "userId", bob.userId)
                .getJSONObject("data").getJSONObject("companyInfo");
        assertEquals("Bob", info.getString("company_admin_name"));
        assertEquals(bob.phone, info.getString("mobile_phone"));
        // A transfer posted without a verification code is refused with a message.
        assertEquals("请先验证手机号", Session.post("company/transferOfEnterprise", "companyCode", code, "userId", bob.userId,
                "mobilePhone", admin.phone, "verificationCode", "").getString("message"));
        // The former admin, now a plain member, can leave with type 2.
        assertTrue(Session.post("user/outOfBusinessForBle", "placeCode", code, "userId", admin.userId, "type", "2")
                .getInt("retCode") == 200);
    }
}
