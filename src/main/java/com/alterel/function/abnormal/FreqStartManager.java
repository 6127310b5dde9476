package com.alterel.function.abnormal;

import android.os.RemoteException;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.ServiceRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The abnormal screen's side of the frequent-start detection: the apps the autostart service found
 * (all that started recently, or only the frequent starters for a notification), less the ones
 * handled on this screen, and the names of the apps whose autostart items are all ignored.
 */
public class FreqStartManager {
    private static final FreqStartManager INSTANCE = new FreqStartManager();
    private final List<String> removed = new ArrayList<String>();
    private final List<String> ignored = new ArrayList<String>();

    public static FreqStartManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<FreqStartApp> queryApps(boolean notifyScene) {
        IAutostartService service = (IAutostartService) BinderServiceManager.getInstance()
                .getService(ServiceRegistry.autostartServiceName);
        List<FreqStartApp> apps = null;
        if (service != null) {
            try {
                apps = notifyScene ? service.getFreqStartApps() : service.getRecentStartApps();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (apps == null) {
            return new ArrayList<FreqStartApp>();
        }
        for (Iterator<FreqStartApp> it = apps.iterator(); it.hasNext(); ) {
            FreqStartApp app = it.next();
            if (app == null || removed.contains(app.pkgName)) {
                it.remove();
            }
        }
        return apps;
    }

    public synchronized void removeApp(String pkgName) {
        if (!removed.contains(pkgName)) {
            removed.add(pkgName);
        }
    }

    public synchronized void addIgnored(String appName) {
        ignored.add(appName);
    }

    public synchronized void clearIgnored() {
        ignored.clear();
    }

}
