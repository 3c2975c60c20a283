package com.example.dell.xiaoyu.ui.other;

/**
 * CRC16校验算法
 */

public class Crc16Utils {

    /**
     * CRC16校验
     *
     * @param buffer
     * @return
     */
    public static int crc16OfInts(int[] buffer) {
        // CRC-16 with start value 0xFFFF and reflected polynomial 0xA001, over each int as a byte
        // (a signed byte copied into the array counts as its unsigned value).
        int reg = 0xFFFF;
        for (int value : buffer) {
            reg = reg ^ (value & 0xFF);
            for (int j = 0; j < 0x08; j++) {
                int mix = reg & 0x0001;
                reg = reg >> 1;
                if (mix == 1) {
                    reg = reg ^ 0xA001;
                }
            }
        }
        // Returns the register with the low byte placed first, as a 16-bit int.
        return swapBytes(reg);
    }

    /**
     * 截取16进制字符串 CRC16 校验
     *
     * @param data
     * @return
     */
    public static String crc16OfHex(String data) {
        // Spaces are ignored. An odd number of hex digits yields "0000" rather than an error.
        data = data.replace(" ", "");
        if (data.length() % 2 != 0) {
            return "0000";
        }
        int len = data.length() / 2;
        byte[] intBytes = new byte[len];
        for (int i = 0, index = 0; i < len; i++) {
            index = i << 1;
            // Each pair of hex digits becomes one byte, so "0A FF" gives the bytes 0x0A and 0xFF.
            // A character that is not hex throws NumberFormatException.
            intBytes[i] = Integer.valueOf(data.substring(index, index + 2), 16).byteValue();
        }
        return crc16OfBytes(intBytes);
    }


    /**
     * CRC16校验
     *
     * @param bytes
     * @return
     */
    public static String crc16OfBytes(byte[] bytes) {
        int crc = 0xFFFF;
        int POLYNOMIAL = 0xA001;
        int i, j;
        for (i = 0; i < bytes.length; i++) {
            // The mask turns negative Java bytes into 0 to 255 before they are XORed in.
            crc ^= ((int) bytes[i] & 0x00FF);
            for (j = 0; j < 8; j++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >> 1) ^ POLYNOMIAL;
                } else {
                    crc = crc >> 1;
                }
            }

        }
        String buf = Integer.toHexString(crc).toUpperCase();
        if (buf.length() != 4) {
            // Left-pads to four hex digits, so "1A" becomes "001A".
            buf = new StringBuffer("0000").replace(4 - buf.length(), 4, buf).toString();
        }
        // Swaps the byte pairs so the low byte comes first, so "1234" is returned as "3412".
        return buf.substring(2, 4) + buf.substring(0, 2);
    }

    /**
     * byte位序掉换
     *
     * @param var
     * @return
     */
    private static int swapBytes(int var) {
        // Swaps the two low bytes, so 0x1234 becomes 0x3412.
        return (var & 0x00FF) << 8 | (var & 0xFF00) >> 8;
    }
}
