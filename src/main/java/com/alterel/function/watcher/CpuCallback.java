/*
 * Adapts the temperature monitor's LogSink callbacks to app preferences, cloud config and crash
 * reporting. On API 23 and above, when the watcher cannot read every process's stats, the stored
 * temperature is written and read back as "-1".
 */
package com.alterel.function.watcher;

import android.os.Build;
import android.text.TextUtils;

import com.alterel.base.crash.CrashReporter;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.cpu.cooling.monitor.LogSink;
import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

class CpuCallback implements LogSink {
    final ProcessCPUWatcher watcher;

    CpuCallback(ProcessCPUWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Returns the cloud board list split on commas, or null when it is empty or has no comma; for
     * example "a,b" yields two entries, but a lone "a" yields null.
     */
    @Override
    public String[] getLines() {
        String content = CloudConfigManager.CpuTempConfig.getCpuSupportBoards();
        if (TextUtils.isEmpty(content) || !content.contains(",")) {
            return null;
        }
        return content.split(",");
    }

    @Override
    public void setTag(String tag) {
        CmConfigPrefs.getInstance().setCpuTempHwPath(tag);
    }

    @Override
    public String getTag() {
        if (Build.VERSION.SDK_INT < 23 || this.watcher.canReadAllProcessStats()) {
            return CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getCpuBaseDepsTemperature();
        }
        return "-1";
    }

    @Override
    public void log(String line) {
        if (Build.VERSION.SDK_INT >= 23 && !this.watcher.canReadAllProcessStats()) {
            line = "-1";
        }
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setCpuBaseDepsTemperature(line);
    }

    @Override
    public void logError(Throwable error) {
        CrashReporter.getInstance().report(error, false);
    }

    /**
     * Stores the device-rule result in preferences on every query, so the saved flag tracks the
     * latest answer.
     */
    @Override
    public boolean isEnabled() {
        boolean match = this.watcher.matchesDeviceRule();
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setCpuTempHwEnable(match);
        return match;
    }
}
