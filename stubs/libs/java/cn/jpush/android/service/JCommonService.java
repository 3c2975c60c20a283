// Stand-in for the JPush client's JCommonService (a push service, not rebuilt); written from the app's callers.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the push client runs in; the stand-in offers nothing to bind to. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
