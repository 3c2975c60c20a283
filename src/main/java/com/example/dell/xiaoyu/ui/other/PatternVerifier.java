/*
 * Provides geometry and matching helpers for a lock-pattern grid: hit tests and distances between
 * touch points and cell centres, angles of a drag line, and comparison of a drawn cell sequence
 * with a stored SHA-1 hash or a string of cell indices.
 */
package com.example.dell.xiaoyu.ui.other;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class PatternVerifier {

    public static boolean isWithinRadius(final float in_eventX, final float in_eventY,
                                         final float in_hitRadius, final float in_centerX, final float in_centerY,
                                         final float in_touchSlop) {

        // The slop is added to both offsets, so the circle tested is centred at centre minus slop
        // on each axis.
        final float delta_x = in_eventX - in_centerX + in_touchSlop;
        final float delta_y = in_eventY - in_centerY + in_touchSlop;
        double distance = Math.sqrt((double) (delta_x * delta_x + delta_y * delta_y));

        return distance < in_hitRadius;
    }


    /**
     * Example: an offset of 5 over a distance of 10 gives acos(0.5) = 60 degrees; ratios outside
     * -1..1, such as a zero distance, make acos return NaN.
     */
    public static float calculateAngleY(float startX, float startY, float mouseX, float mouseY, float distance) {
        // 纵向偏移与 distance 之比的反余弦，单位为度
        return (float) Math.toDegrees(Math.acos((mouseY - startY) / distance));
    }

    public static float distance(final float in_centerX, final float in_centerY,
                                 final float in_targetX, final float in_targetY) {
        float delta_x = in_targetX - in_centerX;    // 横向距离
        float delta_y = in_targetY - in_centerY;    // 纵向距离
        return (float) Math.sqrt(delta_x * delta_x + delta_y * delta_y);     // 直线距离
    }


    public static float calculateAngleX(float startX, float startY, float mouseX, float mouseY, float distance) {
        // 横向偏移与 distance 之比的反余弦，单位为度
        return (float) Math.toDegrees(Math.acos((mouseX - startX) / distance));
    }

    public static byte[] hashPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }

        final int patternSize = pattern.size();
        // Each cell becomes one byte holding its index, in draw order, so cells 0,1,2 and 2,1,0
        // hash differently.
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getIndex() );
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(res);
            return hash;
        } catch (NoSuchAlgorithmException nsa) {
            nsa.printStackTrace();
        }
        // Reached only when SHA-1 is unavailable; the raw index bytes are then returned instead of
        // a hash.
        return res;
    }

    public static boolean matchesHash(List<LockPatternView.Cell> pattern, byte[] hash) {
        if (pattern == null || hash == null) {
            return false;
        }
        byte[] pattern_hash = hashPattern(pattern);

        // Arrays.equals compares both length and content, so a stored hash of a different length
        // never matches.
        return Arrays.equals(hash, pattern_hash);
    }

    public static boolean matchesPattern(List<LockPatternView.Cell> pattern, String in) {
        if (pattern == null || in == null) {
            return false;
        }
        String sb = "";
        for (LockPatternView.Cell cell : pattern) {
            // Indices are concatenated without separators, so cells 1,2,3 give 123.
            sb += cell.getIndex() + "";
        }
        return sb.equals(in);
    }
}
