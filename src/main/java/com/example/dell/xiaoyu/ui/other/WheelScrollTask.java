/*
 * TimerTask that plays out a fling on a WheelView as a decaying scroll. Each run moves
 * wheel.totalScrollY by a tenth of the remaining velocity and posts message 1000 to the wheel's
 * handler. Once the velocity is spent, or when a non-looping wheel would move past its first or
 * last item, it calls cancelFuture and posts message 3000.
 */
package com.example.dell.xiaoyu.ui.other;

import java.util.TimerTask;

final class WheelScrollTask extends TimerTask {
    int initialVelocity;

    WheelScrollTask(WheelView wheel, int velocityY) {
        this.wheel = wheel;
        this.initialVelocity = velocityY;
        // Integer.MAX_VALUE marks the first run, which loads remainingVelocity from
        // initialVelocity.
        this.remainingVelocity = Integer.MAX_VALUE;
        this.step = 0;
    }

    final WheelView wheel;
    int remainingVelocity;
    int step;

    // 惯性滚动：每次移动剩余速度的10%，至少1
    public final void run() {
        if (this.remainingVelocity == Integer.MAX_VALUE) {
            this.remainingVelocity = this.initialVelocity;
        }

        // The cast truncates toward zero: 25 gives step 2 and leaves 23, and -25 gives -2. A step
        // of 0 becomes 1 or -1 by sign, so the scroll always finishes.
        this.step = (int) ((float) this.remainingVelocity * 0.1F);
        if (this.step == 0) {
            if (this.remainingVelocity < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }

        if (Math.abs(this.remainingVelocity) <= 1) {
            this.wheel.cancelFuture();
            this.wheel.handler.sendEmptyMessage(3000);
        } else {
            this.wheel.totalScrollY += this.step;
            if (!this.wheel.isLoop) {
                float itemHeight = this.wheel.itemHeight;
                float fraction = (float) this.wheel.initPosition * itemHeight;
                // The allowed range lies strictly between -initPosition*itemHeight and
                // (count-1-initPosition)*itemHeight. A step that reaches either bound is undone
                // before the scroll stops.
                float limitSize = (float) (this.wheel.getItemsCount() - 1 - this.wheel.initPosition) * itemHeight;
                if ((float) this.wheel.totalScrollY <= -fraction || (float) this.wheel.totalScrollY >= limitSize) {
                    this.wheel.totalScrollY -= this.step;
                    this.wheel.cancelFuture();
                    this.wheel.handler.sendEmptyMessage(3000);
                    return;
                }
            }

            this.wheel.handler.sendEmptyMessage(1000);
            this.remainingVelocity -= this.step;
        }

    }
}
