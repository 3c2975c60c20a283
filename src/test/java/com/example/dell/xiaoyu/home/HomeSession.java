package com.example.dell.xiaoyu.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** A user registered and logged in at the replacement server, with a lock bound to a room. */
final class HomeSession {

    /** Locks of the factory list (stubs/server/factory/locks.txt) and their secrets. */
    private static final String[][] LOCKS = {
        {"dc:0d:30:00:01:06", "4994024819806103cc2858e1435b1d918bc62a9e27a4a856eda87a37c4c08aaa"},
        {"dc:0d:30:00:02:02", "8da3429c8e04a423fd63da3a0b1883a0814757792bbbcb481e0cab64b0fb5f31"},
        {"dc:0d:30:00:03:0b", "cb69c82ed11d77733d52cfd073ddf0dcf5066ce2c6e244f599a6625782d3ea0f"},
        {"dc:0d:30:00:04:04", "4b0262e6ff7f452ffa3d605d38a11938cd4b0d0a6ae403208d01a5b7e4b32b70"},
        {"dc:0d:30:00:05:05", "f94f3bab774e2ad5b23c7fad2121408c87b9a657d366f052ac53f7c39049d543"},
    };
    /** The locks bound by the sessions of a test, with their owners, unbound after it. */
    private static final java.util.Map<String, String> BOUND = new java.util.LinkedHashMap<>();
    private static int lastPhone;
    /** The password abc12345 as the app's registration and login send it (CipherUtil with the app's key). */
    static final String PASSWORD = com.example.dell.xiaoyu.tools.CipherUtil.encrypt("abc12345",
            new String(android.util.Base64.decode("eXVxaWRhdGE=".getBytes(), android.util.Base64.DEFAULT)), "ECB");

    final String userId;
    final String phone;

    private HomeSession(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    /** Registers a new account (user/saveUser), logs in (user/getUserLogin) and keeps what MainActivity keeps. */
    static HomeSession login() throws Exception {
        String phone = String.format("1360000%04d", ++lastPhone);
        post("user/saveUser", "mobilePhone", phone, "password", PASSWORD, "personalType", "1", "verificationCode", TestApp.server.store().issueCode(phone));
        String userId = post("user/getUserLogin", "mobilePhone", phone, "password", PASSWORD)
                .getJSONObject("data").getString("code");
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures");
        prefs.putValue("user_account", phone);
        prefs.putValue("user_id", userId);
        prefs.putValue("account_type", 0);
        BaseActivity.userId = userId;
        BaseActivity.accountType = 0;
        BaseActivity.userPhone = phone;
        BaseActivity.token = "token" + userId;
        return new HomeSession(userId, phone);
    }

    /** Binds a free lock into this room of the personal place, as the binding screen does; its code. */
    String bind(String name, String room) throws Exception {
        for (String[] lock : LOCKS) {
            if (!BOUND.containsKey(lock[0]) && post("user/saveDeviceEquipmentForBle2", "deviceCode", lock[0],
                    "secret", lock[1], "userId", userId, "deviceName", name, "companyCode", "GR" + userId,
                    "locationName", room, "firmwareType", "A").getInt("retCode") == 200) {
                BOUND.put(lock[0], userId);
                BaseActivity.deviceCode = lock[0];
                return lock[0];
            }
        }
        throw new AssertionError("no free lock");
    }

    /**
     * Binds this factory lock (the stand-in, stubdevice.SimulatedLock) and opens its screen; that
     * screen, once it has connected.
     */
    android.app.Activity connect(stubdevice.SimulatedLock lock, String name) throws Exception {
        bindLock(lock, name);
        return openLock(lock, name);
    }

    /** Binds this factory lock into the living room, as the binding screen does. */
    void bindLock(stubdevice.SimulatedLock lock, String name) throws Exception {
        String code = lock.address.toLowerCase();
        String secret = post("user/judgmentNetAndCodeForBle", "deviceCode", code).getJSONObject("data").getString("secret");
        post("user/saveDeviceEquipmentForBle2", "deviceCode", code, "secret", secret, "userId", userId, "deviceName", name,
                "companyCode", "GR" + userId, "locationName", "客厅", "firmwareType", "A");
        BOUND.put(code, userId);
    }

    /** Opens the lock's screen for this user as the lock list does, Bluetooth on; that screen, once it has connected. */
    android.app.Activity openLock(stubdevice.SimulatedLock lock, String name) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile.getInstance(app).clearInstance();
        BaseActivity.deviceCode = lock.address.toLowerCase();
        Intent intent = new Intent().putExtra("lock_name", name).putExtra("lock_type", 0)
                .putExtra("code", "GR" + userId).putExtra("location_id", "1");
        open(android.app.Activity.class, new Intent());
        android.app.Activity screen = open(com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC.class, intent);
        TextView battery = screen.findViewById(com.example.dell.xiaoyu.R.id.tv_lock_electricity);
        awaitLock(() -> battery.getText().toString().equals(lock.battery + "%"));
        return screen;
    }

    private static final java.util.List<ActivityController<?>> SCREENS = new java.util.ArrayList<>();

    /** Starts a screen (created, started, resumed, visible), closed after the test. */
    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    /** Opens the screen that this one started last, as Android would. */
    static android.app.Activity next(android.app.Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent);
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (a lock answered), 20 s of it. */
    static void awaitLock(BooleanSupplier condition) throws InterruptedException {
        TestApp.awaitClock(condition, 400, "the lock did not answer");
    }

    /** Closes the screens the test opened and unbinds every lock bound in it (user/removeEquipmentForBle), so the next test finds them free. */
    static void releaseLocks() throws Exception {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            try {
                SCREENS.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen that finished itself
            }
        }
        SCREENS.clear();
        for (java.util.Map.Entry<String, String> lock : BOUND.entrySet()) {
            post("user/removeEquipmentForBle", "deviceCode", lock.getKey(), "userId", lock.getValue());
        }
        BOUND.clear();
    }

    /** Posts a form to the server, as the app's OkHttpUtils.post() does. */
    static JSONObject post(String path, String... namesAndValues) throws Exception {
        return TestApp.post(TestApp.server.enterpriseUrl(), path, namesAndValues);
    }

    /** The lock as the home lists it for this user (userLocation/findDeviceAndLocation), or null. */
    JSONObject homeLock(String code) throws Exception {
        org.json.JSONArray list = post("userLocation/findDeviceAndLocation", "userId", userId)
                .getJSONObject("data").getJSONArray("deviceList");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("device_code").equals(code)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestApp.await(condition, 500);
    }

    /** Whether a shown view under root has exactly this text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of every row of the list, each row made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static String rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.append(texts(holder.itemView)).append('\n');
        }
        return texts.toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the row at this position of the list, made and bound by the list's own adapter. */
    static void tap(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
    }

    /** The home, once its chain of requests (place, banners, recommendations, update check) has ended. */
    static ActivityController<HomeFragmentAC> loadedHome() throws Exception {
        ActivityController<HomeFragmentAC> home = Robolectric.buildActivity(HomeFragmentAC.class).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return home;
    }
}
