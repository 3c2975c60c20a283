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

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesAddAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesListActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesLocAc;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesTypeAC;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.state.PlaceState;
import stubserver.state.StorageState;
import stubserver.state.SuppliesState;

/** Supplies, their types, storage locations and the list of a place (jobs 1, 2, 5 and 6). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SuppliesCatalogueTest {

    @Test
    public void typeAddedOnTypeScreenIsListed() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        SuppliesTypeAC screen = Robolectric.buildActivity(SuppliesTypeAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        Supplies.settle();
        screen.findViewById(R.id.article_type_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.finger_edit)).setText("文具");
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        RecyclerView list = screen.findViewById(R.id.article_type_recycler_view);
        Supplies.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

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
        Supplies.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        screen.onTypeLongClick(1); // the row's long press, which the adapter hands to the screen
        screen.findViewById(R.id.article_type_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, types(place).length());

        screen.findViewById(R.id.article_type_update).performClick();
        screen.onTypeClick(0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.finger_edit)).setText("办公杂项");
        rename.findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Supplies.settle(); // the list's reload, which shares the screen's one reply handler
        assertEquals("办公杂项", types(place).getJSONObject(0).getString("type_name"));
    }

    private static JSONArray types(String place) throws Exception {
        return Supplies.post("itemType/getTypeList", "placeCode", place).getJSONObject("data").getJSONArray("typeList");
    }

    @Test
    public void supplyAddedOnAddScreenIsStored() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.post("userLocation/createRoom", "userId", BaseActivity.userId, "companyCode", place, "locationName", "仓库", "deviceCodes", "");
        OfficeSuppliesAddAC screen = Robolectric.buildActivity(OfficeSuppliesAddAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        screen.findViewById(R.id.tv_supplies_loc_ll).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        SuppliesLocAc locations = Robolectric.buildActivity(SuppliesLocAc.class, pick).setup().get();
        RecyclerView list = locations.findViewById(R.id.article_loc_recycler_view);
        Supplies.await(() -> list.getAdapter() != null);
        Supplies.clickText(list, "仓库");
        shadowOf(Looper.getMainLooper()).idle();
        locations.findViewById(R.id.supplies_loc_btn).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(locations).getResultIntent());
        ((EditText) screen.findViewById(R.id.ed_supplies_add)).setText("订书机");
        ((EditText) screen.findViewById(R.id.ed_supplies_unit)).setText("台");
        ((EditText) screen.findViewById(R.id.ed_supplies_price)).setText("30");
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.supplies_add_post).performClick();
        Supplies.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONArray found = Supplies.post("placeItem/findItemsByKeyword", "keyword", "订书", "placeCode", place)
                .getJSONObject("data").getJSONArray("data");
        assertEquals(1, found.length());
        assertEquals("台", found.getJSONObject(0).getString("unit"));
        assertEquals("仓库", found.getJSONObject(0).getString("locationName"));
    }

    @Test
    public void supplyAddedIntoALockCabinetIsStoredInIt() throws Exception {
        String userId = Supplies.login();
        PlaceState places = TestApp.server.store().part(PlaceState.class);
        String place = places.addPlace("办公室", userId, "经理", "", SuppliesState.now()).code;
        String lock = "P8LK" + userId;
        places.addDevice(place, lock, Reply.object("device_name", "文件柜"));
        Supplies.post("userLocation/createRoom", "userId", userId, "companyCode", place, "locationName", "档案室", "deviceCodes", lock);
        OfficeSuppliesAddAC screen = Robolectric.buildActivity(OfficeSuppliesAddAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        screen.findViewById(R.id.tv_supplies_loc_ll).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        SuppliesLocAc locations = Robolectric.buildActivity(SuppliesLocAc.class, pick).setup().get();
        Supplies.await(() -> ((RecyclerView) locations.findViewById(R.id.article_loc_recycler_view)).getAdapter() != null);
        locations.onDeviceSelected(0, 0, "文件柜"); // the cabinet's row tap, which the adapter hands to the screen
        locations.findViewById(R.id.supplies_loc_btn).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(locations).getResultIntent());
        ((EditText) screen.findViewById(R.id.ed_supplies_add)).setText("合同");
        ((EditText) screen.findViewById(R.id.ed_supplies_unit)).setText("份");
        ((EditText) screen.findViewById(R.id.ed_supplies_price)).setText("0");
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.supplies_add_post).performClick();
        Supplies.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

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
    public void officeSuppliesPageShowsThePlaceSuppliesAndTypes() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addType(place, "电子");
        Supplies.addItem(place, "U盘", 4, "80");
        Supplies.addItem(place, "鼠标", 2, "60");
        OfficeSuppliesActivity screen = Robolectric.buildActivity(OfficeSuppliesActivity.class,
                new Intent().putExtra("code", place).putExtra("role", 1)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.supplies_list_recycler_view2);
        Supplies.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.re_supplies_type)).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndOfThePageLoadsTheNextPage() throws Exception {
        Supplies.login();
        String place = Supplies.place();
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
}
