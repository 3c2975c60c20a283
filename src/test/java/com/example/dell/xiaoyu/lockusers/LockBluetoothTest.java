package com.example.dell.xiaoyu.lockusers;

import static com.example.dell.xiaoyu.lockusers.LockSession.await;
import static com.example.dell.xiaoyu.lockusers.LockSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubdevice.SimulatedLock;
import stubserver.state.LockUserState;

/** What the app writes to a lock over Bluetooth for its users and their fingerprints. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LockBluetoothTest {

    @After
    public void closeScreens() {
        LockSession.closeAll();
    }

    private static LockUserState server() {
        return TestApp.server.store().part(LockUserState.class);
    }

    @Test
    public void theAdministratorRemovesAUserFromTheLock() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        SimulatedLock lock = admin.bindSimulatedLock();
        String deviceCode = lock.address.toLowerCase();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        member.enrolFingerprint(deviceCode, 5);
        lock.users.put(5, new byte[14]);
        admin.connect(lock);

        AmUserInformationAC screen = LockUsersTest.openUser(deviceCode, 1);
        screen.findViewById(R.id.tv_delete_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        await(screen::isFinishing);

        assertFalse(lock.users.containsKey(5));
        assertTrue(server().leaving.isEmpty());
        assertEquals(0, post("user/listDeviceEquipmentGrantor", "userId", admin.userId, "deviceCode", deviceCode)
                .getJSONObject("data").getJSONArray("notExpired").length());
    }
}
