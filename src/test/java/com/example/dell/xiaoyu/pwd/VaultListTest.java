/*
 * Exercises the password vault screen of a connected password device under Robolectric, with
 * PwdTestSupport logging in, talking to the stub server and driving the screens. Each test sets
 * deviceCode, stores items on the server encrypted under the vault key returned when the device
 * connects, and only then opens the vault list, so the first load already finds them. The tests
 * cover how items split between the two tabs, what a row click sends to the detail screen, how
 * search behaves, deleting from the detail screen, and the server's version check on updates. When
 * no connection step hands over a key, the list shows nothing and asks for the device.
 */
package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.ui.Activity.personal.PCAddPwdDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PCPwdAc;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdSearchActivity;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The encrypted vault of a password device, listed by tab and searched once the
 * device key is synced; an item's detail, and its deletion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VaultListTest {

    /**
     * The user logged in by setUp; it is passed to connectY05 when a test connects a device.
     */
    private String userId;
    /**
     * Set by open or by a test before anything is stored, because fill and the later server
     * queries both read it to address the same vault.
     */
    private String deviceCode;

    @Before
    public void setUp() throws Exception {
        userId = PwdTestSupport.login();
    }

    @After
    public void closeScreens() {
        PwdTestSupport.closeAll();
    }

    /** Two items in the vault of a password device, encrypted under its key. */
    private void fill(byte[] key) throws Exception {
        // Status 0 puts this item in the fingerprint tab and status 1 puts the next one in the
        // other tab, as the first test asserts; the vault ids v1 and v2 are what the delete test
        // checks on the server afterwards.
        PwdTestSupport.addVaultItem(key, deviceCode, "v1", item("微信", 1, "alice", 0));
        PwdTestSupport.addVaultItem(key, deviceCode, "v2", item("QQ", 2, "bob", 1));
    }

    /**
     * Builds the plaintext of one vault entry, with every value a string except isDefault. Only
     * appName, appId, account and status differ between entries; the password is the same for all
     * of them.
     */
    private static JSONObject item(String appName, int appId, String account, int status) throws Exception {
        return new JSONObject().put("account", account).put("password", "pw123456").put("other_pwd", "")
                .put("app_id2", String.valueOf(appId)).put("input_type", "1_1").put("app_name", appName)
                .put("pc_title", appName).put("enable", "1").put("type", "1").put("status", String.valueOf(status))
                .put("android_jump", "").put("ios_jump", "").put("isDefault", true);
    }

    /** The vault of a connected device, from the device's screen (the device hands over its key on connecting). */
    private PCPwdAc open(String code) throws Exception {
        deviceCode = code;
        // The key comes back from the connect call, so the items must be encrypted after it and
        // before the list screen opens.
        fill(PwdTestSupport.connectY05(userId, code).vaultKey);
        PwdTestSupport.click(PwdTestSupport.deviceScreen, R.id.ll_pwd);
        // The vault screen is opened from the intent that tapping ll_pwd started on the device
        // screen, so it carries whatever extras the device screen adds.
        return PwdTestSupport.open(PCPwdAc.class, PwdTestSupport.leaveDeviceScreen());
    }

    @Test
    public void list_decryptsItemsAndSplitsFingerprintFromOthers() throws Exception {
        PCPwdAc activity = open("dc:0d:30:00:23:06");
        RecyclerView list = activity.findViewById(R.id.pc_recycler_view);
        // Rows appear only after the device reply sets an adapter, so nothing is read before that.
        PwdTestSupport.awaitDevice(() -> list.getAdapter() != null);

        String finger = PwdTestSupport.rowTexts(list);
        assertTrue(finger, finger.contains("微信") && !finger.contains("QQ"));
        // After rb_men is tapped the list holds only the status-1 item, so in the next step row 0
        // is the "QQ" entry, whose account is bob.
        PwdTestSupport.click(activity, R.id.rb_men);
        String others = PwdTestSupport.rowTexts(list);
        assertTrue(others, others.contains("QQ") && !others.contains("微信"));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCAddPwdDetailAC.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole entry as a serializable extra under the key
        // "AppPwdBean".
        assertEquals("bob", ((AppPwdBean.AppPwd) detail.getSerializableExtra("AppPwdBean")).getAccount());

        PwdTestSupport.click(activity, R.id.pc_pwd_search);
        PwdSearchActivity search = Robolectric.buildActivity(PwdSearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(R.id.pwd_list_searchView)).setQuery("微", true);
        String found = PwdTestSupport.rowTexts(search.findViewById(R.id.pwd_search_recyclerView));
        assertTrue(found, found.contains("微信"));
    }

    @Test
    public void search_closedBeforeAnEditComesBack_listsTheVaultAgain() throws Exception {
        PCPwdAc activity = open("dc:0d:30:00:23:12");
        PwdTestSupport.awaitDevice(() -> ((RecyclerView) activity.findViewById(R.id.pc_recycler_view)).getAdapter() != null);
        PwdTestSupport.click(activity, R.id.pc_pwd_search);
        PwdSearchActivity search = PwdTestSupport.open(PwdSearchActivity.class, shadowOf(activity).getNextStartedActivity());
        SearchView box = search.findViewById(R.id.pwd_list_searchView);
        RecyclerView found = search.findViewById(R.id.pwd_search_recyclerView);
        box.setQuery("微", true);
        PwdTestSupport.rowTexts(found);
        // Row 0 of the filtered results is the only match for the query.
        found.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        // The query is changed, cleared and the box closed before the edit result arrives, so the
        // result lands on a screen whose search is no longer active; the test expects the results
        // list to be shown again with the entry in it.
        box.setQuery("x", true);
        box.setQuery("", false);
        box.setIconified(true); // the search box is closed
        shadowOf(search).receiveResult(detail, android.app.Activity.RESULT_OK, null); // the entry was edited

        PwdTestSupport.idleUntil(() -> found.getVisibility() == View.VISIBLE);
        assertTrue(PwdTestSupport.rowTexts(found).contains("微信"));
    }

    @Test
    public void detail_showsTheItemAndDeletesIt() throws Exception {
        PCPwdAc activity = open("dc:0d:30:00:23:07");
        RecyclerView list = activity.findViewById(R.id.pc_recycler_view);
        PwdTestSupport.awaitDevice(() -> list.getAdapter() != null);
        // Reading the rows makes them exist before row 0 of the fingerprint tab, item v1, is
        // clicked.
        PwdTestSupport.rowTexts(list);
        list.getChildAt(0).performClick();

        PCAddPwdDetailAC detail = Robolectric.buildActivity(PCAddPwdDetailAC.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.pc_pwd_add_detail_title);
        // The detail title is filled asynchronously, so the test waits until it has text.
        PwdTestSupport.idleUntil(() -> title.length() > 0);
        assertEquals("微信", title.getText().toString());
        PwdTestSupport.click(detail, R.id.pc_pwd_add_detail_del);
        ((FingerDialog) ShadowDialog.getLatestDialog()).onConfirm();
        PwdTestSupport.idleUntil(detail::isFinishing);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Asks the server itself rather than the screen, so the assertions check what was actually
        // deleted: only v2 is left.
        JSONObject left = PwdTestSupport.get("vault/list", "deviceCode=" + deviceCode).getJSONObject("data");
        assertEquals(1, left.getJSONArray("userVaults").length());
        assertEquals("v2", left.getJSONArray("userVaults").getJSONObject(0).getString("vaultId"));
    }

    @Test
    public void theOtherTab_opensItsSecondItem_whenTheFingerprintTabHasOne() throws Exception {
        deviceCode = "dc:0d:30:00:23:11";
        byte[] key = PwdTestSupport.connectY05(userId, deviceCode).vaultKey;
        PwdTestSupport.addVaultItem(key, deviceCode, "v1", item("微信", 1, "alice", 0));
        PwdTestSupport.addVaultItem(key, deviceCode, "v2", item("QQ", 2, "bob", 1));
        // A second status-1 item puts two rows in the other tab while the fingerprint tab has one,
        // so the index of a row in the other tab differs from its index in the full vault.
        PwdTestSupport.addVaultItem(key, deviceCode, "v3", item("Foxmail", 3, "carol", 1));
        PwdTestSupport.click(PwdTestSupport.deviceScreen, R.id.ll_pwd);
        PCPwdAc activity = PwdTestSupport.open(PCPwdAc.class, PwdTestSupport.leaveDeviceScreen());
        RecyclerView list = activity.findViewById(R.id.pc_recycler_view);
        PwdTestSupport.awaitDevice(() -> list.getAdapter() != null);
        PwdTestSupport.click(activity, R.id.rb_men);
        PwdTestSupport.rowTexts(list);

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        String account = ((AppPwdBean.AppPwd) detail.getSerializableExtra("AppPwdBean")).getAccount();
        // The account sent to the detail screen must be the one shown in row 1, the row that was
        // tapped.
        assertTrue(account, PwdTestSupport.rowTexts(list.getChildAt(1)).contains(account));
    }

    @Test
    public void list_withoutKeySync_asksForTheDevice_andStaleVersionIsRefused() throws Exception {
        // The nanoTime suffix gives each run a device code that no connect call has used.
        deviceCode = "y05vault" + System.nanoTime();
        fill(new byte[32]); // stored by a device that is not connected now
        // Started directly with just the deviceCode extra, skipping the device screen and its
        // connection, so the app holds no key for this vault.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCPwdAc.class).putExtra("deviceCode", deviceCode);
        PCPwdAc activity = PwdTestSupport.open(PCPwdAc.class, intent);
        PwdTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请连接密码器", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_null_pc).getVisibility());

        // One update for v1 that claims version 1 is built once and posted twice.
        JSONObject update = new JSONObject().put("deviceCode", deviceCode).put("vaultId", "v1")
                .put("vault", "bmV3").put("version", "1");
        // The first post is accepted with 200. The asserts below expect it to raise the stored
        // version to 2, so the identical second post, still claiming version 1, is refused with
        // 201.
        assertEquals(200, PwdTestSupport.postJson("vault/update", update).getInt("retCode"));
        assertEquals(201, PwdTestSupport.postJson("vault/update", update).getInt("retCode"));
        JSONObject listed = PwdTestSupport.get("vault/list", "deviceCode=" + deviceCode)
                .getJSONObject("data").getJSONArray("userVaults").getJSONObject(0);
        assertEquals(2, listed.getInt("version"));
        // The stored ciphertext is still present after the refused update.
        assertFalse(listed.getString("vault").isEmpty());
    }
}
