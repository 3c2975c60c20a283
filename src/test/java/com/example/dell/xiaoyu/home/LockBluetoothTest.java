package com.example.dell.xiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.LockVolumeAC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubdevice.SimulatedLock;
import stubserver.state.HomeState;

/** The lock settings that go to the lock over Bluetooth first, then to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LockBluetoothTest {

    @After
    public void releaseLocks() throws Exception {
        HomeSession.releaseLocks();
    }

    /** The lock-setting screen, as the connected lock's screen opens it from its menu. */
    private static Activity lockSettings(HomeSession session, SimulatedLock lock) throws Exception {
        Activity information = session.connect(lock, "Front door");
        information.findViewById(R.id.toolbar_menu).performClick();
        return HomeSession.next(information);
    }

    private static HomeState.Settings serverSettings(SimulatedLock lock) {
        return TestApp.server.store().part(HomeState.class).settings(lock.address.toLowerCase());
    }

    @Test
    public void volumeGoesToTheLockThenToTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:01");
        Activity set = lockSettings(session, lock);
        set.findViewById(R.id.re_volume).performClick();
        LockVolumeAC volume = (LockVolumeAC) HomeSession.next(set);
        volume.onItemClick(2); // 低
        HomeSession.awaitLock(() -> "3".equals(serverSettings(lock).volume));
        assertEquals(3, lock.volume);
    }

    @Test
    public void removingTheLockErasesItThenUnbindsIt() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:02");
        Activity set = lockSettings(session, lock);
        set.findViewById(R.id.tv_delete_lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        HomeSession.awaitLock(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lock.usersErased);
        assertNull(session.homeLock(lock.address.toLowerCase()));
        assertTrue(set.isFinishing());
    }

    @Test
    public void findMyLockMakesTheLockBeep() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:03");
        Activity set = lockSettings(session, lock);
        set.findViewById(R.id.tv_found_lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        HomeSession.awaitLock(() -> lock.beeps == 1);
    }

    @Test
    public void autoCloseIsSwitchedOnTheLockThenOnTheServer() throws Exception {
        HomeSession session = HomeSession.login();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:20:07");
        Activity set = lockSettings(session, lock);
        android.widget.Switch autoClose = set.findViewById(R.id.sw_lock_auto_close);
        autoClose.setPressed(true);
        autoClose.performClick();
        android.content.Intent request = shadowOf(set).peekNextStartedActivity();
        Activity notice = HomeSession.next(set);
        HomeSession.awaitLock(() -> notice.findViewById(R.id.auto_close_ok).isEnabled());
        notice.findViewById(R.id.auto_close_ok).performClick();
        shadowOf(set).receiveResult(request, Activity.RESULT_OK, null);
        HomeSession.awaitLock(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lock.autoClose);
        assertTrue(serverSettings(lock).autoClose);
        shadowOf(Looper.getMainLooper()).idle();
        autoClose.setPressed(true);
        autoClose.performClick();
        HomeSession.awaitLock(() -> !serverSettings(lock).autoClose);
        assertFalse(lock.autoClose);
    }
}
