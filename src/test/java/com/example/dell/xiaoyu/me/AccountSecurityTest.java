/*
 * Drives the app's account security screens under Robolectric against the stub server held by
 * TestApp, checking both the toasts the app shows and the account state the server keeps. Each
 * test logs in a fresh user through Me.login(), then builds each screen itself from the intent the
 * previous screen started, so extras handed between screens are kept. fromSettings is the common
 * entry: it opens the security settings screen, clicks one row and starts whatever screen that row
 * asked for. Server answers arrive asynchronously, so every step that depends on one goes through
 * Me.await before its assertion.
 */
package com.example.dell.xiaoyu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalPhoneAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalVerifyPhoneAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.LoginOutAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.LoginOutNextAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.PasswordLoginModifyAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.PasswordSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.PasswordValidationAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;

/** Account security: the login password, the bound phone, deleting the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AccountSecurityTest {

    /** The screen the click on this row of the security settings opens. */
    private static Activity fromSettings(int row, Class<? extends Activity> screen) {
        // PasswordSetAC serves as the security settings list here; setup() takes it through
        // create, start and resume so its rows can be clicked.
        Activity settings = Robolectric.buildActivity(PasswordSetAC.class).setup().get();
        Me.click(Me.root(settings), row);
        // Robolectric only records the started intent, so the test builds the next screen from it
        // itself, keeping whatever extras the row put in.
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Stops early with both class names when the row opens a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Sets the password on PasswordLoginModifyAC, as the app sends it. */
    private static void setPassword(Activity modify, String password) throws Exception {
        // The same text goes into both fields, so the password and its repeat always agree.
        Me.type(Me.root(modify), R.id.ed_mobile, password);
        Me.type(Me.root(modify), R.id.ed_mobile_code, password);
        // Me.click idles the main looper, so a toast raised on the click itself can be read at
        // once; answers from the server still need Me.await.
        Me.click(Me.root(modify), R.id.btn_ok);
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
        Me me = Me.login();
        Activity modify = Robolectric.buildActivity(PasswordLoginModifyAC.class).setup().get();
        // "short1" has 6 characters, under the 8 the toast asks for; the toast is read without
        // waiting, so this rejection happens on the click itself.
        setPassword(modify, "short1");
        assertEquals("密码长度不能低于8位", ShadowToast.getTextOfLatestToast());
        // "onlyletters" has 11 characters, long enough, but no digit, so the letters-and-digits
        // rule rejects it.
        setPassword(modify, "onlyletters");
        assertEquals("账户密码必须由8-20位字母和数字组合", ShadowToast.getTextOfLatestToast());
        // "first1234" mixes letters and digits in 9 characters; the dialog appearing shows the
        // server's answer was handled.
        setPassword(modify, "first1234");
        Me.await(() -> ShadowDialog.getLatestDialog() != null);
        // The stored value is kept so the second change can be detected by inequality, whatever
        // form the server stores it in.
        String first = me.account().password;

        // The password row leads to a check of the current password before a new one can be set.
        Activity check = fromSettings(R.id.rel_loginpaw, PasswordValidationAC.class);
        Me.type(Me.root(check), R.id.et_paws, "wrong1234");
        Me.click(Me.root(check), R.id.btn_next);
        Me.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Me.type(Me.root(check), R.id.et_paws, "first1234");
        Me.click(Me.root(check), R.id.btn_next);
        // peek leaves the intent in place for getNextStartedActivity on the next line.
        Me.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Activity again = Robolectric.buildActivity(PasswordLoginModifyAC.class, shadowOf(check).getNextStartedActivity()).setup().get();
        setPassword(again, "second1234");
        Me.await(() -> !first.equals(me.account().password));
        // A successful change also leaves a message for the user; "1" and null are passed to the
        // message query as they stand.
        assertEquals("您的登录密码已修改", Me.messages().of(me.userId, "1", null).get(0).content);
    }

    @Test
    public void phoneIsChangedWithACodeSentToTheNewOne() throws Exception {
        // A first login registers another user whose phone is then already taken, to provoke the
        // already-registered rejection.
        String taken = Me.login().phone;
        Me me = Me.login();
        Account account = me.account();
        // The verify screen is given this same password below.
        setPassword(Robolectric.buildActivity(PasswordLoginModifyAC.class).setup().get(), "phone12345");
        Me.await(() -> ShadowDialog.getLatestDialog() != null);

        Activity verify = fromSettings(R.id.re_phone, PersonalVerifyPhoneAC.class);
        Me.type(Me.root(verify), R.id.et_paws, "phone12345");
        Me.click(Me.root(verify), R.id.btn_next);
        Me.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Activity change = Robolectric.buildActivity(PersonalPhoneAC.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        Me.type(Me.root(change), R.id.ed_mobile, taken);
        Me.click(Me.root(change), R.id.btn_code);
        Me.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // Me.login only hands out numbers starting with 1382000, so this number cannot belong to
        // any registered user.
        String newPhone = "13829990001";
        Me.type(Me.root(change), R.id.ed_mobile, newPhone);
        Me.click(Me.root(change), R.id.btn_code);
        Me.await(() -> TestApp.server.store().smsCode(newPhone) != null);
        String code = TestApp.server.store().smsCode(newPhone);
        // Enters a code that surely differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        Me.type(Me.root(change), R.id.ed_mobile_code, code.equals("000000") ? "111111" : "000000");
        Me.click(Me.root(change), R.id.btn_ok);
        Me.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Me.type(Me.root(change), R.id.ed_mobile_code, code);
        Me.click(Me.root(change), R.id.btn_ok);
        // account is the very object the store holds, so waiting on its field sees the server's
        // change directly.
        Me.await(() -> newPhone.equals(account.mobilePhone));
        // The store's phone lookup moves with the account: the new number finds this same object
        // and the old one finds nothing.
        assertSame(account, TestApp.server.store().account(newPhone));
        assertNull(TestApp.server.store().account(me.phone));
    }

    @Test
    public void accountIsDeletedInThreeSteps() throws Exception {
        Me me = Me.login();
        // The logout row is the first of the three deletion screens.
        Activity first = fromSettings(R.id.re_logout, LoginOutAC.class);
        Me.click(Me.root(first), R.id.btn_loginout_next);
        Me.await(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity next = Robolectric.buildActivity(LoginOutNextAC.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // The code stored now is kept so the wait below can tell when the request for a new one
        // has been answered.
        String registered = TestApp.server.store().smsCode(me.phone);
        Me.click(Me.root(next), R.id.btn_loginout_code);
        Me.await(() -> !registered.equals(TestApp.server.store().smsCode(me.phone)));
        Me.type(Me.root(next), R.id.ed_mobile_code, TestApp.server.store().smsCode(me.phone));
        Me.click(Me.root(next), R.id.btn_login_out_ok);
        // The confirm button is clicked only once the dialog is actually showing.
        Me.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_ok).performClick();
        Me.await(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertNull(TestApp.server.store().accountById(me.userId));
        // The default "x" would come back if the key were missing, so reading "" shows the app
        // wrote an empty user id rather than removing it.
        assertEquals("", next.getSharedPreferences("gestures", 0).getString("user_id", "x"));
    }
}
