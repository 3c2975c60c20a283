// Stand-in for iFlytek MSC's RecognizerListener (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

import android.os.Bundle;

/** Follows one listening session of the recognizer. */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
