/*
 * Background task that checks whether more than a day has passed since the stored download time.
 * If so, it saves the current time and asks the security service, found through the binder
 * manager, to clear everything.
 */
package com.alterel.function.security.update;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ISecurityService;
import com.alterel.synipc.ServiceRegistry;
import com.ixvatra.security.core.MoSecurityApplication;

final class DailyUpdateTask implements Runnable {

    @Override
    public void run() {
        // Any exception from the prefs or the service call is swallowed, so run never throws on
        // the background thread.
        try {
            MoSecurityApplication app = MoSecurityApplication.getInstance();
            long curr = System.currentTimeMillis();
            long last = CmConfigPrefs.getInstance(app).getAntiyLibDownloadTime();
            if (curr - last > 86400000) {
                // at most once a day: remember the time and clear the service's cache
                CmConfigPrefs.getInstance(app).setAntiyLibDownloadTime(curr);
                ISecurityService ss = (ISecurityService) BinderServiceManager.getInstance().getService(ServiceRegistry.securityServiceName);
                // If the service lookup returns null, the clear is skipped, but the new time is
                // already stored, so the next attempt waits another full day.
                if (ss != null) ss.clearAll();
            }
        } catch (Exception ignored) {
        }
    }
}
