package com.example.dell.xiaoyu.ui.other;

/**
 * Whether the app holds an open Bluetooth link to a lock.
 */
public class BleStatus {
    public static boolean connected;
}
