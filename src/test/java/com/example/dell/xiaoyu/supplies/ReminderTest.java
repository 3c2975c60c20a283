/*
 * Drives the reminder list, the item detail and the search screens under Robolectric. Each test
 * makes an owner's place through Family, adds rooms and items given as field/value pairs, builds
 * the screen with the place code or item id as extras, and awaits the reply in the views or in the
 * server-side storage. The last test has a delete and a new search open at once.
 */
package com.example.dell.xiaoyu.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.widget.SearchView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleRemindAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleSearchAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Expiry and low-stock reminders, and the search by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ReminderTest {

    @Test
    public void lowAndExpiredItemsAreReminded() throws Exception {
        Family owner = Family.owner();
        String room = owner.room("Cook");
        // Stock 2 is below the warning level 5 with the stock warning on, so Salt is low.
        owner.item(room, "食品", "Salt", "num", "2", "num_warn_status", "1", "num_warn", "5");
        // An expiry three days back makes Syrup expired.
        owner.item(room, "药品", "Syrup", "overdue_date", LocalDate.now().minusDays(3).toString());
        // Sugar is neither, since 9 is above 5 and its expiry is 30 days off, so only Salt and
        // Syrup make the count of 2 checked below.
        owner.item(room, "食品", "Sugar", "num", "9", "num_warn_status", "1", "num_warn", "5",
                "overdue_date", LocalDate.now().plusDays(30).toString());
        Activity screen = Robolectric.buildActivity(FamilyArticleRemindAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode).putExtra("master", 1).putExtra("topUpv", 2)).setup().get();
        RecyclerView list = screen.findViewById(R.id.family_article_remind_list_recycler_view);
        // The adapter appears only once the list is filled, so reading its count any earlier would
        // hit null.
        Family.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void openedExpiryReminderIsCleared() throws Exception {
        Family owner = Family.owner();
        String soon = LocalDate.now().plusDays(2).toString();
        // The expiry warning is on and dated today, so the item is warning before the detail
        // opens; item returns the new item's id.
        long id = owner.item(owner.room("Cook"), "药品", "Drops", "overdue_date", soon,
                "overdue_warn_status", "1", "overdue_warn_date", LocalDate.now().toString());
        assertTrue(Family.storage().items.get(id).warning(LocalDate.now()));
        Activity screen = Robolectric.buildActivity(ArticleDetailAC.class, new Intent()
                .putExtra("targetId", "" + id).putExtra("upv", 2)).setup().get();
        // Opening the detail screen is the only step since the check above, so it must be what
        // clears the warning.
        Family.await(() -> !Family.storage().items.get(id).warning(LocalDate.now()));
        // The expiry is two days off, so the label must give the two-day wording.
        Family.await(() -> "2天后过期".contentEquals(((android.widget.TextView) screen.findViewById(R.id.article_detail_overdue)).getText()));
    }

    @Test
    public void searchFindsItemsByName() throws Exception {
        Family owner = Family.owner();
        String room = owner.room("Cook");
        // Two of the three names contain tea, so the first query expects 2 rows; Juice matches
        // none.
        owner.item(room, "食品", "Green tea");
        owner.item(room, "食品", "Black tea");
        owner.item(room, "食品", "Coffee");
        Activity screen = Robolectric.buildActivity(FamilyArticleSearchAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode).putExtra("master", 1)).setup().get();
        RecyclerView results = screen.findViewById(R.id.family_article_search_recyclerView);
        ((SearchView) screen.findViewById(R.id.family_article_list_searchView)).setQuery("tea", true);
        Family.await(() -> results.getAdapter().getItemCount() == 2);
        ((SearchView) screen.findViewById(R.id.family_article_list_searchView)).setQuery("Juice", true);
        // With no match the empty-result label shows and, as checked next, the list is hidden.
        Family.await(() -> screen.findViewById(R.id.family_article_search_no_result_tv).getVisibility() == View.VISIBLE);
        assertFalse(results.getVisibility() == View.VISIBLE);
    }

    @Test
    public void processedItemAndNewSearchInFlightTogether() throws Exception {
        Family owner = Family.owner();
        String room = owner.room("Cook");
        String past = LocalDate.now().minusDays(3).toString();
        owner.item(room, "食品", "Green tea", "overdue_date", past);
        owner.item(room, "食品", "Black tea", "overdue_date", past);
        Activity screen = Robolectric.buildActivity(FamilyArticleSearchAC.class, new Intent()
                .putExtra("companyCode", owner.placeCode).putExtra("master", 1)).setup().get();
        RecyclerView results = screen.findViewById(R.id.family_article_search_recyclerView);
        SearchView search = screen.findViewById(R.id.family_article_list_searchView);
        search.setQuery("tea", true);
        Family.await(() -> results.getAdapter().getItemCount() == 2);
        // Measuring and laying out makes the RecyclerView create its row views; without this,
        // getChildAt(0) gives null.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        results.getChildAt(0).findViewById(R.id.item_normal_article_process).performClick();
        // OK on the confirmation dialog sends the delete of the first expired tea.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        // The search is sent once the server has taken the delete, and before the delete's reply is handled.
        for (int i = 0; i < 1500 && Family.storage().itemsOf(owner.placeCode, null).size() != 1; i++) {
            // At most 1500 waits of 20 ms, about 30 seconds, until the server store holds one
            // item.
            Thread.sleep(20);
        }
        // The list must end with the one item left, not the two rows of the earlier result.
        search.setQuery("tea", true);
        Family.await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(1, Family.storage().itemsOf(owner.placeCode, null).size());
    }
}
