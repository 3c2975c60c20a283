package com.example.dell.xiaoyu.lockusers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubdevice.SimulatedLock;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A user logged in at the replacement server, with a lock of their own, as the app leaves them. */
final class LockSession {

    private static int lastPhone;

    final String userId;
    final String phone;

    private LockSession(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    /** Registers a new account (user/saveUser) and logs in with it (user/getUserLogin). */
    static LockSession register() throws Exception {
        String phone = String.format("1371000%04d", ++lastPhone);
        return new LockSession(TestApp.register(phone, "abc12345", "1"), phone);
    }

    /** Makes this user the one the app acts for, as MainActivity's login and the lock screen leave it. */
    LockSession use(String deviceCode) {
        BaseActivity.userId = userId;
        BaseActivity.userPhone = phone;
        BaseActivity.token = "token" + userId;
        BaseActivity.deviceCode = deviceCode;
        RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putInt("account_type", 0).commit();
        return this;
    }

    /** Binds a free lock of the factory list (dc:0d:30:00:10:xx) to this user as LockSettingAC does; its device code. */
    String bindLock() throws Exception {
        for (int i = 1; i <= 48; i++) {
            if (bind(String.format("dc:0d:30:00:10:%02x", i))) {
                return String.format("dc:0d:30:00:10:%02x", i);
            }
        }
        throw new AssertionError("no free lock");
    }

    private boolean bind(String deviceCode) throws Exception {
        JSONObject check = post("user/judgmentNetAndCodeForBle", "deviceCode", deviceCode);
        if (check.getInt("retCode") == 200) {
            ok(post("user/saveDeviceEquipmentForBle2", "userId", userId, "deviceCode", deviceCode,
                    "companyCode", "GR" + userId, "deviceName", "Front door", "locationName", "Hall",
                    "firmwareType", "C03", "secret", check.getJSONObject("data").getString("secret")));
        }
        return check.getInt("retCode") == 200;
    }

    private static int lastLock;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Binds the next of this part's Bluetooth locks (dc:0d:30:00:22:xx) to this user; the lock, switched on. */
    SimulatedLock bindSimulatedLock() throws Exception {
        return bindSimulatedLock(String.format("dc:0d:30:00:22:%02x", ++lastLock));
    }

    /** The same with this lock of the factory list. */
    SimulatedLock bindSimulatedLock(String address) throws Exception {
        SimulatedLock lock = SimulatedLock.fromFactory(address);
        assertTrue(bind(lock.address.toLowerCase()));
        return lock;
    }

    /**
     * Opens the lock's screen as the lock list does, with Bluetooth, location and their permissions
     * on, and waits until the app is connected to the lock (its battery shows).
     */
    LockInformationAC connect(SimulatedLock lock) throws Exception {
        return connect(lock, "GR" + userId, 0);
    }

    /** The same, the lock shown in the place of this code (lock type 1: a company's). */
    LockInformationAC connect(SimulatedLock lock, String placeCode, int lockType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BleGattProfile.getInstance(app).clearInstance();
        use(lock.address.toLowerCase());
        open(Activity.class, new Intent());
        LockInformationAC screen = open(LockInformationAC.class, new Intent().putExtra("lock_name", "Front door")
                .putExtra("lock_type", lockType).putExtra("code", placeCode).putExtra("location_id", "1"));
        TextView battery = screen.findViewById(R.id.tv_lock_electricity);
        await(() -> battery.getText().toString().equals(lock.battery + "%"));
        return screen;
    }

    /** Starts a screen, to be closed by closeAll. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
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
    }

    /** Grants users on the lock as UserManagerAddAC does (device/allocationPermissionsManyUsersForBle). */
    void grant(String deviceCode, String userType, String endTime, LockSession... users) throws Exception {
        grant(deviceCode, userType, "2020-01-01 00:00:00", endTime, users);
    }

    /** The same from this begin time. */
    void grant(String deviceCode, String userType, String beginTime, String endTime, LockSession... users) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (LockSession user : users) {
            ids.append(user.userId).append('_');
        }
        ok(post("device/allocationPermissionsManyUsersForBle", "userIds", ids.toString(), "deviceCode", deviceCode,
                "grantorId", userId, "status", "0", "userType", userType, "weeklySetup", "0",
                "beginTime", beginTime, "endTime", endTime, "lockNum", userType.equals("3") ? "2" : "0"));
    }

    /** Enrols a fingerprint of this user on the lock as AddFingerprintAC does; its cloud copy is made too. */
    void enrolFingerprint(String deviceCode) throws Exception {
        enrolFingerprint(deviceCode, 3);
    }

    /** The same into the lock's user slot; the template as the app reads it off a lock (4440 hex digits). */
    void enrolFingerprint(String deviceCode, int slot) throws Exception {
        JSONObject saved = post("user/saveFingerForBle", "userId", userId, "deviceId", deviceCode,
                "fingerprint", "0f".repeat(2220), "toDeviceUserId", "" + slot);
        String randomNum = saved.getJSONObject("data").getJSONObject("data").getString("randomNum");
        ok(post("user/confirmFingerPerission2", "userId", userId, "deviceId", deviceCode,
                "toDeviceUserId", "" + slot, "randomNum", randomNum));
    }

    /** Creates a general place (userFamily/saveFamily) with these users in it (userFamily/saveUserUsersFamily); its code. */
    String placeWith(LockSession... members) throws Exception {
        String code = ok(post("userFamily/saveFamily", "userId", userId, "familyName", "Home"))
                .getJSONObject("data").getString("familyCode");
        for (LockSession member : members) {
            ok(post("userFamily/saveUserUsersFamily", "familyCode", code, "phone", member.phone,
                    "trueName", "M" + member.phone.substring(7), "grantorId", userId));
        }
        return code;
    }

    /** Registers a company (company/addUserCompanyInfo) with these users in its first department (user/addMembers); its code. */
    String companyWith(LockSession... members) throws Exception {
        String code = ok(post("company/addUserCompanyInfo", "companyName", "Works" + userId, "trueName", "Boss",
                "userId", userId, "mobilePhone", phone, "verificationCode", TestApp.server.store().issueCode(phone)))
                .getJSONObject("data").getString("companyCode");
        String department = post("department/listUserDepartment", "companyCode", code).getJSONObject("data")
                .getJSONArray("code").getJSONObject(0).getString("department_id");
        for (LockSession member : members) {
            ok(post("user/addMembers", "companyCode", code, "departmentId", department, "mobilePhone", member.phone,
                    "trueName", "W" + member.phone.substring(7), "userId", userId, "status", "0"));
        }
        return code;
    }

    static JSONObject ok(JSONObject reply) throws Exception {
        assertEquals(reply.toString(), 200, reply.getInt("retCode"));
        return reply;
    }

    /** Posts a form to the server, as the app's OkHttpUtils.post() does. */
    static JSONObject post(String path, String... namesAndValues) throws Exception {
        return TestApp.post(TestApp.server.testServicesUrl(), path, namesAndValues);
    }

    /** Runs the main looper 50 ms of its clock at a time, as time passes for the app's timers, until the condition holds (10 s of it). */
    static void awaitLock(BooleanSupplier condition) throws InterruptedException {
        TestApp.awaitClock(condition, 200, "timed out");
    }

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestApp.await(condition, 500);
    }

    /** Taps the view and answers the screen it starts for a result, checked to be the expected one. */
    static Intent tap(Activity from, int id, Class<? extends Activity> expected) {
        from.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
