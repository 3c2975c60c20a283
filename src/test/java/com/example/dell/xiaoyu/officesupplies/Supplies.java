package com.example.dell.xiaoyu.officesupplies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helpers of the office supplies part: requests to the replacement server, a login, waiting. */
final class Supplies {

    private static int lastPhone;
    private static int lastPlace;

    /** Posts name, value pairs as a form (or a JSON text when one argument) to an ENTERPRISE path. */
    static JSONObject post(String path, String... pairs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(String.format(TestApp.server.enterpriseUrl(), path)).openConnection();
        connection.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        if (pairs.length == 1) {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            body.append(pairs[0]);
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (int i = 0; i < pairs.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return new JSONObject(answer.toString("UTF-8"));
    }

    /** Registers a new account and logs it in through the server, keeping what MainActivity keeps. */
    static String login() throws Exception {
        String phone = String.format("1380000%04d", ++lastPhone);
        String userId = TestApp.register(phone, "pw123456", "0");
        BaseActivity.userId = userId;
        BaseActivity.token = "device-" + userId;
        BaseActivity.accountType = 0;
        return userId;
    }

    /** A place code of its own for each test. */
    static String place() {
        return "OS-" + (++lastPlace);
    }

    static JSONObject addType(String placeCode, String name) throws Exception {
        return post("itemType/addTypeByPlace", "placeCode", placeCode, "typeName", name, "userId", BaseActivity.userId);
    }

    /** Adds an item of num units at the given total price; answers its id. */
    static int addItem(String placeCode, String name, int num, String totalPrice) throws Exception {
        return post("placeItem/addNewItem", "adder", BaseActivity.userId, "placeCode", placeCode, "name", name, "unit", "个",
                "num", String.valueOf(num), "totalPrice", totalPrice, "numWarnStatus", "0", "numWarn", "", "overdueWarnStatus", "0")
                .getJSONObject("data").getInt("id");
    }

    /** Clicks the first view under root whose text starts with this text; false when there is none. */
    static boolean clickText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().startsWith(text)) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the screen's first requests be answered and handled (about half a second). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (the OkHttp answer was handled), for at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
