/*
 * Drives the backup screens of the password feature against the stub server. setUp stores one
 * custom entry and one multiport entry for a fresh device code. Each test then either backs them
 * up through PwdBackUpAC or posts userAccPwdBackup/backup directly, and opens BackupManagementAC
 * and BuPwdDetailAC to browse, edit or delete a copy. Results are read back from the server's
 * backupList, whose data holds a "custom" array and a "multiport" array. Screens are built with
 * Robolectric, and each wait goes through PwdTestSupport.idleUntil until a list gets its adapter
 * or a screen finishes, since both follow a server answer.
 */
package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.BackupManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.BuPwdDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdBackUpAC;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A device's passwords backed up to the cloud, then browsed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BackupTest {

    /**
     * Set in setUp for each test; every record, backup request and backup list read below is made
     * for this user.
     */
    private String userId;
    private String deviceCode;

    @Before
    public void setUp() throws Exception {
        userId = PwdTestSupport.login();
        // System.nanoTime makes the code differ from one test to the next, so the records one test
        // stores under its code are not listed by findPwdListByDeviceCode in another.
        deviceCode = "y05bk" + System.nanoTime();
        // A custom entry (isCustom 1) named "邮箱"; the later reads of the "custom" arrays are where
        // it turns up.
        PwdTestSupport.post("devicePwd/addPwd", "appName", "邮箱", "account", "mail1", "pwd", "stored1",
                "deviceCode", deviceCode, "userId", userId, "inputType", "1", "isCustom", "1", "type", "2", "status", "0");
        // A quick-add entry for appId 1 with input types "1_1"; it turns up in the "multiport"
        // arrays and shows on the detail screen under the title "微信".
        PwdTestSupport.post("devicePwd/quickAddPwd", "appId", "1", "account", "wx1", "pwd", "stored2",
                "deviceCode", deviceCode, "userId", userId, "inputTypes", "1_1", "extraData", "x|y", "otherPwd", "",
                "deviceEnable", "1");
    }

    private JSONObject backups() throws Exception {
        // The user's cloud backups, split into the "custom" and "multiport" arrays that the tests
        // index and count.
        return PwdTestSupport.get("userAccPwdBackup/backupList", "userId=" + userId).getJSONObject("data");
    }

    private PwdBackUpAC openBackup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdBackUpAC.class).putExtra("deviceCode", deviceCode);
        PwdBackUpAC activity = Robolectric.buildActivity(PwdBackUpAC.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.pwd_backup_recyclerView);
        // The adapter is set only after the list answer is handled, so a non-null adapter marks
        // the rows as loaded.
        PwdTestSupport.idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void backup_sendsAllListedPasswordsToTheCloud() throws Exception {
        PwdBackUpAC activity = openBackup();
        // No row is picked before this tap, so both setUp entries reaching the cloud shows that
        // every listed entry starts out selected.
        PwdTestSupport.click(activity, R.id.backup_btn);
        // The screen finishes after the backup answer, so the toast and the server reads below
        // come after the upload.
        PwdTestSupport.idleUntil(activity::isFinishing);

        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx1", backups().getJSONArray("multiport").getJSONObject(0).getString("account"));
        assertEquals("mail1", backups().getJSONArray("custom").getJSONObject(0).getString("account"));
    }

    @Test
    public void backup_withNothingSelected_isRefused() throws Exception {
        PwdBackUpAC activity = openBackup();
        PwdTestSupport.click(activity, R.id.backup_unselect_all_tv);
        // With every row unselected, the tap stops in the app before any request: the toast is
        // read without idling, and the custom backups stay empty.
        PwdTestSupport.click(activity, R.id.backup_btn);

        assertEquals("请选择需要备份的账号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backups().getJSONArray("custom").length());
    }

    @Test
    public void cloudBackups_areListed_checkedOnEditAndDeleted() throws Exception {
        JSONArray records = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=" + deviceCode)
                .getJSONObject("data").getJSONArray("custom");
        // Backs up only the custom record, straight through the server, so the management list
        // holds the single row "邮箱".
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", records.getJSONObject(0).getString("id"));

        BackupManagementAC management = Robolectric.buildActivity(BackupManagementAC.class).setup().get();
        RecyclerView list = management.findViewById(R.id.bu_recyclerView);
        PwdTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertTrue(PwdTestSupport.rowTexts(list).contains("邮箱"));
        list.getChildAt(0).performClick();
        // The detail screen is not launched on its own; the intent the click started is taken from
        // the shadow and used to build it.
        Intent detailIntent = shadowOf(management).getNextStartedActivity();
        assertEquals(BuPwdDetailAC.class.getName(), detailIntent.getComponent().getClassName());

        BuPwdDetailAC detail = Robolectric.buildActivity(BuPwdDetailAC.class, detailIntent).setup().get();
        EditText account = detail.findViewById(R.id.et_bu_detail_account);
        account.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // With the account emptied, the update is refused with a toast before any request, and the
        // screen stays open for the delete below.
        PwdTestSupport.click(detail, R.id.btn_update_bu);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // The delete is confirmed through a FingerDialog, whose onConfirm is called directly in
        // place of a fingerprint.
        PwdTestSupport.click(detail, R.id.bu_detail_del);
        ((FingerDialog) ShadowDialog.getLatestDialog()).onConfirm();
        PwdTestSupport.idleUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backups().getJSONArray("custom").length());
    }

    @Test
    public void multiportBackup_isDeletedFromItsDetail() throws Exception {
        JSONArray records = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=" + deviceCode)
                .getJSONObject("data").getJSONArray("multiport");
        // Backs up only the multiport record, so the first backup row is the quick-add entry with
        // the title "微信".
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", records.getJSONObject(0).getString("id"));

        BuPwdDetailAC detail = openFirstBackup();
        assertEquals("微信", ((EditText) detail.findViewById(R.id.et_bu_detail_title)).getText().toString());
        PwdTestSupport.click(detail, R.id.bu_detail_del);
        ((FingerDialog) ShadowDialog.getLatestDialog()).onConfirm();
        PwdTestSupport.idleUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backups().getJSONArray("multiport").length());
    }

    private BuPwdDetailAC openFirstBackup() throws Exception {
        BackupManagementAC management = Robolectric.buildActivity(BackupManagementAC.class).setup().get();
        RecyclerView list = management.findViewById(R.id.bu_recyclerView);
        PwdTestSupport.idleUntil(() -> list.getAdapter() != null);
        // rowTexts is called only for its effect; its result is dropped before the first row is
        // clicked.
        PwdTestSupport.rowTexts(list);
        list.getChildAt(0).performClick();
        return Robolectric.buildActivity(BuPwdDetailAC.class, shadowOf(management).getNextStartedActivity()).setup().get();
    }

    @Test
    public void cloudBackupEdit_isStoredUnderTheCipher_andReadBackPlain() throws Exception {
        JSONArray records = PwdTestSupport.get("devicePwd/findPwdListByDeviceCode", "deviceCode=" + deviceCode)
                .getJSONObject("data").getJSONArray("custom");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", records.getJSONObject(0).getString("id"));

        BuPwdDetailAC detail = openFirstBackup();
        ((EditText) detail.findViewById(R.id.et_bu_detail_account)).setText("mail2");
        ((EditText) detail.findViewById(R.id.et_bu_detail_lock_pwd)).setText("newpw123");
        PwdTestSupport.click(detail, R.id.btn_update_bu);
        PwdTestSupport.idleUntil(detail::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = backups().getJSONArray("custom").getJSONObject(0);
        // Neither the new password nor the new account appears in the stored fields, so the edit
        // is saved in cipher form; reopening the backup below must still show both in plain text.
        assertTrue(stored.toString(), !stored.getString("password").contains("newpw123") && !stored.getString("account").contains("mail2"));

        BuPwdDetailAC again = openFirstBackup();
        assertEquals("mail2", ((EditText) again.findViewById(R.id.et_bu_detail_account)).getText().toString());
        assertEquals("newpw123", ((EditText) again.findViewById(R.id.et_bu_detail_lock_pwd)).getText().toString());
    }

    @Test
    public void singleEntryTaxBackupEdit_keepsTheTaxIdAndTheFillMode() throws Exception {
        // The stored account joins an 18-character tax id and the login name "alice", put under
        // CipherUtil with the user's id as the key.
        String account = CipherUtil.encrypt("110101199001011234alice", userId, "ECB"); // the tax id, then the login name
        // Stored with appName "电子税务局" and this pcTitle; the detail screen then shows only the
        // login name part, "alice".
        String id = PwdTestSupport.post("devicePwd/addPwd", "appName", "电子税务局", "account", account, "pwd", "pw",
                "deviceCode", deviceCode, "userId", userId, "inputType", "1", "isCustom", "1", "type", "2", "status", "0",
                "pcTitle", "https://etax.chinatax.gov.cn").getJSONObject("data").getString("id");
        PwdTestSupport.post("userAccPwdBackup/backup", "userId", userId, "ids", id);

        BuPwdDetailAC detail = openFirstBackup();
        assertEquals("alice", ((EditText) detail.findViewById(R.id.et_bu_detail_account)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_bu_detail_lock_pwd)).setText("newpw123");
        PwdTestSupport.click(detail, R.id.btn_update_bu);
        PwdTestSupport.idleUntil(detail::isFinishing);
        JSONObject stored = backups().getJSONArray("custom").getJSONObject(0);
        // Applying CipherUtil.encrypt to the stored account gives back the joined string, so the
        // tax id is kept in front even though only "alice" was on screen and only the password was
        // edited; input_type stays "1".
        assertEquals("110101199001011234alice", CipherUtil.encrypt(stored.getString("account"), userId, "ECB"));
        assertEquals("1", stored.getString("input_type"));
    }
}
