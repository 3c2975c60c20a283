/*
 * Drives the first fast-add screen under Robolectric against the test server. setUp logs in a
 * fresh user through PwdTestSupport and opens PCFastAddPwdAc with a device code and an empty
 * selection set. Each test then runs the main looper until the server's answer shows in the views,
 * and only then asserts. One test covers the app-type list, a search that yields a single tag,
 * picking it and the Intent handed to PCFastAddPwd2Ac; the other covers the no-result view.
 */
package com.example.dell.xiaoyu.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.ui.Activity.personal.PCFastAddPwd2Ac;
import com.example.dell.xiaoyu.ui.Activity.personal.PCFastAddPwdAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The fast add, its first half: the common apps by type and the app search, then the pick goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FastAddTest {

    /**
     * Built again before each test, so no selection or search carries over between tests.
     */
    private PCFastAddPwdAc activity;

    @Before
    public void setUp() throws Exception {
        PwdTestSupport.login();
        // The selection set starts empty, so after one tag click the button is expected to count
        // exactly one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCFastAddPwdAc.class).putExtra("deviceCode", "y05fast1")
                .putExtra("selected", new java.util.HashSet<String>());
        // setup() takes the screen through create, start, resume and visible; server answers
        // arrive later and are waited for with idleUntil.
        activity = Robolectric.buildActivity(PCFastAddPwdAc.class, intent).setup().get();
    }

    /**
     * Passing true submits the query rather than only filling the field. The looper then runs
     * until answered holds; idleUntil stops after about 10 s without failing, so a timeout shows
     * up as a failed assertion in the caller.
     */
    private void search(String keyword, BooleanSupplier answered) throws Exception {
        ((SearchView) activity.findViewById(R.id.sv_pc_fast_add)).setQuery(keyword, true);
        PwdTestSupport.idleUntil(answered);
    }

    @Test
    public void appTypesListed_searchedAppPicked_andHandedToTheNextStep() throws Exception {
        RecyclerView types = activity.findViewById(R.id.re_app_fast);
        // Waits for at least one type row, then lays the list out at 1080x1920 so the RecyclerView
        // creates the row views that rowTexts reads.
        PwdTestSupport.idleUntil(() -> types.getAdapter().getItemCount() > 0);
        String rows = PwdTestSupport.rowTexts(types);
        assertTrue(rows, rows.contains("社交") && rows.contains("金融"));

        ViewGroup tags = activity.findViewById(R.id.app_tag_flow_layout);
        // The wait ends once any tag appears; the next line then requires exactly one.
        search("微信", () -> tags.getChildCount() > 0);
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();
        // The post button's text reflects the number of picked apps, here one after a single tag
        // click.
        assertEquals("下一步（已选1个）", ((TextView) activity.findViewById(R.id.btn_app_fast_post)).getText().toString());
        PwdTestSupport.click(activity, R.id.btn_app_fast_post);

        // Returns the Intent that the button click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCFastAddPwd2Ac.class.getName(), next.getComponent().getClassName());
        List<AppPwdBean.AppPwd> selected = (List<AppPwdBean.AppPwd>) next.getSerializableExtra("selected");
        assertEquals("微信", selected.get(0).getApp_name());
        // For this searched app, the expected title is the app name twice, joined by "&_&".
        assertEquals("微信&_&微信", selected.get(0).getPcTitle());
    }

    @Test
    public void searchWithoutMatch_showsNoResult() throws Exception {
        View noResult = activity.findViewById(R.id.tv_pc_fast_search_no_result);
        // Hidden first, so the wait only ends when the screen shows the view in answer to the
        // search, not because it started visible.
        noResult.setVisibility(View.GONE);
        search("无此应用", () -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        // With no match, the tag area is hidden as well.
        assertEquals(View.GONE, activity.findViewById(R.id.app_tag_flow_layout).getVisibility());
    }
}
