// Stand-in for iFlytek MSC's Setting (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

/** Engine-wide settings; the stand-in writes no log either way. */
public class Setting {

    public static void setShowLog(boolean showLog) {
    }
}
