package com.example.dell.xiaoyu.picker.listener;

import android.view.View;

/**
 * Supplies the content of a picker dialog: it is handed the view inflated from its layout.
 */
public interface ViewContainer {
    void onLayoutInflated(View view);
}
