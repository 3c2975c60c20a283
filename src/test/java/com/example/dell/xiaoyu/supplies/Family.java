package com.example.dell.xiaoyu.supplies;

import com.example.dell.xiaoyu.TestApp;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubserver.state.StorageState;

/** A user of the replacement server with a family place, as the app leaves it after login. */
final class Family {

    private static int lastPhone;

    final String userId;
    final String phone;
    String placeCode;

    private Family(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    /** Registers a new account (user/saveUser with an SMS code) and logs in (user/getUserLogin). */
    static Family register() throws Exception {
        String phone = String.format("1381000%04d", ++lastPhone);
        return new Family(TestApp.register(phone, "abc12345", "1"), phone);
    }

    /** A new owner of a new place (userFamily/saveFamily), acting in the app. */
    static Family owner() throws Exception {
        Family owner = register().use();
        owner.placeCode = post("userFamily/saveFamily", "familyName", "Home", "userId", owner.userId)
                .getJSONObject("data").getString("familyCode");
        return owner;
    }

    /** Makes this user the one the app acts for (TestApp.actAs). */
    Family use() throws ReflectiveOperationException {
        TestApp.actAs(userId, phone);
        return this;
    }

    /** A registered user made a member of this owner's place (userFamily/saveUserUsersFamily) under this name. */
    Family member(String trueName) throws Exception {
        Family member = register();
        post("userFamily/saveUserUsersFamily", "familyCode", placeCode, "grantorId", userId,
                "phone", member.phone, "trueName", trueName, "status", "0");
        member.placeCode = placeCode;
        return member;
    }

    /** A room of the place (userLocation/createRoom); its id. */
    String room(String name) throws Exception {
        return post("userLocation/createRoom", "companyCode", placeCode, "locationName", name, "deviceCodes", "",
                "userId", userId).getJSONObject("data").getString("id");
    }

    /** The id of the place's type with this name (deviceStorageItems/itemTypeListByPlaceCode). */
    String type(String name) throws Exception {
        org.json.JSONArray list = post("deviceStorageItems/itemTypeListByPlaceCode", "placeCode", placeCode)
                .getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("content").equals(name)) {
                return list.getJSONObject(i).getString("id");
            }
        }
        throw new AssertionError(name);
    }

    /** Adds an item to the room (deviceStorageItems/add3) with these fields besides the needed ones; its id. */
    long item(String room, String type, String name, String... more) throws Exception {
        String[] fields = {"userId", userId, "placeCode", placeCode, "placeLocationId", room, "type_id", type(type),
                "content", name, "num", "1", "num_warn_status", "0", "overdue_warn_status", "0"};
        String[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        post("deviceStorageItems/add3", all);
        long last = 0;
        for (long id : storage().items.keySet()) {
            last = Math.max(last, id);
        }
        return last;
    }

    static StorageState storage() {
        return TestApp.server.store().part(StorageState.class);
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
