/*
 * Tests renaming, deleting and pushing fingerprints down to locks from three screens: the cloud
 * list, a lock user's detail screen, and the user's own fingerprint list on a lock. Each test sets
 * up users, locks and fingerprints on the test server through LockSession and selects the lock
 * with use. It then builds a screen with Robolectric and acts through its rows, dialogs and
 * popups. Results are checked through toasts, the views themselves and the server's own answers,
 * read back with post. row and cloud are the shared readers: row lays a list out before reading a
 * name from it, and cloud fetches the user's cloud fingerprints.
 */
package com.example.dell.xiaoyu.lockusers;

import static com.example.dell.xiaoyu.lockusers.LockSession.await;
import static com.example.dell.xiaoyu.lockusers.LockSession.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerManager;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerprintManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.SetFingerprintNameAC;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's fingerprints on a lock and in the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FingerprintsTest {

    /**
     * A RecyclerView has no child views under Robolectric until it is measured and laid out. The
     * 1000 by 3000 box leaves room for the few rows these tests hold. position indexes the
     * laid-out child views, not the adapter.
     */
    private static TextView row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position).findViewById(R.id.tv_fingerprint_name);
    }

    /**
     * Returns the ufcInfo array from the response's data object. Its length is the user's number
     * of cloud fingerprints, and each entry carries a fingerprint_name.
     */
    private static JSONArray cloud(LockSession user) throws Exception {
        return post("userFingerprintCloud/findUserFingerprintCloudInfo", "userId", user.userId)
                .getJSONObject("data").getJSONArray("ufcInfo");
    }

    @Test
    public void theUserRenamesAndDeletesCloudFingerprints() throws Exception {
        LockSession user = LockSession.register();
        // Two fingerprints are enrolled on the bound lock, and the first gets the default name the
        // list shows. use then selects that lock for the screens built next.
        String deviceCode = user.bindLock();
        user.enrolFingerprint(deviceCode);
        user.enrolFingerprint(deviceCode);
        user.use(deviceCode);
        FingerprintManagementAC screen = Robolectric.buildActivity(FingerprintManagementAC.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.re_view);
        // Waits for the asynchronous load to put both server entries into the adapter.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("指纹1", row(list, 0).getText().toString());

        // Tapping a name opens a rename dialog. Confirming it sends the new name, and the row
        // changes only after the server answers, hence the wait.
        row(list, 0).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.finger_input_edit)).setText("右拇指");
        rename.findViewById(R.id.finger_input_ok_tv).performClick();
        await(() -> "右拇指".equals(row(list, 0).getText().toString()));
        // The new name is stored on the server as well, not only shown in the row.
        assertEquals("右拇指", cloud(user).getJSONObject(0).getString("fingerprint_name"));

        // The delete icon of the second row opens a confirmation dialog, and finger_ok_tv confirms
        // it.
        list.getChildAt(1).findViewById(R.id.iv_fingerprint_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, cloud(user).length());
        // The server's per-lock list for the same user also drops to one entry, so the deletion
        // reaches both lists.
        assertEquals(1, post("user/listFindFingerprint", "userId", user.userId, "deviceCode", deviceCode,
                "assignerId", user.userId).getJSONObject("data").getJSONArray("code").length());
    }

    @Test
    public void theUserLetsCloudFingerprintsGoDownToLocks() throws Exception {
        LockSession user = LockSession.register();
        user.use(user.bindLock());
        // issuedOut is a static field, so it is set to 0 here for the test to start from a known
        // value.
        BaseActivity.issuedOut = 0;
        FingerprintManagementAC screen = Robolectric.buildActivity(FingerprintManagementAC.class).setup().get();
        Switch issue = screen.findViewById(R.id.sw_fingerprin);
        // The switch is pressed and then checked, as a user's tap would leave it.
        issue.setPressed(true);
        issue.setChecked(true);
        await(() -> "设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, BaseActivity.issuedOut);
        // The setting is also written to the gestures preferences under issued_out, not only to
        // the static field.
        assertEquals(1, screen.getSharedPreferences("gestures", Context.MODE_PRIVATE).getInt("issued_out", 0));
    }

    @Test
    public void theAdministratorRenamesAndDeletesAFingerprintOnTheLock() throws Exception {
        LockSession admin = LockSession.register();
        String deviceCode = admin.bindLock();
        admin.enrolFingerprint(deviceCode);
        admin.use(deviceCode);
        AmUserInformationAC detail = LockUsersTest.openUser(deviceCode, 0);
        RecyclerView list = detail.findViewById(R.id.re_view);
        row(list, 0).performClick();
        // On this screen the row starts a rename activity instead of a dialog. The recorded intent
        // is used twice below to build that activity.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(SetFingerprintNameAC.class.getName(), open.getComponent().getClassName());

        SetFingerprintNameAC screen = Robolectric.buildActivity(SetFingerprintNameAC.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("左食指");
        screen.findViewById(R.id.btn_right).performClick();
        // Idling runs the work the save click posted before the test waits for the screen to
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        await(screen::isFinishing);
        assertEquals("左食指", post("user/listFindFingerprint", "userId", admin.userId, "deviceCode", deviceCode,
                "assignerId", admin.userId).getJSONObject("data").getJSONArray("code").getJSONObject(0)
                .getString("fingerprint_name"));

        // A fresh screen is built from the same intent, since the first one has finished. This
        // time it is used for deleting.
        SetFingerprintNameAC again = Robolectric.buildActivity(SetFingerprintNameAC.class, open).setup().get();
        again.findViewById(R.id.tv_delete_fingerprint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete tap shows a confirmation dialog, and ok_tv confirms it. The lock list read
        // back from the server is then empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        await(again::isFinishing);
        assertEquals(0, post("user/listFindFingerprint", "userId", admin.userId, "deviceCode", deviceCode,
                "assignerId", admin.userId).getJSONObject("data").getJSONArray("code").length());
    }

    @Test
    public void aCloudFingerprintKeepsItsNameWhenTheSameNameIsGiven() throws Exception {
        LockSession user = LockSession.register();
        String deviceCode = user.bindLock();
        user.enrolFingerprint(deviceCode);
        user.use(deviceCode);
        FingerprintManagementAC screen = Robolectric.buildActivity(FingerprintManagementAC.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.re_view);
        await(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();
        // The dialog is confirmed with its name unchanged. The toast appears straight away, and
        // after idling the server still holds the default name.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_input_ok_tv).performClick();
        assertEquals("修改名称不能与当前名称一致", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("指纹1", cloud(user).getJSONObject(0).getString("fingerprint_name"));
    }

    @Test
    public void aUserAtTheLimitLetsTheirCloudFingerprintsGoDownToAnotherLock() throws Exception {
        LockSession admin = LockSession.register();
        LockSession member = LockSession.register();
        String home = member.bindLock();
        // Four prints on the member's own lock bring the member to the server's per-user limit
        // before the grant on the admin's lock.
        for (int i = 0; i < 4; i++) {
            member.enrolFingerprint(home);
        }
        String deviceCode = admin.bindLock();
        admin.grant(deviceCode, "1", "2018-11-11 00:23:00", member);
        member.use(deviceCode);
        // The static stateCodeA is set by hand before the detail screen opens and reads it.
        LockInformationAC.stateCodeA = 1;
        AmUserInformationAC detail = LockUsersTest.openUser(deviceCode, 0);

        detail.findViewById(R.id.re_add_fingerprint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // The test ends on the toast telling the user that fingerprints will download once the
        // device is online.
        await(() -> "指纹将在设备联网后自动下载".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theUserRenamesTheirFingerprintOnTheLock() throws Exception {
        LockSession user = LockSession.register();
        String deviceCode = user.bindLock();
        user.enrolFingerprint(deviceCode);
        user.use(deviceCode);
        FingerManager screen = Robolectric.buildActivity(FingerManager.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.finger_recyclerView);
        // The adapter is set only after loading, so it is null-checked before its count is read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);

        list.getChildAt(0).findViewById(R.id.tv_finger).performClick();
        // Here the rename box is a PopupWindow, not a dialog, so it is found through the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.finger_input_edit)).setText("右中指");
        popup.getContentView().findViewById(R.id.finger_input_ok_tv).performClick();
        // The popup closes first. The row shows the new name only after the list has reloaded.
        await(() -> !popup.isShowing());
        await(() -> "右中指".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_finger)).getText().toString()));
    }
}
