package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

/**
 * Reports integer progress, followed by a single finish callback.
 */
public interface ProgressListener {

  /**
   * @param progress 进度.
   */
  void onProgress(int progress);

  /** 完成. */
  void onFinish();
}
