// Stand-in for the JPush client's NotificationMessage (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.api;

/** A push notification; notificationExtras is the JSON the sender attached. */
public class NotificationMessage {
    public String notificationExtras;
}
