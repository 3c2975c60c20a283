/*
 * Checks that an enterprise created by one registered user shows up as a row in that user's place
 * list with its counts and opens its detail screen. It also checks that a second user finds the
 * enterprise by part of its name and is sent on with its code. The stub server supplies both
 * lists, reached through Session, and use() picks the acting user before each screen is built.
 */
package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetailAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceManagerAC2;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceSearchAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Enterprises among my places (user/placeList) and in the search (findPlaceByCodeAndName). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CompanyListTest {

    /**
     * Waits until the list's adapter holds exactly one row, then measures and lays out the
     * RecyclerView by hand, because under Robolectric no row views exist until layout runs; 1000
     * by 2000 px leaves room for that row, so getChildAt(0) is valid afterwards.
     */
    private static RecyclerView laidOut(Activity screen, int id) throws InterruptedException {
        RecyclerView rows = screen.findViewById(id);
        Session.await(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    @Test
    public void adminSeesCompanyListedAndOthersFindIt() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Orchard");
        // Two locks bound under two different locations, which is why the row is expected to read
        // two devices and two locations.
        String[] locks = {admin.bindLock(code, "Gate", "前台"), admin.bindLock(code, "Safe", "Vault")};
        Activity list = Robolectric.buildActivity(ScenceManagerAC2.class).setup().get();
        RecyclerView rows = laidOut(list, R.id.recyclerview_scence);
        assertEquals("Orchard", ((TextView) rows.getChildAt(0).findViewById(R.id.item_scence_name)).getText().toString());
        assertEquals("成员1", ((TextView) rows.getChildAt(0).findViewById(R.id.item_scence_users)).getText().toString());
        assertEquals("位置2", ((TextView) rows.getChildAt(0).findViewById(R.id.item_scence_location)).getText().toString());
        assertEquals("设备2", ((TextView) rows.getChildAt(0).findViewById(R.id.item_scence_device)).getText().toString());
        // The locks are removed on the server before the click; the row already drawn still
        // carries the Scence whose company code is checked below.
        for (String lock : locks) {
            Session.post("user/removeEquipmentForBle", "deviceCode", lock, "userId", admin.userId);
        }
        // Clicking the row starts EnterpriseDetailAC with the Scence serialized under
        // "scence_name".
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(EnterpriseDetailAC.class.getName(), detail.getComponent().getClassName());
        assertEquals(code, ((Scence) detail.getSerializableExtra("scence_name")).getCompany_code());

        // A second user becomes current; setQuery with submit true runs the search for the prefix
        // "Orch", which must match the one enterprise.
        Session.register().use();
        Activity search = Robolectric.buildActivity(ScenceSearchAC.class).setup().get();
        ((SearchView) search.findViewById(R.id.scence_search_searchView)).setQuery("Orch", true);
        // The join button of the only result starts a screen whose "cpCode" extra must be the
        // created company's code.
        laidOut(search, R.id.scence_search_recyclerView).getChildAt(0).findViewById(R.id.item_scence_join).performClick();
        assertEquals(code, shadowOf(search).getNextStartedActivity().getStringExtra("cpCode"));
    }
}
