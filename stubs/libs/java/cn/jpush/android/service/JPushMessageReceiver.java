// Stand-in for the JPush client's JPushMessageReceiver (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Receives what the push service delivers, one callback per kind. The push client hands it in as
 * the broadcast cn.jpush.android.intent.RECEIVE_MESSAGE (in the app's package category), whose
 * extra cn.jpush.android.KIND names the callback ("register", "message", "arrived", "opened",
 * "dismissed") and whose extras cn.jpush.android.REGISTRATION_ID, cn.jpush.android.MESSAGE and
 * cn.jpush.android.EXTRA carry the registration id, the custom message's text and the
 * notification's JSON extras. The callbacks do nothing unless overridden.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = String.valueOf(intent.getStringExtra("cn.jpush.android.KIND"));
        NotificationMessage notification = new NotificationMessage();
        notification.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        if (kind.equals("register")) {
            onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
        } else if (kind.equals("message")) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("cn.jpush.android.MESSAGE");
            onMessage(context, message);
        } else if (kind.equals("arrived")) {
            onNotifyMessageArrived(context, notification);
        } else if (kind.equals("opened")) {
            onNotifyMessageOpened(context, notification);
        } else if (kind.equals("dismissed")) {
            onNotifyMessageDismiss(context, notification);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
