package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;

/**
 * One firmware image being sent to a lock over the air. The image goes out in 16-byte packets,
 * each framed as [index lo, index hi, 16 data bytes (0xFF padded), CRC-16 lo, CRC-16 hi] with the
 * CRC-16/MODBUS of the first 18 bytes. As the connection's StateListener it pauses the transfer
 * while the link is down, resumes it when the link is back, and starts over on reset.
 */
public class BleConnectListener implements StateListener {
    private static final int PACKET_DATA_SIZE = 16;

    private byte[] data = new byte[0];
    private int total;
    private int index;
    private int lastProgress = -1;
    private boolean paused;

    public void setData(byte[] data) {
        this.data = data;
        total = (data.length + PACKET_DATA_SIZE - 1) / PACKET_DATA_SIZE;
        reset();
    }

    /** Size of the image in bytes. */
    public int getSize() {
        return data.length;
    }

    /** Packets sent so far. */
    public int getPacketCount() {
        return index;
    }

    public boolean isReadyToSend() {
        return !paused && index < total;
    }

    /** The next packet, framed; moves on to the one after it. */
    public byte[] getPayload() {
        byte[] packet = new byte[PACKET_DATA_SIZE + 4];
        packet[0] = (byte) (index & 0xFF);
        packet[1] = (byte) ((index >> 8) & 0xFF);
        int offset = index * PACKET_DATA_SIZE;
        for (int i = 0; i < PACKET_DATA_SIZE; i++) {
            packet[2 + i] = offset + i < data.length ? data[offset + i] : (byte) 0xFF;
        }
        setChecksum(packet, computeChecksum(packet));
        index++;
        return packet;
    }

    /** Index of the last packet sent, which the end-of-transfer command names. */
    public int getCommandValue() {
        return index - 1;
    }

    /** CRC-16/MODBUS of all but the last two bytes of packet. */
    public int computeChecksum(byte[] packet) {
        int crc = 0xFFFF;
        for (int i = 0; i < packet.length - 2; i++) {
            crc ^= packet[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    /** Writes checksum, low byte first, into the last two bytes of packet. */
    public void setChecksum(byte[] packet, int checksum) {
        packet[packet.length - 2] = (byte) (checksum & 0xFF);
        packet[packet.length - 1] = (byte) ((checksum >> 8) & 0xFF);
    }

    /** Share of the packets sent, 0 to 100. */
    public int getProgress() {
        return total == 0 ? 0 : index * 100 / total;
    }

    /** True when the progress has moved since it was last reported. */
    public boolean isProgressEnabled() {
        int progress = getProgress();
        if (progress == lastProgress) {
            return false;
        }
        lastProgress = progress;
        return true;
    }

    /** Images are sent in plain form. */
    public boolean isEncrypted() {
        return false;
    }

    /** Back to the first packet. */
    public void reset() {
        index = 0;
        lastProgress = -1;
        paused = false;
    }

    /** Ends the transfer: nothing more is sent. */
    public void stop() {
        index = total;
    }

    @Override
    public void onStart() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onStop() {
        stop();
    }

    @Override
    public void onReset() {
        reset();
    }
}
