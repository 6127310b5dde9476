package com.alterel.ncmanager.data.report;

public class SettingsReport extends NcReport {
    public SettingsReport() {
        super("cmlite_nc_settings");
    }

    public SettingsReport setStarted(boolean started) {
        put("started", started);
        return this;
    }

    public SettingsReport setSource(byte source) {
        put("source", source);
        return this;
    }

    public SettingsReport setFinalEnabled(boolean finalEnabled) {
        put("finalEnabled", finalEnabled);
        return this;
    }

    public SettingsReport setAccessStateOnExit(byte accessStateOnExit) {
        put("accessStateOnExit", accessStateOnExit);
        return this;
    }

    public SettingsReport setEnabled(boolean enabled) {
        put("enabled", enabled);
        return this;
    }

    public SettingsReport setAccessState(byte accessState) {
        put("accessState", accessState);
        return this;
    }

    public SettingsReport recordAction(byte action) {
        put("action", action);
        return this;
    }
}
