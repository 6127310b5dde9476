package com.alterel.service.watcher;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.commons.BackgroundThread;
import com.alterel.util.AppFilter;
import com.alterel.util.ForegroundAppDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches which app is in front while anyone listens: every two seconds on the background thread
 * it asks the detector, and on a change tells the listeners of the switch, the launch and the new
 * top task.
 */
public class AppWatcherManager {
    static final long POLL_MS = 2000L;

    private static final AppWatcherManager sInstance = new AppWatcherManager();

    private final List<IAppLaunchNotify> listeners = new ArrayList<IAppLaunchNotify>();
    private final ForegroundAppDetector detector = new ForegroundAppDetector();
    private RunningTaskModel top;
    private boolean polling;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            check();
            synchronized (AppWatcherManager.this) {
                if (!listeners.isEmpty()) {
                    BackgroundThread.postDelayed(this, POLL_MS);
                } else {
                    polling = false;
                }
            }
        }
    };

    public static AppWatcherManager getInstance() {
        return sInstance;
    }

    public synchronized void registerListener(IAppLaunchNotify listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!polling && !listeners.isEmpty()) {
            polling = true;
            BackgroundThread.postDelayed(poll, POLL_MS);
        }
    }

    public synchronized void unregisterListener(IAppLaunchNotify listener) {
        listeners.remove(listener);
    }

    /** Looks at the front app once and tells the listeners when it changed. */
    void check() {
        Context context = AppFilter.getAppContext();
        String pkg = context == null ? null : detector.getForegroundPackage(context);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        RunningTaskModel previous;
        RunningTaskModel current;
        List<IAppLaunchNotify> copy;
        synchronized (this) {
            if (top != null && pkg.equals(top.packageName)) {
                return;
            }
            previous = top;
            current = new RunningTaskModel(pkg, System.currentTimeMillis());
            top = current;
            copy = new ArrayList<IAppLaunchNotify>(listeners);
        }
        for (IAppLaunchNotify l : copy) {
            if (previous != null) {
                l.onAppSwitch(pkg, 0, previous.packageName);
            }
            l.onAppLaunch(pkg, current.since, null);
            l.onTaskChanged(current, previous);
        }
    }
}
