// Stand-in for the JPush client's JPushMessage (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.api;

/** The result of a tag, alias or mobile number operation. */
public class JPushMessage {
}
