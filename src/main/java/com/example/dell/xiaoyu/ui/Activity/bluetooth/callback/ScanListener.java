package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Scan lifecycle callbacks. onDeviceFound may fire many times for the same device.
 */
public interface ScanListener {

  void onStarted();

  void onStopped();

  /**
   * @param device 设备.
   * @param rssi 信号.
   * @param scanRecord 搜索记录.
   */
  void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
}
