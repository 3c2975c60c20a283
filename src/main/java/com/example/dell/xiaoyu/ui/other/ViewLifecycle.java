package com.example.dell.xiaoyu.ui.other;

/**
 * A drop-down panel of ExpandTabView: told when it is shown and when it is hidden.
 */
public interface ViewLifecycle{
    void onStart();
    void onStop();
}
