/*
 * Drives fingerprint enrolment end to end under Robolectric, against a simulated lock and the test
 * server. Each test registers a user through LockSession, binds a SimulatedLock and connects to
 * it. It then reaches the enrolment screen, through fingerprintsOf and startEnrolment or by
 * opening the screen directly. The lock's finger presses feed that screen. Assertions read the
 * button text, dialogs and toasts, the lock's users map and the server's cloud list. closeScreens
 * runs after every test, so screens one test opened are closed before the next begins.
 */
package com.example.dell.xiaoyu.lockusers;

import static com.example.dell.xiaoyu.lockusers.LockSession.await;
import static com.example.dell.xiaoyu.lockusers.LockSession.awaitLock;
import static com.example.dell.xiaoyu.lockusers.LockSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AddFingerprintAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubdevice.SimulatedLock;

/** A user enrols a new fingerprint on their lock: pressing the finger on it, from the fingerprint list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EnrolmentTest {

    @After
    public void closeScreens() {
        LockSession.closeAll();
    }

    /** The user on their lock's fingerprint list, the app connected to the lock. */
    private static FingerManager fingerprintsOf(LockSession user, SimulatedLock lock) throws Exception {
        user.connect(lock);
        FingerManager list = LockSession.open(FingerManager.class, new Intent());
        View cards = list.findViewById(R.id.finger_recyclerView);
        // The list hides its recycler view when the lock has no fingerprints. Waiting for GONE
        // means the list has finished loading on a fresh lock before the caller goes on.
        await(() -> cards.getVisibility() == View.GONE);
        return list;
    }

    /** Taps the list's add button and opens the enrolment screen it starts; taps "start" there (06 01). */
    private static AddFingerprintAC startEnrolment(FingerManager list) throws Exception {
        list.findViewById(R.id.finger_iv_add).performClick();
        // The add button starts another activity, and Robolectric only records the intent. The
        // intent is checked and then used to open the enrolment screen by hand.
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddFingerprintAC.class.getName(), add.getComponent().getClassName());
        AddFingerprintAC screen = LockSession.open(AddFingerprintAC.class, add);
        Button button = screen.findViewById(R.id.btn_add_fingerprint);
        button.performClick();
        // Returns only once the button shows its recording text. Callers can then start pressing
        // fingers on a screen that is already recording.
        awaitLock(() -> button.getText().toString().equals("取消录入"));
        return screen;
    }

    @Test
    public void theUserEnrolsAFingerprintByPressingItOnTheLock() throws Exception {
        LockSession user = LockSession.register();
        SimulatedLock lock = user.bindSimulatedLock("dc:0d:30:00:26:01");
        FingerManager list = fingerprintsOf(user, lock);
        AddFingerprintAC screen = startEnrolment(list);

        // Six readable presses in a row. Idling the main looper after each one lets the screen
        // handle that press before the next arrives.
        for (int i = 0; i < 6; i++) {
            lock.pressFinger(true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Button button = screen.findViewById(R.id.btn_add_fingerprint);
        awaitLock(() -> button.getText().toString().equals("录入完成"));
        assertEquals("指纹已添加", ((TextView) screen.findViewById(R.id.tv_fingerprint_prompt)).getText().toString());
        // The lock's users map now has key 1, the slot the new print was written to.
        assertTrue(lock.users.containsKey(1));

        // The done button finishes the screen. Robolectric does not pass the result back to the
        // list on its own, so receiveResult delivers RESULT_OK to it, and the list then reloads.
        button.performClick();
        assertTrue(screen.isFinishing());
        shadowOf(list).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        RecyclerView fingerprints = list.findViewById(R.id.finger_recyclerView);
        await(() -> fingerprints.getAdapter() != null && fingerprints.getAdapter().getItemCount() == 1);
        // Robolectric lays out no views by itself. measure and layout create the row views so that
        // getChildAt(0) is not null.
        fingerprints.measure(0, 0);
        fingerprints.layout(0, 0, 1000, 3000);
        assertEquals("指纹1", ((TextView) fingerprints.getChildAt(0).findViewById(R.id.tv_finger)).getText().toString());
        // The server's cloud list for the current user also holds exactly one entry.
        assertEquals(1, post("userFingerprintCloud/findUserFingerprintCloudInfo", "userId", BaseActivity.userId)
                .getJSONObject("data").getJSONArray("ufcInfo").length());
    }

    @Test
    public void aPressTheLockCannotReadIsTakenAgain() throws Exception {
        LockSession user = LockSession.register();
        SimulatedLock lock = user.bindSimulatedLock("dc:0d:30:00:26:02");
        AddFingerprintAC screen = startEnrolment(fingerprintsOf(user, lock));

        // Two readable presses, then one the lock reports as unreadable, which makes the screen
        // show its retry dialog.
        lock.pressFinger(true);
        lock.pressFinger(true);
        lock.pressFinger(false);
        awaitLock(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv) != null);
        assertEquals("录入指纹不清晰，请重新录入。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.finger_dialog_subtitle_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        // Once the dialog is confirmed, the lock is asked to repeat step 3, the press that failed.
        // The button keeps its recording text, so enrolment goes on instead of starting over.
        awaitLock(() -> lock.repeatStep == 3);
        assertEquals("取消录入", ((Button) screen.findViewById(R.id.btn_add_fingerprint)).getText().toString());
    }

    @Test
    public void aFingerprintTheServerRefusesLeavesTheScreenFreeToRetryOrLeave() throws Exception {
        LockSession user = LockSession.register();
        SimulatedLock lock = user.bindSimulatedLock();
        for (int slot = 3; slot < 7; slot++) {
            user.enrolFingerprint(lock.address.toLowerCase(), slot); // the four the server keeps for a user at most
        }
        user.connect(lock);
        // The screen is opened directly, with the user's id under the key lick_id, so no list
        // waits for its result.
        AddFingerprintAC screen = LockSession.open(AddFingerprintAC.class, new Intent().putExtra("lick_id", user.userId));
        Button button = screen.findViewById(R.id.btn_add_fingerprint);
        button.performClick();
        awaitLock(() -> button.getText().toString().equals("取消录入"));

        for (int i = 0; i < 6; i++) {
            lock.pressFinger(true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The server refuses the new print because the user is at the limit. The toast appears,
        // the button goes back to its start text and the loading dialog is closed. The user can
        // start again or leave through the back arrow.
        awaitLock(() -> "指纹数量已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始录入", button.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        screen.findViewById(R.id.add_finger_img_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
