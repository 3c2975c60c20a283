/*
 * Tests the office-supplies screens under Robolectric, each after Supplies.login() and usually in
 * a place from Supplies.place(). Screens covered are a supply's detail, the search and supplies
 * pages, the item log, granting who may take supplies and the voice entry screen. Tests act on the
 * UI, wait with Supplies.await for asynchronous server answers to reach the views, and then check
 * the server state directly through Supplies.post. Confirmation dialogs are answered by clicking
 * finger_ok_tv on ShadowDialog's latest dialog.
 */
package com.example.dell.xiaoyu.officesupplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.IatSuppliesDemo;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeArticlePermissonAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficePermissionManagerAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficePermissionManagerAddAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesDetailAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.RecordListAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesSearchAC;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;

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

import java.util.ArrayList;

/** One supply's detail, search and deletion (one, or several chosen on the supplies page), the item log and who may take supplies, and the barcode lookup on the edit form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SuppliesManageTest {

    /**
     * Asks the server for one place's supplies matching a keyword. It returns the data object
     * whose own "data" array the tests index, for example find(place,
     * "计算器").getJSONArray("data").getJSONObject(0).
     */
    private static JSONObject find(String place, String keyword) throws Exception {
        return Supplies.post("placeItem/findItemsByKeyword", "keyword", keyword, "placeCode", place).getJSONObject("data");
    }

    /** The supply's detail screen, once it shows the supply's count. */
    private static OfficeSuppliesDetailAC detail(int itemId, String num) throws InterruptedException {
        OfficeSuppliesDetailAC screen = Robolectric.buildActivity(OfficeSuppliesDetailAC.class, new Intent().putExtra("id", itemId)).setup().get();
        // The count text only changes once the supply has loaded, so matching it to num marks the
        // screen as ready.
        Supplies.await(() -> num.equals(((TextView) screen.findViewById(R.id.tv_article_num_detail)).getText().toString()));
        return screen;
    }

    @Test
    public void detailRestocksAndDeletesTheSupply() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "计算器", 2, "60");
        // The supply was added with 2 as its third argument, and the detail's count is expected to
        // read "2".
        OfficeSuppliesDetailAC screen = detail(itemId, "2");
        TextView num = screen.findViewById(R.id.tv_article_num_detail);
        // One tap of the add control raises the count from 2 to 3. The line after that checks the
        // server holds 3 as well.
        screen.findViewById(R.id.tv_supplies_detail_num_add).performClick();
        Supplies.await(() -> "3".equals(num.getText().toString()));
        assertEquals(3, find(place, "计算器").getJSONArray("data").getJSONObject(0).getInt("num"));

        // Delete first opens a confirmation dialog, and only confirming it closes the screen and
        // removes the supply.
        screen.findViewById(R.id.supplies_detail_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.finger_ok_tv).performClick();
        Supplies.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(0, find(place, "计算器").getJSONArray("data").length());
    }

    @Test
    public void detailEditTakesTheScannedBarcodesGoods() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "新物品", 1, "9");
        OfficeSuppliesDetailAC screen = detail(itemId, "1");
        screen.findViewById(R.id.tv_supplies_detail_edit).performClick();
        // Both permissions are granted before the edit picture is tapped, so the tap is expected
        // to start the camera screen awaited next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.iv_supplies_edit_pic).performClick();
        Supplies.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("type", "3").putExtra("barCode", "6920000000035"));
        // The scanned barcode's goods name replaces "新物品" in the edit field. The post then saves
        // it.
        Supplies.await(() -> "A4复印纸".equals(((TextView) screen.findViewById(R.id.ed_supplies_edit)).getText().toString()));
        screen.findViewById(R.id.btn_edit_post).performClick();
        Supplies.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Searching by the new name returns the original id, so the edit changed that supply
        // rather than adding another.
        JSONObject item = find(place, "A4").getJSONArray("data").getJSONObject(0);
        assertEquals(itemId, item.getInt("id"));
        assertEquals("70g 500张", item.getString("specification"));
    }

    @Test
    public void searchShowsTheMatchingSupplies() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addItem(place, "红色笔", 3, "6");
        Supplies.addItem(place, "蓝色笔", 3, "6");
        Supplies.addItem(place, "橡皮", 3, "3");
        // The query below is submitted with true, which starts the search. Two of the three names
        // contain "笔", so two rows are expected.
        SuppliesSearchAC screen = Robolectric.buildActivity(SuppliesSearchAC.class, new Intent().putExtra("code", place)).setup().get();
        ((SearchView) screen.findViewById(R.id.supplies_list_searchView)).setQuery("笔", true);
        RecyclerView list = screen.findViewById(R.id.supplies_search_recyclerView);
        Supplies.await(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void expiredSupplyFoundBySearchIsProcessedAway() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        // LocalDate.toString gives yyyy-MM-dd, the form sent as overdueDate, and one day back
        // makes the supply overdue by one day.
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        Supplies.post("placeItem/addNewItem", "adder", "1", "placeCode", place, "name", "牛奶", "unit", "盒", "num", "2",
                "totalPrice", "10", "numWarnStatus", "0", "numWarn", "", "overdueWarnStatus", "0", "overdueDate", yesterday);
        // A second supply with the same name is added under another call to Supplies.place(). The
        // final delete, sent with the first place's code, is expected to answer retCode 201 for
        // it.
        int elsewhere = Supplies.addItem(Supplies.place(), "牛奶", 1, "5");
        SuppliesSearchAC screen = Robolectric.buildActivity(SuppliesSearchAC.class, new Intent().putExtra("code", place)).setup().get();
        ((SearchView) screen.findViewById(R.id.supplies_list_searchView)).setQuery("牛奶", true);
        RecyclerView list = screen.findViewById(R.id.supplies_search_recyclerView);
        Supplies.await(() -> list.getAdapter().getItemCount() > 0);
        // The overdue label shows the day count derived from yesterday's date, here 1.
        assertEquals("已过期1天", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_normal_article_overdue)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_normal_article_process).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        // After the only match is processed, the list is expected to be hidden rather than shown
        // empty.
        Supplies.await(() -> list.getVisibility() != android.view.View.VISIBLE);
        assertEquals(0, find(place, "牛奶").getJSONArray("data").length());
        assertEquals(201, Supplies.post("placeItem/delByIds", "ids", String.valueOf(elsewhere), "placeCode", place, "userId", "1").getInt("retCode"));
    }

    @Test
    public void suppliesChosenOnTheSuppliesPageAreDeletedTogether() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addItem(place, "订书机", 1, "15");
        Supplies.addItem(place, "订书钉", 5, "5");
        Supplies.addItem(place, "回形针", 9, "3");
        OfficeSuppliesActivity screen = Robolectric.buildActivity(OfficeSuppliesActivity.class,
                new Intent().putExtra("code", place).putExtra("role", 1)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.supplies_list_recycler_view2);
        Supplies.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // A long click starts choosing with the first row, and a plain click adds the second.
        // Idling the main looper lets the posted updates run before delete is tapped.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_supplies_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        // The two chosen rows go and the one left is "订书机", the first added, so the grid's first
        // two rows are the two added after it.
        Supplies.await(() -> grid.getAdapter().getItemCount() == 1);

        assertEquals(1, grid.getAdapter().getItemCount());
        JSONArray left = Supplies.post("placeItem/findItemsByPage", "page", "1", "placeCode", place).getJSONObject("data").getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals("订书机", left.getJSONObject(0).getString("itemName"));
    }

    @Test
    public void itemLogListsWhatWasDone() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addItem(place, "档案盒", 6, "30");
        RecordListAC screen = Robolectric.buildActivity(RecordListAC.class, new Intent().putExtra("code", place)).setup().get();
        RecyclerView list = screen.findViewById(R.id.record_list_recyclerView);
        Supplies.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // One added supply is expected to give exactly one log row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void itemLogsNextPageIsAddedOnce() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        // 21 supplies fill the first log page of 20 and leave one for the next page.
        for (int i = 1; i <= 21; i++) {
            Supplies.addItem(place, "档案盒" + i, 1, "1");
        }
        RecordListAC screen = Robolectric.buildActivity(RecordListAC.class, new Intent().putExtra("code", place)).setup().get();
        RecyclerView list = screen.findViewById(R.id.record_list_recyclerView);
        Supplies.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling far past the end asks for the next page. The count must become 21, showing
        // that page was appended once and not twice.
        list.smoothScrollBy(0, 100000);
        Supplies.await(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void grantedMemberMayTakeSuppliesAndIsListed() throws Exception {
        // Of the two logins, only the first one's returned id is kept, as the member to grant. The
        // test carries on after the second.
        String member = Supplies.login();
        Supplies.login();
        String place = Supplies.place();
        OfficeArticlePermissonAC screen = Robolectric.buildActivity(OfficeArticlePermissonAC.class,
                new Intent().putExtra("placeCode", place)).setup().get();
        screen.findViewById(R.id.permission_manager_add_rl_user).performClick();
        // The user picker's intent is answered with a "selecteds" list holding that member. Idling
        // lets the screen take in the result before OK is tapped.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        DepartmentUsertCode user = new DepartmentUsertCode();
        user.setUser_id(member);
        user.setTrue_name("张三");
        ArrayList<DepartmentUsertCode> chosen = new ArrayList<>();
        chosen.add(user);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selecteds", chosen));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.permission_manager_add_bun_ok).performClick();
        Supplies.await(screen::isFinishing);

        Bundle extras = new Bundle();
        extras.putString("placeCode", place);
        OfficePermissionManagerAC list = Robolectric.buildActivity(OfficePermissionManagerAC.class, new Intent().putExtras(extras)).setup().get();
        RecyclerView members = list.findViewById(R.id.user_manager_recycler_view);
        Supplies.await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() > 0);
        assertEquals(1, members.getAdapter().getItemCount());
        // The server's list of granted users is expected to hold the member first.
        assertEquals(member, Supplies.post("placeItem/accreditList", "placeCode", place).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("user_id"));
    }

    @Test
    public void memberSearchOfAPlaceWithoutDepartmentsTellsWhyAndStays() throws Exception {
        Supplies.login();
        Bundle extras = new Bundle();
        extras.putString("code", Supplies.place());
        OfficePermissionManagerAddAC screen = Robolectric.buildActivity(OfficePermissionManagerAddAC.class, new Intent().putExtras(extras)).setup().get();
        // Opening member search for this place makes the server answer with the toast awaited
        // here. A search submitted afterwards must start no activity.
        Supplies.await(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((SearchView) screen.findViewById(R.id.permission_select_searchView)).setQuery("张三", true);

        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static IatSuppliesDemo voiceScreen(String place) {
        return Robolectric.buildActivity(IatSuppliesDemo.class, new Intent().putExtra("code", place)).setup().get();
    }

    @Test
    public void spokenSentencesStoreTakeAndFindSupplies() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        IatSuppliesDemo screen = voiceScreen(place);
        // Storing three and then taking two leaves 3 − 2 = 1. The server count is checked against
        // the screen's second count field.
        TestApp.say(screen, "存放三个胶棒。");
        Supplies.await(() -> "胶棒".equals(text(screen, R.id.iat_name_text)));
        assertEquals("3", text(screen, R.id.iat_num_text));
        TestApp.say(screen, "取出两个胶棒");
        Supplies.await(() -> "1".equals(text(screen, R.id.iat_num_text2)));
        assertEquals(1, find(place, "胶棒").getJSONArray("data").getJSONObject(0).getInt("num"));
        TestApp.say(screen, "胶棒在哪");
        RecyclerView found = screen.findViewById(R.id.iat_article_rv);
        Supplies.await(() -> found.getAdapter().getItemCount() == 1);
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void sentenceRecognisedInSegmentsIsAnalysedWhole() throws Exception {
        Supplies.login();
        IatSuppliesDemo screen = voiceScreen(Supplies.place());
        long now = android.os.SystemClock.uptimeMillis();
        // Pressing the talk button starts listening. The private recognizerListener field is then
        // read by reflection and fed results directly.
        screen.findViewById(R.id.iat_btn).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        java.lang.reflect.Field field = IatSuppliesDemo.class.getDeclaredField("recognizerListener");
        field.setAccessible(true);
        RecognizerListener listener = (RecognizerListener) field.get(screen);
        // Two partial segments are sent, then an empty final one with last set to true. Only the
        // joined sentence "存放三个胶棒" yields name "胶棒" and count 3.
        listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"存放三个\"}]}]}"), false);
        listener.onResult(new RecognizerResult("{\"sn\":2,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"胶棒\"}]}]}"), false);
        listener.onResult(new RecognizerResult("{\"sn\":3,\"ls\":true,\"ws\":[]}"), true);
        Supplies.await(() -> "胶棒".equals(text(screen, R.id.iat_name_text)));

        assertEquals("3", text(screen, R.id.iat_num_text));
    }

    @Test
    public void spokenTakingBeyondStockIsRefused() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addItem(place, "胶带", 2, "4");
        IatSuppliesDemo screen = voiceScreen(place);
        // Twelve exceeds the stock of 2. Supplies.settle() lets pending work finish, and the count
        // field must then stay empty with the server still holding 2.
        TestApp.say(screen, "取出十二个胶带");
        Supplies.settle();

        assertEquals("", text(screen, R.id.iat_num_text2));
        assertEquals(2, find(place, "胶带").getJSONArray("data").getJSONObject(0).getInt("num"));
    }
}
