package com.alterel.function.junk.accessibility.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alterel.function.junk.accessibility.PermissionController;
import com.alterel.function.junk.accessibility.aidl.IJunkAccService;
import com.alterel.function.junk.accessibility.service.JunkAccService;

/**
 * Runs action processes in the accessibility clean service, which it binds on creation.
 */
public class ActionManager {
    public static final int CODE_SUCCESS = 100;
    public static final int CODE_START_FAILED = 1;
    public static final int CODE_TIMEOUT = 2;
    public static final int CODE_CANCELLED = 4;
    public static final int CODE_ABORTED = 5;
    public static final int CODE_NO_SERVICE = 6;

    /** Time a process may take before it ends with CODE_TIMEOUT. */
    static final int PROCESS_TIMEOUT = 15000;

    private boolean connected;

    public ActionManager(Context context) {
        context.bindService(new Intent(context, JunkAccService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                connected = true;
                PermissionController.getInstance().setService(IJunkAccService.Stub.asInterface(binder));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                connected = false;
                PermissionController.getInstance().setService(null);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** 0 once the service is bound, else 1 (loading is tried again on the next run). */
    public int load() {
        return connected ? 0 : 1;
    }

    /** Codes that are whole hundreds (100, 300, ...) mean success. */
    public static boolean isSuccess(int code) {
        return code % 100 == 0;
    }

    public void executeProcess(int serviceId, IntentItem intent, ActionItem[] actions, ActionCallback callback) {
        if (!PermissionController.getInstance().startProcess(serviceId, intent, actions, PROCESS_TIMEOUT, callback)) {
            callback.onFinish(CODE_NO_SERVICE, "");
        }
    }
}
