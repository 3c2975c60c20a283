package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Job 10, up to the device write: the user's other devices and cloud backups offered for import. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RestoreTest {

    private static String popupTexts(PwdDownloadActivity activity) {
        PopupWindow popup;
        try {
            Field field = PwdDownloadActivity.class.getDeclaredField("popupWindow");
            field.setAccessible(true);
            popup = (PopupWindow) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return popup == null || !popup.isShowing() ? "" : PwdTestSupport.rowTexts(popup.getContentView());
    }

    @Test
    public void otherDevicesAndCloudBackups_areOfferedForImport() throws Exception {
        String userId = PwdTestSupport.login();
        PwdTestSupport.post("devicePwd/addPwd", "appName", "邮箱", "account", "mail1", "pwd", "stored1",
                "deviceCode", "y05old1", "userId", userId, "inputType", "1", "isCustom", "1", "type", "2", "status", "0");
        PwdTestSupport.post("devicePwd/addPwd", "appName", "论坛", "account", "bbs1", "pwd", "stored2",
                "deviceCode", "y05old2", "userId", userId, "inputType", "1", "isCustom", "1", "type", "2", "status", "0");
        String id = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=y05old2")
                .getJSONObject("data").getJSONArray("custom").getJSONObject(0).getString("id");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", id);
        BaseActivity.deviceCode = "y05new1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdDownloadActivity.class).putExtra("device_code", "y05new1");
        PwdDownloadActivity activity = Robolectric.buildActivity(PwdDownloadActivity.class, intent).setup().get();

        RecyclerView devices = activity.findViewById(R.id.dl_recyclerView);
        PwdTestSupport.idleUntil(() -> devices.getAdapter().getItemCount() == 3);
        String rows = PwdTestSupport.rowTexts(devices);
        assertTrue(rows, rows.contains("y05old1") && rows.contains("y05old2") && !rows.contains("y05new1"));

        devices.getChildAt(0).performClick();
        String offered = popupTexts(activity);
        assertTrue(offered, offered.contains("邮箱") && !offered.contains("论坛"));

        devices.getChildAt(2).performClick();
        PwdTestSupport.idleUntil(() -> !popupTexts(activity).contains("邮箱"));
        offered = popupTexts(activity);
        assertTrue(offered, offered.contains("论坛"));
    }
}
