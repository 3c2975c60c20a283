package com.example.dell.xiaoyu;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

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
        super.onCreate();
    }
}
