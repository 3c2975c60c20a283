/*
 * Tests the home tab under Robolectric against the replacement server, with HomeSession doing the
 * logins, lock bindings, form posts and reading of the views. Each test first sets up the user and
 * the server: it logs in or clears the logged-in user, binds or grants locks, or changes the
 * shared HomeState. Then it opens HomeFragmentAC and runs the main looper until the server's
 * answers have been handled, and only then checks lists, popups, toasts or started intents. Tests
 * that change server state put it back in a finally block, because the store outlives each test.
 */
package com.example.dell.xiaoyu.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilySuppliesHomeAc;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceCreateAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.HomeState;
import stubserver.state.PlaceState;

/** The home tab after login: the user's places, their rooms and locks (owned or granted), banners and the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeTest {

    @After
    public void releaseLocks() throws Exception {
        // Closes the screens opened through HomeSession.open and unbinds every lock bound through
        // HomeSession. Without this, bind in the next test would skip or be refused those locks
        // and could end in "no free lock".
        HomeSession.releaseLocks();
    }


    @Test
    public void homeShowsMyPlaceRoomsLocksAndBanners() throws Exception {
        HomeSession session = HomeSession.login();
        session.bind("Front door", "客厅");
        session.bind("Back door", "书房");
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        RecyclerView locks = home.findViewById(R.id.recyclerView);
        // The lock list fills only after the server answers. Waiting for the first name means the
        // later asserts read a loaded list, not an empty adapter.
        HomeSession.await(() -> HomeSession.rows(locks).contains("Front door"));
        String rows = HomeSession.rows(locks);
        // rows() adds each TextView's text plus "|", so "Back door||书房" is the name, then a
        // TextView with empty text, then the room.
        assertTrue(rows, rows.contains("Back door||书房"));
        View root = home.getWindow().getDecorView();
        assertTrue(HomeSession.shows(root, "个人空间"));
        String rooms = HomeSession.rows(home.findViewById(R.id.re_hometype));
        // The first room row counts every bound lock, and each room row counts its own: two locks
        // in two rooms give 2, 1 and 1.
        assertTrue(rooms, rooms.contains("全部(2)") && rooms.contains("客厅(1)") && rooms.contains("书房(1)"));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicatorContainer)).getChildCount());
    }

    @Test
    public void homeBeforeLoginShowsBannersAndRecommendations() throws Exception {
        Activity home = homeBeforeLogin();
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicatorContainer)).getChildCount());
    }

    /** The home of a logged-out user, once its one recommendation has loaded. */
    private static Activity homeBeforeLogin() throws Exception {
        // The id is cleared in both the stored preference and the static field, since an earlier
        // login in the same run may have set either one.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures").putValue("user_id", "");
        BaseActivity.userId = "";
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        RecyclerView recommendations = home.findViewById(R.id.recyclerView2);
        // getAdapter() can be null until the first answer is bound, so the null check comes before
        // the count.
        HomeSession.await(() -> recommendations.getAdapter() != null && recommendations.getAdapter().getItemCount() == 1);
        return home;
    }

    /** A sideways swipe over the rooms' row before login, where there are no rooms, leaves the home as it is. */
    @Test
    public void swipeToTheNextRoomBeforeLoginLeavesTheHomeAsItIs() throws Exception {
        Activity home = homeBeforeLogin();
        swipe(home.findViewById(R.id.view_relative), 600, 100);
        // The recommendation list still holding its one item shows the swipe neither reloaded nor
        // broke the home.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
    }

    /** A sideways swipe over the home's rooms' row, from one x to another. */
    private static void swipe(View rooms, int fromX, int toX) {
        // All three events share one down time, with event times 0, 50 and 100 ms after it. The y
        // value stays at 10, so only x moves. For 600 to 100 the move event sits at (600+100)/2 =
        // 350.
        long start = android.os.SystemClock.uptimeMillis();
        rooms.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        rooms.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        rooms.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void homeWithoutBannersKeepsRunningPastTheCarouselInterval() throws Exception {
        // This is the server's live list, so clearing it changes what the home is served. The copy
        // in kept lets finally restore it for later tests.
        java.util.List<stubserver.state.HomeState.Picture> banners = TestApp.server.store().part(stubserver.state.HomeState.class).banners;
        java.util.List<stubserver.state.HomeState.Picture> kept = new java.util.ArrayList<>(banners);
        banners.clear();
        try {
            HomeSession.login();
            HomeSession.loadedHome();
            // Moves the main looper's clock four seconds ahead with no banners loaded. The test
            // passes if nothing it runs throws.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        } finally {
            banners.addAll(kept);
        }
    }

    @Test
    public void updateCheckOffersTheServersVersionAndDownloadsIt() throws Exception {
        HomeSession.login();
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        // The popup in question is the update offer, and it appears only after the update check
        // has answered.
        HomeSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("修复了已知问题，提升稳定性", ((TextView) popup.findViewById(R.id.update_tips)).getText().toString());
        popup.findViewById(R.id.update_ok_tv).performClick();
        // The toast is awaited because the download and the toast both finish after the tap, as
        // the looper runs.
        HomeSession.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File apk = new File(home.getExternalFilesDir(null), "apk/app-release.apk");
        // Byte-for-byte equality with the file the server serves shows the apk was written whole.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/home/app-release.apk")), Files.readAllBytes(apk.toPath()));
    }

    /** Logs in, opens the home and starts the update its popup offers. */
    private static Activity startUpdate() throws Exception {
        HomeSession.login();
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        HomeSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.update_ok_tv).performClick();
        return home;
    }

    @Test
    public void updateSentWithoutItsLengthIsDownloaded() throws Exception {
        HomeState state = TestApp.server.store().part(HomeState.class);
        // With streamFiles set, the same apk has to arrive intact. The finally block turns the
        // flag off again so other tests get the default.
        state.streamFiles = true;
        try {
            Activity home = startUpdate();
            HomeSession.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
            File apk = new File(home.getExternalFilesDir(null), "apk/app-release.apk");
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/home/app-release.apk")), Files.readAllBytes(apk.toPath()));
        } finally {
            state.streamFiles = false;
        }
    }

    @Test
    public void updatePathThatIsNoAddressFailsTheDownload() throws Exception {
        HomeState state = TestApp.server.store().part(HomeState.class);
        // A relative path replaces the version path the server returns. The test expects the
        // failure toast, and that the latest dialog is no longer showing.
        state.versionPath = "download/file?name=app-release.apk";
        try {
            startUpdate();
            HomeSession.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            state.versionPath = null;
        }
    }

    @Test
    public void placesCreatedInTheAppShowInTheSwitcherAndTheirSuppliesOpenFromTheHome() throws Exception {
        HomeSession session = HomeSession.login();
        for (String name : new String[] {"Flat", "Cabin"}) {
            Activity create = Robolectric.buildActivity(ScenceCreateAC.class).setup().get();
            ((EditText) create.findViewById(R.id.ed_scence_name)).setText(name);
            create.findViewById(R.id.btn_scence_post).performClick();
            // The create screen starting its next screen marks that the server answered. Without
            // this wait the next place could be posted before the first one is saved.
            HomeSession.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        }
        ActivityController<HomeFragmentAC> controller = HomeSession.loadedHome();
        Activity home = controller.get();
        home.findViewById(R.id.tv_home).performClick();
        Intent toSwitcher = shadowOf(home).getNextStartedActivity();
        // Opening through HomeSession.open puts the switcher on the list that releaseLocks closes.
        Activity switcher = HomeSession.open(ScenceAC.class, toSwitcher);
        RecyclerView places = switcher.findViewById(R.id.scence_recyclerView);
        String rows = HomeSession.rows(places);
        assertTrue(rows, rows.contains("个人空间") && rows.contains("Flat") && rows.contains("Cabin"));
        // Position 2 is the third row. The wait on the title below expects that row to be Cabin.
        HomeSession.tap(places, 2);
        // Robolectric does not pass a finished screen's result back on its own, so the switcher's
        // result is handed to the home by hand. The pause and resume then run the home's resume
        // path.
        shadowOf(home).receiveResult(toSwitcher, shadowOf(switcher).getResultCode(), shadowOf(switcher).getResultIntent());
        controller.pause().resume();
        TextView title = home.findViewById(R.id.tv_home);
        HomeSession.await(() -> "Cabin".equals(title.getText().toString()));
        home.findViewById(R.id.ly_article).performClick();
        Intent supplies = shadowOf(home).peekNextStartedActivity();
        // The filter also checks the owner, because places named Cabin from other tests' users may
        // be in the same store.
        String cabin = TestApp.server.store().part(PlaceState.class).places.values().stream()
                .filter(place -> place.name.equals("Cabin") && place.ownerId.equals(session.userId)).findFirst().get().code;
        assertEquals(cabin, supplies.getStringExtra("code"));
        Activity screen = HomeSession.next(home);
        assertEquals(FamilySuppliesHomeAc.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.family_article_list_add).getVisibility());
    }

    /** Swiping back over the rooms after a switch from the last room to a place without rooms stays on its one row. */
    @Test
    public void swipeBackAfterSwitchingFromTheLastRoomToAPlaceWithoutRooms() throws Exception {
        HomeSession session = HomeSession.login();
        session.bind("Front door", "客厅");
        session.bind("Back door", "书房");
        // Cabin is created on the server directly, with no rooms and no locks, so switching to it
        // leaves the rooms row with a single entry.
        HomeSession.post("userFamily/saveFamily", "familyName", "Cabin", "userId", session.userId);
        ActivityController<HomeFragmentAC> controller = HomeSession.loadedHome();
        Activity home = controller.get();
        View rooms = home.findViewById(R.id.view_relative);
        swipe(rooms, 600, 100);
        swipe(rooms, 600, 100); // on the second of the two rooms
        home.findViewById(R.id.tv_home).performClick();
        Intent toSwitcher = shadowOf(home).getNextStartedActivity();
        Activity switcher = HomeSession.open(ScenceAC.class, toSwitcher);
        // Row positions are found by text rather than fixed, since the order of the personal place
        // and Cabin is not assumed.
        String[] places = HomeSession.rows(switcher.findViewById(R.id.scence_recyclerView)).split("\n");
        for (int i = 0; i < places.length; i++) {
            if (places[i].contains("Cabin")) {
                HomeSession.tap(switcher.findViewById(R.id.scence_recyclerView), i);
            }
        }
        shadowOf(home).receiveResult(toSwitcher, shadowOf(switcher).getResultCode(), shadowOf(switcher).getResultIntent());
        controller.pause().resume();
        TextView title = home.findViewById(R.id.tv_home);
        // rows() ends every row with '\n' and split drops the trailing empty string, so one row
        // such as "x|\n" gives length 1.
        HomeSession.await(() -> "Cabin".equals(title.getText().toString())
                && HomeSession.rows(home.findViewById(R.id.re_hometype)).split("\n").length == 1);
        // This swipe goes the other way, from 100 to 600. The title must still read Cabin
        // afterwards.
        swipe(rooms, 100, 600);
        assertEquals("Cabin", title.getText().toString());
    }

    @Test
    public void grantedUserOpensTheGrantedLockFromTheHomeList() throws Exception {
        HomeSession owner = HomeSession.login();
        String front = owner.bind("Front door", "客厅");
        String back = owner.bind("Back door", "书房");
        // The second login overwrites BaseActivity's static user fields, so the home opened below
        // loads as the granted user, not the owner.
        HomeSession user = HomeSession.login();
        for (String code : new String[] {front, back}) {
            // Each lock gets its own grant post, one for the front lock and one for the back lock.
            HomeSession.post("device/allocationPermissionsManyUsersForBle", "userIds", user.userId + "_", "deviceCode", code,
                    "grantorId", owner.userId, "status", "0", "userType", "1", "weeklySetup", "0",
                    "beginTime", "2020-01-01 00:00:00", "endTime", "2099-01-01 00:00:00", "lockNum", "0");
        }
        Activity home = HomeSession.loadedHome().get();
        RecyclerView locks = home.findViewById(R.id.recyclerView);
        String rows = HomeSession.rows(locks);
        assertTrue(rows, rows.contains("Front door||客厅") && rows.contains("Back door||书房"));
        // Position 1 is the second row, which the extras below expect to be Back door.
        HomeSession.tap(locks, 1);
        HomeSession.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent information = shadowOf(home).getNextStartedActivity();
        assertEquals(LockInformationAC.class.getName(), information.getComponent().getClassName());
        assertEquals("Back door", information.getStringExtra("lock_name"));
        assertEquals("GR" + user.userId, information.getStringExtra("code"));
        // Opening a lock also sets the static deviceCode to that lock's code, as shown here.
        assertEquals(back, BaseActivity.deviceCode);
    }

    /** Detaching and attaching the home tab makes its view again on the same fragment. */
    @Test
    public void homeTabMakesItsViewAgainAfterADetach() throws Exception {
        HomeSession.login();
        HomeFragmentAC home = Robolectric.buildActivity(HomeFragmentAC.class).setup().get();
        androidx.fragment.app.FragmentManager fragments = home.getSupportFragmentManager();
        androidx.fragment.app.Fragment tab = fragments.findFragmentById(R.id.fragment_tab);
        // commitNow runs each transaction at once. The check below then sees the fragment's state
        // after detach and attach, with no looper step in between.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        assertTrue(tab.isAdded() && tab.getView() != null);
        // its home's requests end here, or their update popup shows in a later test
        HomeSession.await(TestApp::nothingInFlight);
    }
}
