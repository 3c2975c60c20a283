package com.example.dell.xiaoyu.pairing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** The phone of a user registered at the replacement server, with Bluetooth, location and permissions on. */
final class Phone {

    private static int lastPhone;

    /** Registers and logs in a new account (user/saveUser, user/getUserLogin), as the app leaves it. */
    static String signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleGattProfile.getInstance(app).clearInstance(); // a new Bluetooth manager for this app
        String phone = String.format("1391111%04d", ++lastPhone);
        call("user/saveUser", "mobilePhone", phone, "password", "abc12345", "personalType", "1", "verificationCode", TestApp.server.store().issueCode(phone));
        String userId = call("user/getUserLogin", "mobilePhone", phone, "password", "abc12345")
                .getJSONObject("data").getString("code");
        app.getSharedPreferences("gestures", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
        BaseActivity.userId = userId;
        BaseActivity.token = "token" + userId;
        return userId;
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen (created, started, resumed, visible), to be closed by closeAll. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen goes to the background (onPause) as the one it opens comes up. */
    static void pause(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause();
            }
        }
    }

    /** Closes the screens a test opened, last first, so that none of their timers talks to a lock later. */
    static void closeAll() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen that finished itself
            }
        }
        screens.clear();
        AppState.deviceModel = ""; // the model of the lock screen last shown, which other parts' screens read
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (10 s of it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestApp.awaitClock(condition, 200, "timed out");
    }

    /** A form post to the server's TESTSERVICES base, as the app makes it; the reply envelope. */
    static JSONObject call(String path, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return send(path, "application/x-www-form-urlencoded", form.toString());
    }

    /** A JSON post to the server's TESTSERVICES base, as the app makes it; the reply envelope. */
    static JSONObject callJson(String path, JSONObject body) throws Exception {
        return send(path, "application/json; charset=utf-8", body.toString());
    }

    private static JSONObject send(String path, String type, String content) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(String.format(TestApp.server.testServicesUrl(), path)).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", type);
        try (OutputStream out = http.getOutputStream()) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }
}
