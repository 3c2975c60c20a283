/*
 * Turns three message codes into calls on its WheelView: 1000 invalidates it, 2000 calls
 * smoothScroll with ACTION.FLING, and 3000 calls onItemSelected. Any other code is ignored, and
 * each call runs on this handler's looper thread.
 */
package com.example.dell.xiaoyu.ui.other;

import android.os.Handler;
import android.os.Message;

/**
 * handler 消息处理
 */
final class WheelViewHandler extends Handler {
    final WheelView mView;

    WheelViewHandler(WheelView view) {
        this.mView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000://刷新页面
                mView.invalidate();//刷新页面
                break;
            case 2000://滑动后停靠
                mView.smoothScroll(WheelView.ACTION.FLING);//滑动后停靠
                break;
            case 3000://选中项回调
                mView.onItemSelected();//通知选中项
                break;
            default:
                break;
        }
    }
}
