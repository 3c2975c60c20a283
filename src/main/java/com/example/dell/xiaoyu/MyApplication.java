/*
 * Sets up app-wide state once at process start. Push and crash reporting are started only when the
 * stored is_first_use flag equals 1. A foreground monitor is registered that refreshes the user id
 * and sends "front_task" or "back_task" broadcasts unless either of two static flags blocks them.
 * Server base addresses are then put into NetField's static fields, read from preferences in
 * debuggable builds and set to fixed values otherwise, and analytics is started last. The
 * debuggable flag is kept in a static field so other code can call isAppDebuggable.
 */
package com.example.dell.xiaoyu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.sdk.Analytics;
import com.example.dell.xiaoyu.sdk.SdkOptions;
import com.example.dell.xiaoyu.tools.CrashHandler;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.ForegroundMonitor;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
    private PreferenceHelper prefs;
    private static boolean debuggable = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the address selection below, which reads it through isAppDebuggable.
        debuggable = checkDebuggable(this);
        prefs = new PreferenceHelper(this, "gestures");
        // A missing key gives 0, so that setup is skipped until the flag has been stored as 1.
        int firstUse = prefs.getInt("is_first_use", 0);
        if (firstUse == 1) {
            //极光
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            //Bugly
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashHandler.install(this);
        }

        //监听回退程序
        ForegroundMonitor.init(this);
        ForegroundMonitor.getInstance().register(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                // Re-read on every return to the foreground, so a user id saved meanwhile is
                // picked up; a missing key gives an empty string.
                BaseActivity.userId = prefs.getString("user_id", "");

                BaseActivity.boxedFlag = true;
                // The broadcast is sent only when both flags are false; the same pair gates
                // back_task below.
                if (!BaseActivity.suppressTaskBroadcast) {
                    if (!AppState.taskBroadcastBlocked) {
                        Intent intent = new Intent("front_task");
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onBackground() {
                if (!BaseActivity.suppressTaskBroadcast) {
                    if (!AppState.taskBroadcastBlocked) {
                        Intent intent = new Intent("back_task");
                        sendBroadcast(intent);
                    }
                }
            }
        });
        if (isAppDebuggable()) {
            // Each base address comes from its own preference key, so a debuggable build can be
            // pointed at another server; a missing key gives an empty string.
            NetField.TESTSERVICES = prefs.getString("net_address_t", "");
            NetField.ENTERPRISE = prefs.getString("net_address_e", "");
            NetField.MALL = prefs.getString("net_address_m", "");
            NetField.MALL_PAY = prefs.getString("net_address_mp", "");
            NetField.DIS_URL = prefs.getString("net_address_d", "");
            NetField.BARCODE = prefs.getString("net_address_bc", "");
            NetField.RECOGNITION = prefs.getString("net_address_ai", "");
        } else {
            // Several of these fixed values contain a %s format placeholder, while others are
            // complete addresses.
            NetField.TESTSERVICES = "https://app.service.example/appdata/%s";
            NetField.ENTERPRISE = "https://appx.service.example/enterprise/%s";
            NetField.MALL = "https://shop.service.example/discover";
            NetField.MALL_PAY = "http://shoptest.service.example:8080/paymentResult";
            NetField.DIS_URL = "https://shop.service.example/discover";
            NetField.BARCODE = "https://www.mxnzp.com/%s";
            NetField.RECOGNITION = "https://aip.baidubce.com/%s";
        }
        SdkOptions sdkOptions = new SdkOptions();
        sdkOptions.setEnabled(true);
        Analytics.getInstance().init(this, sdkOptions);

    }


    public boolean checkDebuggable(Context context) {
        boolean flag = false;
        try {
            // Any exception while reading the flags leaves the result false, so the app is then
            // treated as not debuggable.
            flag = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (final Exception x) {
        }
        return flag;
    }

    public static boolean isAppDebuggable() {
        return debuggable;
    }

}
