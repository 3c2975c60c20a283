/*
 * Tests PwdDownloadActivity, which lists the user's other devices plus a cloud-backup entry as
 * import sources. Each test seeds the server through PwdTestSupport with passwords under old
 * device codes, one of them backed up. It then opens the screen for a new device code and waits
 * for the list. The list is laid out with rowTexts so its rows exist, a row is clicked, and the
 * texts are read from the popup the screen keeps in its private popupWindow field. The first test
 * checks what each source offers; the second deletes a backup that can't be imported and checks
 * the server's list.
 */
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

/** The import of passwords, up to the device write: the user's other devices and cloud backups offered for import, or deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RestoreTest {

    /**
     * Reads the screen's private popup by reflection; a reflection failure becomes an
     * AssertionError, so the test fails without declaring checked exceptions.
     */
    private static PopupWindow field(PwdDownloadActivity activity) {
        try {
            Field field = PwdDownloadActivity.class.getDeclaredField("popupWindow");
            field.setAccessible(true);
            return (PopupWindow) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String popupTexts(PwdDownloadActivity activity) {
        PopupWindow popup = field(activity);
        // Gives "" while there is no popup or it is hidden, so waits on its texts keep going until
        // it shows.
        return popup == null || !popup.isShowing() ? "" : PwdTestSupport.rowTexts(popup.getContentView());
    }

    @Test
    public void otherDevicesAndCloudBackups_areOfferedForImport() throws Exception {
        String userId = PwdTestSupport.login();
        // Two custom passwords, each under its own old device.
        PwdTestSupport.post("devicePwd/addPwd", "appName", "邮箱", "account", "mail1", "pwd", "stored1",
                "deviceCode", "y05old1", "userId", userId, "inputType", "1", "isCustom", "1", "type", "2", "status", "0");
        PwdTestSupport.post("devicePwd/addPwd", "appName", "论坛", "account", "bbs1", "pwd", "stored2",
                "deviceCode", "y05old2", "userId", userId, "inputType", "1", "isCustom", "1", "type", "2", "status", "0");
        // Looks up the id of the second password in that device's "custom" list, so that only it
        // is backed up.
        String id = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=y05old2")
                .getJSONObject("data").getJSONArray("custom").getJSONObject(0).getString("id");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", id);
        BaseActivity.deviceCode = "y05new1";
        // The new device code is set both statically and as an extra; its own row is expected to
        // be left out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdDownloadActivity.class).putExtra("device_code", "y05new1");
        PwdDownloadActivity activity = Robolectric.buildActivity(PwdDownloadActivity.class, intent).setup().get();

        RecyclerView devices = activity.findViewById(R.id.dl_recyclerView);
        // Three rows are expected: the two old devices and the cloud-backup entry.
        PwdTestSupport.idleUntil(() -> devices.getAdapter().getItemCount() == 3);
        String rows = PwdTestSupport.rowTexts(devices);
        assertTrue(rows, rows.contains("y05old1") && rows.contains("y05old2") && !rows.contains("y05new1"));

        // rowTexts above laid the rows out, so getChildAt has children; this popup is read without
        // waiting.
        devices.getChildAt(0).performClick();
        String offered = popupTexts(activity);
        assertTrue(offered, offered.contains("邮箱") && !offered.contains("论坛"));

        // The third row is the cloud backups; the wait ends once the first device's password has
        // left the popup.
        devices.getChildAt(2).performClick();
        PwdTestSupport.idleUntil(() -> !popupTexts(activity).contains("邮箱"));
        offered = popupTexts(activity);
        assertTrue(offered, offered.contains("论坛"));
    }

    @Test
    public void backupThatCantBeImported_isDeletedFromTheImportList() throws Exception {
        String userId = PwdTestSupport.login();
        // A quick-add of app 1, which lands in the device's "multiport" list and is then backed
        // up.
        PwdTestSupport.post("devicePwd/quickAddPwd", "appId", "1", "account", "wx1", "pwd", "stored2", "deviceCode", "y05old3",
                "userId", userId, "inputTypes", "1_1", "extraData", "", "otherPwd", "", "deviceEnable", "1");
        String id = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=y05old3")
                .getJSONObject("data").getJSONArray("multiport").getJSONObject(0).getString("id");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", id);
        BaseActivity.deviceCode = "y05new3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdDownloadActivity.class).putExtra("device_code", "y05new3");
        PwdDownloadActivity activity = Robolectric.buildActivity(PwdDownloadActivity.class, intent).setup().get();
        RecyclerView devices = activity.findViewById(R.id.dl_recyclerView);
        // Two rows are expected: the old device and the backup entry.
        PwdTestSupport.idleUntil(() -> devices.getAdapter().getItemCount() == 2);
        // Called only for its layout pass, so that the rows exist as child views to click.
        PwdTestSupport.rowTexts(devices);
        devices.getChildAt(1).performClick(); // the cloud backups, after the old device
        PwdTestSupport.idleUntil(() -> popupTexts(activity).contains("微信"));

        RecyclerView offered = ((PopupWindow) field(activity)).getContentView().findViewById(R.id.bu_pwd_recycler_view);
        // The delete icon is expected to be visible on this backed-up row.
        android.view.View delete = offered.getChildAt(0).findViewById(R.id.iv_unable_del); // shown as it has no fill data
        assertEquals(android.view.View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((com.example.dell.xiaoyu.ui.other.FingerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).onConfirm();
        // The deletion goes through the server, so the wait ends on the success toast.
        PwdTestSupport.idleUntil(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Checked on the server: the backup's "multiport" list is now empty.
        assertEquals(0, PwdTestSupport.get("userAccPwdBackup/backupList", "userId=" + userId)
                .getJSONObject("data").getJSONArray("multiport").length());
    }
}
