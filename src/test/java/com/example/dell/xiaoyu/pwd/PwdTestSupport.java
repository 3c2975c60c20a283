package com.example.dell.xiaoyu.pwd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import stubdevice.FakeAndroidKeyStore;
import stubdevice.SimulatedLock;

/** Shared steps of the password part's tests: a logged-in user, calls to the server, waiting. */
final class PwdTestSupport {

    private static int phones;

    private PwdTestSupport() {
    }

    /** Registers and logs in a new user at the server, then keeps what MainActivity keeps. */
    static String login() throws Exception {
        String phone = "1393000" + String.format("%04d", ++phones);
        String password = "secret1";
        String userId = TestApp.register(phone, password, "1");
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = new PreferenceHelper(context, "gestures");
        prefs.putValue("user_account", phone);
        prefs.putValue("user_id", userId);
        prefs.putValue("user_pws", password);
        prefs.putValue("account_type", 0);
        // A click left without an idle main looper (as an earlier test may leave it) keeps
        // ButterKnife's clicks disabled for good, since the looper is reset between tests.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        BaseActivity.userId = "";
        BaseActivity.token = DeviceUtils.getDeviceId(context);
        return userId;
    }

    /** A form post to the server, with the app's login token. */
    static JSONObject post(String path, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        return send(path, form.build());
    }

    /** A JSON post to the server, with the app's login token. */
    static JSONObject postJson(String path, JSONObject body) throws Exception {
        return send(path, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
    }

    private static JSONObject send(String path, RequestBody body) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(String.format(TestApp.server.testServicesUrl(), path))
                .header("loginToken", BaseActivity.token == null ? "" : BaseActivity.token).method(body == null ? "GET" : "POST", body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A server GET with the app's login token. */
    static JSONObject get(String path, String query) throws Exception {
        return send(path + "?" + query, null);
    }

    /** A vault item as the app adds it: the item's JSON encrypted under the device key. */
    static void addVaultItem(byte[] key, String deviceCode, String vaultId, JSONObject item) throws Exception {
        byte[] blob = CryptoUtils.encrypt(CryptoUtils.toAesKey(key), item.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject body = new JSONObject().put("deviceCode", deviceCode).put("vaultId", vaultId)
                .put("vault", CryptoUtils.toBase64(blob));
        postJson("vault/add", body);
    }

    /** Runs the main looper until the condition holds (the OkHttp answer was handled), at most 10 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the main looper run, which also re-enables ButterKnife's clicks. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view (its list rows) shows once laid out on a phone-sized screen. */
    static String rowTexts(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collect(list, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /** Starts a screen (created, started, resumed, visible), to be closed by closeAll. */
    static <T extends Activity> T open(Class<T> screen, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Closes the screens opened by open, last first, so that none of their timers talks to a device later. */
    static void closeAll() {
        com.example.dell.xiaoyu.ui.other.AppState.deviceModel = ""; // as the device's screen found it
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen that finished itself
            }
        }
        screens.clear();
    }


    /** The screen of the device connected by connectY05. */
    static com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC deviceScreen;

    /** The device's screen goes to the background, as when the screen it started comes up: its status timer stops. */
    static android.content.Intent leaveDeviceScreen() {
        screens.get(screens.size() - 1).pause().stop();
        return shadowOf(deviceScreen).getNextStartedActivity();
    }

    /**
     * A Y05 password device with a fingerprint on it, bound to the user as the pairing does, and its
     * screen (LockInformationAC) open and connected: on connecting, the app takes the vault key from
     * the device over Bluetooth (0B 02) and keeps it in the key store.
     */
    static SimulatedLock connectY05(String userId, String code) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FakeAndroidKeyStore.install();
        com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile.getInstance(app).clearInstance();
        SimulatedLock lock = SimulatedLock.fromFactory(code);
        lock.fingerprints = 1;
        String secret = post("user/judgmentNetAndCodeForBle", "deviceCode", code).getJSONObject("data").getString("secret");
        post("user/saveDeviceEquipmentForBle2", "userId", userId, "deviceCode", code, "regType", "0", "allow", "0",
                "companyCode", "GR" + userId, "deviceName", "密码器", "locationId", "", "locationName", "书房",
                "firmwareType", "C03", "secret", secret);
        BaseActivity.deviceCode = code;
        BaseActivity.userId = userId;
        PreferenceHelper prefs = new PreferenceHelper(app, "gestures");
        prefs.putValue(userId + "is_first_use_pwd", false);
        open(Activity.class, new android.content.Intent());
        deviceScreen = open(com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC.class, new android.content.Intent()
                .putExtra("lock_name", "密码器").putExtra("lock_type", 0).putExtra("code", "GR" + userId).putExtra("location_id", "1"));
        awaitDevice(() -> {
            try {
                return CryptoUtil.loadSecureBytes(app, CryptoUtil.buildAccountKey(userId, code)) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return lock;
    }

    /** Runs the main looper, 50 ms of its clock at a time (the Bluetooth writes wait 150 ms), until the condition holds. */
    static void awaitDevice(BooleanSupplier condition) throws InterruptedException {
        TestApp.awaitClock(condition, 300, "timed out");
    }
}
