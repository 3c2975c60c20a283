/*
 * Shows toasts using two cached instances: showToast replaces a default-position toast on each
 * call, while the centered helpers reuse one Toast and only change its text.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static Toast toast;
    private static Toast centeredToast;

    public static void showToast(Context context, String text) {
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }

            // The old toast is cancelled first so repeated calls do not queue up; the fallback
            // toast in the catch is not stored, so a later call cannot cancel it.
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.setText(text);
            toast.show();
        } catch (Exception e) {
            // 解决在子线程中调用Toast的异常情况处理：交给主线程显示，子线程随即继续
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    // 中间显示的toast
    public static void showCenteredToast(Context context, String message) {
        // Duration, context and gravity come from whichever method creates centeredToast first;
        // later calls through any of the three methods keep that duration and only change the
        // text.
        if (centeredToast == null) {
            centeredToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            centeredToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            centeredToast.setText(message);
            centeredToast.setGravity(Gravity.CENTER, 0, 0);
        }
        centeredToast.show();
    }

    // 直接显示 CharSequence 类型 msg
    public static void showCharSequenceToast(Context context, CharSequence message) {
        if (centeredToast == null) {
            centeredToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            centeredToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            centeredToast.setText(message);
            centeredToast.setGravity(Gravity.CENTER, 0, 0);
        }
        centeredToast.show();
    }

    public static void showToastWithDuration(Context context, CharSequence message,int duration) {
        if (centeredToast == null) {
            // duration is used only when this call creates the toast; reusing one made by the
            // centered methods also keeps it centered.
            centeredToast = Toast.makeText(context, message, duration);
        } else {
            centeredToast.setText(message);
        }
        centeredToast.show();
    }
}
