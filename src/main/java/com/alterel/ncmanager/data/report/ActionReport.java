package com.alterel.ncmanager.data.report;

public class ActionReport extends NcReport {
    public ActionReport() {
        super("cmlite_nc_page_action");
    }

    public ActionReport setAction(byte action) {
        put("action", action);
        return this;
    }

    public ActionReport setEnabled(boolean enabled) {
        put("enabled", enabled);
        return this;
    }

    public ActionReport setNotificationId(byte notificationId) {
        put("notificationId", notificationId);
        return this;
    }

    public ActionReport setSource(int source) {
        put("source", source);
        return this;
    }

    public ActionReport setAllow(byte allow) {
        put("allow", allow);
        return this;
    }
}
