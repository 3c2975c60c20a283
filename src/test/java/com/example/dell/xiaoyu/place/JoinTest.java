/*
 * Covers joining places and enterprises as another registered user, found by partial name, by
 * typed code or by a scanned QR result, each path leading to ScenceJoinReqAC and an application
 * stored by the stub server. The owner's side is checked by deciding the application on the server
 * state or, for an enterprise, by its admin confirming a dialog on the home screen. Other tests
 * check that a second application is refused, that an unknown code shows a toast, and that a
 * member scanning their own place's code is told so. Session.use() switches the acting user before
 * the screens are built.
 */
package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceCJAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceCodeSearchAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceJoinAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceJoinReqAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceSearchAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.CompanyState;
import stubserver.state.PlaceState.Application;

/** Finding a place (name, code, QR code) and applying to join it; the owner's decision. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class JoinTest {

    /**
     * Waits until the screen has started another activity, as that happens after a server reply,
     * then takes it off the queue so a later call sees the following one.
     */
    private static Intent started(Activity screen) throws InterruptedException {
        Session.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void foundByNameAppliesAndIsAccepted() throws Exception {
        // The owner only creates the place; the guest is made current and drives the screens.
        Session owner = Session.register();
        String code = owner.createPlace("Seaside");
        Session guest = Session.register().use();
        Activity search = Robolectric.buildActivity(ScenceSearchAC.class).setup().get();
        ((SearchView) search.findViewById(R.id.scence_search_searchView)).setQuery("Seasi", true);
        RecyclerView rows = search.findViewById(R.id.scence_search_recyclerView);
        Session.await(() -> rows.getAdapter().getItemCount() == 1);
        // Manual measure and layout so the result row has a view whose join button can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.item_scence_join).performClick();
        Intent apply = started(search);
        assertEquals(code, apply.getStringExtra("cpCode"));

        Activity request = Robolectric.buildActivity(ScenceJoinReqAC.class, apply).setup().get();
        ((EditText) request.findViewById(R.id.ed_req_name)).setText("Guest");
        ((EditText) request.findViewById(R.id.ed_req_mark)).setText("Hi");
        // Posting the application starts ScenceCJAC; the last stored application is the one this
        // post added, with the guest's id and note.
        request.findViewById(R.id.btn_scence_post).performClick();
        assertEquals(ScenceCJAC.class.getName(), started(request).getComponent().getClassName());
        Application application = Session.places().applications.get(Session.places().applications.size() - 1);
        assertEquals(guest.userId, application.userId);
        assertEquals("Hi", application.note);

        // Deciding the application with status "1" on the server state makes the guest a member
        // under the name typed in the form.
        Session.places().decide(application.id, "1", guest.phone, "now");
        assertEquals("Guest", Session.places().member(code, guest.userId).trueName);
    }

    @Test
    public void companyFoundByNameIsJoinedOnItsAdminsApproval() throws Exception {
        Session admin = Session.register();
        String code = admin.createCompany("Quarry");
        Session guest = Session.register().use();
        Activity search = Robolectric.buildActivity(ScenceSearchAC.class).setup().get();
        ((SearchView) search.findViewById(R.id.scence_search_searchView)).setQuery("Quarr", true);
        RecyclerView rows = search.findViewById(R.id.scence_search_recyclerView);
        Session.await(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.item_scence_join).performClick();
        Activity request = Robolectric.buildActivity(ScenceJoinReqAC.class, started(search)).setup().get();
        ((EditText) request.findViewById(R.id.ed_req_name)).setText("Digger");
        request.findViewById(R.id.btn_scence_post).performClick();
        assertEquals(ScenceCJAC.class.getName(), started(request).getComponent().getClassName());

        // The admin becomes current, and the home screen raises a popup window and a dialog for
        // the pending application; the wait needs both, and only a dialog naming Digger and
        // Quarry.
        admin.use();
        Robolectric.buildActivity(HomeFragmentAC.class).setup();
        Session.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && ShadowDialog.getShownDialogs().stream().anyMatch(JoinTest::asksForDigger));
        Dialog popup = ShadowDialog.getShownDialogs().stream().filter(JoinTest::asksForDigger).findFirst().get();
        // Confirming the dialog makes the server add the member from its own thread, so each check
        // holds the server's lock as the server does when it changes state.
        popup.findViewById(R.id.finger_ok_tv).performClick();
        CompanyState companies = TestApp.server.store().part(CompanyState.class);
        Session.await(() -> {
            synchronized (TestApp.server) { // the server changes its state under this lock
                return companies.member(code, guest.userId) != null;
            }
        });
        assertEquals("Digger", companies.member(code, guest.userId).trueName);
        // Once the application is handled, none for this company remains pending.
        assertTrue(companies.applications.stream().noneMatch(a -> a.companyCode.equals(code)));
    }

    /**
     * Matches the subtitle text exactly; a dialog without that view gives null and does not match.
     */
    private static boolean asksForDigger(Dialog dialog) {
        TextView text = dialog.findViewById(R.id.finger_dialog_subtitle_tv);
        return text != null && "“Digger”申请加入“Quarry”".equals(text.getText().toString());
    }

    @Test
    public void secondApplicationIsRefused() throws Exception {
        String code = Session.register().createPlace("Busy");
        Session guest = Session.register().use();
        // The first application is posted straight to the server, so the one sent from the form is
        // the second and must end in the already-applied toast with no next screen.
        Session.post("user/saveUserPlaceApply", "placeCode", code, "userId", guest.userId, "trueName", "G", "note", "");
        // Built by hand with the extras the request screen reads, so no search is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenceJoinReqAC.class)
                .putExtra("cpName", "Busy").putExtra("cpCode", code).putExtra("cpLogo", "");
        Activity request = Robolectric.buildActivity(ScenceJoinReqAC.class, intent).setup().get();
        ((EditText) request.findViewById(R.id.ed_req_name)).setText("G");
        request.findViewById(R.id.btn_scence_post).performClick();
        Session.await(() -> "您已申请，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(request).peekNextStartedActivity());
    }

    @Test
    public void companyApplicationIsTakenOnceAndItsRefusalMakesNoMember() throws Exception {
        Session admin = Session.register();
        String code = admin.createCompany("Closed");
        Session guest = Session.register().use();
        Session.post("user/saveUserPlaceApply", "placeCode", code, "userId", guest.userId, "trueName", "G", "note", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenceJoinReqAC.class)
                .putExtra("cpName", "Closed").putExtra("cpCode", code).putExtra("cpLogo", "");
        Activity request = Robolectric.buildActivity(ScenceJoinReqAC.class, intent).setup().get();
        ((EditText) request.findViewById(R.id.ed_req_name)).setText("G");
        request.findViewById(R.id.btn_scence_post).performClick();
        Session.await(() -> "您已申请，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // The admin's pending application id is read from the findDeviceAndLocation reply, the
        // first entry of userCompanyApplyInfo.
        String id = Session.post("userLocation/findDeviceAndLocation", "userId", admin.userId).getJSONObject("data")
                .getJSONArray("userCompanyApplyInfo").getJSONObject(0).getString("id");
        // Status "3" answers 200 and adds no member; afterwards a new application from the same
        // user is taken again with 200, so the refusal frees the guest to apply once more.
        assertEquals(200, Session.post("companyApply/updateUserPlaceApply", "id", id, "status", "3").getInt("retCode"));
        assertNull(TestApp.server.store().part(CompanyState.class).member(code, guest.userId));
        assertEquals(200, Session.post("user/saveUserPlaceApply", "placeCode", code, "userId", guest.userId,
                "trueName", "G", "note", "").getInt("retCode"));
    }

    @Test
    public void foundByCodeOrRefusedWhenUnknown() throws Exception {
        String code = Session.register().createPlace("Coded");
        Session.register().use();
        Activity screen = Robolectric.buildActivity(ScenceCodeSearchAC.class).setup().get();
        EditText field = screen.findViewById(R.id.ed_scence_code);
        // A code not given to any place gets the invalid-code toast; the real code then starts a
        // screen carrying the place name.
        field.setText("GR0000999999999999");
        screen.findViewById(R.id.btn_scence_code_post).performClick();
        Session.await(() -> "场所编号无效，请检查后重试".equals(ShadowToast.getTextOfLatestToast()));
        field.setText(code);
        screen.findViewById(R.id.btn_scence_code_post).performClick();
        assertEquals("Coded", started(screen).getStringExtra("cpName"));
    }

    @Test
    public void qrCodeShownAndScannedLeadsToApplication() throws Exception {
        // The owner is current; the information screen has drawn the place's QR code once its
        // image view has a drawable.
        Session owner = Session.register().use();
        String code = owner.createPlace("Scanned");
        Activity qr = Robolectric.buildActivity(EnterpriseiIormationAC.class,
                new Intent().putExtra("code", code)).setup().get();
        ImageView image = qr.findViewById(R.id.qr_code);
        Session.await(() -> image.getDrawable() != null);

        // Scan results arrive as request code 1 with "qrcode_result"; the owner scanning their own
        // place gets the already-member toast and no new screen.
        Activity join = Robolectric.buildActivity(ScenceJoinAC.class).setup().get();
        shadowOf(join).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", code));
        Session.await(() -> "您已是该场所成员".equals(ShadowToast.getTextOfLatestToast()));

        Session.register().use();
        // A newly registered user scanning the same code is sent to ScenceJoinReqAC with the
        // place's name and a code the server knows.
        shadowOf(join).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", code));
        Intent apply = started(join);
        assertEquals(ScenceJoinReqAC.class.getName(), apply.getComponent().getClassName());
        assertEquals("Scanned", apply.getStringExtra("cpName"));
        assertNotNull(Session.places().places.get(apply.getStringExtra("cpCode")));

        // The enterprise is created by yet another user, and the current scanner, not its member,
        // is sent to a screen carrying the enterprise's code.
        String company = Session.register().createCompany("Scanned Co");
        shadowOf(join).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", company));
        assertEquals(company, started(join).getStringExtra("cpCode"));
    }
}
