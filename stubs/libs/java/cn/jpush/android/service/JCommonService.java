// Stand-in for the JPush client's JCommonService (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Arrays;

/**
 * The service the push client runs in; the app declares a subclass for the push host to start. The
 * stand-in reaches no push server and offers nothing to bind to: the host starts it with a pushed
 * message (extra cn.jpush.android.KIND and the message's extras, as JPushMessageReceiver reads
 * them), and it hands the message to the app as the push client's broadcasts, in the app's package
 * category: cn.jpush.android.intent.RECEIVE_MESSAGE, and for the older receivers the action of the
 * kind (register: REGISTRATION, message: MESSAGE_RECEIVED, arrived: NOTIFICATION_RECEIVED, opened:
 * NOTIFICATION_OPENED), both with the message's extras.
 */
public class JCommonService extends Service {

    private static final String[] KINDS = {"register", "message", "arrived", "opened"};
    private static final String[] ACTIONS = {"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED", "NOTIFICATION_OPENED"};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            send(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE"), intent);
            int kind = Arrays.asList(KINDS).indexOf(intent.getStringExtra("cn.jpush.android.KIND"));
            if (kind >= 0) {
                send(new Intent("cn.jpush.android.intent." + ACTIONS[kind]), intent);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void send(Intent broadcast, Intent pushed) {
        sendBroadcast(broadcast.addCategory(getPackageName()).setPackage(getPackageName()).putExtras(pushed.getExtras()));
    }
}
