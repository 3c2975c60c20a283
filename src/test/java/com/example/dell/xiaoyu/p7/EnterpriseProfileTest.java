package com.example.dell.xiaoyu.p7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetail4MemberAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetailAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseIntroductionAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseManagementSetAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company profile: admin and member views, editing, deleting and quitting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EnterpriseProfileTest {

    /** The list item ScenceManagerAC hands to the detail screens. */
    private static Intent place(Class<?> screen, String code, String name, int role) {
        Scence scence = new Scence();
        scence.setCompany_code(code);
        scence.setCompany_name(name);
        scence.setRole_code(role);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("scence_name", scence);
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adminDeletesEnterpriseAfterConfirming() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Acme");
        // Opened by its code as PushMessageReceiver does; the profile comes from company/userCompanyInfo.
        Activity screen = Robolectric.buildActivity(EnterpriseDetailAC.class,
                new Intent().putExtra("placeId", code)).setup().get();
        TextView name = screen.findViewById(R.id.tv_enterprise_name);
        Session.await(() -> "Acme".contentEquals(name.getText()));
        Session.click(screen, R.id.btn_enterprise_del);
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        confirmLatestDialog();
        Session.await(screen::isFinishing);
        assertEquals(223, Session.post("company/decideUserCompanyExist", "companyCode", code).getInt("retCode"));
    }

    @Test
    public void memberSeesProfileAndQuits() throws Exception {
        Session admin = Session.register();
        String code = admin.createCompany("Beta");
        Session.post("company/updateUserCompanyInfo", "companyCode", code, "userId", admin.userId,
                "remark", "We make locks and more", "employeesTotalNum", "20-99");
        Session member = Session.register();
        admin.addMember(code, member, "Bob", Session.department(code, "Beta").getInt("department_id"));
        member.use();
        Activity screen = Robolectric.buildActivity(EnterpriseDetail4MemberAC.class,
                place(EnterpriseDetail4MemberAC.class, code, "Beta", 2)).setup().get();
        TextView intro = screen.findViewById(R.id.enterprise_introduction);
        Session.await(() -> intro.getText().length() > 0);
        assertEquals("We make locks and more", intro.getText().toString());
        assertEquals("20-99", ((TextView) screen.findViewById(R.id.tv_enterprise_mem_num)).getText().toString());

        Session.click(screen, R.id.btn_enterprise_mem_del);
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        confirmLatestDialog();
        Session.await(screen::isFinishing);
        assertEquals(201, Session.post("device/queryCompanyUnderTheEquipment", "companyCode", code,
                "userId", member.userId).getInt("retCode"));
    }

    @Test
    public void adminRenamesItselfAndEditsIntroduction() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Gamma");
        BaseActivity.companyCode = code; // as EnterpriseDetailAC leaves it
        Activity settings = Robolectric.buildActivity(EnterpriseManagementSetAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        TextView name = settings.findViewById(R.id.tv_enterprise_name);
        Session.await(() -> "Gamma".contentEquals(name.getText()));
        Session.click(settings, R.id.re_enterprise_username);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.finger_edit)).setText("Carol");
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        TextView adminName = settings.findViewById(R.id.tv_enterprise_username);
        Session.await(() -> "Carol".contentEquals(adminName.getText()));

        Activity intro = Robolectric.buildActivity(EnterpriseIntroductionAC.class, new Intent()).setup().get();
        ((EditText) intro.findViewById(R.id.et_Introduction)).setText("Doors, locks and keys for all");
        Session.click(intro, R.id.btn_right);
        Session.await(intro::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        org.json.JSONObject info = Session.post("device/queryCompanyUnderTheEquipment", "companyCode", code,
                "userId", admin.userId).getJSONObject("data").getJSONObject("companyInfo");
        assertEquals("Carol", info.getString("company_admin_name"));
        assertEquals("Doors, locks and keys for all", info.getString("remark"));
    }

    @Test
    public void shortIntroductionAndMembersDeletingAreRefused() throws Exception {
        Session admin = Session.register();
        String code = admin.createCompany("Delta");
        Session member = Session.register().use();
        admin.addMember(code, member, "Dan", Session.department(code, "Delta").getInt("department_id"));
        Activity intro = Robolectric.buildActivity(EnterpriseIntroductionAC.class, new Intent()).setup().get();
        ((EditText) intro.findViewById(R.id.et_Introduction)).setText("short");
        Session.click(intro, R.id.btn_right);
        assertEquals("企业简介不能少于10个字", ShadowToast.getTextOfLatestToast());

        Activity screen = Robolectric.buildActivity(EnterpriseDetailAC.class,
                place(EnterpriseDetailAC.class, code, "Delta", 2)).setup().get();
        Session.click(screen, R.id.btn_enterprise_del);
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.conform_dialog_subtitle_tv);
        assertEquals("只有企业管理员可以删除企业", message.getText().toString());
        assertFalse(screen.isFinishing());
        assertNotNull(Session.department(code, "Delta"));
    }
}
