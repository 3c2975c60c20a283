package com.example.dell.xiaoyu.ui.other;

/**
 * Older name of {@link BleStatus}: reads and writes go to the same flag.
 */
public class BleState extends BleStatus {
}
