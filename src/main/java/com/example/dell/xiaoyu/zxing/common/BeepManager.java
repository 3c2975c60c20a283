/*
 * prepare must run before playBeepSoundAndVibrate for a tone to sound. It builds the tone
 * generator once, and only in normal ringer mode. close releases it, so a later prepare builds a
 * new one. Vibration is checked again on every play.
 */
package com.example.dell.xiaoyu.zxing.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps (a system tone) and vibrates briefly when a code has been read; silent in silent mode.
 */
public final class BeepManager {
    private static final long VIBRATE_DURATION = 200L;
    private final Context context;
    private ToneGenerator toneGenerator;

    public BeepManager(Context context) {
        this.context = context;
    }

    public synchronized void prepare() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes leave the generator null, so a scan then only vibrates.
        if (toneGenerator == null && audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                // Volume 80 on ToneGenerator's 0 to 100 scale; the constructor can throw
                // RuntimeException.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                toneGenerator = null; // no audio output available
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator != null) {
            // Plays the beep tone for 150 ms without blocking.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        // Vibrating without the VIBRATE permission throws SecurityException, so the call is
        // skipped instead.
        if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
