package com.example.dell.xiaoyu.ui.other;

import android.util.Base64;

/**
 * Base64 text of image bytes for upload, on one line.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
