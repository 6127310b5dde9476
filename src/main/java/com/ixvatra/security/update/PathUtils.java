package com.ixvatra.security.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.util.AppFilter;

import java.io.File;

/**
 * The update's local state: the server's address (from UpdateConfig), where each data file lives
 * and is downloaded to, and the versions of the data files held. A data file is known when the app
 * shipped it (assets/version.ini) or holds it in the data folder.
 */
public class PathUtils {
    static final String PREFS = "update_data";

    private static final PathUtils sInstance = new PathUtils();

    public static PathUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppFilter.getAppContext().getSharedPreferences(PREFS, 0);
    }

    private static String shipped(String key) {
        ShippedVersionConfig shipped = ShippedVersionConfig.getInstance();
        if (!shipped.isReady() || shipped.configReader == null) {
            return null;
        }
        return shipped.configReader.getValue("version", key);
    }

    /** The update server's address ending with "/", or null when none is set. */
    public String getServerUrl() {
        String server = UpdateConfig.getInstance().getServerAddress();
        if (server == null || server.length() == 0) {
            return null;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    public String getDataServerUrl() {
        return getServerUrl();
    }

    public String getAppVersionIniName() {
        return "version_app.ini";
    }

    public String getDataVersionIniName() {
        return "version_data.ini";
    }

    public String getAppVersionName() {
        return UpdateConfig.getInstance().getAppVersion();
    }

    public String getDataVersionName() {
        String v = prefs().getString("data_version", null);
        if (v == null) {
            v = shipped("data");
        }
        return v == null ? "0" : v;
    }

    public void saveDataVersion(String version) {
        prefs().edit().putString("data_version", version).apply();
    }

    public boolean hasFile(String fileId) {
        return shipped(fileId) != null || new File(getFilePath(fileId)).isFile();
    }

    public String getFileVersion(String fileId) {
        String v = prefs().getString("ver_" + fileId, null);
        if (v == null) {
            v = shipped(fileId);
        }
        return v == null ? "0" : v;
    }

    public String getFilePath(String fileId) {
        return UpdateConfig.getInstance().getDataDir() + fileId;
    }

    public String getDownloadPath(String fileId) {
        return getFilePath(fileId) + ".tmp";
    }

    public boolean hasEnoughSpace(long size) {
        return new File(UpdateConfig.getInstance().getDataDir()).getUsableSpace() > size;
    }

    /** Prepares putting the downloaded file in place: 0, or 6 when nothing was downloaded. */
    public int replaceFile(String fileId, UpdateModel.UpdateItem item, DataUpdater.FileReplace rep) {
        rep.source = getDownloadPath(fileId);
        rep.target = getFilePath(fileId);
        if (!new File(rep.source).isFile()) {
            return 6;
        }
        prefs().edit().putString("ver_" + fileId, item.version).apply();
        return 0;
    }

    public int getFeatureType(String fileId) {
        return 0;
    }

    /** No patch tool ships with this build, so whole files are downloaded. */
    public boolean isOnlyDataIncrement() {
        return true;
    }

    public void setForceUpdate() {
        prefs().edit().putBoolean("force_update", true).apply();
    }

    public void setUpdateFailed(boolean failed) {
        prefs().edit().putBoolean("update_failed", failed).apply();
    }
}
