/*
 * Device helpers: an MD5 hex digest, the status bar height, a device identifier built from
 * ANDROID_ID and the build serial with the current user id appended, and the screen size in
 * density-independent units.
 */
package com.example.dell.xiaoyu.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    public static String md5(String string) throws NoSuchAlgorithmException {
        /*调用加密类*/
        MessageDigest md = MessageDigest.getInstance("MD5");
        /*获得32位加密字符串*/
        byte[] encrypt_byte = md.digest(string.getBytes());

        StringBuilder builder = new StringBuilder();
        // Each byte is masked to 0..255 and printed as lowercase hex padded with a 0, e.g. 0x0a
        // gives "0a", so the 16 digest bytes always give 32 characters.
        for (int i = 0; i < encrypt_byte.length; i++) {
            String s = Integer.toHexString(encrypt_byte[i] & 0xff);
            if (s.length() < 2) {
                builder.append(0);
            }
            builder.append(s);
        }
        return builder.toString();
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = androidId + Build.SERIAL;

        // When the static user id is empty it is loaded from the gestures preferences, and the
        // loaded value stays in BaseActivity.userId for later callers.
        if (BaseActivity.userId == null || BaseActivity.userId.equals("")){
            BaseActivity.userId = new PreferenceHelper(context, "gestures").getString("user_id", "");
        }

        try {
            if(BaseActivity.userId.equals("")){
                return md5(id);
            }
            return md5(id) + "_" +BaseActivity.userId;
        } catch (Exception e) {
            e.printStackTrace();
            // If hashing fails, the unhashed concatenation is returned without the user id.
            return id;
        }
    }

    public static int[] getScreenSize(Context context) {
        int[] wh = new int[2];

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);// 取出WindowManager
        DisplayMetrics w = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(w);// 读取屏幕显示参数
        int tempWidth = w.widthPixels;

        int tempHeight = w.heightPixels;

        float density = w.density;

        // Pixels divided by density give dp, e.g. 1080 px at density 3.0 gives 360; the cast drops
        // any fraction.
        int realWidth = (int) (tempWidth / density);
        int realHeight = (int) (tempHeight / density);
        wh[0] = realWidth;
        wh[1] = realHeight;

        return wh;
    }
}
