// Stand-in for iFlytek MSC's ErrorCode (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

/** Result codes of the speech engines. */
public class ErrorCode {
    public static final int SUCCESS = 0;
}
