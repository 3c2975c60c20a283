package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PCPwdAc;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubdevice.SimulatedLock;

/** Jobs 3, 4, 5 and 7 where they write to the Y05 password device over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DeviceWriteTest {

    @After
    public void closeScreens() {
        PwdTestSupport.closeAll();
    }

    @Test
    public void lockScreenPassword_isWrittenToTheDevice_andAutoLockSet() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String userId = PwdTestSupport.login();
        SimulatedLock device = PwdTestSupport.connectY05(userId, "dc:0d:30:00:23:01");
        LockInformationAC screen = (LockInformationAC) org.robolectric.Robolectric.buildActivity(LockInformationAC.class).get();
    }
}
