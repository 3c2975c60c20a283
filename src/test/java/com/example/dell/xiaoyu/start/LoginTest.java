/*
 * Covers logging in with a password or with an SMS code against the stub server, registering a new
 * phone from code login, the checks the login screen makes before sending, and the account lock
 * after repeated wrong passwords. A successful login must start HomeFragmentAC and save the user
 * id under user_id in the "gestures" preferences. Dialogs and toasts are observed through
 * Robolectric shadows, with SignIn.until waiting for the server's asynchronous replies.
 */
package com.example.dell.xiaoyu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.SetPassWordAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login by password or SMS code, and the rules of the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginTest {

    /**
     * Switches the login screen to code mode, accepts the agreement, requests a code, waits until
     * it is sent, types the code the stub server issued and taps login. It returns without waiting
     * for the outcome, which differs for registered and new phones.
     */
    private static MainActivity codeLogin(String phone) throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.click(login, R.id.tv_switch_login);
        SignIn.type(login, R.id.et_phone, phone);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.click(login, R.id.btn_code_msg);
        SignIn.codeSent(login, R.id.btn_code_msg);
        SignIn.type(login, R.id.et_msg, SignIn.store().smsCode(phone));
        SignIn.click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void passwordLogsInAnAccount() throws Exception {
        String phone = "13900000200";
        SignIn.account(phone, "pass1234");
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.type(login, R.id.et_phone, phone);
        SignIn.type(login, R.id.et_pwd, "pass1234");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.click(login, R.id.btn_login);
        assertEquals(HomeFragmentAC.class.getName(), SignIn.next(login).getComponent().getClassName());
        // The logged-in user id is kept in the "gestures" preferences and must match the server's
        // account.
        assertEquals(SignIn.store().account(phone).userId, login.getSharedPreferences("gestures", 0).getString("user_id", ""));
    }

    @Test
    public void smsCodeLogsInAnAccount() throws Exception {
        String phone = "13900000201";
        SignIn.account(phone, "pass1234");
        MainActivity login = codeLogin(phone);
        assertEquals(HomeFragmentAC.class.getName(), SignIn.next(login).getComponent().getClassName());
        assertEquals(SignIn.store().account(phone).userId, login.getSharedPreferences("gestures", 0).getString("user_id", ""));
    }

    @Test
    public void smsCodeOfANewPhoneOffersRegistration() throws Exception {
        String phone = "13900000202";
        // No account exists for this phone, so the code login is answered with a dialog offering
        // registration.
        MainActivity login = codeLogin(phone);
        // The loading dialog shows first, while the code is checked.
        SignIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv) != null);
        // Confirming the dialog starts the password-setting screen, which creates the account.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        SetPassWordAC set = Robolectric.buildActivity(SetPassWordAC.class, SignIn.next(login)).setup().get();
        SignIn.type(set, R.id.ed_pasd, "pass1234");
        SignIn.type(set, R.id.ed_pasd_agian, "pass1234");
        SignIn.click(set, R.id.btn_register_com);
        assertEquals(HomeFragmentAC.class.getName(), SignIn.next(set).getComponent().getClassName());
        assertEquals(phone, SignIn.store().account(phone).mobilePhone);
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The checks run in a fixed order: phone format first, then the agreement box, and only
        // then the server, which reports the unregistered phone.
        SignIn.type(login, R.id.et_phone, "1390000");
        SignIn.type(login, R.id.et_pwd, "pass1234");
        SignIn.click(login, R.id.btn_login);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        SignIn.type(login, R.id.et_phone, "13900000203");
        SignIn.click(login, R.id.btn_login);
        assertEquals("请您阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        SignIn.click(login, R.id.btn_login);
        SignIn.until(() -> "此手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fiveWrongPasswordsLockTheAccount() throws Exception {
        String phone = "13900000204";
        SignIn.account(phone, "pass1234");
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignIn.type(login, R.id.et_phone, phone);
        SignIn.type(login, R.id.et_pwd, "wrong1234");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // Four wrong tries, one at a time: each waits until the server has counted it, so replies
        // do not overlap and failedLogins reaches 4.
        for (int i = 1; i < 5; i++) {
            SignIn.click(login, R.id.btn_login);
            int tries = i;
            SignIn.until(() -> SignIn.store().account(phone).failedLogins == tries);
        }
        SignIn.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The fifth wrong try brings up the lock dialog.
        SignIn.click(login, R.id.btn_login);
        SignIn.until(() -> ShadowDialog.getLatestDialog() instanceof CancelOkDialog);
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        // The right password no longer opens it.
        SignIn.type(login, R.id.et_pwd, "pass1234");
        SignIn.click(login, R.id.btn_login);
        // The loading dialog shows first, while the server answers.
        SignIn.until(() -> ShadowDialog.getLatestDialog() != locked
                && !(ShadowDialog.getLatestDialog() instanceof com.example.dell.xiaoyu.ui.other.LoadingDialog));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CancelOkDialog);
    }

    /** A message shown from a worker thread (ToastUtil) reaches the screen and the thread goes on. */
    @Test
    public void aToastFromAWorkerThreadShowsAndTheThreadGoesOn() throws Exception {
        // The toast is shown from a thread that is not the main thread.
        Thread worker = new Thread(() -> ToastUtil.showToast(RuntimeEnvironment.getApplication(), "已同步"));
        // As a daemon, the worker cannot keep the JVM alive if it never ends.
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        // After up to five seconds the worker must have ended, so showToast did not block it; the
        // toast itself is checked on the main looper afterwards.
        assertFalse(worker.isAlive());
        SignIn.until(() -> "已同步".equals(ShadowToast.getTextOfLatestToast()));
    }
}
