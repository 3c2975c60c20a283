/*
 * Tests the rooms of a place through NewRoomLabelAC, NewRoomAC and RoomManagementAC against the
 * stub server. It covers adding a custom-named room, linking a device, renaming, refusing a taken
 * name, deleting chosen rooms, and keeping the detail count when a result carries no count. Rooms
 * needed as setup are created straight on the server through room(). Checks read place rooms from
 * Session.places() and a company's storage locations from SuppliesState. Tests pass TAG "-2" when
 * creating a room, and "-1" together with an id and a num when editing one.
 */
package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomAC;
import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomLabelAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceDetailAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.state.LockState;
import stubserver.state.SuppliesState;
import stubserver.state.PlaceState.Room;

/** The rooms of a place: list, create from a label or by name, edit, delete several. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomTest {

    /**
     * Intent for NewRoomAC carrying the place code, the TAG value and the room name to start from.
     */
    private static Intent newRoom(String code, String tag, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), NewRoomAC.class)
                .putExtra("companyCode", code).putExtra("TAG", tag).putExtra("location_name", name);
    }

    /**
     * Creates a room with no devices on the server and returns the id from the reply's data
     * object.
     */
    private static long room(Session owner, String code, String name) throws Exception {
        return Session.post("userLocation/createRoom", "companyCode", code, "locationName", name, "deviceCodes", "",
                "userId", owner.userId).getJSONObject("data").getLong("id");
    }

    /**
     * Types into the newest dialog's edit field and confirms it, so the dialog must already be
     * showing.
     */
    private static void typeInDialog(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.finger_edit)).setText(text);
        PlaceTest.confirmDialog();
    }

    @Test
    public void customRoomIsCreatedFromLabelScreen() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Rooms");
        Activity screen = Robolectric.buildActivity(NewRoomLabelAC.class,
                new Intent().putExtra("companyCode", code)).setup().get();
        GridView labels = screen.findViewById(R.id.new_room_tag_gridView);
        // Waits until labels load or a toast appears, so the test goes on even if the label list
        // fails to load.
        Session.await(() -> labels.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);
        screen.findViewById(R.id.tv_my_tag).performClick();
        typeInDialog("Study");
        Session.await(screen::isFinishing);
        // A custom room in a place ends up both as a room and as a location in SuppliesState.
        assertEquals("Study", Session.places().rooms(code).get(0).name);
        assertEquals("Study", SuppliesState.ofPlace(TestApp.server.store().part(SuppliesState.class).locations, code)
                .get(0).get("location_name"));
    }

    @Test
    public void roomOfTheUsersOwnPlaceIsKeptWithItsRooms() throws Exception {
        Session owner = Session.register().use();
        // The user's own place has a code derived from the user id rather than one made by
        // createPlace.
        String own = LockState.personalPlace(owner.userId);
        Activity screen = Robolectric.buildActivity(NewRoomLabelAC.class,
                new Intent().putExtra("companyCode", own)).setup().get();
        GridView labels = screen.findViewById(R.id.new_room_tag_gridView);
        // Unlike the first test, a toast alone does not end the wait here; labels must load.
        Session.await(() -> labels.getAdapter().getCount() > 0);
        screen.findViewById(R.id.tv_my_tag).performClick();
        typeInDialog("Loft");
        Session.await(screen::isFinishing);
        assertEquals("Loft", Session.places().rooms(own).get(0).name);
    }

    @Test
    public void enterpriseGetsStorageLocationsOfNewNamesOnly() throws Exception {
        Session admin = Session.register().use();
        String company = admin.createCompany("Stores");
        // For a company, createRoom adds a storage location rather than a place room, as the
        // checks below show.
        room(admin, company, "Depot");
        Activity screen = Robolectric.buildActivity(NewRoomLabelAC.class,
                new Intent().putExtra("companyCode", company)).setup().get();
        GridView labels = screen.findViewById(R.id.new_room_tag_gridView);
        Session.await(() -> labels.getAdapter().getCount() > 0);
        screen.findViewById(R.id.tv_my_tag).performClick();
        typeInDialog("Depot");
        // The duplicate name is refused with this toast, the screen stays open, there is still one
        // location, and no place room was added.
        Session.await(() -> "位置名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(1, SuppliesState.ofPlace(TestApp.server.store().part(SuppliesState.class).locations, company).size());
        assertTrue(Session.places().rooms(company).isEmpty());
    }

    @Test
    public void labelRoomTakesChosenDevice() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Devices");
        // A lock is bound to the place in the store, so NewRoomAC lists exactly one device.
        Session.places().addDevice(code, "LOCK0001", Reply.object("device_name", "Front door"));
        Activity screen = Robolectric.buildActivity(NewRoomAC.class, newRoom(code, "-2", "Den")).setup().get();
        RecyclerView devices = screen.findViewById(R.id.re_lock_list);
        Session.await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        // Lays out the list at 1000×2000 so its row exists, then taps it to choose the device.
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 2000);
        devices.getChildAt(0).performClick();
        screen.findViewById(R.id.btn_create_room_right).performClick();
        Session.await(screen::isFinishing);
        Room den = Session.places().rooms(code).get(0);
        assertEquals("Den", den.name);
        // The chosen device code is the first entry in the room's device list.
        assertEquals("LOCK0001", den.deviceCodes.get(0));
    }

    @Test
    public void customLabelRoomNamedAfterChoosingItsDeviceCanBeSaved() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Custom");
        Session.places().addDevice(code, "LOCK0002", Reply.object("device_name", "Back door"));
        // Starts from the label text passed as location_name; the room is named through the dialog
        // only after the device is picked.
        Activity screen = Robolectric.buildActivity(NewRoomAC.class, newRoom(code, "-2", "自定义")).setup().get();
        RecyclerView devices = screen.findViewById(R.id.re_lock_list);
        Session.await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 2000);
        devices.getChildAt(0).performClick();
        screen.findViewById(R.id.ly_room_name).performClick();
        typeInDialog("Den");
        // Only the save button's enabled state is checked; nothing is submitted.
        assertTrue(screen.findViewById(R.id.btn_create_room_right).isEnabled());
    }

    @Test
    public void roomIsRenamed() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Rename");
        long id = room(owner, code, "Hall");
        Activity screen = Robolectric.buildActivity(NewRoomAC.class,
                newRoom(code, "-1", "Hall").putExtra("id", "" + id).putExtra("num", "0")).setup().get();
        Session.await(() -> ((RecyclerView) screen.findViewById(R.id.re_lock_list)).getAdapter() != null);
        screen.findViewById(R.id.ly_room_name).performClick();
        typeInDialog("Porch");
        // Runs any further work the rename posted, beyond the idle done by the confirm, before
        // save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_create_room_right).performClick();
        Session.await(screen::isFinishing);
        // The same room id now carries the new name.
        assertEquals("Porch", Session.places().rooms.get(id).name);
    }

    @Test
    public void takenRoomNameIsRefused() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Twice");
        room(owner, code, "Hall");
        Activity screen = Robolectric.buildActivity(NewRoomAC.class, newRoom(code, "-2", "Hall")).setup().get();
        Session.await(() -> ((RecyclerView) screen.findViewById(R.id.re_lock_list)).getAdapter() != null);
        // Saving a name already used in the place fails with this toast; the screen stays open and
        // only the earlier room exists.
        screen.findViewById(R.id.btn_create_room_right).performClick();
        Session.await(() -> "该位置已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(1, Session.places().rooms(code).size());
    }

    @Test
    public void chosenRoomsAreDeletedButOneStays() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Delete");
        long hall = room(owner, code, "Hall");
        long attic = room(owner, code, "Attic");
        Activity screen = Robolectric.buildActivity(RoomManagementAC.class,
                new Intent().putExtra("companyCode", code)).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.re_home_name);
        // Both rooms must be listed before layout, so that row 1 exists.
        Session.await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 2);
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 2000);
        // The long click on row 1 marks it for deletion, and the idle lets the screen react before
        // delete is tapped.
        rooms.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ly_delete).performClick();
        PlaceTest.confirmDialog();
        // One row remains, and the store shows by id which room went.
        Session.await(() -> rooms.getAdapter().getItemCount() == 1);
        assertTrue(Session.places().rooms.containsKey(hall));
        assertFalse(Session.places().rooms.containsKey(attic));
    }

    @Test
    public void deleteRefusedByTheServerClosesTheSpinner() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Gone");
        room(owner, code, "Hall");
        long attic = room(owner, code, "Attic");
        Activity screen = Robolectric.buildActivity(RoomManagementAC.class,
                new Intent().putExtra("companyCode", code)).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.re_home_name);
        Session.await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 2);
        // The attic is removed on the server after the list has loaded, so the screen still shows
        // it when it asks to delete it.
        Session.post("userLocation/batchRemove", "ids", String.valueOf(attic)); // removed meanwhile on another phone
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 2000);
        rooms.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ly_delete).performClick();
        PlaceTest.confirmDialog();
        // The failure toast arrives, and the newest dialog, the spinner, must no longer be
        // showing.
        Session.await(() -> "位置不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roomsChangedBeforeTheirListLoadedKeepThePlaceScreen() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Unloaded");
        room(owner, code, "Hall");
        Activity detail = Robolectric.buildActivity(ScenceDetailAC.class, PlaceTest.detail(code)).setup().get();
        TextView count = detail.findViewById(R.id.tv_scence_detail_location);
        // Once the place loads, the detail shows a room count for its one room.
        Session.await(() -> "1个".contentEquals(count.getText()));
        // RoomManagementAC's result when a room was added and Back pressed before its list loaded: no "num"
        shadowOf(detail).callOnActivityResult(2, Activity.RESULT_OK, new Intent());
        // A result under request code 2 with an empty intent must leave the count text as it was.
        assertEquals("1个", count.getText().toString());
    }
}
