/*
 * Parses hex text back into bytes, two characters per byte after trimming. For example, "4FFF"
 * gives the bytes 79 and -1. Odd lengths are rejected, and non-hex digits make Integer.parseInt
 * throw.
 */
package com.example.dell.xiaoyu.tools;

/**
 * Reads the hexadecimal text that {@link EncodingUtils} writes back into bytes.
 */
public final class BytesUtils {
    private BytesUtils() {
    }

    public static byte[] toBytes(String hex) {
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length hex: " + s.length());
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
