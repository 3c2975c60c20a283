/*
 * Counts the application's started activities and tells each registered listener when the count
 * leaves zero (onForeground) or returns to zero (onBackground). init must run before getInstance,
 * which otherwise throws; repeated init calls keep the first monitor. Moving between screens fires
 * neither event, because Android starts the new activity before stopping the old one, so the count
 * stays above zero. Listeners are only ever added.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (its first screen starts) and when it
 * goes to the background (its last started screen stops), by counting started activities.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static ForegroundMonitor instance;
    private final List<ForegroundListener> listeners = new ArrayList<>();
    private int startedCount;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    /** Creates the monitor and has it follow the screens of application. */
    public static void init(Application application) {
        if (instance == null) {
            instance = new ForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ForegroundMonitor getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ForegroundMonitor.init was not called");
        }
        return instance;
    }

    public void register(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the start that takes the count from 0 to 1 notifies. Iterating over
        // a copy lets a listener register another one during the callback.
        if (startedCount++ == 0) {
            for (ForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the count from going negative when a stop arrives for an activity
        // that started before init registered the monitor.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
