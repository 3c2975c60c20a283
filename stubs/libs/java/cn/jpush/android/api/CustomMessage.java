// Stand-in for the JPush client's CustomMessage (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.api;

/** A custom (in-app) push message; message is its text. */
public class CustomMessage {
    public String message;
}
