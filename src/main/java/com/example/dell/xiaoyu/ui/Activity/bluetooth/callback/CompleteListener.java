/*
 * No-argument callback that reports completion without passing any result.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

public interface CompleteListener {
  /** 完成. */
  void onComplete();
}
