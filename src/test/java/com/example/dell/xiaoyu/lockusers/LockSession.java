package com.example.dell.xiaoyu.lockusers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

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
        post("user/saveUser", "mobilePhone", phone, "password", "abc12345", "personalType", "1", "verificationCode", TestApp.server.store().issueCode(phone));
        JSONObject login = post("user/getUserLogin", "mobilePhone", phone, "password", "abc12345");
        return new LockSession(login.getJSONObject("data").getString("code"), phone);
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
            String deviceCode = String.format("dc:0d:30:00:10:%02x", i);
            JSONObject check = post("user/judgmentNetAndCodeForBle", "deviceCode", deviceCode);
            if (check.getInt("retCode") == 200) {
                ok(post("user/saveDeviceEquipmentForBle2", "userId", userId, "deviceCode", deviceCode,
                        "companyCode", "GR" + userId, "deviceName", "Front door", "locationName", "Hall",
                        "firmwareType", "C03", "secret", check.getJSONObject("data").getString("secret")));
                return deviceCode;
            }
        }
        throw new AssertionError("no free lock");
    }

    /** Grants users on the lock as UserManagerAddAC does (device/allocationPermissionsManyUsersForBle). */
    void grant(String deviceCode, String userType, String endTime, LockSession... users) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (LockSession user : users) {
            ids.append(user.userId).append('_');
        }
        ok(post("device/allocationPermissionsManyUsersForBle", "userIds", ids.toString(), "deviceCode", deviceCode,
                "grantorId", userId, "status", "0", "userType", userType, "weeklySetup", "0",
                "beginTime", "2020-01-01 00:00:00", "endTime", endTime, "lockNum", userType.equals("3") ? "2" : "0"));
    }

    /** Enrols a fingerprint of this user on the lock as AddFingerprintAC does; its cloud copy is made too. */
    void enrolFingerprint(String deviceCode) throws Exception {
        JSONObject saved = post("user/saveFingerForBle", "userId", userId, "deviceId", deviceCode,
                "fingerprint", "00ff", "toDeviceUserId", "3");
        String randomNum = saved.getJSONObject("data").getJSONObject("data").getString("randomNum");
        ok(post("user/confirmFingerPerission2", "userId", userId, "deviceId", deviceCode,
                "toDeviceUserId", "3", "randomNum", randomNum));
    }

    static JSONObject ok(JSONObject reply) throws Exception {
        assertEquals(reply.toString(), 200, reply.getInt("retCode"));
        return reply;
    }

    /** Posts a form to the server, as the app's OkHttpUtils.post() does. */
    static JSONObject post(String path, String... namesAndValues) throws Exception {
        return TestApp.post(TestApp.server.testServicesUrl(), path, namesAndValues);
    }

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestApp.await(condition, 500);
    }
}
