/*
 * Runnable that, when run, reads the wheel's current item and passes it to the wheel's
 * onItemSelectedListener; the item is read at run time, not when the task is created.
 */
package com.example.dell.xiaoyu.ui.other;

/***************************************************************************
 * 通知当前选中项的任务
 ***************************************************************************/
final class WheelViewScrollTask implements Runnable {
    final WheelView wheelView;

    WheelViewScrollTask(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());//通知当前选中的item
    }
}
