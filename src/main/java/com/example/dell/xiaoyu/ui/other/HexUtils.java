/*
 * Converts byte arrays to lowercase hexadecimal text in two independent ways, parses hex text back
 * to bytes without regard to case, and splits a string into fixed-length chunks.
 */
package com.example.dell.xiaoyu.ui.other;

import java.util.ArrayList;
import java.util.List;

/**
 * Hex工具类
 */
public class HexUtils {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    // 十六进制字符串转字节数组
    public static byte[] hexToBytes(String hexString) {
        // Null or empty input gives null; an odd-length string drops its last character, so abc
        // parses as the single byte 0xAB.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets hexCharValue look digits up in an upper-case table, so ab and AB give
        // the same byte.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left four bits and ORed with the low one: 1F gives 1<<4 |
            // 15 = 31.
            d[i] = (byte) (hexCharValue(hexChars[pos]) << 4 | hexCharValue(hexChars[pos + 1]));
        }
        return d;
    }

    // 字节数组 -> 十六进制字符串
    public static String bytesToHexString(byte[] data) {
        // Empty input gives null rather than an empty string.
        if (data.length == 0) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading 0, so 0x0A prints as 0a.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    // 内部方法：字符转成字节 0-15
    private static byte hexCharValue(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    // byte[] -> hexString
    public static String bytesToHex(byte[] bytes) {
        char[] buffer = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // Maps a signed byte to 0..255: -1 becomes 255, printed as ff because 255/16 and
            // 255%16 are both 15.
            int unsignedVal = b < 0 ? b + 256 : b;

            buffer[index++] = HEX_DIGITS[unsignedVal / 16];
            buffer[index++] = HEX_DIGITS[unsignedVal % 16];
        }
        return new String(buffer);
    }

    // 安全截取字符串
    private static String safeSubstring(String originalString, int startIndex, int endIndex) {
        // A start past the end gives null; an end past the end is clamped, so the last chunk may
        // be short.
        if (startIndex > originalString.length()) {
            return null;
        }
        if (endIndex > originalString.length()) {
            return originalString.substring(startIndex, originalString.length());
        }
        return originalString.substring(startIndex, endIndex);
    }

    // 把字符串按长度拆分
    public static List<String> splitByLength(String originalString, int length) {
        // Ceiling division: a 10-character string split by 4 gives 3 parts, abcd, efgh and ij.
        int dividedArraySize = originalString.length() / length;

        if (originalString.length() % length != 0) {
            dividedArraySize++;
        }

        return splitIntoParts(originalString, length, dividedArraySize);
    }

    // 拆分固定块
    private static List<String> splitIntoParts(String originalString, int length, int dividedArraySize) {
        List<String> result = new ArrayList<>();

        for (int i = 0; i < dividedArraySize; i++) {
            result.add(safeSubstring(originalString, i * length, (i + 1) * length));
        }

        return result;
    }
}
