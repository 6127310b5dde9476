package com.alterel.function.junk.accessibility.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.JsonReader;
import android.util.SparseArray;

import com.alterel.function.junk.accessibility.BaseJsonInfo;
import com.alterel.function.junk.accessibility.JsonReaders;
import com.alterel.function.junk.accessibility.platform.PlatformConstants;

import java.io.IOException;

/**
 * The system apps the rules name by key (apps.json): a package and a version code range.
 */
public class AppInfoChecker {
    private static AppInfoChecker instance;
    private final Context context;
    private SparseArray<App> apps;

    public static synchronized AppInfoChecker getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoChecker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private AppInfoChecker(Context context) {
        this.context = context;
    }

    /** The app of the key is installed in a version of its range. */
    public synchronized boolean matchApp(int key) {
        if (apps == null) {
            apps = load();
        }
        App app = apps.get(key);
        if (app == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(app.packageName, 0);
            return info.versionCode >= app.minVersion && info.versionCode <= app.maxVersion;
        } catch (Exception e) {
            return false;
        }
    }

    private SparseArray<App> load() {
        SparseArray<App> result = new SparseArray<>();
        JsonReader reader = JsonReaders.openJsonAsset(context, PlatformConstants.ASSET_DIR + "apps.json");
        if (reader == null) {
            return result;
        }
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                App app = new App().read(reader);
                result.put(app.key, app);
            }
            reader.endArray();
        } catch (Exception e) {
            result.clear();
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    static class App extends BaseJsonInfo {
        int key;
        String packageName;
        int minVersion;
        int maxVersion = Integer.MAX_VALUE;

        @Override
        public boolean readField(String name, JsonReader reader) throws LoadException, IOException {
            if ("key".equals(name)) {
                key = reader.nextInt();
            } else if ("package".equals(name)) {
                packageName = reader.nextString();
            } else if ("minVersion".equals(name)) {
                minVersion = reader.nextInt();
            } else if ("maxVersion".equals(name)) {
                maxVersion = reader.nextInt();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws LoadException {
            if (key == 0 || packageName == null) {
                throw new LoadException("app without key or package");
            }
        }
    }
}
