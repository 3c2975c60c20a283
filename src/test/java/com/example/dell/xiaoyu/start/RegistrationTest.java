/*
 * Drives personal registration through Robolectric against the server behind TestApp. The path
 * runs from the login screen's register link to PersonalRegisterAC, where a phone gets an SMS
 * code, and then to SetPassWordAC, where a password finishes the account. Robolectric does not
 * launch started activities, so each next screen is built from the Intent that SignIn.next caught
 * on the screen before. Every test uses a different phone number, so accounts made by one test
 * never show up in another test's checks.
 */
package com.example.dell.xiaoyu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.PersonalRegisterAC;
import com.example.dell.xiaoyu.ui.Activity.Login.SetPassWordAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Personal registration from the login screen: phone, SMS code, password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RegistrationTest {

    /**
     * Leaves the screen just after the code tap without waiting for the server, so callers must
     * wait themselves, with codeSent or until.
     */
    private static PersonalRegisterAC openRegistration(String phone) throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.click(login, R.id.tv_personal_register);
        // The login screen only records the start, so the registration screen is built here from
        // the Intent it started.
        PersonalRegisterAC register = Robolectric.buildActivity(PersonalRegisterAC.class, SignIn.next(login)).setup().get();
        SignIn.type(register, R.id.ed_mobile, phone);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.click(register, R.id.btn_code);
        return register;
    }

    @Test
    public void smsCodeAndPasswordMakeAnAccountAndLogIn() throws Exception {
        String phone = "13900000101";
        PersonalRegisterAC register = openRegistration(phone);
        // The countdown on the code button means the reply was handled, so the code is read from
        // the Store only after the server made it.
        SignIn.codeSent(register, R.id.btn_code);
        SignIn.type(register, R.id.ed_mobile_code, SignIn.store().smsCode(phone));
        SignIn.click(register, R.id.btn_register);
        Intent toPassword = SignIn.next(register);
        assertEquals(SetPassWordAC.class.getName(), toPassword.getComponent().getClassName());

        SetPassWordAC set = Robolectric.buildActivity(SetPassWordAC.class, toPassword).setup().get();
        SignIn.type(set, R.id.ed_pasd, "pass1234");
        SignIn.type(set, R.id.ed_pasd_agian, "pass1234");
        SignIn.click(set, R.id.btn_register_com);
        assertEquals(HomeFragmentAC.class.getName(), SignIn.next(set).getComponent().getClassName());
        // The user id kept in the "gestures" preferences must be the new account's, which shows
        // the app logged in as it.
        assertEquals(SignIn.store().account(phone).userId, set.getSharedPreferences("gestures", 0).getString("user_id", ""));
    }

    @Test
    public void wrongCodeIsRefusedAndNoAccountIsMade() throws Exception {
        String phone = "13900000102";
        PersonalRegisterAC register = openRegistration(phone);
        SignIn.codeSent(register, R.id.btn_code);
        // Chooses a code that cannot match: "000000", or "111111" when the server's code happens
        // to be "000000".
        String wrong = SignIn.store().smsCode(phone).equals("000000") ? "111111" : "000000";
        SignIn.type(register, R.id.ed_mobile_code, wrong);
        SignIn.click(register, R.id.btn_register);
        // until idles the main looper in 100 ms steps, so the server's refusal is handled and its
        // toast shown.
        SignIn.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(SignIn.store().account(phone));
    }

    /** Register tapped before the SMS reply came: that reply does not pass for the code check. */
    @Test
    public void codeReplyAfterRegisterTapIsNotTakenForTheCheck() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.click(login, R.id.tv_personal_register);
        PersonalRegisterAC register = Robolectric.buildActivity(PersonalRegisterAC.class, SignIn.next(login)).setup().get();
        SignIn.type(register, R.id.ed_mobile, "13900000105");
        SignIn.type(register, R.id.ed_mobile_code, "abcdef");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        // Calls the click handler directly and back to back, so the register tap is taken before
        // the code reply is handled; "abcdef" was typed as the code.
        register.PersonalRegister(register.findViewById(R.id.btn_code));
        register.PersonalRegister(register.findViewById(R.id.btn_register));
        // settle waits until no OkHttp call runs and then idles the looper, so the late code reply
        // is handled before the checks.
        SignIn.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registeredPhoneGetsNoCodeAndPasswordRulesHoldOnTheScreen() throws Exception {
        String phone = "13900000103";
        // The phone is made a registered account first, exactly as the app would make it.
        SignIn.account(phone, "pass1234");
        openRegistration(phone);
        // The code tap on the registration screen now ends in the registered-phone toast instead
        // of a countdown.
        SignIn.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        // SetPassWordAC is opened directly, for a phone whose code was never checked.
        SetPassWordAC set = Robolectric.buildActivity(SetPassWordAC.class,
                new Intent().putExtra("phone", "13900000104")).setup().get();
        // Each row holds the password, its repeat and the toast expected: a mismatch, "pass12"
        // with only six characters, and "12345678" with no letters.
        for (String[] typed : new String[][]{{"pass1234", "pass4321", "两次输入密码不一致"},
                {"pass12", "pass12", "账户密码必须由8-20位字母和数字组合"}, {"12345678", "12345678", "账户密码必须由8-20位字母和数字组合"}}) {
            SignIn.type(set, R.id.ed_pasd, typed[0]);
            SignIn.type(set, R.id.ed_pasd_agian, typed[1]);
            SignIn.click(set, R.id.btn_register_com);
            assertEquals(typed[2], ShadowToast.getTextOfLatestToast());
        }
        // Without a code check of the phone, the server refuses the registration.
        SignIn.type(set, R.id.ed_pasd, "pass1234");
        SignIn.type(set, R.id.ed_pasd_agian, "pass1234");
        SignIn.click(set, R.id.btn_register_com);
        // The server refuses with the same toast a wrong code gets, and no account exists
        // afterwards.
        SignIn.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SignIn.store().account("13900000104"));
    }
}
