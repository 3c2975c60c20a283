/*
 * Single no-argument callback method, onDone, returning nothing.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

public interface SimpleListener {

  /** 完成. */
  void onDone();
}
