// Stand-in for iFlytek MSC's SynthesizerListener (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

import android.os.Bundle;

/** Follows one spoken text of the synthesizer; onCompleted gets null or the error. */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
