// Stand-in for the JPush client's CmdMessage (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.api;

/** The result of a command sent to the push service. */
public class CmdMessage {
}
