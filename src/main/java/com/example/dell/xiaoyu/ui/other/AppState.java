package com.example.dell.xiaoyu.ui.other;

import android.os.Bundle;

import com.example.dell.xiaoyu.bean.PwdDownLoad;

import java.util.List;

/**
 * 全局静态状态
 */

public class AppState {
    /**
     * Global mutable state shared across screens, with no synchronization, so it should be
     * accessed from the main thread.
     */
    public static Boolean isSettingsSaved = false;
    public static String KEY_FROM_GESTURE = "isFromGesture";
    public static String KEY_RES_RESULT = "resResult";
    public static String KEY_RES_DEVICE = "resDevice";
    public static Bundle extras;
    public static int statusCode;
    public static boolean isConnected;
    public static boolean isWaiting;
    public static int requestCode;
    public static int resultCode;
    public static int retryCount;
    /**
     * Retry limit for retryCount, set to 5.
     */
    public static int maxRetryCount = 5;

    public static boolean isBackupMode;
    public static boolean isDeviceLocked;
    /**
     * isSettingsSaved and isLocked are boxed Booleans. isLocked starts as null, so unboxing it
     * before it is assigned throws NullPointerException.
     */
    public static Boolean isLocked;
    public static String defaultValue = "0";

    public static boolean flagH = false;
    public static boolean flagI = false;
    public static boolean flagJ = false;
    public static boolean flagK = false;
    public static boolean flagL = false;
    public static String stringM = "";
    public static String stringN = "";

    public static boolean flagO = true;
    public static boolean flagP = false;
    public static String stringV = "0";
    public static String stringZ = "";
    public static String stringValue;

    public static boolean flagD = true;
    public static int counterA = 0;


    /**
     * These lists stay null until they are assigned.
     */
    public static List<PwdDownLoad.PwdList> downloadedPwdList;

    public static List<PwdDownLoad.PwdList> filteredPwdList;
}
