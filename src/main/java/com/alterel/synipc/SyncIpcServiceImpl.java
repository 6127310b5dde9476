/*
 * Serves the ISyncIpcService contract inside the application. The four put methods forward to
 * CmConfigPrefs and flushReports to KInfocReporter, while the query methods call ChannelHelper,
 * UpdateConfig, SoLoader or CrashReporter. The start, stop, cache and pid methods are empty or
 * return fixed values.
 */
package com.alterel.synipc;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.base.crash.CrashReporter;
import com.alterel.kinfoc.ChannelHelper;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.SoLoader;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;

import java.io.IOException;
import java.util.zip.ZipException;

public class SyncIpcServiceImpl extends ISyncIpcService.Stub{
    /**
     * Application context captured once at construction.
     */
    private final Context context;

    public SyncIpcServiceImpl(){
        this.context = MoSecurityApplication.getInstance().getApplicationContext();
    }

    @Override
    public void startService() {
    }

    @Override
    public void stopService() {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public boolean isBlocked(int pid) {
        // Returns false for every pid.
        return false;
    }

    @Override
    public int getStatus(int pid) {
        // Returns 0 for every pid.
        return 0;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // Each put method writes straight through to CmConfigPrefs under the key it was given.
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).putBooleanPref(key, value);
    }

    @Override
    public void putLong(String key, long value)
    {
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).putLongPref(key, value);
    }

    @Override
    public void putInt(String key, int value)
    {
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).putIntPref(key, value);
    }

    @Override
    public void putString(String key, String value)
    {
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).putStringPref(key, value);
    }

    @Override
    public void flushReports() {
        // Pushes out whatever KInfocReporter has buffered.
        KInfocReporter.getInstance().flush();
    }

    @Override
    public int getVersion() {
        // Fixed version constant returned to every caller, so a change to the reported version is
        // made here.
        return 30170252;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isChannelReady()
    {
        return ChannelHelper.isReady(MoSecurityApplication.getInstance().getApplicationContext());
    }

    @Override
    public int countZipEntries(String zipName)
    {
        // A null or empty name short-circuits to 0 without touching SoLoader.
        if (TextUtils.isEmpty(zipName))
            return 0;

        // Stays 0 if SoLoader throws, so a failed lookup also returns 0.
        int result = 0;
        // ZipException extends IOException, so its catch must come first to compile, and both
        // handlers only print the stack trace.
        try {
            SoLoader loader = new SoLoader(zipName);
            result = loader.resolveLoadStrategy();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean isUpdateAvailable()  {
        return UpdateConfig.getInstance().isUpdateAvailable(MoSecurityApplication.getInstance().getApplicationContext());
    }

    @Override
    public long getMemoryUsage() {
        return CrashReporter.getLastCrashTime();
    }
}
