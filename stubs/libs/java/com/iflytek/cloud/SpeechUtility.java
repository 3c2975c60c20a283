// Stand-in for iFlytek MSC's SpeechUtility (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

import android.content.Context;

/** Sets the engines up for an app id; the stand-in has nothing to set up. */
public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
