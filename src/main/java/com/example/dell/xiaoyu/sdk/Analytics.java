package com.example.dell.xiaoyu.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service the app reports usage events to (no such service is run
 * here): once initialised and enabled, each event of a user, with its properties, is written to
 * the log instead of being sent.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();
    private boolean enabled;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkOptions options) {
        enabled = options != null && options.isEnabled();
    }

    /** Records that user did event, described by properties. */
    public void track(String userId, String event, Map<String, String> properties) {
        if (!enabled) return;
        Log.i(TAG, event + " user=" + userId + " " + properties);
    }

    public void report(String userId, String event, Map<String, String> properties) {
        track(userId, event, properties);
    }

    public void trackEvent(String userId, String event, Map<String, String> properties) {
        track(userId, event, properties);
    }
}
