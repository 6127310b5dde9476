package com.alterel.boost.autostarts.core;

import com.alterel.function.abnormal.freqstart.AbnormalIgnoreManager;
import com.alterel.function.abnormal.freqstart.AutoStartAppInfo;
import com.alterel.function.abnormal.freqstart.AutoStartUtils;

/** One app's autostart state, as the abnormal screen shows it. */
public class AutoStartItem {
    private final AutoStartAppInfo info;

    AutoStartItem(AutoStartAppInfo info) {
        this.info = info;
    }

    public boolean isEnabled() {
        return AutoStartUtils.isAutoStartEnabled(info);
    }

    /** A user app with receivers that wake it can have them turned off. */
    public boolean canDisable() {
        return !info.isSystemApp && info.actionRules != null && !info.actionRules.isEmpty();
    }

    /** The user ignores the app's frequent starts (alert type 2). */
    public boolean isIgnored() {
        return AbnormalIgnoreManager.checkIgnored((byte) 2, (byte) 0, info.packageName) == 1;
    }
}
