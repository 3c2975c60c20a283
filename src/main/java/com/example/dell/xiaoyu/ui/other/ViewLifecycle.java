package com.example.dell.xiaoyu.ui.other;

/**
 * Callback pair reporting whether an operation succeeded or failed.
 */
public interface ViewLifecycle{
    void onSuccess();
    void onFailure();
}
