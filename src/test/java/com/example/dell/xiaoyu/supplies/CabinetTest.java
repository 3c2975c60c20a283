/*
 * Tests a lock's cabinet screens against the server behind TestApp. ArticleLocAC handles
 * compartments, ArticleTypeAC the lock's categories, ArticleListAC the lock's list, and
 * ArticleAddAC and FamilyArticleAddAC adding items. Each test takes an owner from Family.owner(),
 * puts a lock in one of its rooms with lockIn, and seeds the server through Family.post or the
 * Store's parts. It then drives a screen and reads the outcome back from Family.storage(). Screens
 * started for a result are not run; their answer is handed in with receiveResult. RecyclerViews
 * are measured and laid out by hand, so that getChildAt finds rows to tap.
 */
package com.example.dell.xiaoyu.supplies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleAddAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleLocAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleAddAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleListAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleLocAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleTypeAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.state.PlaceState;
import stubserver.state.StorageState.Compartment;
import stubserver.state.StorageState.Item;

/** A lock's cabinet: its compartments, and items of the lock's room stored into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CabinetTest {

    /** A lock of the owner's place standing in a room (the bound lock is the server's state). */
    private static String lockIn(Family owner, String room) throws Exception {
        // Derives the lock code from the owner's phone from its eighth character on; an 11-digit
        // phone such as 13900000101 gives "P9LK0101".
        String lock = "P9LK" + owner.phone.substring(7);
        // The device goes straight into the server's PlaceState, named "Door".
        TestApp.server.store().part(PlaceState.class).addDevice(owner.placeCode, lock, Reply.object("device_name", "Door"));
        // Sends the room back under its current name, with the lock's code as its device, which
        // places the lock in that room.
        Family.post("userLocation/updRoom", "id", room, "companyCode", owner.placeCode, "locationName",
                TestApp.server.store().part(PlaceState.class).rooms.get(Long.valueOf(room)).name, "deviceCodes", lock);
        return lock;
    }

    @Test
    public void compartmentIsAdded() throws Exception {
        Family owner = Family.owner();
        String lock = lockIn(owner, owner.room("Hall"));
        Activity screen = Robolectric.buildActivity(ArticleLocAC.class, new Intent().putExtra("deviceCode", lock)).setup().get();
        Family.await(() -> true);
        // The add tap opens a dialog; its finger_edit takes the name and finger_ok_tv confirms it.
        screen.findViewById(R.id.article_loc_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.finger_edit)).setText("Top");
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        RecyclerView list = screen.findViewById(R.id.article_loc_recycler_view);
        // One row shows once the add reply is handled, and the server's compartment for this lock
        // then holds "Top".
        Family.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Top", Family.storage().compartments.values().stream()
                .filter(c -> c.deviceCode.equals(lock)).findFirst().get().content);
    }

    @Test
    public void confirmWithoutTapReturnsTheCompartmentTheItemHas() throws Exception {
        Family owner = Family.owner();
        String lock = lockIn(owner, owner.room("Hall"));
        // Two compartments are seeded; the id of "Low" is found by its content.
        Family.post("deviceStorageItems/addItemLocationByDeviceCode", "deviceCode", lock, "content", "Top");
        Family.post("deviceStorageItems/addItemLocationByDeviceCode", "deviceCode", lock, "content", "Low");
        String low = String.valueOf(Family.storage().compartments.values().stream()
                .filter(c -> c.deviceCode.equals(lock) && c.content.equals("Low")).findFirst().get().id);
        // location_id tells the screen which compartment the item is in now.
        Activity screen = Robolectric.buildActivity(ArticleLocAC.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("location_id", low)).setup().get();
        RecyclerView list = screen.findViewById(R.id.article_loc_recycler_view);
        Family.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Confirming with no row tapped must answer the location_id passed in.
        screen.findViewById(R.id.supplies_loc_btn).performClick();
        assertEquals(low, shadowOf(screen).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void itemOfLockRoomIsStoredInCompartment() throws Exception {
        Family owner = Family.owner();
        String hall = owner.room("Hall");
        String lock = lockIn(owner, hall);
        // The same Item object is read again later, so the server's change to it in place shows
        // through this reference.
        Item keys = Family.storage().items.get(owner.item(hall, "日用品", "Keys"));
        Family.post("deviceStorageItems/addItemLocationByDeviceCode", "deviceCode", lock, "content", "Top");
        Compartment top = Family.storage().compartments.values().stream().filter(c -> c.deviceCode.equals(lock)).findFirst().get();
        Activity screen = Robolectric.buildActivity(ArticleListAC.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("placeCode", owner.placeCode).putExtra("master", 1)).setup().get();
        RecyclerView atRoom = screen.findViewById(R.id.recycler_top1);
        Family.await(() -> atRoom.getAdapter() != null && atRoom.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand so that the single room item exists as child 0.
        atRoom.measure(0, 0);
        atRoom.layout(0, 0, 1000, 2000);
        atRoom.getChildAt(0).performClick();
        // Tapping the item opens a dialog of the lock's compartments; its first row is "Top", the
        // only one.
        Family.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView places = ShadowDialog.getLatestDialog().findViewById(R.id.rv_tags);
        places.measure(0, 0);
        places.layout(0, 0, 1000, 300);
        places.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The item gets the lock's code first, then "Top"'s id as its location.
        Family.await(() -> lock.equals(keys.deviceCode));
        assertEquals(String.valueOf(top.id), keys.locationId);
        RecyclerView stored = screen.findViewById(R.id.article_list_recycler_view2);
        // After the store, the lock's own grid shows that one item.
        Family.await(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() == 1);
    }

    @Test
    public void itemIsAddedToCompartment() throws Exception {
        Family owner = Family.owner();
        String hall = owner.room("Hall");
        String lock = lockIn(owner, hall);
        Family.post("deviceStorageItems/addItemLocationByDeviceCode", "deviceCode", lock, "content", "Low");
        Compartment low = Family.storage().compartments.values().stream().filter(c -> c.deviceCode.equals(lock)).findFirst().get();
        // As ArticleListAC, the lock's list, opens it.
        Activity screen = Robolectric.buildActivity(ArticleAddAC.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("placeCode", owner.placeCode).putExtra("placeLocationId", Integer.parseInt(hall))).setup().get();
        ((EditText) screen.findViewById(R.id.ed_article_add)).setText("Gloves");
        // Posting before a location is chosen is refused on the screen with the choose-location
        // toast.
        screen.findViewById(R.id.article_add_post).performClick();
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The location tap starts ArticleLocAC for a result; the test answers in its place with
        // the compartment's id and content.
        screen.findViewById(R.id.tv_article_loc_ll).performClick();
        // ArticleLocAC's answer: the compartment chosen there.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", String.valueOf(low.id)).putExtra("content", "Low"));
        shadowOf(Looper.getMainLooper()).idle();
        // A family place ("GR") also wants a category, from FamilyCommonType.
        screen.findViewById(R.id.tv_article_type_ll).performClick();
        // The type tap also starts a screen for a result, answered with the id of a category from
        // owner.type.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", owner.type("药品")).putExtra("content", "药品"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.article_add_post).performClick();
        // The lock's only item must carry the typed name, the chosen compartment and the hall as
        // its room.
        Family.await(() -> !Family.storage().itemsOf(null, lock).isEmpty());
        Item gloves = Family.storage().itemsOf(null, lock).get(0);
        assertEquals("Gloves", gloves.content);
        assertEquals(String.valueOf(low.id), gloves.locationId);
        assertEquals(hall, gloves.placeLocationId);
    }

    @Test
    public void lockTypeIsAddedAndRefusedTwice() throws Exception {
        Family owner = Family.owner();
        String lock = lockIn(owner, owner.room("Hall"));
        Activity screen = Robolectric.buildActivity(ArticleTypeAC.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("placeCode", owner.placeCode)).setup().get();
        Family.await(() -> true);
        RecyclerView types = screen.findViewById(R.id.article_type_recycler_view);
        // The same name is added twice; after each try the list holds one row.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.article_type_add).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.finger_edit)).setText("Tools");
            ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
            Family.await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 1);
        }
        // The second try ends in the already-exists toast, and the server keeps a single category
        // for the lock.
        Family.await(() -> "该分类已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Family.storage().deviceTypes(lock).size());
    }

    @Test
    public void emptyCompartmentAndTypeListsTakeTaps() throws Exception {
        Family owner = Family.owner();
        String lock = lockIn(owner, owner.room("Hall"));
        Activity places = Robolectric.buildActivity(ArticleLocAC.class, new Intent().putExtra("deviceCode", lock)).setup().get();
        places.findViewById(R.id.supplies_loc_btn).performClick(); // before the list is in
        RecyclerView list = places.findViewById(R.id.article_loc_recycler_view);
        Family.await(() -> list.getAdapter() != null);
        places.findViewById(R.id.supplies_loc_btn).performClick(); // no compartment to choose
        // Neither confirm tap throws, and the screen stays open.
        org.junit.Assert.assertFalse(places.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Activity types = Robolectric.buildActivity(ArticleTypeAC.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("placeCode", owner.placeCode)).setup().get();
        // Rename is tapped with no category listed; the add button must stay visible afterwards.
        types.findViewById(R.id.article_type_update).performClick(); // no type to rename
        Family.await(() -> true);
        assertEquals(android.view.View.VISIBLE, types.findViewById(R.id.article_type_add).getVisibility());
    }

    /** The lock's list (ArticleListAC) once its type, item and room loads are in. */
    private static Activity cabinetList(Family owner, String lock) throws Exception {
        Activity screen = Robolectric.buildActivity(ArticleListAC.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("placeCode", owner.placeCode).putExtra("master", 1)).setup().get();
        // title_top turning GONE is the point this helper takes as all loads handled.
        Family.await(() -> screen.findViewById(R.id.title_top).getVisibility() == android.view.View.GONE);
        return screen;
    }

    @Test
    public void firstItemOfEmptyCabinetIsShownAfterAdding() throws Exception {
        Family owner = Family.owner();
        String hall = owner.room("Hall");
        String lock = lockIn(owner, hall);
        Activity screen = cabinetList(owner, lock);
        // The add tap starts ArticleAddAC for a result; below, the test makes its server changes
        // itself and answers with hasUpdate.
        screen.findViewById(R.id.article_list_add).performClick();
        // What ArticleAddAC leaves: the first item in a compartment, and hasUpdate in its answer.
        long gloves = owner.item(hall, "日用品", "Gloves");
        // A compartment is made and the new item put into it, as ArticleAddAC would do for a
        // cabinet's first item.
        Family.post("deviceStorageItems/addItemLocationByDeviceCode", "deviceCode", lock, "content", "Low");
        Compartment low = Family.storage().compartments.values().stream().filter(c -> c.deviceCode.equals(lock)).findFirst().get();
        Family.post("deviceStorageItems/updateItemInfoToDevice", "deviceCode", lock, "deviceStorageLocation",
                String.valueOf(low.id), "itemId", String.valueOf(gloves));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("hasUpdate", true));
        RecyclerView stored = screen.findViewById(R.id.article_list_recycler_view2);
        Family.await(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() == 1);
        // The answer makes the list reload, and the grid, empty before, shows the item.
        assertEquals(android.view.View.VISIBLE, stored.getVisibility());
    }

    @Test
    public void typePickedInListIsPreselectedForAdd() throws Exception {
        Family owner = Family.owner();
        String lock = lockIn(owner, owner.room("Hall"));
        Activity screen = cabinetList(owner, lock);
        RecyclerView typeBar = screen.findViewById(R.id.re_article_type);
        typeBar.measure(0, 0);
        typeBar.layout(0, 0, 1000, 200);
        // Type-bar child i matches placeTypes entry i, so tapping child 1 should preselect entry 1
        // on the add screen.
        typeBar.getChildAt(1).performClick();
        screen.findViewById(R.id.article_list_add).performClick();
        Activity add = Robolectric.buildActivity(ArticleAddAC.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(Family.storage().placeTypes(owner.placeCode).get(1).content,
                ((android.widget.TextView) add.findViewById(R.id.tv_article_type)).getText().toString());
    }

    @Test
    public void itemShownAgainAfterTypeFilterIsSelectedAndDeleted() throws Exception {
        Family owner = Family.owner();
        String hall = owner.room("Hall");
        String lock = lockIn(owner, hall);
        Family.post("deviceStorageItems/addItemLocationByDeviceCode", "deviceCode", lock, "content", "Low");
        Compartment low = Family.storage().compartments.values().stream().filter(c -> c.deviceCode.equals(lock)).findFirst().get();
        long gloves = owner.item(hall, "日用品", "Gloves");
        long pills = owner.item(hall, "药品", "Pills");
        // Both items are put into the "Low" compartment.
        for (long item : new long[] {gloves, pills}) {
            Family.post("deviceStorageItems/updateItemInfoToDevice", "deviceCode", lock, "deviceStorageLocation",
                    String.valueOf(low.id), "itemId", String.valueOf(item));
        }
        Activity screen = cabinetList(owner, lock);
        RecyclerView grid = screen.findViewById(R.id.article_list_recycler_view2);
        Family.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        RecyclerView typeBar = screen.findViewById(R.id.re_article_type);
        typeBar.measure(0, 0);
        typeBar.layout(0, 0, 1000, 200);
        java.util.List<String> types = new java.util.ArrayList<>();
        Family.storage().placeTypes(owner.placeCode).forEach(t -> types.add(t.content));
        // Filters the grid to the Gloves item's category; the long press then acts on the row the
        // filter leaves.
        typeBar.getChildAt(types.indexOf("日用品")).performClick();
        grid.layout(0, 0, 1000, 2000);
        grid.getChildAt(0).performLongClick();
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.article_tab_layout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tab 0 and laying the grid out again must bring back both items, or child 1
        // would not exist.
        grid.layout(0, 0, 1000, 2000);
        grid.getChildAt(1).performClick();
        screen.findViewById(R.id.tv_article_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        // The delete, once confirmed, must remove both items from the server.
        Family.await(() -> !Family.storage().items.containsKey(gloves) && !Family.storage().items.containsKey(pills));
    }

    @Test
    public void familyItemIsAddedToLockChosenInRoom() throws Exception {
        Family owner = Family.owner();
        String hall = owner.room("Hall");
        String lock = lockIn(owner, hall);
        // Only the category id is set on the type passed in.
        ArticleType type = new ArticleType();
        type.setId(owner.type("日用品"));
        Activity add = Robolectric.buildActivity(FamilyArticleAddAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode).putExtra("type", type)).setup().get();
        add.findViewById(R.id.tv_article_loc_ll).performClick();
        // The room picker is started for a result and built here from that Intent.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity rooms = Robolectric.buildActivity(FamilyArticleLocAC.class, pick).setup().get();
        RecyclerView list = rooms.findViewById(R.id.family_article_loc_recycler_view);
        // One room row is expected, the hall holding the lock.
        Family.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        // The result content joins the room name and the device name.
        rooms.findViewById(R.id.family_article_loc_btn).performClick();
        assertEquals("Hall-Door", shadowOf(rooms).getResultIntent().getStringExtra("content"));
        // The picker's result is handed to the add screen as its answer.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        ((EditText) add.findViewById(R.id.ed_article_add)).setText("Umbrella");
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.article_add_post).performClick();
        Family.await(() -> !Family.storage().itemsOf(null, lock).isEmpty());
        Item umbrella = Family.storage().itemsOf(null, lock).get(0);
        // The new item belongs to the owner's place and to the hall.
        assertEquals(owner.placeCode, umbrella.placeCode);
        assertEquals(hall, umbrella.placeLocationId);
    }
}
