package com.alterel.ncmanager.data.report;

public class NotifyActionReporter extends NcReport {
    public NotifyActionReporter() {
        super("cmlite_nc_action");
    }

    public NotifyActionReporter setPackageName(String packageName) {
        put("packageName", packageName);
        return this;
    }

    public NotifyActionReporter setAction(byte action) {
        put("action", action);
        return this;
    }

    public NotifyActionReporter setType(byte type) {
        put("type", type);
        return this;
    }

    public NotifyActionReporter setId(int id) {
        put("id", id);
        return this;
    }

    public NotifyActionReporter setTag(String tag) {
        put("tag", tag);
        return this;
    }

    public NotifyActionReporter setSource(byte source) {
        put("source", source);
        return this;
    }

    public NotifyActionReporter setCardId(String cardId) {
        put("cardId", cardId);
        return this;
    }
}
