// Stand-in for iFlytek MSC's SpeechSynthesizer (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The speech synthesizer. This stand-in reaches no speech service: it starts (onInit gets
 * SUCCESS), and each text to speak ends at once, unspoken, with an error
 * to its listener's onCompleted.
 */
public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechSynthesizer(final InitListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    /** Accepts a parameter; with no engine behind it, none changes anything. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(new SpeechError(SpeechRecognizer.ERROR_NO_SERVICE, "语音合成服务不可用"));
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
