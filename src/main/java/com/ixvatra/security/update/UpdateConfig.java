package com.ixvatra.security.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Where the data update keeps its files and asks for new versions. The update server is a setting
 * (prefs "update_config", key "server", e.g. http://127.0.0.1:8080/); without it the update runs
 * its offline path.
 */
public class UpdateConfig {
    static final String PREFS = "update_config";
    static final String KEY_SERVER = "server";
    static final String KEY_AVAILABLE = "update_available";

    private static final UpdateConfig sInstance = new UpdateConfig();

    private Context context;

    public static UpdateConfig getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, 0);
    }

    public String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The update server's address, or null when none is set. */
    public String getServerAddress() {
        return context == null ? null : prefs().getString(KEY_SERVER, null);
    }

    /** The path on the update server, or null when no server is set. */
    public String getServerUrl(String path) {
        String server = getServerAddress();
        if (server == null || server.length() == 0) {
            return null;
        }
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    /** The data folder, ending with a separator. */
    public String getDataDir() {
        File dir = new File(context.getFilesDir(), "data");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** The file that keeps the named value (e.g. "versions_get": the last versions answer). */
    public String getConfigValue(String name) {
        return getDataDir() + name;
    }

    /** The app's folder on external storage. */
    public String getExternalDirName() {
        return "cmlite";
    }

    /** No binary patch tool ships with this build: patches are not applied. */
    public String getPatchToolPath() {
        return null;
    }

    public boolean isUpdateAvailable(Context context) {
        return context.getSharedPreferences(PREFS, 0).getBoolean(KEY_AVAILABLE, false);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** One file of a data version: its path under the data folder and its status (3 = removed). */
    public static class FileEntry {
        public String path;
        public int status;

        public void init(ConfigReader reader, String name) {
            String p = reader.getValue(name, "path");
            path = p == null ? name : p;
            try {
                status = Integer.parseInt(reader.getValue(name, "status"));
            } catch (Exception e) {
                status = 0;
            }
        }
    }
}
