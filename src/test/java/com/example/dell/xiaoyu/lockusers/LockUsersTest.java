package com.example.dell.xiaoyu.lockusers;

import static com.example.dell.xiaoyu.lockusers.LockSession.await;
import static com.example.dell.xiaoyu.lockusers.LockSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.user.UserManagerAC;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The users of a lock: who is on it, with which permission (UserManagerAC). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LockUsersTest {

    private static UserManagerAC openUserList(String deviceCode) {
        Intent intent = new Intent().putExtra("code", "").putExtra("lock_type", 1).putExtra("lock_name", "Front door");
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), UserManagerAC.class);
        return Robolectric.buildActivity(UserManagerAC.class, intent).setup().get();
    }

    @Test
    public void theAdministratorSeesEveryUserOfTheLock() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        LockSession former = LockSession.register();
        String deviceCode = admin.bindLock();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        admin.grant(deviceCode, "3", "2021-01-01 00:00:00", former);
        admin.use(deviceCode);

        UserManagerAC screen = openUserList(deviceCode);
        RecyclerView list = screen.findViewById(R.id.user_manager_recycler_view);
        await(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.r_content).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(member.phone, ((TextView) list.getChildAt(1).findViewById(R.id.id_tv)).getText().toString());
        assertEquals(former.phone, ((TextView) list.getChildAt(2).findViewById(R.id.id_tv)).getText().toString());
    }
}
