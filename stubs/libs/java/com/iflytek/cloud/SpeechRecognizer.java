// Stand-in for iFlytek MSC's SpeechRecognizer (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The speech recognizer. This stand-in reaches no speech service: it starts (onInit gets
 * SUCCESS), and every listening session ends at once with an error to
 * its listener, and no result.
 */
public class SpeechRecognizer {

    /** The code of the stand-in's "no speech service" error. */
    static final int ERROR_NO_SERVICE = 20001;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer(final InitListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    /** Accepts a parameter; with no engine behind it, none changes anything. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(ERROR_NO_SERVICE, "语音识别服务不可用"));
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
