package com.example.dell.xiaoyu.place;

import com.example.dell.xiaoyu.TestApp;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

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
        return new Session(TestApp.register(phone, "abc12345", "1"), phone);
    }

    /** Makes this user the one the app acts for (TestApp.actAs). */
    Session use() throws ReflectiveOperationException {
        TestApp.actAs(userId, phone);
        return this;
    }

    /** Creates a general place owned by this user (userFamily/saveFamily); its code. */
    String createPlace(String name) throws Exception {
        return post("userFamily/saveFamily", "familyName", name, "userId", userId).getJSONObject("data").getString("familyCode");
    }

    /** Registers a new user and makes it a member of this owner's place (userFamily/saveUserUsersFamily) under this name. */
    Session addMember(String code, String trueName) throws Exception {
        Session member = register();
        post("userFamily/saveUserUsersFamily", "familyCode", code, "grantorId", userId,
                "phone", member.phone, "trueName", trueName, "status", "0");
        return member;
    }

    /** Registers an enterprise with this user as admin (company/addUserCompanyInfo); its code. */
    String createCompany(String name) throws Exception {
        return post("company/addUserCompanyInfo", "companyName", name, "trueName", "Boss", "userId", userId,
                "mobilePhone", phone, "verificationCode", TestApp.server.store().issueCode(phone))
                .getJSONObject("data").getString("companyCode");
    }

    /** Binds a free lock of the factory list (dc:0d:30:00:10:xx) in the place's room Hall as this user does; its device code. */
    String bindLock(String code, String name) throws Exception {
        return bindLock(code, name, "Hall");
    }

    /** Binds a free lock of the factory list in this room of the place as this user does; its device code. */
    String bindLock(String code, String name, String room) throws Exception {
        for (int i = 1; i <= 0x30; i++) {
            String lock = String.format("dc:0d:30:00:10:%02x", i);
            JSONObject check = post("user/judgmentNetAndCodeForBle", "deviceCode", lock);
            if (check.getInt("retCode") == 200) {
                post("user/saveDeviceEquipmentForBle2", "userId", userId, "deviceCode", lock, "companyCode", code,
                        "deviceName", name, "locationName", room, "firmwareType", "C03", "secret", check.getJSONObject("data").getString("secret"));
                return lock;
            }
        }
        throw new AssertionError("no free lock");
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
