/*
 * Callback delivering an int paired with a string in one call.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

public interface IntStringListener {
  void onResult(int i, String s);
}
