package com.example.dell.xiaoyu.tools;

/**
 * Writes cipher bytes as upper-case hexadecimal text ({@link BytesUtils#toBytes} reads it back).
 */
public class EncodingUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }
}
