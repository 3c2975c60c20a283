package com.example.dell.xiaoyu.ui.Activity.bluetooth;

/**
 * Sends m2 first and then m1 through one config. It reports combined progress weighted by each
 * listener's size.
 */
public class ProgressTracker {
    // 0: not started, 1: sending m2, 2: sending m1
    private int step;
    private BleConnectListener m1;
    private BleConnectListener m2;
    private int total = 0;
    private BleGattProfile config;

    public ProgressTracker(BleConnectListener m1, BleConnectListener m2) {
        this.m1 = m1;
        this.m2 = m2;
        step = 0;
    }

    /**
     * begin must be called before advance or progress. Otherwise config is null, or total is zero
     * and the division returns NaN or Infinity.
     */
    public void begin(BleGattProfile config) {
        this.config = config;
        total = m1.getSize() + m2.getSize();
    }

    public int getStep() {
        return step;
    }

    /**
     * Once step reaches 2, further calls do nothing.
     */
    public void advance() {
        if (step == 0) {
            step = 1;
            config.setConnectionListener(m2);
            config.sendPacket();
        } else if (step == 1) {
            step = 2;
            config.setConnectionListener(m1);
            config.sendPacket();
        }
    }

    /**
     * Maps a per-stage percentage to an overall one. With m2=30 and m1=70, stage 1 at 50 returns
     * 15, and stage 2 at 50 returns 35+30=65. Flooring each term can leave the final total just
     * under 100.
     */
    public int progress(int progress) {
        float p = progress / 100f;
        float total = (float) this.total;
        if (step == 1) {
            return (int) Math.floor(p * (m2.getSize() / total * 100f));
        } else {
            return (int) Math.floor(p * (m1.getSize() / total * 100f))
                    + (int) Math.floor(m2.getSize() / total * 100f);
        }
    }
}
