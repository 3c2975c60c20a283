/*
 * Exercises the supplies catalogue against the test app's server: types, storage locations, the
 * add screen, the list and paged grid of a place, the places-tab fragment and the home screen's
 * supplies entry. Each UI action is checked both on screen and through Supplies.post or the
 * server's state objects. Tests that need an enterprise build it with company and join, and open
 * the home screen as a given user through home or suppliesFromHome; home sets BaseActivity.userId
 * and the preference keys for that user. Screens answer asynchronously, so tests wait with
 * Supplies.await or Supplies.settle before reading adapters or toasts. Some row callbacks are
 * called directly on the screen rather than through a laid-out row.
 */
package com.example.dell.xiaoyu.officesupplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.PlaceItemType;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesAddAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesListActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesLocAc;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesTypeAC;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Fragment.OfficeItemFragment;
import com.example.dell.xiaoyu.ui.other.AppState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.state.PlaceState;
import stubserver.state.StorageState;
import stubserver.state.SuppliesState;

/** Supplies, their types, storage locations and the list of a place, opened from the home and its places tab, and a revoked permission as the member's home shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SuppliesCatalogueTest {

    @Test
    public void typeAddedOnTypeScreenIsListed() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        SuppliesTypeAC screen = Robolectric.buildActivity(SuppliesTypeAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        // The initial type list is settled first, so the later wait for a non-empty adapter
        // concerns the type added here.
        Supplies.settle();
        screen.findViewById(R.id.article_type_add).performClick();
        // The add dialog is the latest dialog shown: finger_edit takes the name and finger_ok_tv
        // confirms. The rename and delete dialogs below use the same pair of views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.finger_edit)).setText("文具");
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        RecyclerView list = screen.findViewById(R.id.article_type_recycler_view);
        Supplies.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // Besides the adapter, the server's own type list must hold the new name as its first
        // type_name.
        JSONArray types = Supplies.post("itemType/getTypeList", "placeCode", place).getJSONObject("data").getJSONArray("typeList");
        assertEquals("文具", types.getJSONObject(0).getString("type_name"));
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void typeIsRenamedAndDeletedOnTypeScreen() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addType(place, "杂项");
        Supplies.addType(place, "耗材");
        SuppliesTypeAC screen = Robolectric.buildActivity(SuppliesTypeAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        RecyclerView list = screen.findViewById(R.id.article_type_recycler_view);
        // The screen starts with two types. A long press on row 1, then the delete button and its
        // confirmation, must leave one row on screen and one stored type.
        Supplies.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        screen.onTypeLongClick(1); // the row's long press, which the adapter hands to the screen
        screen.findViewById(R.id.article_type_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, types(place).length());

        // After the update button is pressed, onTypeClick(0) opens a dialog whose text renames row
        // 0, the type left after the delete.
        screen.findViewById(R.id.article_type_update).performClick();
        screen.onTypeClick(0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.finger_edit)).setText("办公杂项");
        rename.findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Supplies.settle(); // the list's reload, which shares the screen's one reply handler
        assertEquals("办公杂项", types(place).getJSONObject(0).getString("type_name"));
    }

    @Test
    public void chosenTypeRenamedAndAnEarlierOneDeletedIsReturnedByItsNewName() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addType(place, "杂项");
        // The second type's id, taken from addType's data.id, is passed as type_id to mark it as
        // chosen; it sits at row 1, below the earlier type.
        String chosen = Supplies.addType(place, "耗材").getJSONObject("data").getString("id");
        SuppliesTypeAC screen = Robolectric.buildActivity(SuppliesTypeAC.class,
                new Intent().putExtra("placeCode", place).putExtra("type_id", chosen)).setup().get();
        RecyclerView list = screen.findViewById(R.id.article_type_recycler_view);
        Supplies.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.article_type_update).performClick();
        screen.onTypeClick(1);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.finger_edit)).setText("办公耗材");
        rename.findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Settled as in the rename test, so the list's reload is in before the delete starts.
        Supplies.settle();
        // Deleting row 0 removes the earlier type, so the chosen type moves from row 1 to row 0.
        // The back button must still report it by its id and its new name.
        screen.onTypeLongClick(0);
        screen.findViewById(R.id.article_type_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(() -> list.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.article_type_back).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("办公耗材", result.getStringExtra("content"));
        assertEquals(chosen, result.getStringExtra("id"));
    }

    /**
     * Same query as in the type-add test; returns data.typeList so assertions can count and read
     * the stored types.
     */
    private static JSONArray types(String place) throws Exception {
        return Supplies.post("itemType/getTypeList", "placeCode", place).getJSONObject("data").getJSONArray("typeList");
    }

    @Test
    public void supplyAddedOnAddScreenIsStored() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        // Creates a room in the place with no device codes, giving the location screen a plain row
        // to pick.
        Supplies.post("userLocation/createRoom", "userId", BaseActivity.userId, "companyCode", place, "locationName", "仓库", "deviceCodes", "");
        OfficeSuppliesAddAC screen = Robolectric.buildActivity(OfficeSuppliesAddAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        screen.findViewById(R.id.tv_supplies_loc_ll).performClick();
        // The location pick is the activity the add screen starts. Building SuppliesLocAc from
        // that same intent and passing its result intent back through receiveResult carries out
        // the round trip between the two screens.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        SuppliesLocAc locations = Robolectric.buildActivity(SuppliesLocAc.class, pick).setup().get();
        RecyclerView list = locations.findViewById(R.id.article_loc_recycler_view);
        Supplies.await(() -> list.getAdapter() != null);
        // clickText picks the row showing the room's name. The main looper is idled so the
        // selection is in place before the confirm button builds the result.
        Supplies.clickText(list, "仓库");
        shadowOf(Looper.getMainLooper()).idle();
        locations.findViewById(R.id.supplies_loc_btn).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(locations).getResultIntent());
        ((EditText) screen.findViewById(R.id.ed_supplies_add)).setText("订书机");
        ((EditText) screen.findViewById(R.id.ed_supplies_unit)).setText("台");
        ((EditText) screen.findViewById(R.id.ed_supplies_price)).setText("30");
        // The looper is idled after typing, so anything the typed text queued runs before the
        // post.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.supplies_add_post).performClick();
        Supplies.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The keyword is a prefix of the typed name. The single match must carry the typed unit
        // and the picked room's locationName.
        JSONArray found = Supplies.post("placeItem/findItemsByKeyword", "keyword", "订书", "placeCode", place)
                .getJSONObject("data").getJSONArray("data");
        assertEquals(1, found.length());
        assertEquals("台", found.getJSONObject(0).getString("unit"));
        assertEquals("仓库", found.getJSONObject(0).getString("locationName"));
    }

    @Test
    public void quantityTypedBeyondTheLongRangeIsToldOverTheLimit() throws Exception {
        Supplies.login();
        OfficeSuppliesAddAC screen = Robolectric.buildActivity(OfficeSuppliesAddAC.class,
                new Intent().putExtra("placeCode", Supplies.place())).setup().get();
        screen.findViewById(R.id.tv_supplies_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.finger_edit)).setText("12345678901234567890");
        dialog.findViewById(R.id.finger_ok_tv).performClick();

        assertEquals("总数量不能超过1亿", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supplyAddedIntoALockCabinetIsStoredInIt() throws Exception {
        String userId = Supplies.login();
        // The place and its device go straight into the server's PlaceState rather than through an
        // endpoint. The lock code is built from the user id, so it differs for each test user.
        PlaceState places = TestApp.server.store().part(PlaceState.class);
        String place = places.addPlace("办公室", userId, "经理", "", SuppliesState.now()).code;
        String lock = "CABINET" + userId;
        places.addDevice(place, lock, Reply.object("device_name", "文件柜"));
        // The room lists the lock in deviceCodes, which is what lets the location screen offer the
        // cabinet as a device row.
        Supplies.post("userLocation/createRoom", "userId", userId, "companyCode", place, "locationName", "档案室", "deviceCodes", lock);
        OfficeSuppliesAddAC screen = Robolectric.buildActivity(OfficeSuppliesAddAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        screen.findViewById(R.id.tv_supplies_loc_ll).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        SuppliesLocAc locations = Robolectric.buildActivity(SuppliesLocAc.class, pick).setup().get();
        Supplies.await(() -> ((RecyclerView) locations.findViewById(R.id.article_loc_recycler_view)).getAdapter() != null);
        locations.onDeviceSelected(0, 0, "文件柜"); // the cabinet's row tap, which the adapter hands to the screen
        locations.findViewById(R.id.supplies_loc_btn).performClick();
        // The location screen's result intent is handed back to the add screen as if it had
        // returned with RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(locations).getResultIntent());
        ((EditText) screen.findViewById(R.id.ed_supplies_add)).setText("合同");
        ((EditText) screen.findViewById(R.id.ed_supplies_unit)).setText("份");
        ((EditText) screen.findViewById(R.id.ed_supplies_price)).setText("0");
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.supplies_add_post).performClick();
        Supplies.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The item is read back from StorageState by the lock code, which proves it was stored in
        // the cabinet and tagged with the place.
        StorageState.Item stored = TestApp.server.store().part(StorageState.class).itemsOf(null, lock).get(0);
        assertEquals("合同", stored.content);
        assertEquals(place, stored.placeCode);
    }

    @Test
    public void listShowsTheSuppliesOfThePlace() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addType(place, "纸品");
        Supplies.addItem(place, "A4纸", 10, "200");
        // An item in a second, fresh place must not reach this list. The adapter counts 1, and the
        // types list shows only the type added here.
        Supplies.addItem(Supplies.place(), "别处的笔", 1, "2");
        OfficeSuppliesListActivity screen = Robolectric.buildActivity(OfficeSuppliesListActivity.class,
                new Intent().putExtra("code", place)).setup().get();
        RecyclerView list = screen.findViewById(R.id.suppliesList_recycler_view);
        Supplies.await(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView types = screen.findViewById(R.id.re_suppliesList_type);
        assertEquals(1, types.getAdapter().getItemCount());
    }

    @Test
    public void typeChosenInAListWithoutSuppliesShowsItEmpty() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addType(place, "纸品");
        OfficeSuppliesListActivity screen = Robolectric.buildActivity(OfficeSuppliesListActivity.class,
                new Intent().putExtra("code", place)).setup().get();
        RecyclerView types = screen.findViewById(R.id.re_suppliesList_type);
        Supplies.await(() -> types.getAdapter() != null);
        Supplies.settle(); // the first page's answer, which holds no supply
        // Tapping the only type filters a list that holds no supplies, which must reveal the
        // empty-state view.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ly_null_suppliesList).getVisibility());
    }

    @Test
    public void supplyAddedByHandOnThePlacesTabKeepsTheChosenType() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addType(place, "纸品");
        // OfficeItemFragment is given no arguments, so its place and permission come from
        // AppState's statics, which are set before it is added.
        AppState.placeCode = place;
        AppState.placePermission = 1;
        // A plain FragmentActivity hosts the fragment, and commitNow attaches it at once so its
        // views can be found right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OfficeItemFragment()).commitNow();
        RecyclerView types = host.findViewById(R.id.re_supplies_type);
        Supplies.await(() -> types.getAdapter() != null);
        Supplies.settle();
        // measure and layout give the type RecyclerView a size, so it creates child views and
        // getChildAt(0) is the first type's row. Without a layout it would have no children to
        // click.
        types.measure(0, 0);
        types.layout(0, 0, 2000, 300);
        types.getChildAt(0).performClick();
        // The add button's intent must carry the tapped type as its Serializable "type" extra.
        host.findViewById(R.id.supplies_list_add).performClick();

        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals("纸品", ((PlaceItemType) add.getSerializableExtra("type")).getType_name());
    }

    @Test
    public void officeSuppliesPageShowsThePlaceSuppliesByType() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        String type = Supplies.addType(place, "电子").getJSONObject("data").getString("id");
        // One item is added with the type's id through addNewItem and the other through addItem.
        // The grid shows 2, the type list shows 1, and tapping that type narrows the grid to 1.
        Supplies.post("placeItem/addNewItem", "adder", BaseActivity.userId, "placeCode", place, "name", "U盘", "unit", "个",
                "num", "4", "totalPrice", "80", "typeId", type, "numWarnStatus", "0", "overdueWarnStatus", "0");
        Supplies.addItem(place, "纸巾", 2, "6");
        OfficeSuppliesActivity screen = Robolectric.buildActivity(OfficeSuppliesActivity.class,
                new Intent().putExtra("code", place).putExtra("role", 1)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.supplies_list_recycler_view2);
        Supplies.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        assertEquals(2, grid.getAdapter().getItemCount());
        RecyclerView types = screen.findViewById(R.id.re_supplies_type);
        assertEquals(1, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, grid.getAdapter().getItemCount()); // the supplies of that type
    }

    @Test
    public void scrollingToTheEndOfThePageLoadsTheNextPage() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        // 21 items are one more than the first page. The grid first shows 20, and scrolling far
        // past the end must load the remaining 1, giving 21.
        for (int i = 1; i <= 21; i++) {
            Supplies.addItem(place, "物品" + i, 1, "1");
        }
        OfficeSuppliesActivity screen = Robolectric.buildActivity(OfficeSuppliesActivity.class,
                new Intent().putExtra("code", place).putExtra("role", 1)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.supplies_list_recycler_view2);
        Supplies.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals(20, grid.getAdapter().getItemCount());

        grid.smoothScrollBy(0, 100000);
        Supplies.await(() -> grid.getAdapter().getItemCount() > 20);
        assertEquals(21, grid.getAdapter().getItemCount());
    }

    /** Registers an enterprise with the logged-in user as admin; its code. */
    static String company(String admin) throws Exception {
        // The phone comes from the server's account record and the verification code from
        // issueCode for that phone, so registration goes through. The companyName given here is
        // the title home waits for.
        String phone = TestApp.server.store().accountById(admin).mobilePhone;
        return Supplies.post("company/addUserCompanyInfo", "companyName", "办公室", "trueName", "管理员", "userId", admin,
                "mobilePhone", phone, "verificationCode", TestApp.server.store().issueCode(phone)).getJSONObject("data").getString("companyCode");
    }

    /** The admin adds a registered user to the enterprise's first department. */
    static void join(String company, String admin, String user) throws Exception {
        // Takes the first department from data.code, then adds the user to it by phone number,
        // with status "0" and the admin's userId.
        JSONObject department = Supplies.post("department/listUserDepartment", "companyCode", company).getJSONObject("data").getJSONArray("code").getJSONObject(0);
        Supplies.post("user/addMembers", "companyCode", company, "departmentId", department.getString("department_id"), "mobilePhone",
                TestApp.server.store().accountById(user).mobilePhone, "trueName", "张三", "userId", admin, "status", "0");
    }

    /** The user's home with the enterprise chosen (after the personal place, as ScenceAC answers). */
    private static Activity home(String user) throws Exception {
        BaseActivity.userId = user;
        // The "gestures" preferences hold the current user_id and, under the user id followed by
        // selectItem, the index of the place the home screen opens.
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures");
        prefs.putValue("user_id", user);
        prefs.putValue(user + "selectItem", 1);
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        TextView title = home.findViewById(R.id.tv_home);
        // Waiting for the title to match the companyName used by company keeps later clicks from
        // acting before the enterprise is loaded.
        Supplies.await(() -> "办公室".equals(title.getText().toString()));
        return home;
    }

    /** The screen the supplies entry of the user's home opens. */
    private static Intent suppliesFromHome(String user) throws Exception {
        // Returns the intent the supplies entry started, so callers can check which screen it
        // targets and with which extras.
        Activity home = home(user);
        home.findViewById(R.id.ly_article).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void placesTabListsTheChosenEnterprisesSuppliesToAMember() throws Exception {
        String member = Supplies.login();
        String admin = Supplies.login();
        String company = company(admin);
        join(company, admin, member);
        Supplies.addItem(company, "文件夹", 8, "16");
        Activity home = home(member);
        // Taps the places tab. The looper is idled so the tab switch is processed before its list
        // is looked up.
        home.findViewById(R.id.ll_main_tab_classify_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.suppliesList_recycler_view);
        Supplies.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void homeOfTheChosenEnterpriseOpensItsSupplies() throws Exception {
        String admin = Supplies.login();
        String company = company(admin);
        Intent next = suppliesFromHome(admin);

        assertEquals(OfficeSuppliesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(company, next.getStringExtra("code"));
        // The admin's home opens the full supplies page with the company code and role 1.
        assertEquals(1, next.getIntExtra("role", 0));
    }

    @Test
    public void memberWhosePermissionIsRevokedOnlyAppliesForSupplies() throws Exception {
        String member = Supplies.login();
        String admin = Supplies.login();
        String company = company(admin);
        join(company, admin, member);
        // With permission "2" granted, the member's home still opens OfficeSuppliesActivity.
        Supplies.post("placeItem/accredit", "userIds", member, "userId", admin, "placeCode", company, "permission", "2");
        assertEquals(OfficeSuppliesActivity.class.getName(), suppliesFromHome(member).getComponent().getClassName());

        BaseActivity.userId = admin;
        Member granted = new Member();
        granted.setUser_id(member);
        granted.setTrue_name("张三");
        // As OfficePermissionManagerAC opens a member of its list.
        Activity info = Robolectric.buildActivity(PermissionUserInformationAC.class,
                new Intent().putExtra("placeCode", company).putExtra("member", granted)).setup().get();
        // The delete button and its confirmation revoke the member, and the info screen finishes.
        // After that, the member's home opens OfficeSuppliesListActivity, the list screen whose
        // apply button starts an application.
        info.findViewById(R.id.tv_delete_permission_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(info::isFinishing);

        assertEquals(OfficeSuppliesListActivity.class.getName(), suppliesFromHome(member).getComponent().getClassName());
        assertEquals(1, Supplies.post("placeItem/accreditList", "placeCode", company).getJSONObject("data").getJSONArray("list").length()); // the admin
    }
}
