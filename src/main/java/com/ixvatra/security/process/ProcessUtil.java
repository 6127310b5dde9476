package com.ixvatra.security.process;

import android.content.Context;
import android.content.Intent;

import com.alterel.service.PermanentService;
import com.alterel.service.ServiceLauncher;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * Keeps the app's process up while long work (a junk clean) runs: the permanent service is
 * started, which also holds the process when the screen goes away.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static void keepAlive() {
        Context context = MoSecurityApplication.getAppContext();
        ServiceLauncher.startService(context, new Intent(context, PermanentService.class));
    }
}
