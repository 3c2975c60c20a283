/*
 * Callback that passes a single int value to the implementer.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

public interface IntListener {
  void onValue(int i);
}
