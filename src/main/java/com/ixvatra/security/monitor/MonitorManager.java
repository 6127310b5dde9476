package com.ixvatra.security.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import client.core.EventManager;

/**
 * The app's system-event hub: listeners register for a type of event with a priority, and each
 * event of that type is handed to them, highest priority first. init() listens for the screen and
 * package broadcasts and turns them into events whose sender is the context and whose argument is
 * the broadcast intent.
 */
public class MonitorManager {
    public static final int TYPE_SCREEN_OFF = 1;
    public static final int TYPE_SCREEN_UNLOCK = 2;
    public static final int TYPE_PACKAGE_ADD = 3;
    public static final int TYPE_PACKAGE_REMOVE = 4;
    public static final int TYPE_NO_ACTIVITY = 5;
    public static final int TYPE_UPDATE = 6;
    public static final int TYPE_GET_VERSIONS = 7;
    public static final int TYPE_MALWARE_CHANGED = 8;

    public static final int EVENT_SCREEN_OFF = TYPE_SCREEN_OFF;
    /** Screen on and user present both come to the unlock listeners under this event. */
    public static final int EVENT_SCREEN_ON = TYPE_SCREEN_UNLOCK;

    public interface MonitorListener {
        int onMonitorEvent(int what, Object sender, Object args);
    }

    private static final class Entry {
        final int type;
        final MonitorListener listener;
        final int priority;

        Entry(int type, MonitorListener listener, int priority) {
            this.type = type;
            this.listener = listener;
            this.priority = priority;
        }
    }

    private static final MonitorManager sInstance = new MonitorManager();

    private final List<Entry> mEntries = new ArrayList<Entry>();
    private Context mContext;
    private BroadcastReceiver mScreenReceiver;
    private BroadcastReceiver mPackageReceiver;

    public static MonitorManager getInstance() {
        return sInstance;
    }

    /** Adds a listener for one type; a listener already registered for the type is not added twice. */
    public synchronized void register(int type, MonitorListener listener, int priority) {
        for (Entry e : mEntries) {
            if (e.type == type && e.listener == listener) {
                return;
            }
        }
        int i = 0;
        while (i < mEntries.size() && mEntries.get(i).priority >= priority) {
            i++;
        }
        mEntries.add(i, new Entry(type, listener, priority));
    }

    public synchronized void unregister(int type, MonitorListener listener) {
        for (int i = mEntries.size() - 1; i >= 0; i--) {
            Entry e = mEntries.get(i);
            if (e.type == type && e.listener == listener) {
                mEntries.remove(i);
            }
        }
    }

    /** Hands the event to the listeners of its type on the caller's thread. */
    public void triggerMonitor(int type, Object sender, Object args) {
        List<MonitorListener> listeners = new ArrayList<MonitorListener>();
        synchronized (this) {
            for (Entry e : mEntries) {
                if (e.type == type) {
                    listeners.add(e.listener);
                }
            }
        }
        for (MonitorListener l : listeners) {
            l.onMonitorEvent(type, sender, args);
        }
    }

    /** Starts listening; a second call with the same app does nothing. */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (mContext == app) {
            return;
        }
        release();
        mContext = app;
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    triggerMonitor(TYPE_SCREEN_OFF, c, intent);
                    EventManager.getInstance().sendEvent(new ScreenMonitorEvent("Screen_Off"));
                } else {
                    triggerMonitor(TYPE_SCREEN_UNLOCK, c, intent);
                }
            }
        };
        IntentFilter screen = new IntentFilter();
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, screen);

        mPackageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    triggerMonitor(TYPE_PACKAGE_ADD, c, intent);
                } else {
                    triggerMonitor(TYPE_PACKAGE_REMOVE, c, intent);
                }
            }
        };
        IntentFilter pkg = new IntentFilter();
        pkg.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkg.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkg.addDataScheme("package");
        mContext.registerReceiver(mPackageReceiver, pkg);
    }

    public synchronized void release() {
        if (mContext == null) {
            return;
        }
        try {
            mContext.unregisterReceiver(mScreenReceiver);
            mContext.unregisterReceiver(mPackageReceiver);
        } catch (IllegalArgumentException alreadyGone) {
            // the receivers went with an earlier Application instance
        }
        mContext = null;
    }
}
