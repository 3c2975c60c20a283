/*
 * Drives the family-supplies screens and the place tab under Robolectric against the stub server.
 * Each test builds its own owner, rooms and items through Family's direct posts, opens a screen
 * with the extras the app would pass, and then checks either the views or the stored StorageState.
 * Server replies come through OkHttp and are handled on the main looper, so each check after a
 * request goes through Family.await. RecyclerViews are measured and laid out by hand before
 * getChildAt can return rows. The fragment tests read AppState's static placeCode and master,
 * which placeTab sets before the fragment is created.
 */
package com.example.dell.xiaoyu.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleAddAC;
import com.example.dell.xiaoyu.ui.Fragment.FamilyItemFragment;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleListAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyCommonType;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilySuppliesHomeAc;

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

import stubserver.state.StorageState.Item;

/** The household items of a place: listed by room and type, added with a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FamilyItemsTest {

    /**
     * The home screen lists the place's rooms after an extra first row, plus the place's five
     * types; choosing a room narrows the types to those its items have.
     */
    @Test
    public void homeListsTypesAndFiltersByRoom() throws Exception {
        Family owner = Family.owner();
        String kitchen = owner.room("Cook");
        owner.room("Attic");
        owner.item(kitchen, "药品", "Aspirin");
        // The place goes in as "code" with "master" 1; the member screens in PermissionTest pass 2
        // instead.
        Activity screen = Robolectric.buildActivity(FamilySuppliesHomeAc.class, new Intent()
                .putExtra("code", owner.placeCode).putExtra("master", 1)).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.re_family_supplies_room);
        RecyclerView types = screen.findViewById(R.id.re_family_supplies_home_type);
        // The wait is on the types reply; the room count is then asserted without awaiting, so its
        // reply is expected to be handled by now too.
        Family.await(() -> types.getAdapter().getItemCount() == 5);
        // Three rows for two rooms: the extra first entry, then the two rooms.
        assertEquals(3, rooms.getAdapter().getItemCount());
        // A RecyclerView creates row views only during layout, and nothing lays it out here, so it
        // is measured and laid out by hand before getChildAt.
        rooms.measure(0, 0);
        rooms.layout(0, 0, 2000, 300);
        // Row 1 has to be Cook, the only room with an item: Attic would leave no types, and
        // exactly one type (药品) is expected.
        rooms.getChildAt(1).performClick();
        // This is checked without awaiting, so the filter must work on data the screen already
        // holds.
        assertEquals(1, types.getAdapter().getItemCount());
    }

    @Test
    public void itemIsAddedToRoomWithPicture() throws Exception {
        // The test adds an item through the add screen with a picture handed back from the camera
        // screen, then checks the fields the server stored.
        Family owner = Family.owner();
        String kitchen = owner.room("Cook");
        // The type is handed to the add screen ready-made, so this test does not use the type
        // picker.
        ArticleType type = new ArticleType();
        type.setId(owner.type("食品"));
        type.setContent("食品");
        Activity screen = Robolectric.buildActivity(FamilyArticleAddAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode).putExtra("placeLocationId", kitchen)
                .putExtra("placeLocationContent", "Cook").putExtra("type", type)).setup().get();
        // The camera permission is granted beforehand so the picture tap can go on to start the
        // camera screen; the await stops once that start is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.iv_article_pic_ll).performClick();
        Family.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // The camera screen's answer: the picture it took, as ScanAndTakePicAC hands it back.
        File picture = new File(screen.getCacheDir(), "milk.jpg");
        // Three bytes are enough, since only the presence of a stored picture is checked, not its
        // content.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The request intent is taken from the recorded start, so the result answers that request,
        // carrying "type" "1" and the file's path.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("type", "1").putExtra("imagePath", picture.getPath()));
        ((EditText) screen.findViewById(R.id.ed_article_add)).setText("Milk");
        // The condition is true at once, so this only runs the looper, letting the result's
        // handling finish before the post.
        Family.await(() -> true);
        screen.findViewById(R.id.article_add_post).performClick();
        // The place held no items before, so the first non-empty read contains just the one added
        // here.
        Family.await(() -> !Family.storage().itemsOf(owner.placeCode, null).isEmpty());
        Item milk = Family.storage().itemsOf(owner.placeCode, null).get(0);
        assertEquals("Milk", milk.content);
        assertEquals(kitchen, milk.placeLocationId);
        assertEquals(type.getId(), milk.typeId);
        assertNotNull(milk.picture);
    }

    /**
     * Listing a type shows only that type's items; selecting them all and deleting removes them
     * and keeps the other type's item.
     */
    @Test
    public void itemsOfTypeAreListedAndDeleted() throws Exception {
        Family owner = Family.owner();
        String room = owner.room("Cook");
        long rice = owner.item(room, "食品", "Rice");
        long oil = owner.item(room, "食品", "Oil");
        long pills = owner.item(room, "药品", "Pills");
        // The type id is sent as an int, which needs the server's type ids to be numeric strings;
        // an empty placeLocationId stands for no room.
        Activity screen = Robolectric.buildActivity(FamilyArticleListAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode).putExtra("type", Integer.parseInt(owner.type("食品")))
                .putExtra("title", "食品").putExtra("placeLocationId", "").putExtra("currentType", 1)
                .putExtra("topUpv", 2).putExtra("master", 1)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.family_article_list_recycler_view2);
        // Two rows are expected, because Rice and Oil are 食品 and Pills is not.
        Family.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // The long press comes before the select-all and delete controls are used, and the looper
        // is idled after each tap so the updates the screen posts can run.
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_family_article_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_family_article_delete).performClick();
        // The OK of the confirmation dialog sends the delete; the await watches Rice, and Oil and
        // Pills are checked afterwards on the same state.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Family.await(() -> !Family.storage().items.containsKey(rice));
        assertFalse(Family.storage().items.containsKey(oil));
        assertTrue(Family.storage().items.containsKey(pills));
    }

    /** The place tab shown for the owner's place, once its five types are listed; its rooms are laid out. */
    private static FamilyItemFragment placeTab(Family owner) throws Exception {
        // These are static fields the fragment reads, so they are set before it is created, and
        // they stay set for the rest of the test.
        AppState.placeCode = owner.placeCode;
        AppState.master = 1;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FamilyItemFragment tab = new FamilyItemFragment();
        // commitNow attaches the fragment at once, so its views exist when findViewById is called
        // on the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView types = host.findViewById(R.id.re_family_supplies_home_type);
        // A new place has five types, the same count the home screen shows, so this waits for the
        // types reply.
        Family.await(() -> types.getAdapter().getItemCount() == 5);
        RecyclerView rooms = host.findViewById(R.id.re_family_supplies_room);
        rooms.measure(0, 0);
        rooms.layout(0, 0, 2000, 300);
        return tab;
    }

    @Test
    public void placeTabShowsTypesOfChosenRoom() throws Exception {
        // The rooms are created Cook first, then Attic.
        Family owner = Family.owner();
        String cook = owner.room("Cook");
        String attic = owner.room("Attic");
        owner.item(cook, "食品", "Rice");
        owner.item(attic, "衣物", "Coat");
        owner.item(attic, "证件", "Passport");
        FamilyItemFragment tab = placeTab(owner);
        RecyclerView rooms = tab.requireView().findViewById(R.id.re_family_supplies_room);
        RecyclerView types = tab.requireView().findViewById(R.id.re_family_supplies_home_type);
        // This tab lists the rooms newest first, after "全部".
        rooms.getChildAt(1).performClick();
        // Row 1 is Attic, and its two items have two different types.
        Family.await(() -> types.getAdapter().getItemCount() == 2);
    }

    @Test
    public void placeTabOpensTheItemsOfATypeInTheChosenRoom() throws Exception {
        Family owner = Family.owner();
        String attic = owner.room("Attic");
        owner.item(attic, "证件", "Passport");
        FamilyItemFragment tab = placeTab(owner);
        RecyclerView rooms = tab.requireView().findViewById(R.id.re_family_supplies_room);
        RecyclerView types = tab.requireView().findViewById(R.id.re_family_supplies_home_type);
        // Attic is the only room, at row 1; the await confirms its single type before the type is
        // opened.
        rooms.getChildAt(1).performClick();
        Family.await(() -> types.getAdapter().getItemCount() == 1);
        tab.onTypeClick(0); // the room's only type, 证件, which has an item
        // onTypeClick is called directly rather than through a row view, and the activity started
        // is the type's item list.
        assertEquals(FamilyArticleListAC.class.getName(),
                shadowOf(tab.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addIsRefusedWithoutNameOrRoomOrRight() throws Exception {
        Family owner = Family.owner();
        String room = owner.room("Cook");
        // member() registers without calling use(), and viewer.use() comes only after the
        // permission post.
        Family viewer = owner.member("Bo");
        Family.post("deviceStorageItems/allotPermission", "placeCode", owner.placeCode, "userIds", viewer.userId,
                "permission", "1");
        viewer.use();
        ArticleType type = new ArticleType();
        type.setId(owner.type("食品"));
        // These are the shared extras; the first screen is given no room.
        Intent add = new Intent().putExtra("companyCode", owner.placeCode).putExtra("type", type);
        Activity noRoom = Robolectric.buildActivity(FamilyArticleAddAC.class, add).setup().get();
        // The empty name is refused first, and the looper is idled before the next tap.
        noRoom.findViewById(R.id.article_add_post).performClick();
        assertEquals("物品名称不能为空格字符", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) noRoom.findViewById(R.id.ed_article_add)).setText("Tea");
        noRoom.findViewById(R.id.article_add_post).performClick();
        // With a name but no room, the room check refuses next; both refusals are read without
        // awaiting.
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        // new Intent(add) keeps the shared extras and adds the room, so only the server's
        // permission check is left.
        Activity screen = Robolectric.buildActivity(FamilyArticleAddAC.class, new Intent(add)
                .putExtra("placeLocationId", room).putExtra("placeLocationContent", "Cook")).setup().get();
        ((EditText) screen.findViewById(R.id.ed_article_add)).setText("Tea");
        screen.findViewById(R.id.article_add_post).performClick();
        Family.await(() -> "没有操作权限".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the place with no stored item.
        assertTrue(Family.storage().itemsOf(owner.placeCode, null).isEmpty());
    }

    @Test
    public void typeIsChosenForNewItem() throws Exception {
        Family owner = Family.owner();
        Activity add = Robolectric.buildActivity(FamilyArticleAddAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode)).setup().get();
        // The type row starts FamilyCommonType for a result; the test builds that screen from the
        // same intent and hands its result back, as the system would.
        add.findViewById(R.id.tv_article_type_ll).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity types = Robolectric.buildActivity(FamilyCommonType.class, pick).setup().get();
        RecyclerView list = types.findViewById(R.id.article_type_recycler_view);
        Family.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Row 1 has to be 药品, which the id check confirms against the server's list of types.
        list.getChildAt(1).performClick();
        assertEquals(owner.type("药品"), shadowOf(types).getResultIntent().getStringExtra("id"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("药品", ((android.widget.TextView) add.findViewById(R.id.tv_article_type)).getText().toString());
    }

    @Test
    public void roomTappedBeforeItemsArriveOrRemovedLaterLeavesHomeUsable() throws Exception {
        Family owner = Family.owner();
        String cook = owner.room("Cook");
        owner.item(cook, "药品", "Aspirin");
        owner.item(owner.room("Attic"), "衣物", "Coat");
        Activity screen = Robolectric.buildActivity(FamilySuppliesHomeAc.class, new Intent()
                .putExtra("code", owner.placeCode).putExtra("master", 1)).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.re_family_supplies_room);
        RecyclerView types = screen.findViewById(R.id.re_family_supplies_home_type);
        // This polls for at most 1500 × 20 ms = 30 s, until the rooms list fills or a message is
        // waiting on the main looper, meaning the rooms' reply has arrived.
        for (int i = 0; i < 1500 && rooms.getAdapter().getItemCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        synchronized (TestApp.server) { // the rooms' reply is in; the items' reply waits for this lock
            // Idling delivers the rooms' reply while the items' reply is held back, so the tap
            // below lands before the screen has any items.
            shadowOf(Looper.getMainLooper()).idle();
            rooms.measure(0, 0);
            rooms.layout(0, 0, 2000, 300);
            // Row 2 is one of the two rooms, not the extra first entry; either room holds a single
            // type, which the await below expects.
            rooms.getChildAt(2).performClick();
        }
        Family.await(() -> types.getAdapter().getItemCount() == 1);
        // Room settings remove Cook; back here the tabs are read again and "全部" is shown.
        Family.post("userLocation/batchRemove", "ids", cook);
        screen.findViewById(R.id.iv_family_room_set).performClick();
        // The room settings screen is started, and its OK result with no data is fed back; this
        // makes the screen read rooms and types again.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Seeing five types again means the removed room was dropped and the whole place is shown.
        Family.await(() -> types.getAdapter().getItemCount() == 5);
        screen.findViewById(R.id.family_article_list_add).performClick();
        // With no room chosen, the add screen is started without a placeLocationId extra.
        assertFalse(shadowOf(screen).getNextStartedActivityForResult().intent.hasExtra("placeLocationId"));
    }

    @Test
    public void placeTabKeepsChosenRoomWhenAnotherIsRemoved() throws Exception {
        Family owner = Family.owner();
        String cook = owner.room("Cook");
        String attic = owner.room("Attic");
        owner.item(cook, "食品", "Rice");
        owner.item(attic, "衣物", "Coat");
        FamilyItemFragment tab = placeTab(owner);
        RecyclerView rooms = tab.requireView().findViewById(R.id.re_family_supplies_room);
        RecyclerView types = tab.requireView().findViewById(R.id.re_family_supplies_home_type);
        rooms.getChildAt(2).performClick(); // Cook, as the tab lists the rooms newest first
        Family.await(() -> types.getAdapter().getItemCount() == 1);
        Family.post("userLocation/batchRemove", "ids", attic);
        owner.item(cook, "药品", "Pills");
        // This is called directly with request code 1, as the return from room settings would be
        // delivered.
        tab.onActivityResult(1, Activity.RESULT_OK, null); // back from room settings
        Family.await(() -> types.getAdapter().getItemCount() == 2);
        assertEquals(2, rooms.getAdapter().getItemCount());
    }

    @Test
    public void quantityOfTwentyDigitsIsRefused() throws Exception {
        Family owner = Family.owner();
        Activity add = Robolectric.buildActivity(FamilyArticleAddAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode)).setup().get();
        add.findViewById(R.id.tv_article_num).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.finger_edit)).setText("12345678901234567890");
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        assertEquals("总数量不能超过1亿", ShadowToast.getTextOfLatestToast());
    }
}
