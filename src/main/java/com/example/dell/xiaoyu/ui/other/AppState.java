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
    public static int placePermission;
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
    public static boolean typesChanged = false;
    public static boolean itemsChanged = false;
    public static String deviceModel = "";
    public static String lockModel = "";

    public static boolean flagO = true;
    public static boolean flagP = false;
    public static String devMode = "0";
    public static String placeCode = "";
    public static String generatedPwd;

    public static boolean flagD = true;
    public static int master = 0;


    /**
     * These lists stay null until they are assigned.
     */
    public static List<PwdDownLoad.PwdList> downloadedPwdList;

    public static List<PwdDownLoad.PwdList> filteredPwdList;

    /**
     * Bluetooth link flags read around server requests: while one is set the screens pause the
     * lock's Bluetooth heartbeat for the request and resume it on the reply. They are flagD under
     * the names its other readers use, and start with its value.
     */
    public static boolean bleConnected = flagD;
    public static boolean bleEnabled = flagD;
    public static boolean bleActive = flagD;
    public static boolean bluetoothActive = flagD;
    public static boolean bleMonitorEnabled = flagD;
    public static boolean heartbeatEnabled = flagD;
    public static boolean heartbeatMode = flagD;
    public static boolean pauseHeartbeat = flagD;
    public static boolean pauseHeartbeatOnRequest = flagD;
    public static boolean pauseBleOnRequest = flagD;
    public static boolean loadingEnabled = flagD;
    public static boolean bleCommandPending = flagD;
    public static boolean skipReconnect;
    public static boolean openLockEnabled;
    public static boolean recordEnabled;
    public static boolean autoLockSupported;
    public static boolean loginPwdMode;
    public static boolean sceneMode;
    /** Set while a system page (such as the contact picker) is open: no front/back broadcast. */
    public static boolean taskBroadcastBlocked;
    /** Set when article types were added or renamed, so the lists reload their types. */
    public static boolean typeListChanged;
    /** Set when family item types changed, so the item screens reload. */
    public static boolean needRefresh;
    public static boolean hasUpdate;
    public static boolean voiceInputStarted;
    public static boolean firstLoad;
    public static boolean fromMePage;
    public static boolean isMultiUserSetup;
    public static boolean settingMultiUser;
    public static int enterpriseFlag;
}
