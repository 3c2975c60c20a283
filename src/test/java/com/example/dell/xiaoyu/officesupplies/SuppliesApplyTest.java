/*
 * Drives the office-supplies application flow end to end against the test app's server: screens
 * are built with Robolectric, their views are clicked, and the outcome is checked both on screen
 * and through direct Supplies.post calls to the same endpoints. Each test logs in fresh users and
 * creates its own place or enterprise, so its application lists start empty. BaseActivity.userId
 * is a static that the helpers and screens read, so each test sets it to the acting user before
 * applying or opening a screen, and the order of those assignments decides who files and who
 * decides.
 */
package com.example.dell.xiaoyu.officesupplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesListActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesApplyAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesApplyDetail;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesApplyMasterAC;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Applying for supplies and deciding applications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SuppliesApplyTest {

    /**
     * Posts one application for num units of itemId from whoever BaseActivity.userId holds, then
     * returns the id of the first record in the place's application list. The one caller that uses
     * the id has filed a single application in a fresh place, so that record is its own.
     */
    private static int apply(String place, int itemId, int num) throws Exception {
        Supplies.post("itemApplyRecord/apply", "{\"userId\":\"" + BaseActivity.userId
                + "\",\"applyReason\":\"办公\",\"placeCode\":\"" + place + "\",\"details\":[{\"itemId\":" + itemId + ",\"itemNum\":" + num + "}]}");
        return applications(place).getJSONObject(0).getInt("id");
    }

    /**
     * Reads data.list of the place's applications, queried with userId "0". This is the same query
     * apply uses to find its record.
     */
    private static org.json.JSONArray applications(String place) throws Exception {
        return Supplies.post("itemApplyRecord/applyList", "placeCode", place, "userId", "0").getJSONObject("data").getJSONArray("list");
    }

    /**
     * Reads an item's current stock from the nested data.data.num of the item lookup, so tests can
     * compare counts before and after a decision.
     */
    private static int stock(int itemId) throws Exception {
        return Supplies.post("placeItem/getItemInfoById", "id", String.valueOf(itemId)).getJSONObject("data").getJSONObject("data").getInt("num");
    }

    @Test
    public void applicationChosenFromTheListIsFiled() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        Supplies.addItem(place, "签字笔", 5, "10");
        // The place code reaches the list screen as the "code" extra. Row 0 is chosen and the main
        // looper idled so the selection is in place before the apply button is pressed; the button
        // must then start SuppliesApplyAC.
        OfficeSuppliesListActivity list = Robolectric.buildActivity(OfficeSuppliesListActivity.class,
                new Intent().putExtra("code", place)).setup().get();
        RecyclerView items = list.findViewById(R.id.suppliesList_recycler_view);
        Supplies.await(() -> items.getAdapter() != null);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.suppliesList_apply).performClick();
        // The intent the apply button started is reused unchanged to build the next screen, so
        // whatever the list screen put in it reaches SuppliesApplyAC.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SuppliesApplyAC.class.getName(), next.getComponent().getClassName());

        SuppliesApplyAC screen = Robolectric.buildActivity(SuppliesApplyAC.class, next).setup().get();
        // The rb2 choice is what the applyReason assertion below checks. The item number 1 comes
        // from the screen itself, since the test never types a quantity.
        screen.findViewById(R.id.rb2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_apply_post).performClick();
        Supplies.await(screen::isFinishing);

        assertEquals("申领成功", ShadowToast.getTextOfLatestToast());
        JSONObject record = applications(place).getJSONObject(0);
        // A freshly filed application has recordStatus 0; the approval test expects 1 once it is
        // agreed.
        assertEquals(0, record.getInt("recordStatus"));
        assertEquals("办公用品", record.getString("applyReason"));
        assertEquals(1, record.getJSONArray("details").getJSONObject(0).getInt("itemNum"));
    }

    @Test
    public void enterpriseMemberFollowsHisOwnApplications() throws Exception {
        // Three fresh users. company makes admin the enterprise's admin, and join adds the other
        // two as its members.
        String member = Supplies.login();
        String colleague = Supplies.login();
        String admin = Supplies.login();
        String company = SuppliesCatalogueTest.company(admin);
        SuppliesCatalogueTest.join(company, admin, member);
        SuppliesCatalogueTest.join(company, admin, colleague);
        int itemId = Supplies.addItem(company, "便签", 10, "20");
        // The colleague applies for 1 and the member for 2. Switching BaseActivity.userId between
        // the calls is what tells the two applications apart.
        BaseActivity.userId = colleague;
        apply(company, itemId, 1);
        BaseActivity.userId = member;
        apply(company, itemId, 2);
        // As the supplies list opens it (here with nothing chosen).
        SuppliesApplyAC screen = Robolectric.buildActivity(SuppliesApplyAC.class, new Intent().putExtra("code", company)
                .putExtra("selected", new java.util.ArrayList<>())).setup().get();
        // The screen is opened while BaseActivity.userId is still member. Its pending list counts
        // 1 even though the enterprise holds 2 applications, so it shows only the member's own;
        // the admin's query below returns both.
        RecyclerView pending = screen.findViewById(R.id.re_approve);
        Supplies.await(() -> pending.getAdapter().getItemCount() > 0);

        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals(2, Supplies.post("itemApplyRecord/applyList", "placeCode", company, "userId", admin)
                .getJSONObject("data").getJSONArray("list").length()); // the admin sees both
    }

    @Test
    public void approvalFromTheManagersListTakesTheItemsOutOfStock() throws Exception {
        String member = Supplies.login();
        String manager = Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "胶带", 5, "25");
        // Grants member permission "2" on the place through the manager's account. The member then
        // files 2 of the 5 units, and the record stays pending until the manager decides.
        Supplies.post("placeItem/accredit", "userIds", member + "_", "userId", manager, "placeCode", place, "permission", "2");
        BaseActivity.userId = member;
        apply(place, itemId, 2);
        BaseActivity.userId = manager;
        SuppliesApplyMasterAC master = Robolectric.buildActivity(SuppliesApplyMasterAC.class, new Intent().putExtra("code", place)).setup().get();
        RecyclerView pending = master.findViewById(R.id.re_approve);
        Supplies.await(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() > 0);
        ((TabLayout) master.findViewById(R.id.supplies_apply_tab_layout)).getTabAt(1).select();
        assertEquals(1, pending.getAdapter().getItemCount());
        master.onApproveItemClick(0); // the placeholder layout leaves the list no height to lay out a row
        Intent next = shadowOf(master).getNextStartedActivity();

        SuppliesApplyDetail screen = Robolectric.buildActivity(SuppliesApplyDetail.class, next).setup().get();
        TextView reason = screen.findViewById(R.id.apply_detail_todo);
        // The detail screen loads the record asynchronously. The test waits for the reason filed
        // by apply to show before pressing agree, so the button acts on a loaded record.
        Supplies.await(() -> reason.getText().toString().contains("办公"));
        screen.findViewById(R.id.btn_apply_agree).performClick();
        Supplies.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // Agreeing takes the 2 units out of stock (5 - 2 = 3), and the record's status moves from
        // 0 to 1.
        assertEquals(3, stock(itemId));
        assertEquals(1, applications(place).getJSONObject(0).getInt("recordStatus"));
        // A member granted the same permission afterwards sees 0 records for the place, even
        // though the place holds the decided application.
        String otherMember = Supplies.login();
        Supplies.post("placeItem/accredit", "userIds", otherMember + "_", "userId", manager, "placeCode", place, "permission", "2");
        assertEquals(0, Supplies.post("itemApplyRecord/applyList", "placeCode", place, "userId", otherMember)
                .getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void managersApplicationSentWhileTheListReloadsKeepsItsRefusal() throws Exception {
        String member = Supplies.login();
        String manager = Supplies.login();
        String place = Supplies.place();
        // Stock is 1, and the member's pending application already asks for that 1. The manager
        // then selects 2 of the same item through the "selected" extra, more than the stock.
        int itemId = Supplies.addItem(place, "硒鼓", 1, "300");
        BaseActivity.userId = member;
        apply(place, itemId, 1);
        BaseActivity.userId = manager;
        PlaceItem wanted = new PlaceItem();
        wanted.setId(itemId);
        wanted.setApplyNum(2);
        java.util.ArrayList<PlaceItem> selected = new java.util.ArrayList<>();
        selected.add(wanted);
        SuppliesApplyMasterAC master = Robolectric.buildActivity(SuppliesApplyMasterAC.class,
                new Intent().putExtra("code", place).putExtra("selected", selected)).setup().get();
        RecyclerView pending = master.findViewById(R.id.re_approve);
        Supplies.await(() -> pending.getAdapter().getItemCount() > 0);
        master.findViewById(R.id.rb2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        master.onApproveItemClick(0);
        // Back from the detail screen the list loads again; the application is sent before it is answered.
        shadowOf(master).receiveResult(shadowOf(master).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        master.findViewById(R.id.btn_apply_post).performClick();
        // The test waits for the refusal toast named in its title, then checks that the toast
        // survives the reload and that the screen stays open.
        Supplies.await(() -> "部分物品无法申领".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("部分物品无法申领", ShadowToast.getTextOfLatestToast());
        assertFalse(master.isFinishing());
    }

    @Test
    public void applicationBeyondStockIsRefusedItemByItem() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "墨盒", 1, "100");
        // The body is posted directly with userId "1" and asks for 2 of an item stocked at 1.
        JSONObject reply = Supplies.post("itemApplyRecord/apply", "{\"userId\":\"1\",\"applyReason\":\"打印\",\"placeCode\":\""
                + place + "\",\"details\":[{\"itemId\":" + itemId + ",\"itemNum\":2}]}");

        // The refusal comes back as retCode 500105, with data.data holding the refused item's id.
        // No record is created, so the place's list stays empty.
        assertEquals(500105, reply.getInt("retCode"));
        assertEquals(itemId, reply.getJSONObject("data").getJSONArray("data").getJSONObject(0).getInt("id"));
        assertEquals(0, applications(place).length());
    }

    @Test
    public void decidedApplicationIsNotDecidedAgainAndRejectionKeepsStock() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "便签", 4, "8");
        // Applies for 3 of the 4 units; the returned record id drives both decisions below.
        int recordId = apply(place, itemId, 3);
        // Shared name/value pairs for checkApplyRecord. concat appends the operation, so the two
        // calls differ only there.
        String[] check = {"recordId", String.valueOf(recordId), "userId", "1", "placeCode", place, "refuseReason", "不需要"};

        // Operation "2", sent with its refuseReason, is answered 200. The later operation "1" on
        // the same record gets 201, and stock stays at 4, so neither the rejection nor the second
        // decision took any units.
        assertEquals(200, Supplies.post("itemApplyRecord/checkApplyRecord", concat(check, "operation", "2")).getInt("retCode"));
        assertEquals(201, Supplies.post("itemApplyRecord/checkApplyRecord", concat(check, "operation", "1")).getInt("retCode"));
        assertEquals(4, stock(itemId));
    }

    /**
     * Returns a new array two entries longer than pairs, with name and value in the last two
     * slots, and leaves pairs unchanged so check can be reused. For example, the 8-entry check
     * becomes 10 entries, with "operation" at index 8 and "2" at index 9.
     */
    private static String[] concat(String[] pairs, String name, String value) {
        String[] all = java.util.Arrays.copyOf(pairs, pairs.length + 2);
        all[pairs.length] = name;
        all[pairs.length + 1] = value;
        return all;
    }
}
