/*
 * Row state for one FreqStart entry: UI flags plus the wrapped FreqStartApp, with two checks that
 * query package state through AppUtils using the application instance.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.util.AppUtils;
import com.ixvatra.security.core.MoSecurityApplication;

public final class FreqStartItem {
    protected boolean checked;
    protected boolean expanded;
    protected boolean flagged;
    protected boolean enabled = true;
    protected String label;
    protected int status;
    protected long lastStartTime;
    protected final FreqStartApp app;
    protected boolean processing;
    protected int appState;
    protected int appAttribute;
    protected boolean autoStartEnabled;
    protected long lastFixTime;

    public FreqStartItem(FreqStartApp app) {
        this.app = app;
    }

    /**
     * A missing app, or a package AppUtils does not know, counts as valid. Only a known package
     * whose state differs from STATE_VALID is invalid.
     */
    public boolean isValid() {
        if (this.app == null) {
            return true;
        }
        if (AppUtils.isKnownPackage(this.app.pkgName)) {
            return AppUtils.STATE_VALID == AppUtils.getPackageState(MoSecurityApplication.getInstance(), this.app.pkgName);
        }
        return true;
    }

    /** True when the app has been force-stopped. */
    public boolean isStopped() {
        // A null app counts as not stopped.
        return this.app != null && AppUtils.STATE_STOPPED
                == AppUtils.getAppState(MoSecurityApplication.getInstance(), this.app.pkgName);
    }
}
