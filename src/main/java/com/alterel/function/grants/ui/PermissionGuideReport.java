package com.alterel.function.grants.ui;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * What happened to a permission guide: 1 shown, 2 go tapped, 3 granted, 4 not granted.
 */
class PermissionGuideReport {
    private final int type;

    PermissionGuideReport(int type) {
        this.type = type;
    }

    void reportAction(int action) {
        DeviceInfo info = new DeviceInfo("cleanmasterlite_permission_guide");
        info.set("type", type);
        info.set("action", action);
        info.report();
    }
}
