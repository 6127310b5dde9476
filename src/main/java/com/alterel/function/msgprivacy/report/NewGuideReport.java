/*
 * Builds the new-guide report row with source and action. It also carries four permission states
 * that start at 100 and change only when fillStates runs.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.util.UsageAccessUtil;
import com.alterel.function.msgprivacy.permission.OverlayPermissionChecker;
import com.alterel.function.msgprivacy.util.NotificationPermissionUtils;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.kinfoc.base.DeviceInfo;
import com.ixvatra.security.core.MoSecurityApplication;

public class NewGuideReport extends DeviceInfo {
    /**
     * If fillStates is never called, the row is sent with all four permission states at 100.
     */
    public NewGuideReport() {
        super("cleanmasterlite_privatemsg_newguide");
        setNotifi((byte) 100);
        setUsageDuration((byte) 100);
        setOverly((byte) 100);
        setNotiOut((byte) 100);
    }

    public NewGuideReport setSource(byte source) {
        set("source", source);
        return this;
    }

    public NewGuideReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public NewGuideReport setNotifi(byte notifi) {
        set("notifi", notifi);
        return this;
    }

    /**
     * Here usage_duration holds a byte state. fillStates stores the usage-stats permission in it,
     * not a duration.
     */
    public NewGuideReport setUsageDuration(byte usageDuration) {
        set("usage_duration", usageDuration);
        return this;
    }

    public NewGuideReport setOverly(byte overly) {
        set("overly", overly);
        return this;
    }

    public NewGuideReport setNotiOut(byte notiOut) {
        set("noti_out", notiOut);
        return this;
    }
    /**
     * Runs four permission checks at call time and encodes each as 1 when granted or 2 when not:
     * notification listener access, usage-stats access, overlay drawing and posting notifications.
     * Returns this, so it can be chained.
     */
    public NewGuideReport fillStates(){
        if (NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext())) {
            setNotifi((byte) 1);
        } else {
            setNotifi((byte) 2);
        }

        // usage permission
        if (UsageAccessUtil.hasUsageStatsPermission()) {
            setUsageDuration((byte) 1);
        } else {
            setUsageDuration((byte) 2);
        }

        if (OverlayPermissionChecker.canDrawOverlays()) {
            setOverly((byte) 1);
        } else {
            setOverly((byte) 2);
        }

        if (NotificationPermissionUtils.isNotificationEnabled(MoSecurityApplication.getAppContext())) {
            setNotiOut((byte) 1);
        } else {
            setNotiOut((byte) 2);
        }
        return this;
    }
}
