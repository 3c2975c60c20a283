package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Loads the key stored for the pin and message (account and device), encrypts the publicKey text
 * (a vault item's JSON) with it as the other vault writers do, and returns the encoded result on
 * the main thread.
 */
public class SignatureCalculator {
    public static void signAsync(Context context, String pin, String message, String publicKey, Callback callback) {
        // All of the key work runs on BackgroundRunner's pool, so the caller's thread is never
        // blocked.
        BackgroundRunner.execute(() -> {
            byte[] rawKeyBytes = null;
            try {
                String rawKeyHex = CryptoUtil.buildAccountKey(pin, message);
                rawKeyBytes = CryptoUtil.loadSecureBytes(context, rawKeyHex);

                byte[] keyBytes = rawKeyBytes;
                byte[] msgBytes = publicKey.getBytes(StandardCharsets.UTF_8);
                byte[] encrypted = CryptoUtils.encrypt(CryptoUtils.toAesKey(keyBytes), msgBytes);

                String result = CryptoUtils.toBase64(encrypted);
                // The callback always runs on the main thread, and a null callback is ignored.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) callback.onSuccess(result);
                });

            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) callback.onError(e);
                });
            } finally {
                // 清理 Key 内存
                if (rawKeyBytes != null) {
                    // The raw key bytes are zeroed on both success and failure; keyBytes and
                    // encrypted are not cleared.
                    Arrays.fill(rawKeyBytes, (byte) 0);
                }
            }
        });
    }

}
