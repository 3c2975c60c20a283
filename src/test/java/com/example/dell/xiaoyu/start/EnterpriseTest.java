/*
 * Covers enterprise registration reached from the login screen, and where an enterprise account
 * lands after the welcome screen, using the SignIn helpers against the stub server's CompanyState.
 * openRegistration fills in every field and requests an SMS code, and each test then finishes
 * registration its own way. The type picker is driven through its two ListViews, where picking a
 * category in the first list fills the second, with items and pick reading and tapping rows.
 * Outcomes are checked in the server's company records, not only in toasts.
 */
package com.example.dell.xiaoyu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseRegisteredAC;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.WelComActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.other.ViewMiddle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.handlers.BaseEnterpriseTypeHandler;
import stubserver.state.CompanyState;

/** Registering an enterprise from the login screen, and the enterprise account's landing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EnterpriseTest {

    /**
     * The stub server's enterprise records, used to check what registration actually stored.
     */
    private static CompanyState enterprises() {
        return SignIn.store().part(CompanyState.class);
    }

    /**
     * Reaches the registration screen through the login screen's link, fills in the company,
     * founder name and phone, accepts the agreement, and waits until the code button shows that a
     * code was sent. Callers supply the SMS code and tap register.
     */
    private static EnterpriseRegisteredAC openRegistration(String company, String phone) throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.click(login, R.id.tv_enterprise_registered);
        EnterpriseRegisteredAC register = Robolectric.buildActivity(EnterpriseRegisteredAC.class, SignIn.next(login)).setup().get();
        SignIn.type(register, R.id.ed_enterprise_name, company);
        SignIn.type(register, R.id.ed_true_name, "张三");
        SignIn.type(register, R.id.ed_enterprise_email, phone);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.click(register, R.id.btn_admin_code);
        SignIn.codeSent(register, R.id.btn_admin_code);
        return register;
    }

    /** The type picker lists the server's types; the picked type's id is kept with the company. */
    @Test
    public void companyWithSmsCodeAndPickedTypeIsRegisteredForItsFounder() throws Exception {
        String phone = "13900000501";
        SignIn.account(phone, "pass1234");
        EnterpriseRegisteredAC register = openRegistration("云帆科技", phone);
        ((ViewGroup) register.findViewById(R.id.expandtab_view)).getChildAt(0).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The category list is filled once the server's types arrive, so the test waits for it.
        SignIn.until(() -> picker.findViewById(R.id.listViewLvOne) != null);
        // Picking a category fills the second list with its types, four of them for this category.
        pick(picker.findViewById(R.id.listViewLvOne), "制造业");
        ListView types = picker.findViewById(R.id.listViewLvTwo);
        assertEquals(Arrays.asList("食品制造业", "纺织业", "通用设备制造业", "电子设备制造业"), items(types));
        pick(types, "纺织业");
        // The code the server issued for this phone is read from the stub store, so this is the
        // correct code.
        SignIn.type(register, R.id.ed_mobile_code, SignIn.store().smsCode(phone));
        SignIn.click(register, R.id.btn_admin_register);
        SignIn.until(register::isFinishing);
        assertEquals("企业注册成功", ShadowToast.getTextOfLatestToast());
        // Companies are found by name because the test does not know the code the server gave the
        // new company.
        CompanyState.Company company = enterprises().companies.values().stream()
                .filter(c -> c.name.equals("云帆科技")).findFirst().get();
        assertEquals(SignIn.store().account(phone).userId, company.adminUserId);
        assertEquals("张三", company.adminName);
        // Only the type code is stored with the company; it is mapped back to a name to check that
        // the type picked on screen is the one kept.
        assertEquals("纺织业", BaseEnterpriseTypeHandler.name(company.enterpriseTypeCode));
    }

    /** A type picker inflated from a layout (the two-argument constructor) lists the server's types too. */
    @Test
    public void typePickerFromALayoutListsTheServersTypes() throws Exception {
        EnterpriseRegisteredAC register = Robolectric.buildActivity(EnterpriseRegisteredAC.class).setup().get();
        // Building the picker with an attribute set goes through the constructor used when it is
        // inflated from a layout, not the one the registration screen uses.
        ViewMiddle picker = new ViewMiddle(register, Robolectric.buildAttributeSet().build());
        SignIn.until(() -> picker.findViewById(R.id.listViewLvOne) != null);
        pick(picker.findViewById(R.id.listViewLvOne), "制造业");
        assertEquals(Arrays.asList("食品制造业", "纺织业", "通用设备制造业", "电子设备制造业"), items(picker.findViewById(R.id.listViewLvTwo)));
    }

    /**
     * Reads every row of the adapter as a string, in order, so a list can be compared with an
     * expected list or searched by text.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    /** Taps the row of the type picker's list that shows the text. */
    private static void pick(ListView list, String text) {
        // The text must be among the rows; the row index comes from items.
        int row = items(list).indexOf(text);
        // A fresh row view is made from the adapter and clicked, so this works only when the row
        // view itself handles the click.
        list.getAdapter().getView(row, null, list).performClick();
    }

    @Test
    public void shortNameAndWrongCodeAreRefused() throws Exception {
        // A one-character name is refused on the device, before any request, so the toast is
        // already there right after the tap.
        EnterpriseRegisteredAC register = openRegistration("云", "13900000502");
        SignIn.type(register, R.id.ed_mobile_code, "abcdef");
        SignIn.click(register, R.id.btn_admin_register);
        assertEquals("公司名称由两个字或以上组成", ShadowToast.getTextOfLatestToast());
        SignIn.type(register, R.id.ed_enterprise_name, "云帆商贸");
        SignIn.click(register, R.id.btn_admin_register);
        // With a valid name the request reaches the server, and the wrong code is reported once
        // its reply arrives.
        SignIn.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // Nothing was stored under the refused name.
        assertTrue(enterprises().companies.values().stream().noneMatch(c -> c.name.equals("云帆商贸")));
    }

    /** The phone typed last enables register; register tapped before the code reply waits for its own reply. */
    @Test
    public void phoneTypedLastAndRegisterTappedBeforeTheCodeReplyAreHandled() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.click(login, R.id.tv_enterprise_registered);
        EnterpriseRegisteredAC register = Robolectric.buildActivity(EnterpriseRegisteredAC.class, SignIn.next(login)).setup().get();
        SignIn.type(register, R.id.ed_enterprise_name, "云帆电子");
        SignIn.type(register, R.id.ed_true_name, "张三");
        // The code and the agreement are set before the phone, so it is typing the phone that must
        // enable the register button.
        SignIn.type(register, R.id.ed_mobile_code, "abcdef");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.type(register, R.id.ed_enterprise_email, "13900000504");
        assertTrue(register.findViewById(R.id.btn_admin_register).isEnabled());
        // Calling the click handler directly for both buttons sends the register request before
        // the code request has been answered; after settle only the register reply's error toast
        // is expected and the screen stays open.
        register.EnterpriseRegistered(register.findViewById(R.id.btn_admin_code));
        register.EnterpriseRegistered(register.findViewById(R.id.btn_admin_register));
        SignIn.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void companyNameRefusesLettersAfterABracket() throws Exception {
        EnterpriseRegisteredAC register = Robolectric.buildActivity(EnterpriseRegisteredAC.class).setup().get();
        // Typing the whole text with letters after the bracket leaves the field empty, so the
        // whole input is refused, not just the letters.
        SignIn.type(register, R.id.ed_enterprise_name, "（云帆）Ab");
        assertEquals("", ((TextView) register.findViewById(R.id.ed_enterprise_name)).getText().toString());
        // Full-width brackets around Chinese text are accepted as typed.
        SignIn.type(register, R.id.ed_enterprise_name, "云帆（上海）");
        assertEquals("云帆（上海）", ((TextView) register.findViewById(R.id.ed_enterprise_name)).getText().toString());
    }

    @Test
    public void enterpriseAccountLandsOnItsPageWhichSeesPendingApplications() throws Exception {
        // A company whose admin user id is enterprise-admin, the id stored in the preferences
        // below.
        CompanyState.Company company = enterprises().addCompany("云帆物流", "enterprise-admin", "李四", "13900000503");
        CompanyState.Pending application = new CompanyState.Pending();
        application.companyCode = company.code;
        application.key = "applicant";
        // A pending application for that company, which the landing page should find.
        enterprises().applications.add(application);
        // user_id and account_type 1 in the "gestures" preferences make the welcome screen route
        // to the enterprise landing; commit writes them before the welcome screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("gestures", 0).edit()
                .putString("user_id", "enterprise-admin").putInt("account_type", 1).commit();

        WelComActivity welcome = Robolectric.buildActivity(WelComActivity.class).setup().get();
        Intent landing = SignIn.next(welcome);
        assertEquals(EnterpriseFragmentAC.class.getName(), landing.getComponent().getClassName());
        // The flag is static, so it is reset first so that the wait below sees only what this
        // launch sets.
        EnterpriseFragmentAC.hasApplications = false;
        Robolectric.buildActivity(EnterpriseFragmentAC.class, landing).setup();
        SignIn.until(() -> EnterpriseFragmentAC.hasApplications);
    }
}
