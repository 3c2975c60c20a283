/*
 * Holds one shared connection manager configured with a fixed set of GATT UUID strings. The
 * private constructor copies those static strings into fields inherited from BleConnectionManager.
 * getInstance creates the single instance lazily with double-checked locking, so every caller
 * shares one object until clearInstance resets it.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.content.Context;

public class BleGattProfile extends BleConnectionManager {

    public static String SERVICE_UUID = "00001000-0000-1000-8000-00805f9b34fb";
    public static String NOTIFY_UUID = "00001001-0000-1000-8000-00805f9b34fb";
    public static String INDICATE_UUID = "00001002-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_1912 = "00010203-0405-0607-0809-0a0b0c0d1912";
    public static String CHAR_UUID_2B12 = "00010203-0405-0607-0809-0a0b0c0d2b12";
    public static String CHAR_UUID_1910 = "00010203-0405-0607-0809-0a0b0c0d1910";
    public static String CHAR_UUID_2B11 = "00010203-0405-0607-0809-0a0b0c0d2b11";
    /* Client Characteristic Configuration descriptor */
    public static String DESCRIPTOR_UUID_2902 = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Volatile so a thread that skips the synchronized block still sees a fully constructed
     * instance.
     */
    private static volatile BleGattProfile instance;

    private BleGattProfile(Context context) {
        super(context);
        // The strings are read once here, so reassigning the public statics later does not change
        // an existing instance.
        primaryServiceUuid = SERVICE_UUID;
        commandNotifyUuid = NOTIFY_UUID;
        dataNotifyUuid = INDICATE_UUID;
        descriptorUuid = DESCRIPTOR_UUID_2902;
        buffer3ServiceUuid = CHAR_UUID_1912;
        buffer3CharUuid = CHAR_UUID_2B12;
        buffer4ServiceUuid = CHAR_UUID_1910;
        buffer4CharUuid = CHAR_UUID_2B11;
    }

    public static BleGattProfile getInstance(Context context) {
        if (null == instance) {
            synchronized (BleGattProfile.class) {
                if (null == instance) {
                    // Keeps the application context, not the caller's Activity, so the singleton
                    // does not hold a screen alive.
                    instance = new BleGattProfile(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void clearInstance() {
        // Drops the singleton so the next getInstance call creates a new one
        if (null != instance) {
            instance = null;
        }
    }


}
