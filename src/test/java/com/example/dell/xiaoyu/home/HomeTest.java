package com.example.dell.xiaoyu.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab after login: the user's place, its rooms and locks, banners and the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeTest {

    @After
    public void releaseLocks() throws Exception {
        HomeSession.releaseLocks();
    }


    @Test
    public void homeShowsMyPlaceRoomsLocksAndBanners() throws Exception {
        HomeSession session = HomeSession.login();
        session.bind("Front door", "客厅");
        session.bind("Back door", "书房");
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        RecyclerView locks = home.findViewById(R.id.recyclerView);
        HomeSession.await(() -> HomeSession.rows(locks).contains("Front door"));
        String rows = HomeSession.rows(locks);
        assertTrue(rows, rows.contains("Back door||书房"));
        View root = home.getWindow().getDecorView();
        assertTrue(HomeSession.shows(root, "个人空间"));
        String rooms = HomeSession.rows(home.findViewById(R.id.re_hometype));
        assertTrue(rooms, rooms.contains("全部(2)") && rooms.contains("客厅(1)") && rooms.contains("书房(1)"));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicatorContainer)).getChildCount());
    }

    @Test
    public void homeBeforeLoginShowsBannersAndRecommendations() throws Exception {
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures").putValue("user_id", "");
        BaseActivity.userId = "";
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        RecyclerView recommendations = home.findViewById(R.id.recyclerView2);
        HomeSession.await(() -> recommendations.getAdapter() != null && recommendations.getAdapter().getItemCount() == 1);
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicatorContainer)).getChildCount());
    }

    @Test
    public void updateCheckOffersTheServersVersionAndDownloadsIt() throws Exception {
        HomeSession.login();
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        HomeSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("修复了已知问题，提升稳定性", ((TextView) popup.findViewById(R.id.update_tips)).getText().toString());
        popup.findViewById(R.id.update_ok_tv).performClick();
        HomeSession.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File apk = new File(home.getExternalFilesDir(null), "apk/app-release.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/home/app-release.apk")), Files.readAllBytes(apk.toPath()));
    }
}
