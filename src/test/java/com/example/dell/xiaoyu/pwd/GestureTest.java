/*
 * Exercises the gesture screens by calling their pattern listener rather than sending touch
 * events. draw reaches LockPatternView's private listener by reflection, maps cell indexes 0 to 8
 * onto a 3x3 grid, and calls onPatternStart and then onPatternComplete, as a finished stroke
 * would. Each test logs in a new user, and the keys read back from the "gestures" preferences are
 * that user's id plus a suffix. The tests cover creating a gesture with confirmation, refusing
 * short or mismatched patterns, opening the vault, the check before the settings, and turning the
 * gesture off.
 */
package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.GestureSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.GestureSetLoginActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PCPwdAc;
import com.example.dell.xiaoyu.ui.Activity.personal.password.CreateGestureActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/** The gesture that guards the password area is created, checked, changed and turned off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GestureTest {

    /**
     * Id of the user logged in for this test; it prefixes every gesture key the tests read or
     * write.
     */
    private String userId;
    /**
     * The same "gestures" preference file that PwdTestSupport.login writes the account into.
     */
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        userId = PwdTestSupport.login();
        prefs = new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures");
    }

    /** Draws the cells (by index) on the activity's pattern view, as a finger would. */
    private static void draw(Activity activity, int... cells) throws Exception {
        // The create and login screens both use the id lockPatternView; the set-login screen uses
        // another id and calls the overload below directly.
        draw((LockPatternView) activity.findViewById(R.id.lockPatternView), cells);
    }

    private static void draw(LockPatternView view, int... cells) throws Exception {
        // The listener field is private, so it is read by reflection; this ties the tests to that
        // field name.
        Field field = LockPatternView.class.getDeclaredField("listener");
        field.setAccessible(true);
        LockPatternView.OnPatternListener listener = (LockPatternView.OnPatternListener) field.get(view);
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        for (int cell : cells) {
            // Row is index/3 and column is index%3: cell 5 gives Cell.of(1, 2), so 0,1,2,5 is the
            // top row and then one step down the right side.
            pattern.add(LockPatternView.Cell.of(cell / 3, cell % 3));
        }
        // Start comes before complete, in the same order a real stroke reports them.
        listener.onPatternStart();
        listener.onPatternComplete(pattern);
    }

    /**
     * The prompt text, which the tests compare with string resources.
     */
    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.messageTv)).getText().toString();
    }

    @Test
    public void createGesture_drawnTwice_isSavedAndRemembered() throws Exception {
        // This test passes both extras explicitly; the refusal test below starts the screen
        // without them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGestureActivity.class)
                .putExtra("isFirstSet", true).putExtra("isLockScreen", false);
        CreateGestureActivity activity = Robolectric.buildActivity(CreateGestureActivity.class, intent).setup().get();

        // The first four-cell drawing is accepted with the create_gesture_correct prompt; the
        // identical second drawing confirms it.
        draw(activity, 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.create_gesture_correct), message(activity));
        draw(activity, 0, 1, 2, 5);

        // Saved as the cell indexes joined together: 0,1,2,5 becomes "0125".
        assertEquals("0125", prefs.getString(userId + "gesture", ""));
        assertTrue(prefs.getBoolean(userId + "isremember", false));
        // The default is true, so this passes only if false was actually written.
        assertFalse(prefs.getBoolean(userId + "is_first_use_pwd", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createGesture_refusesShortOrUnconfirmedPatterns() throws Exception {
        CreateGestureActivity activity = Robolectric.buildActivity(CreateGestureActivity.class).setup().get();

        // Three cells is too few and gives create_gesture_less_error; four cells is the shortest
        // pattern these tests see accepted.
        draw(activity, 0, 1, 2);
        assertEquals(activity.getString(R.string.create_gesture_less_error), message(activity));
        // Two four-cell patterns that differ only in the last cell (7 against 6) fail
        // confirmation.
        draw(activity, 0, 4, 8, 7);
        draw(activity, 0, 4, 8, 6);
        assertEquals(activity.getString(R.string.create_gesture_confirm_error), message(activity));

        // Nothing was stored, so the "" default comes back and the screen stays open.
        assertEquals("", prefs.getString(userId + "gesture", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gestureLogin_rightPatternOpensVault_wrongOneOrPasswordDoesNot() throws Exception {
        // "0125" is the pattern the login must match; the static retryCount and deviceCode are set
        // before the screen starts so that it sees them.
        prefs.putValue(userId + "gesture", "0125");
        AppState.retryCount = 2;
        BaseActivity.deviceCode = "y05dev1";
        GestureLoginActivity activity = Robolectric.buildActivity(GestureLoginActivity.class).setup().get();

        // Differs from the stored pattern only in the last cell (4 against 5).
        draw(activity, 0, 1, 2, 4);
        assertEquals(activity.getString(R.string.gesture_error), message(activity));
        ((TextView) activity.findViewById(R.id.et_gesture_login)).setText("wrong1");
        PwdTestSupport.click(activity, R.id.gesture_login__ok);
        // No screen has been started by either the wrong pattern or the wrong password.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The right pattern opens PCPwdAc, passing on the device code that was set statically
        // above.
        draw(activity, 0, 1, 2, 5);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCPwdAc.class.getName(), next.getComponent().getClassName());
        assertEquals("y05dev1", next.getStringExtra("deviceCode"));
    }

    /** The check before the gesture settings works on the views its fields name; "forget" closes it. */
    @Test
    public void gestureSetLogin_wrongPatternIsShown_forgetCloses() throws Exception {
        GestureSetLoginActivity activity = Robolectric.buildActivity(GestureSetLoginActivity.class).setup().get();

        // This screen names its pattern view and prompt lock_pattern_view and message_tv, so the
        // view is passed straight to draw and the prompt is read by that id.
        draw((LockPatternView) activity.findViewById(R.id.lock_pattern_view), 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.gesture_error),
                ((TextView) activity.findViewById(R.id.message_tv)).getText().toString());
        PwdTestSupport.click(activity, R.id.forget_gesture_btn);
        // The forget button closes the check screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gestureSet_rowOpensEditor_switchOffForgetsGesture() throws Exception {
        prefs.putValue(userId + "gesture", "0125");
        // A stored gesture with remember on, so the switch is expected to start checked.
        prefs.putValue(userId + "isremember", true);
        GestureSetAC activity = Robolectric.buildActivity(GestureSetAC.class).setup().get();

        // The update row only opens the editor and leaves the stored values as they are.
        PwdTestSupport.click(activity, R.id.re_update_gesture);
        assertEquals(CreateGestureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Switch enabled = activity.findViewById(R.id.sw_update_gesture);
        assertTrue(enabled.isChecked());
        // The switch is marked pressed and then clicked, turning it from checked to off.
        enabled.setPressed(true);
        enabled.performClick();

        // The defaults true and "none" make both checks pass only if the switch wrote false and
        // "".
        assertFalse(prefs.getBoolean(userId + "isremember", true));
        assertEquals("", prefs.getString(userId + "gesture", "none"));
    }
}
