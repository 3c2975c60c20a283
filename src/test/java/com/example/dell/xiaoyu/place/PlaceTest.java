/*
 * Exercises general places end to end: creating one from the list and choice screens, refusing a
 * blank name, and viewing the detail as owner. It also covers renaming a place and a company, a
 * member leaving, and the owner deleting the place together with its rooms. Results are passed
 * between screens by hand: click() returns the Intent a screen started, and receiveResult() feeds
 * a finished screen's result back to its caller, because Robolectric does not chain activities.
 * The static helpers detail() and confirmDialog() are also used by the other test classes in this
 * package.
 */
package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseNameAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceCJAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceCreateAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceDetailAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceManagerAC2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.CompanyState;

/** General places: create and list, view with members, rename, leave and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PlaceTest {

    /**
     * Builds the detail screen's intent for a place code, passed as the "placeId" extra.
     */
    static Intent detail(String code) {
        return new Intent(RuntimeEnvironment.getApplication(), ScenceDetailAC.class).putExtra("placeId", code);
    }

    /**
     * Taps the OK view of the newest dialog, then idles the main looper so work posted by the
     * click runs before the caller goes on. A dialog must already be showing, which is why callers
     * await one first.
     */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view, runs pending main-looper work and returns the next Intent the screen started,
     * or null if it started none.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void placeCreatedFromMePageIsListed() throws Exception {
        Session.register().use();
        Activity list = Robolectric.buildActivity(ScenceManagerAC2.class).setup().get();
        Intent toChoice = click(list, R.id.scence_manager_join);
        Activity choice = Robolectric.buildActivity(ScenceCJAC.class, toChoice).setup().get();
        Intent toCreate = click(choice, R.id.rl_create);
        Activity create = Robolectric.buildActivity(ScenceCreateAC.class, toCreate).setup().get();
        ((EditText) create.findViewById(R.id.ed_scence_name)).setText("Home");
        create.findViewById(R.id.btn_scence_post).performClick();
        Session.await(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Robolectric does not return results by itself. The create screen's OK is fed to the
        // choice screen, and the choice screen's own result code to the list, which should then
        // show the new place.
        shadowOf(choice).receiveResult(toCreate, Activity.RESULT_OK, null);
        shadowOf(list).receiveResult(toChoice, shadowOf(choice).getResultCode(), null);

        // Once the list holds one row, it is laid out so the row's name view can be read.
        RecyclerView rows = list.findViewById(R.id.recyclerview_scence);
        Session.await(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Home", ((TextView) rows.getChildAt(0).findViewById(R.id.item_scence_name)).getText().toString());
    }

    @Test
    public void blankPlaceNameIsRefused() throws Exception {
        Session.register().use();
        // The place count taken before is compared afterwards, so no place may be created.
        int before = Session.places().places.size();
        Activity create = Robolectric.buildActivity(ScenceCreateAC.class).setup().get();
        ((EditText) create.findViewById(R.id.ed_scence_name)).setText("   ");
        create.findViewById(R.id.btn_scence_post).performClick();
        // The refusal is checked without waiting: the toast is already there and no screen was
        // started.
        assertEquals("通用场所名称长度为1-12个字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).peekNextStartedActivity());
        assertEquals(before, Session.places().places.size());
    }

    @Test
    public void ownerSeesPlaceWithMembers() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Flat");
        Activity screen = Robolectric.buildActivity(ScenceDetailAC.class, detail(code)).setup().get();
        RecyclerView members = screen.findViewById(R.id.scence_detail_recyclerView);
        // A new place has only its owner as member, so the list holds one row.
        Session.await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 1);
        assertEquals("Flat", ((TextView) screen.findViewById(R.id.tv_scence_detail_name)).getText().toString());
        assertEquals(code, ((TextView) screen.findViewById(R.id.tv_scence_detail_code)).getText().toString());
        // The delete control is visible for the owner.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scence_detail_del).getVisibility());
    }

    @Test
    public void ownerRenamesPlaceAndEnterprise() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Old");
        // Id 1L is passed with the place code. The company rename below leaves it out, and its
        // result is read from CompanyState instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseNameAC.class)
                .putExtra("enterprise_name", "Old").putExtra("enterprise_code", code).putExtra("id", 1L);
        Activity screen = Robolectric.buildActivity(EnterpriseNameAC.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.ed_enterprise_name)).setText("New");
        screen.findViewById(R.id.btn_enterprise_name_save).performClick();
        Session.await(screen::isFinishing);
        assertEquals("New", shadowOf(screen).getResultIntent().getStringExtra("name"));
        assertEquals("New", Session.places().places.get(code).name);

        // The same screen renames a company when it is given a company code.
        String company = owner.createCompany("OldCo");
        Activity renaming = Robolectric.buildActivity(EnterpriseNameAC.class, new Intent(RuntimeEnvironment.getApplication(),
                EnterpriseNameAC.class).putExtra("enterprise_name", "OldCo").putExtra("enterprise_code", company)).setup().get();
        ((EditText) renaming.findViewById(R.id.ed_enterprise_name)).setText("NewCo");
        renaming.findViewById(R.id.btn_enterprise_name_save).performClick();
        Session.await(renaming::isFinishing);
        assertEquals("NewCo", TestApp.server.store().part(CompanyState.class).companies.get(company).name);
    }

    @Test
    public void memberLeavesPlaceAfterConfirming() throws Exception {
        Session owner = Session.register();
        String code = owner.createPlace("Shared");
        Session member = owner.addMember(code, "Kid");
        member.use();
        Activity screen = Robolectric.buildActivity(ScenceDetailAC.class, detail(code)).setup().get();
        // The exit control becomes visible once the detail loads for a member, so its visibility
        // is awaited before clicking.
        Session.await(() -> screen.findViewById(R.id.scence_detail_exit).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.scence_detail_exit).performClick();
        // The dialog is awaited until it has the OK view, so a dialog without that view is not
        // taken for the confirmation.
        Session.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv) != null);
        confirmDialog();
        Session.await(screen::isFinishing);
        assertNull(Session.places().member(code, member.userId));
        assertNotNull(Session.places().member(code, owner.userId));
    }

    @Test
    public void ownerCannotLeaveButDeletesWithRooms() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Gone");
        // Adds a room first so the delete has rooms to remove. The owner's leave request is then
        // made straight to the server and must answer retCode 201.
        Session.post("userLocation/createRoom", "companyCode", code, "locationName", "Hall", "deviceCodes", "", "userId", owner.userId);
        assertEquals(201, Session.post("user/outOfBusinessForBle", "placeCode", code, "userId", owner.userId, "type", "1").getInt("retCode"));

        Activity screen = Robolectric.buildActivity(ScenceDetailAC.class, detail(code)).setup().get();
        // Waiting for the code text makes sure the place has loaded before delete is tapped.
        Session.await(() -> ((TextView) screen.findViewById(R.id.tv_scence_detail_code)).getText().length() > 0);
        screen.findViewById(R.id.scence_detail_del).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv) != null);
        confirmDialog();
        Session.await(screen::isFinishing);
        // Deleting leaves no place entry, no rooms and no member records for the code.
        assertFalse(Session.places().places.containsKey(code));
        assertTrue(Session.places().rooms(code).isEmpty());
        assertTrue(Session.places().members(code).isEmpty());
    }
}
