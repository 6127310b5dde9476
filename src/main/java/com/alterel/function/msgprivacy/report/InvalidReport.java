/*
 * Builds the invalid-state report row. Callers chain setSource and setResult and call
 * reportInvalid, which stores op 3 along with the current permission states. The permission-flag
 * setters are private, so those values come only from the live checks.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.function.msgprivacy.permission.OverlayPermissionChecker;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.util.DensityUtils;
import com.alterel.kinfoc.base.DeviceInfo;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 失效状态上报
 */

public class InvalidReport extends DeviceInfo {
    public InvalidReport() {
        super("cm_privatemsg_invalid");
    }

    public InvalidReport reportInvalid(){
        fillCommonFields((byte) 3);
        return this;
    }


    public InvalidReport setSource(byte source) {
        set("source", source);
        return this;
    }
    /**
     * Runs the checks at call time and encodes each as 1 for granted or 2 for not. Calling it
     * again overwrites the earlier values with fresh ones.
     */
    private InvalidReport fillCommonFields(byte op) {
        set("op", op);
        setIfNoti(NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext()) ? (byte) 1 : (byte) 2);
        setIfOverlay(OverlayPermissionChecker.canDrawOverlays() ? (byte) 1 : (byte) 2);
        setIfOutNoti(DensityUtils.isNotificationEnabled(MoSecurityApplication.getAppContext()) ? (byte) 1 : (byte) 2);
        return this;
    }

    private InvalidReport setIfNoti(byte ifNoti) {
        set("if_noti", ifNoti);
        return this;
    }

    private InvalidReport setIfOverlay(byte ifOverlay) {
        set("if_overlay", ifOverlay);
        return this;
    }

    private InvalidReport setIfOutNoti(byte ifOutNoti) {
        set("if_out_noti", ifOutNoti);
        return this;
    }

    public InvalidReport setResult(byte result) {
        set("result", result);
        return this;
    }
}
