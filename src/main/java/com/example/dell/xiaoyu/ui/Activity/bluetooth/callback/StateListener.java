/*
 * Four no-argument callbacks for start, pause, stop and reset events.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

public interface StateListener {

  void onStart();

  /** 暂停. */
  void onPause();

  /** 停止. */
  void onStop();

  /** 重置. */
  void onReset();
}
