/*
 * Builds a fixed 22-slot command frame and its hex text form. The constructor lays out header,
 * flag, param and payload and computes the CRC-16 right away. encode then only formats the stored
 * values and appends that checksum.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import com.example.dell.xiaoyu.ui.other.Crc16Utils;

public class CommandFrame {

    /**
     * Slot 0 is the header, 1 the flag, 2 always zero, 3 the param, and 4 onward the payload; a
     * payload over 18 values overflows the array.
     */
    private int[] frame = new int[22];
    private int header;
    private int flag;
    private int param;
    private int[] payload;
    private String checksum;

    public CommandFrame(int header, int flag, int param, int[] payload) {
        this.header = header;
        this.flag = flag;
        this.param = param;
        this.payload = payload;
        buildFrame();
    }

    private void buildFrame() {
        frame[0] = header;
        frame[1] = flag;
        frame[3] = param;
        for (int i = 0; i < payload.length; i++) {
            frame[i + 4] = payload[i];
        }
        checksum = Integer.toHexString(Crc16Utils.crc16OfInts(frame));
        // Left-pads to four hex digits: a CRC of 0x3F gives "3f", then "003f".
        if (checksum.length() == 1) {
            checksum = "000" + checksum;
        } else if (checksum.length() == 2) {
            checksum = "00" + checksum;
        } else if (checksum.length() == 3) {
            checksum = "0" + checksum;
        }
    }

    public String encode() {
        String[] framestrHex = new String[22];

        framestrHex[0] = String.format("%02X", header);
        framestrHex[1] = String.format("%02X", flag);
        framestrHex[2] = "00";
        framestrHex[3] = String.format("%02X", param);
        for (int i = 0; i < payload.length; i++) {
            framestrHex[i + 4] = String.format("%02X", payload[i]);
        }
        for (int i = 0; i < 22; i++) {
            if (framestrHex[i] == null) {
                framestrHex[i] = "00";
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 22; i++) {
            sb.append(framestrHex[i]);
        }
        // Each slot gives two hex digits when its value fits in a byte, so 44 characters, followed
        // by the four-digit checksum.
        return sb.toString() + checksum;
    }
}
