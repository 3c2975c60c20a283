/*
 * Drives the company profile screens against the test server: the admin's and a member's detail
 * screens, the management settings with its rename, introduction, logo, type and size editors, the
 * refusals a member meets, and the notification settings screen. Child screens are started by
 * hand: a test clicks a row, takes the intent the settings screen started, builds that activity,
 * acts on it, and feeds its result intent back with receiveResult. Screens load over the network,
 * so tests wait with Session.await for a shown value before acting. BaseActivity.companyCode is a
 * static that the screens share, so tests set it, directly or through settings(), before building
 * them.
 */
package com.example.dell.xiaoyu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetail4MemberAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetailAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseIntroductionAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseManagementSetAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseNameAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceEnterpriseNumAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceEnterpriseTypeAC;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company profile: admin and member views, editing, deleting and quitting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EnterpriseProfileTest {

    /** The list item ScenceManagerAC hands to the detail screens. */
    private static Intent place(Class<?> screen, String code, String name, int role) {
        // Only the code, name and role are filled in; every other Scence field keeps its default.
        Scence scence = new Scence();
        scence.setCompany_code(code);
        scence.setCompany_name(name);
        scence.setRole_code(role);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("scence_name", scence);
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the dialog's confirm view, so this helper fits only dialogs whose layout has
        // finger_ok_tv. The idle then runs the work that the click posted to the main thread
        // before the test goes on.
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen of the logged-in admin's enterprise, once its profile has come. */
    private static Activity settings(String code, String name) throws Exception {
        BaseActivity.companyCode = code; // as EnterpriseDetailAC leaves it
        Activity settings = Robolectric.buildActivity(EnterpriseManagementSetAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        TextView shown = settings.findViewById(R.id.tv_enterprise_name);
        // Waiting for the name means the profile answer has been applied, so the clicks that
        // follow act on a loaded screen.
        Session.await(() -> name.contentEquals(shown.getText()));
        return settings;
    }

    private static void clickRow(RecyclerView rows, int index) {
        rows.measure(0, 0);
        // A tall fixed layout lets the list bind enough rows. getChildAt counts only the views
        // laid out, so index must fall among them.
        rows.layout(0, 0, 1000, 4000);
        rows.getChildAt(index).performClick();
    }

    @Test
    public void adminDeletesEnterpriseAfterConfirming() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Acme");
        // Opened by its code as PushMessageReceiver does; the profile comes from company/userCompanyInfo.
        Activity screen = Robolectric.buildActivity(EnterpriseDetailAC.class,
                new Intent().putExtra("placeId", code)).setup().get();
        TextView name = screen.findViewById(R.id.tv_enterprise_name);
        // The delete button is pressed only once the profile is shown.
        Session.await(() -> "Acme".contentEquals(name.getText()));
        Session.click(screen, R.id.btn_enterprise_del);
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        confirmLatestDialog();
        // Waiting for isFinishing means the confirmed delete has been answered before the server
        // is queried.
        Session.await(screen::isFinishing);
        // After deletion, the server answers 223 for this company code.
        assertEquals(223, Session.post("company/decideUserCompanyExist", "companyCode", code).getInt("retCode"));
    }

    @Test
    public void memberSeesProfileAndQuits() throws Exception {
        // The admin is never made current; it edits the company only through direct posts, before
        // member.use() switches to the member.
        Session admin = Session.register();
        String code = admin.createCompany("Beta");
        // The remark and size set here are what the member's screen must show.
        Session.post("company/updateUserCompanyInfo", "companyCode", code, "userId", admin.userId,
                "remark", "We make locks and more", "employeesTotalNum", "20-99");
        Session member = Session.register();
        admin.addMember(code, member, "Bob", Session.department(code, "Beta").getInt("department_id"));
        member.use();
        Activity screen = Robolectric.buildActivity(EnterpriseDetail4MemberAC.class,
                place(EnterpriseDetail4MemberAC.class, code, "Beta", 2)).setup().get();
        TextView intro = screen.findViewById(R.id.enterprise_introduction);
        // The introduction starts empty and fills when the profile arrives, so non-empty text
        // marks the load.
        Session.await(() -> intro.getText().length() > 0);
        assertEquals("We make locks and more", intro.getText().toString());
        assertEquals("20-99", ((TextView) screen.findViewById(R.id.tv_enterprise_mem_num)).getText().toString());

        Session.click(screen, R.id.btn_enterprise_mem_del);
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        confirmLatestDialog();
        Session.await(screen::isFinishing);
        // Once the member has quit, the company query answers 201 for his user id.
        assertEquals(201, Session.post("device/queryCompanyUnderTheEquipment", "companyCode", code,
                "userId", member.userId).getInt("retCode"));
    }

    @Test
    public void adminRenamesItselfAndEditsIntroduction() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Gamma");
        BaseActivity.companyCode = code; // as EnterpriseDetailAC leaves it
        Activity settings = Robolectric.buildActivity(EnterpriseManagementSetAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        TextView name = settings.findViewById(R.id.tv_enterprise_name);
        Session.await(() -> "Gamma".contentEquals(name.getText()));
        Session.click(settings, R.id.re_enterprise_username);
        // The name dialog shows straight from the click, so no wait is needed before reading it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.finger_edit)).setText("Carol");
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        TextView adminName = settings.findViewById(R.id.tv_enterprise_username);
        Session.await(() -> "Carol".contentEquals(adminName.getText()));

        // Built with no extras, so the only company code this test supplies is the static set
        // above.
        Activity intro = Robolectric.buildActivity(EnterpriseIntroductionAC.class, new Intent()).setup().get();
        ((EditText) intro.findViewById(R.id.et_Introduction)).setText("Doors, locks and keys for all");
        Session.click(intro, R.id.btn_right);
        Session.await(intro::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        // Both edits are read back from the server, not from the screens, to show that they were
        // saved.
        org.json.JSONObject info = Session.post("device/queryCompanyUnderTheEquipment", "companyCode", code,
                "userId", admin.userId).getJSONObject("data").getJSONObject("companyInfo");
        assertEquals("Carol", info.getString("company_admin_name"));
        assertEquals("Doors, locks and keys for all", info.getString("remark"));
    }

    @Test
    public void adminRenamedWhileTheProfileLoadsThenChangesThePhone() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Kappa");
        BaseActivity.companyCode = code;
        Activity settings;
        synchronized (TestApp.server) { // the profile has not come when the admin renames
            settings = Robolectric.buildActivity(EnterpriseManagementSetAC.class,
                    new Intent().putExtra("enterpriseId", code)).setup().get();
            Session.click(settings, R.id.re_enterprise_username);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.finger_edit)).setText("Carol");
            dialog.findViewById(R.id.finger_ok_tv).performClick();
            // Idles inside the block so the rename's main-thread work runs before the server is
            // released.
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView name = settings.findViewById(R.id.tv_enterprise_name);
        // After the release the profile arrives, and its name must show even though a rename was
        // made before it.
        Session.await(() -> "Kappa".contentEquals(name.getText()));

        TextView adminName = settings.findViewById(R.id.tv_enterprise_username);
        // A second rename, made after the load, must still reach the shown admin name.
        Session.click(settings, R.id.re_enterprise_username);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.finger_edit)).setText("Dora");
        again.findViewById(R.id.finger_ok_tv).performClick();
        Session.await(() -> "Dora".contentEquals(adminName.getText()));
        Session.click(settings, R.id.tv_enterprise_phone_modify);
        // The phone-change screen must receive the admin's phone as its phone extra.
        assertEquals(admin.phone, shadowOf(settings).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void shortIntroductionAndMembersDeletingAreRefused() throws Exception {
        // Here the member, not the admin, is made current with use(), so every screen below runs
        // as that member.
        Session admin = Session.register();
        String code = admin.createCompany("Delta");
        Session member = Session.register().use();
        admin.addMember(code, member, "Dan", Session.department(code, "Delta").getInt("department_id"));
        Activity intro = Robolectric.buildActivity(EnterpriseIntroductionAC.class, new Intent()).setup().get();
        ((EditText) intro.findViewById(R.id.et_Introduction)).setText("short");
        // The toast for the five-character text is checked right after the click, with no await.
        Session.click(intro, R.id.btn_right);
        assertEquals("企业简介不能少于10个字", ShadowToast.getTextOfLatestToast());

        Activity screen = Robolectric.buildActivity(EnterpriseDetailAC.class,
                place(EnterpriseDetailAC.class, code, "Delta", 2)).setup().get();
        Session.click(screen, R.id.btn_enterprise_del);
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.conform_dialog_subtitle_tv);
        assertEquals("只有企业管理员可以删除企业", message.getText().toString());
        // The server refuses the same member's profile edit with its own message.
        assertEquals("只有企业管理员可以修改", Session.post("company/updateUserCompanyInfo", "companyCode", code,
                "userId", member.userId, "remark", "Not the admin's words").getString("message"));
        // Nothing was deleted: the screen stays open and the company's root department is still
        // found.
        assertFalse(screen.isFinishing());
        assertNotNull(Session.department(code, "Delta"));
    }

    @Test
    public void adminGivesEnterpriseCroppedLogo() throws Exception {
        Session admin = Session.register().use();
        // settings() also sets BaseActivity.companyCode, which the second settings screen below
        // reads back.
        Activity settings = settings(admin.createCompany("Logo"), "Logo");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpeg");
        // Writes a 200 by 200 JPEG to the cache dir, for the pick result to point at.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Session.click(settings, R.id.re_avator);
        // Feeds the picked file back under request code 101. The settings screen answers by
        // starting the crop screen, which is taken next.
        shadowOf(settings).callOnActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        // The crop screen is built from the very intent the settings screen started, extras
        // included.
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.bt_ok).performClick();
        Session.await(clip::isFinishing);
        // The crop's result goes back against the same crop intent, so the settings screen matches
        // it to its request.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertTrue(((ImageView) settings.findViewById(R.id.iv_enterprise_avator)).getDrawable() instanceof BitmapDrawable);
        // A fresh settings screen shows a bitmap only once the server's profile and its image have
        // loaded, which proves the logo was stored.
        Activity again = Robolectric.buildActivity(EnterpriseManagementSetAC.class,
                new Intent().putExtra("enterpriseId", BaseActivity.companyCode)).setup().get();
        ImageView shown = again.findViewById(R.id.iv_enterprise_avator);
        Session.await(() -> shown.getDrawable() instanceof BitmapDrawable); // Glide, from the address the server answers
    }

    @Test
    public void adminPicksEnterpriseTypeWhichTheProfileNames() throws Exception {
        Session admin = Session.register().use();
        Activity settings = settings(admin.createCompany("Typed"), "Typed");
        Session.click(settings, R.id.re_enterprise_type);
        // peek keeps the started intent for the later receiveResult, while get consumes it to
        // build the type screen; both return the same intent.
        Intent pick = shadowOf(settings).peekNextStartedActivity();
        Activity types = Robolectric.buildActivity(ScenceEnterpriseTypeAC.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView groups = types.findViewById(R.id.main_recyclerviewAll);
        // More than one group must be loaded so that row 1 exists.
        Session.await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 1);
        Session.click(types, R.id.btn_type_right);
        // Saving with nothing picked is refused with a toast.
        assertEquals("请选择企业类型", ShadowToast.getTextOfLatestToast());
        // Group row 1, then detail row 0, is the choice whose name the settings row must show.
        clickRow(groups, 1);
        clickRow(types.findViewById(R.id.main_recyclerviewDetail), 0);
        Session.click(types, R.id.btn_type_right);
        Session.await(types::isFinishing);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("食品制造业", ((TextView) settings.findViewById(R.id.tv_enterprise_type)).getText().toString());

        Activity again = Robolectric.buildActivity(EnterpriseManagementSetAC.class,
                new Intent().putExtra("enterpriseId", BaseActivity.companyCode)).setup().get();
        TextView type = again.findViewById(R.id.tv_enterprise_type);
        // A new settings screen reads the type back from the server.
        Session.await(() -> "食品制造业".contentEquals(type.getText()));
        // The server refuses an unknown type code with the same message.
        assertEquals("请选择企业类型", Session.post("company/updateUserCompanyInfo", "companyCode", BaseActivity.companyCode,
                "userId", admin.userId, "enterpriseTypeCode", "999").getString("message"));
    }

    @Test
    public void adminRenamesEnterpriseAndChangesItsSize() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Named");
        // Sets the starting size through the server, so the size row has a value before it is
        // changed.
        Session.post("company/updateUserCompanyInfo", "companyCode", code, "userId", admin.userId,
                "employeesTotalNum", "0-19人"); // the size ScenceCreateAC registers it with
        Activity settings = settings(code, "Named");
        Session.click(settings, R.id.re_enterprise_name);
        Intent rename = shadowOf(settings).peekNextStartedActivity();
        Activity name = Robolectric.buildActivity(EnterpriseNameAC.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.ed_enterprise_name)).setText("Renamed");
        Session.click(name, R.id.btn_enterprise_name_save);
        Session.await(name::isFinishing);
        // As with the type, the rename's result is handed back against the peeked intent.
        shadowOf(settings).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("Renamed", ((TextView) settings.findViewById(R.id.tv_enterprise_name)).getText().toString());

        Session.click(settings, R.id.re_enterprise_num);
        Intent resize = shadowOf(settings).peekNextStartedActivity();
        Activity sizes = Robolectric.buildActivity(ScenceEnterpriseNumAC.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Row 2 is the size that the following assertions expect, both on screen and on the
        // server.
        clickRow(sizes.findViewById(R.id.recyclerview_num), 2);
        Session.click(sizes, R.id.enterprise_num_save);
        Session.await(sizes::isFinishing);
        shadowOf(settings).receiveResult(resize, Activity.RESULT_OK, shadowOf(sizes).getResultIntent());
        assertEquals("100-499人", ((TextView) settings.findViewById(R.id.tv_enterprise_num)).getText().toString());
        org.json.JSONObject info = Session.post("device/queryCompanyUnderTheEquipment", "companyCode", code,
                "userId", admin.userId).getJSONObject("data").getJSONObject("companyInfo");
        assertEquals("Renamed", info.getString("company_name"));
        assertEquals("100-499人", info.getString("employees_total_num"));
        // Renaming the company also renames its root department, which is found here by the new
        // name.
        assertNotNull(Session.department(code, "Renamed"));
    }

    @Test
    public void renameReturnsTheNameSavedEvenIfEditedWhileSaving() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Kappa");
        Activity settings = settings(code, "Kappa");
        Session.click(settings, R.id.re_enterprise_name);
        Intent rename = shadowOf(settings).peekNextStartedActivity();
        Activity name = Robolectric.buildActivity(EnterpriseNameAC.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText field = name.findViewById(R.id.ed_enterprise_name);
        field.setText("KappaLtd");
        Session.click(name, R.id.btn_enterprise_name_save);
        // Changing the field after the save click must not change what is returned: the result
        // carries the text that was sent.
        field.setText("KappaLtd2"); // typed before the answer is handled
        Session.await(name::isFinishing);
        shadowOf(settings).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("KappaLtd", ((TextView) settings.findViewById(R.id.tv_enterprise_name)).getText().toString());
        // The root department follows the saved name too.
        assertNotNull(Session.department(code, "KappaLtd"));
    }

    /** With no message window stored, the settings rows show the whole-day default as HH:mm. */
    @Test
    public void settingsShowTheDefaultMessageWindowsAsHoursAndMinutes() throws Exception {
        Session.register().use();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        assertEquals("00:01-23:59", ((TextView) settings.findViewById(R.id.tv_1account_msg)).getText().toString());
        assertEquals("00:01-23:59", ((TextView) settings.findViewById(R.id.tv_equipment_msg)).getText().toString());
        assertEquals("00:01-23:59", ((TextView) settings.findViewById(R.id.tv_lock_msg)).getText().toString());
    }

    /** The row that asks to turn notifications on opens this app's details in the system settings. */
    @Test
    public void settingsOpenThisAppsDetailsToTurnNotificationsOn() throws Exception {
        Session.register().use();
        Activity settings = Robolectric.buildActivity(EnterpriseSetAC.class).setup().get();
        Session.click(settings, R.id.re_go_msg);
        assertEquals("package:" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
