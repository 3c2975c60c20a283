package com.example.dell.xiaoyu;

import android.content.Context;
import android.content.SharedPreferences;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubserver.ReplacementServer;

/**
 * The app as the tests start it: before MyApplication reads its settings, the debuggable build's
 * server addresses ("gestures" preferences) point at the replacement server on this machine.
 */
public class TestApp extends MyApplication {
    public static ReplacementServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new ReplacementServer(0).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences.Editor editor = getSharedPreferences("gestures", Context.MODE_PRIVATE).edit();
        editor.putString("net_address_t", server.testServicesUrl());
        editor.putString("net_address_e", server.enterpriseUrl());
        editor.putString("net_address_bc", server.barcodeUrl());
        editor.putString("net_address_ai", server.recognitionUrl());
        editor.apply();
        // ButterKnife re-enables clicks through the main looper, which is reset between tests: a
        // test that ends right after a click would leave every later click ignored.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        freshProcess(com.example.dell.xiaoyu.ui.other.AppState.class);
        freshProcess(com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile.class);
        freshProcess(com.example.dell.xiaoyu.ui.Activity.BaseActivity.class);
        freshProcess(com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC.class);
        super.onCreate();
    }

    private static final java.util.Map<java.lang.reflect.Field, Object> FIRST_VALUES = new java.util.HashMap<>();

    /**
     * Each test starts the app as a new process would: the class's static fields get back the
     * values they had when the first test started (the JVM, unlike a phone, keeps them).
     */
    private static void freshProcess(Class<?> type) {
        try {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (FIRST_VALUES.containsKey(field)) {
                        field.set(null, FIRST_VALUES.get(field));
                    } else {
                        FIRST_VALUES.put(field, field.get(null));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a form to the server under one of its bases (a "%s" address), as the app's OkHttpUtils.post() does. */
    public static JSONObject post(String base, String path, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(String.format(base, path)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time (as time passes for the app's timers and the
     * devices), until the condition holds: this many steps, and on a loaded machine on to 20 s of real time.
     */
    public static void awaitClock(BooleanSupplier condition, int steps, String failure) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        for (int i = 0; (i < steps || System.nanoTime() < end) && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue(failure, condition.getAsBoolean());
    }

    /**
     * Whether no request is running and no reply is left on the main looper: the stub client posts each reply
     * there while its call still counts as running, so neither test alone says that a chain of requests is over.
     */
    public static boolean nothingInFlight() {
        return com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), at most this many 20 ms steps. */
    public static void await(BooleanSupplier condition, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue("no answer from the server was handled", condition.getAsBoolean());
    }

    /** Registers a new account (user/saveUser with an SMS code from the store) and logs in with it (user/getUserLogin); the user id. */
    public static String register(String phone, String password, String personalType) throws Exception {
        post(server.enterpriseUrl(), "user/saveUser", "mobilePhone", phone, "password", password, "personalType", personalType,
                "verificationCode", server.store().issueCode(phone));
        return post(server.enterpriseUrl(), "user/getUserLogin", "mobilePhone", phone, "password", password, "personalType", personalType)
                .getJSONObject("data").getString("code");
    }

    /**
     * Makes this user the one the app acts for, as MainActivity leaves it after login: BaseActivity's
     * statics and the "gestures" values. ButterKnife's clicks are opened again, as a test that clicked
     * last leaves them shut (their re-opening post dies with that test's looper).
     */
    public static void actAs(String userId, String phone) throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        com.example.dell.xiaoyu.ui.Activity.BaseActivity.userId = userId;
        com.example.dell.xiaoyu.ui.Activity.BaseActivity.userPhone = phone;
        com.example.dell.xiaoyu.ui.Activity.BaseActivity.accountType = 0;
        com.example.dell.xiaoyu.ui.Activity.BaseActivity.token = "token" + userId;
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putInt("account_type", 0).putString("user_phone", phone).commit();
    }

    /** Holds a voice screen's talk button (iat_btn) and hands the words to its recognizerListener as the speech engine would. */
    public static void say(android.app.Activity screen, String words) throws Exception {
        long now = android.os.SystemClock.uptimeMillis();
        screen.findViewById(R.id.iat_btn).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        java.lang.reflect.Field listener = screen.getClass().getDeclaredField("recognizerListener");
        listener.setAccessible(true);
        JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws", new org.json.JSONArray()
                .put(new JSONObject().put("cw", new org.json.JSONArray().put(new JSONObject().put("w", words)))));
        ((com.iflytek.cloud.RecognizerListener) listener.get(screen)).onResult(new com.iflytek.cloud.RecognizerResult(result.toString()), true);
    }
}
