/*
 * Runs repeatedly on a timer to animate a wheel fling. Each run moves the wheel's scroll offset by
 * a step taken from the current velocity, moves the velocity 20 closer to zero, and posts message
 * 1000 to the wheel's handler. Once the speed is within 20, it cancels future runs and posts
 * message 2000 instead. With isLoop off, it bounces at either end by clamping the offset and
 * setting a reverse velocity of 40.
 */
package com.example.dell.xiaoyu.ui.other;

import java.util.TimerTask;

final class WheelFlingTask extends TimerTask {

    final WheelView wheel;
    final float initialVelocity;
    float velocity;

    WheelFlingTask(WheelView wheelview, float velocityY) {
        this.wheel = wheelview;
        this.initialVelocity = velocityY;
        // Integer.MAX_VALUE is a sentinel meaning the first run has not yet set the velocity.
        this.velocity = Integer.MAX_VALUE;
    }

    public final void run() {
        if (this.velocity == Integer.MAX_VALUE) {
            // The first run caps the starting speed at 2000 in either direction, so -3500 becomes
            // -2000.
            if (Math.abs(this.initialVelocity) > 2000F) {
                if (this.initialVelocity > 0.0F) {
                    this.velocity = 2000F;
                } else {
                    this.velocity = -2000F;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }

        if ((Math.abs(this.velocity) >= 0.0F) && (Math.abs(this.velocity) <= 20.0F)) {
            this.wheel.cancelFuture();
            this.wheel.handler.sendEmptyMessage(2000);
            return;
        }

        // The step for one tick is velocity times 10 over 1000: a velocity of 2000 lowers
        // totalScrollY by 20.
        int dy = (int) ((10.0F * this.velocity) / 1000.0F);
        this.wheel.totalScrollY -= dy;

        if (!this.wheel.isLoop) {
            float itemHeight = this.wheel.itemHeight;
            // top and bottom are the scroll offsets of the first and last items, measured from
            // initPosition.
            float top = -this.wheel.initPosition * itemHeight;
            float bottom = itemHeight * (-1 + this.wheel.getItemsCount() - this.wheel.initPosition);

            if (this.wheel.totalScrollY - 0.3D * itemHeight < top) {
                top = this.wheel.totalScrollY + dy;
            } else {
                if (this.wheel.totalScrollY + 0.3D * itemHeight > bottom) {
                    bottom = this.wheel.totalScrollY + dy;
                }
            }
            if (this.wheel.totalScrollY <= top) {
                this.velocity = 40.0F;
                this.wheel.totalScrollY = ((int) top);
            } else {
                if (this.wheel.totalScrollY >= bottom) {
                    this.wheel.totalScrollY = ((int) bottom);
                    this.velocity = -40.0F;
                }
            }
        }
        if (this.velocity < 0.0F) {
            this.velocity += 20.0F;
        } else {
            this.velocity -= 20.0F;
        }
        this.wheel.handler.sendEmptyMessage(1000);
    }
}
