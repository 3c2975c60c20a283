package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

/**
 * Callback that receives a raw byte array of data.
 */
public interface DataListener {

  /**
   * @param data 数据.
   */
  void onData(byte[] data);
}
