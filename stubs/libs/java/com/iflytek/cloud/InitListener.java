// Stand-in for iFlytek MSC's InitListener (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

/** Told whether an engine started: ErrorCode.SUCCESS or an error code. */
public interface InitListener {
    void onInit(int code);
}
