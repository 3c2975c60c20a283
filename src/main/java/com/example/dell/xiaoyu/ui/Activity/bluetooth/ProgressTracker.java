package com.example.dell.xiaoyu.ui.Activity.bluetooth;

/**
 * Sends firstImage first and then lastImage through one connection. It reports combined progress
 * weighted by each image's size.
 */
public class ProgressTracker {
    // 0: not started, 1: sending firstImage, 2: sending lastImage
    private int step;
    private BleConnectListener lastImage;
    private BleConnectListener firstImage;
    private int total = 0;
    private BleGattProfile connection;

    public ProgressTracker(BleConnectListener lastImage, BleConnectListener firstImage) {
        this.lastImage = lastImage;
        this.firstImage = firstImage;
        step = 0;
    }

    /**
     * begin must be called before advance or progress. Otherwise connection is null, or total is
     * zero and the division returns NaN or Infinity.
     */
    public void begin(BleGattProfile connection) {
        this.connection = connection;
        total = lastImage.getSize() + firstImage.getSize();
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
            connection.setConnectionListener(firstImage);
            connection.sendPacket();
        } else if (step == 1) {
            step = 2;
            connection.setConnectionListener(lastImage);
            connection.sendPacket();
        }
    }

    /**
     * Maps a per-stage percentage to an overall one. With firstImage=30 and lastImage=70, stage 1
     * at 50 returns 15, and stage 2 at 50 returns 35+30=65. Flooring each term can leave the final
     * total just under 100.
     */
    public int progress(int progress) {
        float p = progress / 100f;
        float total = (float) this.total;
        if (step == 1) {
            return (int) Math.floor(p * (firstImage.getSize() / total * 100f));
        } else {
            return (int) Math.floor(p * (lastImage.getSize() / total * 100f))
                    + (int) Math.floor(firstImage.getSize() / total * 100f);
        }
    }
}
