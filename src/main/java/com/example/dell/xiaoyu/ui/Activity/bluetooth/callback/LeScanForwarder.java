/*
 * Adapts Android's legacy LE scan callback to a ScanListener, passing each device, RSSI and raw
 * scan record through unchanged.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class LeScanForwarder implements BluetoothAdapter.LeScanCallback {
    private ScanListener listener;

    public LeScanForwarder(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // With a null listener, scan results are dropped.
        if (listener != null) {
            listener.onDeviceFound(device, rssi, scanRecord);
        }
    }
}
