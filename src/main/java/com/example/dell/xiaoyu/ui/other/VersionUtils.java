/*
 * Version helpers: compareVersions orders dot-separated numeric version strings, and
 * getVersionName reads the installed app's versionName.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本号工具
 * <p>
 * 文件名：VersionUtils.java
 */
public class VersionUtils {

    /**
     * 比较两个以点分隔的版本号
     *
     * @return 前者较大返回1，相等返回0，前者较小返回-1
     */
    public static int compareVersions(String currentVersion, String newVersion) {
        // Identical strings return early. Otherwise every part goes through Integer.parseInt, so a
        // non-numeric part throws NumberFormatException.
        if (currentVersion.equals(newVersion)) return 0;

        String[] v1arr = currentVersion.split("\\.");
        String[] v2arr = newVersion.split("\\.");

        int minLen = Math.min(v1arr.length, v2arr.length);
        int diff = 0;

        // Compares the shared parts left to right and stops at the first difference; e.g. 1.10 vs
        // 1.9 gives 10-9=1, so the result is 1.
        for (int i = 0; i < minLen && diff == 0; i++) {
            diff = Integer.parseInt(v1arr[i]) - Integer.parseInt(v2arr[i]);
        }

        // With equal prefixes, trailing zeros don't count: 1.2 vs 1.2.0 returns 0, while 1.2 vs
        // 1.2.1 returns -1.
        if (diff == 0) {
            for (int i = minLen; i < v1arr.length; i++) {
                if (Integer.parseInt(v1arr[i]) > 0) {
                    return 1;
                }
            }

            for (int i = minLen; i < v2arr.length; i++) {
                if (Integer.parseInt(v2arr[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /** versionName of the installed app, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
