/*
 * Covers resetting a forgotten password from the login screen against the stub server. openReset
 * requests a code for a phone, and each test then either completes the reset with the server's
 * code and logs in with the new password, or checks the refusals for an unregistered phone and a
 * wrong code.
 */
package com.example.dell.xiaoyu.start;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.Login.FindPwdTypeAC;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password from the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FindPasswordTest {

    /**
     * Opens the reset screen through the login link, types the phone and taps the code button
     * without waiting for the reply. Callers wait for the code to be sent or for an error toast.
     */
    private static FindPwdTypeAC openReset(String phone) throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.click(login, R.id.tv_find_pwd);
        FindPwdTypeAC reset = Robolectric.buildActivity(FindPwdTypeAC.class, SignIn.next(login)).setup().get();
        SignIn.type(reset, R.id.ed_mobile, phone);
        SignIn.click(reset, R.id.btn_code);
        return reset;
    }

    @Test
    public void newPasswordWithSmsCodeLogsInAfterwards() throws Exception {
        String phone = "13900000301";
        SignIn.account(phone, "pass1234");
        FindPwdTypeAC reset = openReset(phone);
        SignIn.codeSent(reset, R.id.btn_code);
        SignIn.type(reset, R.id.ed_mobile_code, SignIn.store().smsCode(phone));
        SignIn.type(reset, R.id.ed_pasd, "newpass99");
        SignIn.type(reset, R.id.ed_pasd_agian, "newpass99");
        SignIn.click(reset, R.id.btn_register);
        // A successful reset starts the login screen, which is built from that intent; the success
        // toast is the latest toast.
        MainActivity login = Robolectric.buildActivity(MainActivity.class, SignIn.next(reset)).setup().get();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        SignIn.type(login, R.id.et_phone, phone);
        SignIn.type(login, R.id.et_pwd, "newpass99");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.click(login, R.id.btn_login);
        // Logging in with the new password reaching the home screen shows the server stored it.
        assertEquals(HomeFragmentAC.class.getName(), SignIn.next(login).getComponent().getClassName());
    }

    @Test
    public void unknownPhoneGetsNoCodeAndAWrongCodeChangesNothing() throws Exception {
        openReset("13900000302");
        // An unregistered phone gets an error toast rather than a code.
        SignIn.until(() -> "此手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        String phone = "13900000303";
        SignIn.account(phone, "pass1234");
        // The stored password is captured so it can be compared after the failed reset.
        String password = SignIn.store().account(phone).password;
        FindPwdTypeAC reset = openReset(phone);
        SignIn.codeSent(reset, R.id.btn_code);
        SignIn.type(reset, R.id.ed_mobile_code, "abcdef");
        SignIn.type(reset, R.id.ed_pasd, "newpass99");
        SignIn.type(reset, R.id.ed_pasd_agian, "newpass99");
        SignIn.click(reset, R.id.btn_register);
        SignIn.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the stored password as it was.
        assertEquals(password, SignIn.store().account(phone).password);
    }
}
