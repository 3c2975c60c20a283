/*
 * Drives the enterprise form from ScenceCreateAC through the type picker (group, then industry)
 * and the size picker, hands both results back, requests and enters the SMS code, submits, and
 * checks the company stored by the stub server. The pickers are built as separate activities, and
 * their result intents reach the form by hand through callOnActivityResult, with request code 1
 * for the type and 2 for the size. A second test feeds those results directly, enters a code that
 * was never requested, and expects no company with that admin.
 */
package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceCreateAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceEnterpriseNumAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceEnterpriseTypeAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceManagerAC;
import com.example.dell.xiaoyu.bean.Scence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Company;

/** The enterprise place form: industry type (from the server's list) and size band pickers, SMS code, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EnterpriseFormTest {

    /**
     * Lays the list out 4000 px tall so several row views exist, then clicks the child at index;
     * index counts laid-out children, so it must be below the number of rows that fit.
     */
    private static void clickRow(RecyclerView rows, int index) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        rows.getChildAt(index).performClick();
    }

    @Test
    public void formWithPickedTypeAndSizeCreatesTheEnterprise() throws Exception {
        Session admin = Session.register().use();
        Activity create = Robolectric.buildActivity(ScenceCreateAC.class).setup().get();
        // Choosing the enterprise kind brings up the type row; clicking it starts the type picker,
        // whose queued intent is used to build that picker.
        create.findViewById(R.id.rl_scence_enterprise).performClick();
        create.findViewById(R.id.ll_enterprise_type).performClick();
        Intent typeIntent = shadowOf(create).getNextStartedActivity();

        Activity types = Robolectric.buildActivity(ScenceEnterpriseTypeAC.class, typeIntent).setup().get();
        RecyclerView groups = types.findViewById(R.id.main_recyclerviewAll);
        // The groups load from the server after setup, so this waits for more than one row so that
        // index 1 exists.
        Session.await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 1);
        // Second group, then the first industry in it; the picker then finishes, and its result
        // carries the name asserted below and the code compared with the server record at the end.
        clickRow(groups, 1);
        clickRow(types.findViewById(R.id.main_recyclerviewDetail), 0);
        assertTrue(types.isFinishing());
        Intent type = shadowOf(types).getResultIntent();
        assertEquals("食品制造业", type.getStringExtra("enterprise_type_name"));

        // The size picker needs no intent; its row 1 is the band asserted on the form later.
        Activity sizes = Robolectric.buildActivity(ScenceEnterpriseNumAC.class).setup().get();
        clickRow(sizes.findViewById(R.id.recyclerview_num), 1);
        Intent size = shadowOf(sizes).getResultIntent();

        shadowOf(create).callOnActivityResult(1, Activity.RESULT_OK, type);
        shadowOf(create).callOnActivityResult(2, Activity.RESULT_OK, size);
        ((EditText) create.findViewById(R.id.ed_enterprise_name)).setText("Acme");
        ((EditText) create.findViewById(R.id.ed_user_name)).setText("Boss");
        assertEquals("食品制造业", ((TextView) create.findViewById(R.id.tv_enterprise_type)).getText().toString());
        assertEquals("20-99人", ((TextView) create.findViewById(R.id.tv_enterprise_num)).getText().toString());
        TextView verify = create.findViewById(R.id.tv_verify);
        // Tapping asks the server to send an SMS code; the label's text starting with "(" marks
        // that the request was handled, so smsCode can then read the issued code.
        verify.performClick();
        Session.await(() -> verify.getText().toString().startsWith("("));
        ((EditText) create.findViewById(R.id.ed_verify)).setText(TestApp.server.store().smsCode(admin.phone));
        // A successful submit shows the toast and starts the next screen, which the await waits
        // for before the toast is read.
        create.findViewById(R.id.btn_enterprise_post).performClick();
        Session.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertEquals("企业注册成功", ShadowToast.getTextOfLatestToast());

        // The started intent opens the place manager list, which must hold only the new
        // enterprise.
        Activity list = Robolectric.buildActivity(ScenceManagerAC.class, shadowOf(create).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview_scence);
        Session.await(() -> rows.getAdapter().getItemCount() == 1);
        clickRow(rows, 0);
        Scence made = (Scence) shadowOf(list).getNextStartedActivity().getSerializableExtra("scence_name");
        assertEquals("Acme", made.getCompany_name());
        // Looks up the server record by the code from the list row and checks the admin, the admin
        // name, the size band and the type code taken from the picker's result.
        Company company = TestApp.server.store().part(CompanyState.class).companies.get(made.getCompany_code());
        assertEquals(admin.userId, company.adminUserId);
        assertEquals("Boss", company.adminName);
        assertEquals("20-99人", company.employeesTotalNum);
        assertEquals(type.getStringExtra("enterprise_type"), company.enterpriseTypeCode);
    }

    @Test
    public void wrongSmsCodeCreatesNoEnterprise() throws Exception {
        Session admin = Session.register().use();
        Activity create = Robolectric.buildActivity(ScenceCreateAC.class).setup().get();
        // The type code "2" and band "1-19人" go straight to the form; no SMS code is requested in
        // this test.
        shadowOf(create).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("enterprise_type", "2"));
        shadowOf(create).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("enterprise_num", "1-19人"));
        ((EditText) create.findViewById(R.id.ed_enterprise_name)).setText("Nope");
        ((EditText) create.findViewById(R.id.ed_user_name)).setText("Boss");
        ((EditText) create.findViewById(R.id.ed_verify)).setText("000000");
        // The entered code is not one the server issued for this phone, so the submit ends in the
        // wrong-code toast the test waits for.
        create.findViewById(R.id.btn_enterprise_post).performClick();
        Session.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No stored company may name this user as its admin.
        assertTrue(TestApp.server.store().part(CompanyState.class).companies.values().stream()
                .noneMatch(company -> company.adminUserId.equals(admin.userId)));
    }
}
