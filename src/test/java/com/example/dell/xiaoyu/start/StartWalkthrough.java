/*
 * Each screen is built by Robolectric from the Intent that SignIn.next caught on the screen before
 * it, because started activities are only recorded, not launched. The native graphics mode lets
 * SignIn.png draw each window's decor view into a real bitmap. The account for the login is made
 * through SignIn.account only once the login screen's Intent is in hand, and that helper leaves
 * the app logged out again.
 */
package com.example.dell.xiaoyu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.GuideActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.WelComActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the app's first launch from WelComActivity against the replacement server, as a new
 * user walks it (agreement, guide, home, login), with a PNG of each screen under target/screens,
 * then a login with an account that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkthrough {

    @Test
    public void firstStartLeadsThroughGuideToLoginAndHome() throws Exception {
        WelComActivity welcome = Robolectric.buildActivity(WelComActivity.class).setup().get();
        // The welcome screen shows its agreement dialog during setup, so the latest dialog is it.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog && agreement.isShowing());
        SignIn.png(welcome.getWindow().getDecorView(), "1-welcome");
        SignIn.png(agreement.getWindow().getDecorView(), "2-agreement");
        // Tapping ok_tv on the dialog makes the welcome screen start the guide.
        agreement.findViewById(R.id.ok_tv).performClick();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, SignIn.next(welcome)).setup().get();
        ViewPager pages = guide.findViewById(R.id.mViewPager);
        // Jumps to each of the three pages without smooth scrolling, then idles the looper so the
        // page is drawn before its screenshot.
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            SignIn.png(guide.getWindow().getDecorView(), "3-guide-" + (page + 1));
        }
        // The go button shows once the last page is current.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_goto).getVisibility());
        SignIn.click(guide, R.id.btn_goto);

        // The guest home reached from the guide offers a login button that starts MainActivity.
        HomeFragmentAC home = Robolectric.buildActivity(HomeFragmentAC.class, SignIn.next(guide)).setup().get();
        SignIn.png(home.getWindow().getDecorView(), "4-home-guest");
        SignIn.click(home, R.id.btn_unLogin_login);
        Intent toLogin = SignIn.next(home);
        assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());

        String phone = "13900000001";
        // Made through the code check and SetPassWordAC, then logged out, so the login below
        // starts without a user.
        SignIn.account(phone, "abcd1234");
        MainActivity login = Robolectric.buildActivity(MainActivity.class, toLogin).setup().get();
        SignIn.type(login, R.id.et_phone, phone);
        SignIn.type(login, R.id.et_pwd, "abcd1234");
        // The checkbox is ticked by a tap, the same way a user would tick it.
        SignIn.click(login, R.id.checkbox);
        SignIn.png(login.getWindow().getDecorView(), "5-login");
        SignIn.click(login, R.id.btn_login);
        Intent afterLogin = SignIn.next(login);
        assertEquals(HomeFragmentAC.class.getName(), afterLogin.getComponent().getClassName());
        HomeFragmentAC loggedIn = Robolectric.buildActivity(HomeFragmentAC.class, afterLogin).setup().get();
        SignIn.png(loggedIn.getWindow().getDecorView(), "6-home");
        // The user id saved in the "gestures" preferences must match the server's account for this
        // phone.
        assertEquals(SignIn.store().account(phone).userId,
                loggedIn.getSharedPreferences("gestures", 0).getString("user_id", ""));
    }
}
