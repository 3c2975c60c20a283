/*
 * Measures and empties the app's cache directories. The internal cache is always included, and the
 * external one only while external storage is mounted. Sizes are summed by walking each directory
 * tree, and clearing deletes that tree bottom-up. The short-named methods only forward to the
 * others.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache directories (internal and, when mounted, external).
 */
public final class CacheUtils {
    private CacheUtils() {
    }

    /** Total size of the cache directories, formatted as B/KB/MB/GB. */
    public static String getTotalCacheSize(Context context) {
        // getFolderSize returns 0 for a null or missing directory, so the sum never fails on an
        // absent directory.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Only read when the state is MEDIA_MOUNTED; getExternalCacheDir can still be null
            // here, and getFolderSize counts null as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static String getCacheSize(Context context) {
        return getTotalCacheSize(context);
    }

    /** Deletes the contents of the cache directories. */
    public static void clearAllCache(Context context) {
        // Only the contents are removed; both cache directories themselves stay in place.
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    public static void clearCache(Context context) {
        clearAllCache(context);
    }

    /** Deletes dir with everything in it; true when nothing of it is left. */
    public static boolean deleteDir(File dir) {
        // A missing or null target counts as already deleted, so this returns true without
        // touching the disk.
        if (dir == null || !dir.exists()) return true;
        // File.delete fails on a non-empty directory, so the children have to go first.
        deleteContents(dir);
        return dir.delete();
    }

    public static boolean deleteFolder(File dir) {
        return deleteDir(dir);
    }

    public static void deleteFile(File file) {
        deleteDir(file);
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        // listFiles returns null when the directory cannot be read; the method then deletes
        // nothing.
        if (children == null) return;
        for (File child : children) {
            deleteDir(child);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        // A plain file contributes its own length. Directories add up their children recursively.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        // Each unit is used only while the value is below 1 of the next unit. For example, 500
        // gives "500B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
        if (kb < 1) return size + "B";
        double mb = kb / 1024;
        if (mb < 1) return round(kb) + "KB";
        double gb = mb / 1024;
        if (gb < 1) return round(mb) + "MB";
        return round(gb) + "GB";
    }

    private static String round(double value) {
        // Rounds half up to two decimals. toPlainString keeps the result out of exponent notation.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
