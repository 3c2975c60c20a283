/*
 * Tests where the home tab sends the user, under Robolectric and against the stub server: the lock
 * search, scan results handed to the home fragment or activity, taps on lock and recommendation
 * rows, the join-request popup and the discovery web page. Each test logs in fresh users through
 * HomeSession and seeds locks, places, companies or applications with direct posts. It then builds
 * the screen and uses HomeSession.await to wait for asynchronous answers. Outcomes are read from
 * started-activity intents, toasts, dialog text and the stub server's state parts.
 */
package com.example.dell.xiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.discovery.DiscoveryActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.JoinEnterpriseAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RecommendDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ScanDeviceResult;
import com.example.dell.xiaoyu.ui.Activity.personal.Search_AC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceJoinReqAC;
import com.example.dell.xiaoyu.ui.Fragment.DeviceHomeFragment;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.PlaceState;

/** What the home tab leads to: the search, a scanned lock code, a tapped recommendation, an application's popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeActionsTest {

    /**
     * Runs after each test, pass or fail, so whatever HomeSession.releaseLocks clears does not
     * carry into the next test.
     */
    @After
    public void releaseLocks() throws Exception {
        HomeSession.releaseLocks();
    }

    /**
     * Scan results are handed to the DeviceHomeFragment itself, so this finds it among the home
     * activity's fragments and fails the test if none is attached.
     */
    private static Fragment homeTab(FragmentActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceHomeFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void searchFindsMyLocksByName() throws Exception {
        HomeSession session = HomeSession.login();
        // Two locks in different rooms give the search one lock to match and one to leave out.
        session.bind("Front door", "客厅");
        session.bind("Back door", "书房");
        // Built with the Fragment extra set to "1". setQuery with true submits the query, which is
        // answered asynchronously.
        Activity search = Robolectric.buildActivity(Search_AC.class, new Intent().putExtra("Fragment", "1")).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((SearchView) search.findViewById(R.id.searchView1)).setQuery("Front", true);
        HomeSession.await(() -> HomeSession.rows(list).contains("Front door"));
        // Checked after the await, once the answer has filled the list.
        assertFalse(HomeSession.rows(list).contains("Back door"));
        ((SearchView) search.findViewById(R.id.searchView1)).setQuery("Garage", true);
        // An unmatched query shows the no-result view, with the typed key echoed in it.
        HomeSession.await(() -> search.findViewById(R.id.search_no_result_tv).getVisibility() == View.VISIBLE);
        assertEquals("Garage", ((TextView) search.findViewById(R.id.search_no_result_key)).getText().toString());
    }

    @Test
    public void scannedCodeOfMyLockOpensItsResult() throws Exception {
        HomeSession session = HomeSession.login();
        // bind returns the lock's device code, which is used as the scanned text.
        String code = session.bind("Front door", "客厅");
        FragmentActivity home = HomeSession.loadedHome().get();
        // Delivers the scan as if the scanner had returned it under request code 1028.
        homeTab(home).onActivityResult(1028, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", code));
        // Waits until the first queued start is the result screen, not just any start.
        HomeSession.await(() -> shadowOf(home).peekNextStartedActivity() != null
                && ScanDeviceResult.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals("Front door", result.getStringExtra("lock_name"));
        Activity screen = Robolectric.buildActivity(ScanDeviceResult.class, result).setup().get();
        // The result screen built from that intent says the lock is bound to this account.
        assertTrue(HomeSession.shows(screen.getWindow().getDecorView(), "该设备已绑定在您的账号下"));
    }

    @Test
    public void scannedCodeOfAnotherUsersLockShowsItsOwnerAndAnUnknownCodeIsRefused() throws Exception {
        HomeSession owner = HomeSession.login();
        String code = owner.bind("Front door", "客厅");
        // A second login, with no lock of its own, does the scanning.
        HomeSession.login();
        FragmentActivity home = HomeSession.loadedHome().get();
        homeTab(home).onActivityResult(1028, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", code));
        HomeSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HomeSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Front door"));
        // Masks the fourth to seventh digits: 13920000001 becomes 139 + **** + 0001, giving
        // 139****0001.
        String masked = owner.phone.substring(0, 3) + "****" + owner.phone.substring(7);
        assertTrue(HomeSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), masked));
        assertTrue(HomeSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1**"));
        // A code that no lock was bound with must bring up the invalid-code text in the latest
        // dialog.
        homeTab(home).onActivityResult(1028, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", "dc:0d:30:99:99:99"));
        HomeSession.await(() -> HomeSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无效的设备二维码"));
    }

    @Test
    public void tappedLockOfMineOpensItsInformation() throws Exception {
        HomeSession session = HomeSession.login();
        String code = session.bind("Front door", "客厅");
        FragmentActivity home = HomeSession.loadedHome().get();
        // Cleared so the last assert proves that the tap set the device code.
        BaseActivity.deviceCode = "";
        // Row 0 is the only lock bound.
        HomeSession.tap(home.findViewById(R.id.recyclerView), 0);
        Intent information = shadowOf(home).getNextStartedActivity();
        assertEquals(LockInformationAC.class.getName(), information.getComponent().getClassName());
        assertEquals("Front door", information.getStringExtra("lock_name"));
        // The code extra is GR plus the user's id, not the device code. The device code goes to
        // the BaseActivity static instead.
        assertEquals("GR" + session.userId, information.getStringExtra("code"));
        assertEquals(code, BaseActivity.deviceCode);
    }

    /** A granted lock tapped while the home reloads (back on it) opens once; the reload's answers stay its own. */
    @Test
    public void grantedLockTappedWhileTheHomeReloadsOpensOnce() throws Exception {
        HomeSession owner = HomeSession.login();
        String code = owner.bind("Front door", "客厅");
        HomeSession user = HomeSession.login();
        // Grants the second user access to the owner's lock. The id list is sent with a trailing
        // underscore.
        HomeSession.post("device/allocationPermissionsManyUsersForBle", "userIds", user.userId + "_", "deviceCode", code,
                "grantorId", owner.userId, "status", "0", "userType", "1", "weeklySetup", "0",
                "beginTime", "2020-01-01 00:00:00", "endTime", "2099-01-01 00:00:00", "lockNum", "0");
        ActivityController<HomeFragmentAC> controller = HomeSession.loadedHome();
        FragmentActivity home = controller.get();
        // The tap that follows, made while the reload's requests may still be in flight, is the
        // race under test.
        controller.pause().resume(); // the home asks again for the places and their locks
        HomeSession.tap(home.findViewById(R.id.recyclerView), 0);
        // Waits for a start and for every request to finish, so a duplicate start from a late
        // answer would already be queued.
        HomeSession.await(() -> shadowOf(home).peekNextStartedActivity() != null && TestApp.nothingInFlight());
        int opened = 0;
        // Drains the whole queue of started intents, counting only the information screen.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            opened += LockInformationAC.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    @Test
    public void tappedRecommendationOpensItsDetailAndIsReported() throws Exception {
        HomeSession session = HomeSession.login();
        FragmentActivity home = HomeSession.loadedHome().get();
        // Taps the first recommendation in the second list.
        HomeSession.tap(home.findViewById(R.id.recyclerView2), 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendDetailAC.class.getName(), detail.getComponent().getClassName());
        // The title and link come from the stub's recommendation data.
        assertEquals("Y06智能锁", detail.getStringExtra("title"));
        assertEquals("http://127.0.0.1/shop/y06", detail.getStringExtra("link"));
        // A live reference into the stub's home state. The await below re-reads it while the
        // report arrives asynchronously.
        java.util.List<java.util.Map<String, String>> events = TestApp.server.store().part(stubserver.state.HomeState.class).events;
        // Passes once an event for this user has eventName p-clicked and bannerType homepage.
        HomeSession.await(() -> events.stream().anyMatch(event -> session.userId.equals(event.get("userId"))
                && "p-clicked".equals(event.get("eventName")) && "homepage".equals(event.get("bannerType"))));
    }

    @Test
    public void scannedPlaceAndEnterpriseCodesOpenTheirJoinRequests() throws Exception {
        HomeSession owner = HomeSession.login();
        // The owner makes a place and a company so that another user can scan their codes.
        String place = HomeSession.post("userFamily/saveFamily", "familyName", "Cabin", "userId", owner.userId)
                .getJSONObject("data").getString("familyCode");
        String company = HomeSession.post("company/addUserCompanyInfo", "companyName", "Acme", "trueName", "Boss",
                "userId", owner.userId, "mobilePhone", owner.phone, "verificationCode", TestApp.server.store().issueCode(owner.phone))
                .getJSONObject("data").getString("companyCode");
        // The scanner is a new user with no tie to either the place or the company.
        HomeSession.login();
        FragmentActivity home = HomeSession.loadedHome().get();
        // The place code goes through the fragment's scan path and opens the join request for
        // Cabin.
        homeTab(home).onActivityResult(1028, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", place));
        HomeSession.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent join = shadowOf(home).getNextStartedActivity();
        assertEquals(ScenceJoinReqAC.class.getName(), join.getComponent().getClassName());
        assertEquals("Cabin", join.getStringExtra("cpName"));
        // Enterprise codes come back to the activity under request code 0x0404, not to the
        // fragment. CP12 is refused on the spot with a toast, so no await is needed.
        shadowOf(home).callOnActivityResult(0x0404, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", "CP12"));
        assertEquals("请扫描正确的企业二维码", ShadowToast.getTextOfLatestToast());
        // The real company code opens the enterprise join screen once the lookup answers.
        shadowOf(home).callOnActivityResult(0x0404, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", company));
        HomeSession.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        join = shadowOf(home).getNextStartedActivity();
        assertEquals(JoinEnterpriseAC.class.getName(), join.getComponent().getClassName());
        assertEquals("Acme", join.getStringExtra("companyName"));
    }

    @Test
    public void ownerAcceptsAnApplicationFromTheHomePopup() throws Exception {
        HomeSession applicant = HomeSession.login();
        HomeSession owner = HomeSession.login();
        String code = HomeSession.post("userFamily/saveFamily", "familyName", "Cabin", "userId", owner.userId)
                .getJSONObject("data").getString("familyCode");
        // The applicant asks to join the owner's place before the home loads, so the popup can
        // show when it loads.
        HomeSession.post("user/saveUserPlaceApply", "placeCode", code, "userId", applicant.userId,
                "trueName", "Ann", "note", "hi");
        HomeSession.loadedHome();
        Dialog popup = null;
        // Keeps the last shown dialog whose text names Ann and Cabin. If none matches, popup stays
        // null and the click below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            popup = HomeSession.shows(dialog.getWindow().getDecorView(), "“Ann”申请加入“Cabin”") ? dialog : popup;
        }
        // Accepting is checked on the stub's place state, not on screen: the await polls until the
        // applicant is a member.
        popup.findViewById(R.id.finger_ok_tv).performClick();
        PlaceState places = TestApp.server.store().part(PlaceState.class);
        HomeSession.await(() -> places.member(code, applicant.userId) != null);
    }

    /** The discovery page opens its own links in place and others in the browser; its offline notice shows. */
    @Test
    public void discoveryOpensOutsideLinksInTheBrowserAndShowsThePagesOfflineNotice() throws Exception {
        // Links under this address count as the page's own. The static is set before the activity
        // is built.
        NetField.DIS_URL = "https://shop.service.example/discover";
        Activity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        WebView page = discovery.findViewById(R.id.dis_web_view);
        // Calls the page's WebViewClient directly, once with a link under DIS_URL and once with a
        // link outside it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, NetField.DIS_URL + "/goods?id=1");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example.org/a");
        // The page's own link loads in place in the WebView.
        assertEquals(NetField.DIS_URL + "/goods?id=1", shadowOf(page).getLastLoadedUrl());
        // The outside link instead starts an activity whose data is that URL.
        assertEquals("https://news.example.org/a", shadowOf(discovery).getNextStartedActivity().getDataString());
        // Fetches the object the page registered under jsCallAndroid, so its offline hook can be
        // called by reflection.
        Object bridge = shadowOf(page).getJavascriptInterface("jsCallAndroid");
        java.lang.reflect.Method offline = bridge.getClass().getMethod("jsCallOfflineFunction", String.class);
        // setAccessible lets invoke work even if the bridge's class is not public.
        offline.setAccessible(true);
        // Called on a separate thread, since JavaScript bridge calls do not arrive on the main
        // thread. join waits for it before the dialog is awaited.
        Thread javaBridge = new Thread(() -> {
            try {
                offline.invoke(bridge, "10:00");
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        });
        javaBridge.start();
        javaBridge.join();
        // The notice dialog carries the time that was passed in, 10:00.
        HomeSession.await(() -> ShadowDialog.getLatestDialog() != null && HomeSession.shows(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账号于10:00 在其他设备登录，请重新登录"));
    }
}
