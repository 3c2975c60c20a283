/*
 * Checks random password generation on PwdGenerateActivity and the server's createPwd endpoint.
 * The first test picks a composition option and raises the length, then asks for a password. It
 * waits for the password to fill the field, checks its length and character classes, and follows
 * the go button to PwdUpdatePcActivity with the text in gen_pwd. The second test checks the toast
 * for going on with an empty field, then calls createPwd directly: length 23 gets retCode 201, and
 * length 6 in mode 1 gives six digits.
 */
package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdGenerateActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdUpdatePcActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A random password from the server, in the length and composition chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PwdGenerateTest {

    /**
     * Id of the user logged in for each test, used to key this user's preference.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        userId = PwdTestSupport.login();
    }

    @Test
    public void generate_fillsPasswordOfChosenLengthAndGoesOnToSetIt() throws Exception {
        // Marks this user's first use as over in the shared "gestures" preferences before the
        // screen starts; the second test leaves it unset.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures").putValue(userId + "is_first_use_pwd", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdGenerateActivity.class)
                .putExtra("deviceCode", "y05gen1");
        PwdGenerateActivity activity = Robolectric.buildActivity(PwdGenerateActivity.class, intent).setup().get();
        EditText pwd = activity.findViewById(R.id.tv_pwd);

        // After this choice, the password is expected to contain letters, digits and at least one
        // other character.
        PwdTestSupport.click(activity, R.id.cb_pwd3);
        // Six presses of the add button are expected to give length 12, as asserted below.
        for (int i = 0; i < 6; i++) {
            PwdTestSupport.click(activity, R.id.tv_update_lock_num_add);
        }
        PwdTestSupport.click(activity, R.id.btn_generate_pwd);
        // The password comes from the server, so the looper runs until the field is no longer
        // empty.
        PwdTestSupport.idleUntil(() -> pwd.length() > 0);

        String password = pwd.getText().toString();
        assertEquals(12, password.length());
        // Each pattern needs at least one character of its class somewhere in the password.
        assertTrue(password, password.matches(".*[a-zA-Z].*") && password.matches(".*[0-9].*")
                && password.matches(".*[^a-zA-Z0-9].*"));
        PwdTestSupport.click(activity, R.id.tv_update_pwd_gen_go);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PwdUpdatePcActivity.class.getName(), next.getComponent().getClassName());
        // The exact generated text is handed on to the next screen.
        assertEquals(password, next.getStringExtra("gen_pwd"));
    }

    @Test
    public void go_withoutPassword_isRefused_andServerRefusesLengthsOutsideSixToTwentyTwo() throws Exception {
        // Built without extras or preference setup, since only the empty-field check is exercised
        // here.
        PwdGenerateActivity activity = Robolectric.buildActivity(PwdGenerateActivity.class).setup().get();
        PwdTestSupport.click(activity, R.id.tv_update_pwd_gen_go);
        // Going on with an empty field is refused with this toast.
        assertEquals("请输入或生成密码", ShadowToast.getTextOfLatestToast());

        // Calls the server directly, without the screen: 23 is above the accepted range and gets
        // retCode 201.
        assertEquals(201, PwdTestSupport.get("devicePwd/createPwd", "mode=1&pwdLength=23").getInt("retCode"));
        String digits = PwdTestSupport.get("devicePwd/createPwd", "mode=1&pwdLength=6")
                .getJSONObject("data").getString("password");
        // Length 6 is accepted, and mode 1 is expected to give digits only.
        assertTrue(digits, digits.matches("[0-9]{6}"));
    }
}
