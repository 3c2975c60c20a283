package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.PCPwdAc;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubdevice.SimulatedLock;
import stubserver.state.PwdVaultState;

/** Jobs 3, 4, 5 and 7 where they write to the Y05 password device over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DeviceWriteTest {

    @After
    public void closeScreens() {
        PwdTestSupport.closeAll();
    }

    private static JSONArray vault(String code) throws Exception {
        return PwdTestSupport.get("vault/list", "deviceCode=" + code).getJSONObject("data").getJSONArray("userVaults");
    }

    @Test
    public void lockScreenPassword_isWrittenToTheDevice_andAutoLockSet() throws Exception {
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:01");
        PwdTestSupport.click(PwdTestSupport.deviceScreen, R.id.ll_mem);
        PCPwdAc screen = PwdTestSupport.open(PCPwdAc.class, shadowOf(PwdTestSupport.deviceScreen).getNextStartedActivity());
        View noLock = screen.findViewById(R.id.rl_screen_lock);
        PwdTestSupport.awaitDevice(() -> noLock.getVisibility() == View.VISIBLE);

        PwdTestSupport.click(screen, R.id.pc_add_pwd);
        ((EditText) screen.findViewById(R.id.et_add_lock)).setText("pc123456");
        PwdTestSupport.click(screen, R.id.tv_add_lock_ok);
        PwdTestSupport.awaitDevice(() -> noLock.getVisibility() == View.GONE);
        assertEquals("pc123456", device.entries.get(0)[2]);
        assertEquals(1, vault("dc:0d:30:00:23:01").length());

        Switch autoLock = screen.findViewById(R.id.sw_offscreen);
        autoLock.setPressed(true);
        autoLock.performClick();
        PwdTestSupport.awaitDevice(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, device.autoLock); // 8 s on the screen, less the device's 5
        assertEquals("8", TestApp.server.store().part(PwdVaultState.class).autoLocks.get("dc:0d:30:00:23:01").get("newVal"));
    }
}
