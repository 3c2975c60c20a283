/*
 * Callback reporting whether the connection is now up or down.
 */
package com.example.dell.xiaoyu.ui.Fragment;

public interface StateListener {
    void onStateChanged(boolean connected);
}
