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

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), at most this many 20 ms steps. */
    public static void await(BooleanSupplier condition, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue("no answer from the server was handled", condition.getAsBoolean());
    }
}
