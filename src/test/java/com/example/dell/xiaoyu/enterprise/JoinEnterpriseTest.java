/*
 * Covers joining a company by its code. EnterpriseCodeAC checks the code and confirms the company
 * name in a dialog, then JoinEnterpriseAC takes the applicant's name and files the application.
 * The company is created by one user and applied to by another, who is the current session. The
 * second test covers the refusals: a code of the wrong length, and an 18-character code that no
 * company has.
 */
package com.example.dell.xiaoyu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseCodeAC;
import com.example.dell.xiaoyu.ui.Activity.personal.JoinEnterpriseAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Joining an enterprise by its 18-character code: check the code, then apply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class JoinEnterpriseTest {

    @Test
    public void userAppliesToJoinByCode() throws Exception {
        // The creator is never made current; the applicant registered next is.
        String code = Session.register().createCompany("Acme");
        Session.register().use();
        Activity enter = Robolectric.buildActivity(EnterpriseCodeAC.class).setup().get();
        ((EditText) enter.findViewById(R.id.ed_enterprise_code)).setText(code);
        Session.click(enter, R.id.btn_next);
        // The loading dialog shows first, while the code is checked.
        Session.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv) != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv);
        assertEquals("企业名称:Acme", title.getText().toString());
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv)).getText().toString());
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv)).getText().toString());
        // Confirming starts JoinEnterpriseAC, which is built next from the intent it started.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();

        Activity join = Robolectric.buildActivity(JoinEnterpriseAC.class, shadowOf(enter).getNextStartedActivity()).setup().get();
        // The code typed on the first screen is carried over and shown here.
        assertEquals(code, ((TextView) join.findViewById(R.id.applicant_account)).getText().toString());
        ((EditText) join.findViewById(R.id.ed_applicant_name)).setText("Nina");
        Session.click(join, R.id.btn_add_enterprise);
        Session.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv) != null
                && "您的申请已提交,请等待企业管理员审批".contentEquals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_title_tv)).getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // Dismissing the success dialog leaves RESULT_OK set on the join screen.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        // Applying again is refused by the server with a toast, hence the wait.
        Session.click(join, R.id.btn_add_enterprise);
        Session.await(() -> "您已提交过申请，请等待审批".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongLengthAndUnknownCodesAreRefused() throws Exception {
        Session.register().use();
        Activity enter = Robolectric.buildActivity(EnterpriseCodeAC.class).setup().get();
        EditText field = enter.findViewById(R.id.ed_enterprise_code);
        field.setText("CP123");
        Session.click(enter, R.id.btn_next);
        // CP123 is five characters long and is refused at once, with no wait.
        assertEquals("请输入正确的企业编码", ShadowToast.getTextOfLatestToast());
        // CP plus sixteen nines is 18 characters, so it passes the length check and goes to the
        // server, whose refusal must be waited for.
        field.setText("CP9999999999999999");
        Session.click(enter, R.id.btn_next);
        Session.await(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
