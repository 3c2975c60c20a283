// Stand-in for iFlytek MSC's RecognizerDialogListener (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/** Follows the recognizer's own dialog. */
public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
