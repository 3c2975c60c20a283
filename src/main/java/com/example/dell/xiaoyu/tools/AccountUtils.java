package com.example.dell.xiaoyu.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Session helpers: the forced logout when the server reports the session as taken over
 * (retCode 500103 with the offline time), and the upload of usage events.
 */
public final class AccountUtils {
    /** Preference file that holds the stored login. */
    private static final String PREFS = "gestures";
    private static boolean dialogShowing;

    private AccountUtils() {
    }

    /**
     * Tells the user that the account was signed in elsewhere at offlineTime, then logs out:
     * the stored login is cleared and the login screen opens in place of every open screen.
     */
    public static void showForceLogoutDialog(final Context context, String offlineTime) {
        if (context == null) return;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            logout(context);
            return;
        }
        if (dialogShowing) return;
        String when = TextUtils.isEmpty(offlineTime) ? "" : offlineTime + " ";
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("下线通知")
                .setMessage("您的账号于" + when + "在其他设备登录，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogShowing = false;
                logout(context);
            }
        });
        dialogShowing = true;
        dialog.show();
    }

    /** Same as {@link #showForceLogoutDialog}: the session went offline at offlineTime. */
    public static void handleOffline(Context context, String offlineTime) {
        showForceLogoutDialog(context, offlineTime);
    }

    /** Counts one use of the feature numbered eventType for the signed-in user. */
    public static void uploadBuriedPoint(Context context, int eventType) {
        if (TextUtils.isEmpty(BaseActivity.userId) || TextUtils.isEmpty(NetField.TESTSERVICES)) return;
        OkHttpUtils.post()
                .url(String.format(NetField.TESTSERVICES, NetField.CUNULATIVE_FREQUECY))
                .addParams("userId", BaseActivity.userId)
                .addParams("type", String.valueOf(eventType))
                .addHeader("loginToken", BaseActivity.token == null ? "" : BaseActivity.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /** Clears the stored login and opens the login screen as the only screen. */
    private static void logout(Context context) {
        PreferenceHelper prefs = new PreferenceHelper(context, PREFS);
        prefs.putValue("user_id", "");
        prefs.putValue("user_name", "");
        prefs.putValue("user_phone", "");
        prefs.putValue("true_name", "");
        prefs.putValue("lock_num", 0);
        prefs.putValue("user_img_path", "");
        BaseActivity.userId = "";
        BaseActivity.token = null;
        BaseActivity.finishAllActivities();
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoginOut", true);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
