/*
 * Supplies an ISyncIpcService to the calling process and restarts the main process when the
 * version check fails. In the main process getService returns a new SyncIpcServiceImpl directly.
 * In other processes it keeps one proxy over a SocketBinderClient and reconnects whenever
 * isSupported returns false or throws. checkVersion compares the service's version and the last
 * stored check value with the constant 30170252, then calls restartService.
 */
package com.alterel.synipc;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.ixvatra.security.runtime.FeatureFlags;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.sync.binder.server.SocketBinderClient;
import com.alterel.util.AppFilter;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;

public class SyncIpcClient {
    public Context context = null;
    private ISyncIpcService service = null;
    private SocketBinderClient binderClient = null;
    private static SyncIpcClient instance = null;

    public SyncIpcClient () {
        context = MoSecurityApplication.getInstance();
    }

    /**
     * Synchronized on the class, so only one instance is created even when threads race.
     */
    public static synchronized SyncIpcClient getInstance()
    {
        if (null == instance)
        {
            instance = new SyncIpcClient();
        }

        return instance;
    }


    private void connect()
    {
        if (context != null) {
            Uri uri = Uri.parse(SyncIPCPrvidor.CONTENT_URI_BASE + "/start");
            ContentResolver resolver = context.getContentResolver();
            resolver.getType(uri);		// touch the provider so the server process gets started
        }
        binderClient = new SocketBinderClient(com.alterel.sync.binder.server.BinderServerConfig.ADDRESS);
        if (binderClient != null) {
            // Replaces any earlier proxy; the new one talks through the socket client built just
            // above.
            service = new ISyncIpcService.Stub.Proxy(binderClient);
        }
    }

    /**
     * Kills the first running process whose name equals the main process name, then records the
     * restart. It does nothing when the process list is null or empty.
     */
    private void restartService() {
        Log.v("IPC", "RestartIPCService ");
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != am) {
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids == null || pids.size() <= 0) {
                return;
            }

            for (ActivityManager.RunningAppProcessInfo pid : pids) {
                if (FeatureFlags.mainProcessName.equals(pid.processName)) {
                    // Pauses 100 ms before the kill, then records the restart and stops at the
                    // first matching process.
                    SystemClock.sleep(100);
                    android.os.Process.killProcess(pid.pid);
                    AppFilter.recordRestart(context, 0);
                    break;
                }
            }
        }
    }

    public synchronized void checkVersion() {
        ISyncIpcService service = getService();
        // The previous stored value is read before it is overwritten with 30170252, so the checks
        // below see the value left by the prior call.
        int lastVersion = BoostRecordStore.getInstance(context).getLastCheckVersion();
        BoostRecordStore.getInstance(context).setCheckVersion(30170252);
        if (service != null) {
            try {
                int currentVersion = service.getVersion();
                Log.v("IPC", "Current service version " + currentVersion + ", last check version " + lastVersion);
                // A restart needs both the service and the stored value to differ from 30170252.
                // For example, a stored 30170251 with a service reporting 30170251 restarts, but a
                // later call reads the 30170252 stored above and skips the restart.
                if (currentVersion != 30170252
                        && lastVersion != 30170252) {
                    // 当前版本和服务版本不一致
                    restartService();
                }
            } catch (RemoteException e) {
                // When the remote call fails, only the stored value decides whether to restart.
                if (lastVersion != 30170252) {
                    restartService();
                }
            }
        }
    }

    public synchronized ISyncIpcService getService() {
        // The main process uses no socket, and each call builds a new SyncIpcServiceImpl rather
        // than reusing the cached proxy.
        if (FeatureFlags.isMainProcess()) {
            return new SyncIpcServiceImpl();
        }

        // supported stays false while no proxy exists, so the first call in a non-main process
        // always connects.
        boolean supported = false;
        try {
            if (service != null) {
                supported = service.isSupported();
            }

            if (!supported) {
                connect();
            }

        } catch (Exception e) {
            // Any failure of isSupported, such as a broken connection, also leads to a reconnect.
            e.printStackTrace();
            connect();
        }

        return service;
    }
}
