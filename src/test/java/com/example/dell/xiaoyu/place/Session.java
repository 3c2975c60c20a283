package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.state.PlaceState;

/** A user registered and logged in at the replacement server, as MainActivity leaves the app. */
final class Session {

    private static int lastPhone;

    final String userId;
    final String phone;

    private Session(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    /** Registers a new account (user/saveUser) and logs in with it (user/getUserLogin). */
    static Session register() throws Exception {
        return register(String.format("1370000%04d", ++lastPhone));
    }

    static Session register(String phone) throws Exception {
        post("user/saveUser", "mobilePhone", phone, "password", "abc12345", "personalType", "1", "verificationCode", TestApp.server.store().issueCode(phone));
        JSONObject login = post("user/getUserLogin", "mobilePhone", phone, "password", "abc12345");
        return new Session(login.getJSONObject("data").getString("code"), phone);
    }

    /**
     * Makes this user the one the app acts for: MainActivity's statics and "gestures" values. A
     * test that clicked last leaves ButterKnife's click debouncing shut (its re-opening post dies
     * with that test's looper), so it is opened here.
     */
    Session use() throws ReflectiveOperationException {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        BaseActivity.userId = userId;
        BaseActivity.userPhone = phone;
        BaseActivity.accountType = 0;
        BaseActivity.token = "token" + userId;
        RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putInt("account_type", 0).putString("user_phone", phone).commit();
        return this;
    }

    /** Creates a general place owned by this user (userFamily/saveFamily); its code. */
    String createPlace(String name) throws Exception {
        return post("userFamily/saveFamily", "familyName", name, "userId", userId).getJSONObject("data").getString("familyCode");
    }

    /** Registers an enterprise with this user as admin (company/addUserCompanyInfo); its code. */
    String createCompany(String name) throws Exception {
        return post("company/addUserCompanyInfo", "companyName", name, "trueName", "Boss", "userId", userId,
                "mobilePhone", phone, "verificationCode", TestApp.server.store().issueCode(phone))
                .getJSONObject("data").getString("companyCode");
    }

    static PlaceState places() {
        return TestApp.server.store().part(PlaceState.class);
    }

    /** Posts a form to the server's enterprise base, as the app's OkHttpUtils.post() does. */
    static JSONObject post(String path, String... namesAndValues) throws Exception {
        return TestApp.post(TestApp.server.enterpriseUrl(), path, namesAndValues);
    }

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), 30 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestApp.await(condition, 1500);
    }
}
