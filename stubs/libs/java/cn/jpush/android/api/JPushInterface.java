// Stand-in for the JPush client's JPushInterface (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The push client's entry point. This stand-in reaches no push service: it registers nothing,
 * so no registration id, alias result or message ever arrives, and every call returns at once.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void getAlias(Context context, int sequence) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
