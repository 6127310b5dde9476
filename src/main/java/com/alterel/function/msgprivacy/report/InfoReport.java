/*
 * Builds the permission-state report row. The constructor runs three permission checks, so the
 * recorded states are a snapshot from the moment the object was built. Callers add op and
 * dialog_type through fluent setters that return the same instance.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.function.msgprivacy.permission.OverlayPermissionChecker;
import com.alterel.function.msgprivacy.util.NotificationPermissionUtils;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.kinfoc.base.DeviceInfo;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 权限状态信息上报
 */

public class InfoReport extends DeviceInfo {
    public InfoReport() {
        super("cleanmasterlite_privatemsg_info");
        initDefaults();
    }

    public InfoReport setOp(byte op) {
        set("op", op);
        return this;
    }

    public InfoReport setDialogType(byte dialogType) {
        set("dialog_type", dialogType);
        return this;
    }

    public InfoReport setNotifi(byte notifi) {
        set("notifi", notifi);
        return this;
    }

    public InfoReport setOverly(byte overly) {
        set("overly", overly);
        return this;
    }

    public InfoReport setNotiOut(byte notiOut) {
        set("noti_out", notiOut);
        return this;
    }

    /**
     * Encodes each check as 1 when granted and 2 when not: notifi holds notification listener
     * access, overly holds the overlay permission and noti_out holds whether the app may post
     * notifications.
     */
    private void initDefaults() {
        if (NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext())) {
            setNotifi((byte) 1);
        } else {
            setNotifi((byte) 2);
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
    }
}
