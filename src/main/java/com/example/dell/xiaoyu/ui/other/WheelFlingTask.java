package com.example.dell.xiaoyu.ui.other;

import java.util.TimerTask;

/**
 * Timer step for a fling. Each run moves the wheel by the current velocity and lowers its size by
 * 20, stopping at 20 or below.
 */
final class WheelFlingTask extends TimerTask {

    final WheelView wheel;
    final float initialVelocity;
    float velocity;

    WheelFlingTask(WheelView wheelview, float paramFloat) {
        this.wheel = wheelview;
        this.initialVelocity = paramFloat;
        // 2147483647F is a sentinel meaning the first run has not yet set the velocity.
        this.velocity = 2147483647F;
    }

    public final void run() {
        if (this.velocity == 2147483647F) {
            // The starting velocity is clamped to ±2000.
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

        // At this speed the task cancels itself and posts message 2000.
        if ((Math.abs(this.velocity) >= 0.0F) && (Math.abs(this.velocity) <= 20.0F)) {
            this.wheel.cancelFuture();
            this.wheel.handler.sendEmptyMessage(2000);
            return;
        }

        // The per-run step is velocity / 100: 2000 gives 20.
        int i1 = (int) ((10.0F * this.velocity) / 1000.0F);
        WheelView localWheelView1 = this.wheel;
        localWheelView1.totalScrollY -= i1;

        if (!this.wheel.isLoop) {
            float f = this.wheel.itemHeight;
            float f1 = -this.wheel.initPosition * f;
            float f2 = f * (-1 + this.wheel.getItemsCount() - this.wheel.initPosition);

            if (this.wheel.totalScrollY - 0.3D * f < f1) {
                f1 = this.wheel.totalScrollY + i1;
            } else {
                if (this.wheel.totalScrollY + 0.3D * f > f2) {
                    f2 = this.wheel.totalScrollY + i1;
                }
            }
            // At either bound of a non-looping wheel, the scroll is clamped to the bound and the
            // velocity set to ±40.
            if (this.wheel.totalScrollY <= f1) {
                this.velocity = 40.0F;
                this.wheel.totalScrollY = ((int) f1);
            } else {
                if (this.wheel.totalScrollY >= f2) {
                    this.wheel.totalScrollY = ((int) f2);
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
