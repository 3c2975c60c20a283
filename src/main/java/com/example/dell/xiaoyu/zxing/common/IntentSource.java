package com.example.dell.xiaoyu.zxing.common;

/**
 * How a scan screen was started; the app's own screens start it themselves (NONE).
 */
public enum IntentSource {
    NONE
}
