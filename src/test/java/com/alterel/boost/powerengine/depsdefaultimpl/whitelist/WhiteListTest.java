package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.boost.powerengine.deps.DownloadMatcher;
import com.alterel.boost.powerengine.depsdefaultimpl.dao.CommonDbHelper;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.scan.ScanRequest;
import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The boost whitelist: an app that the ignore-list screens add is left out of the next scan, and
 * offered again once removed. The common database is served the way DatebaseProvider serves it
 * (table = last path segment), until that provider and the Application land.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    static final String URI = "content://com.alterel.provider.database_lite/common";

    public static class CommonDbProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = CommonDbHelper.openDatabase(getContext(), new CommonDbHelper.DbConfig("common.db", 1) {
                @Override
                public List<BaseDao> createTables(Context context) {
                    List<BaseDao> tables = new ArrayList<>();
                    tables.add(new WhiteListDao(context));
                    return tables;
                }
            });
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert(uri.getLastPathSegment(), null, values);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getLastPathSegment(), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getLastPathSegment(), values, selection, args);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final IWhiteConfig whiteConfig = new IWhiteConfig() {
        public Context getContext() { return context; }
        public TYPE getType() { return TYPE.boost; }
        public String getName() { return URI; }
    };

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CommonDbProvider.class, "com.alterel.provider.database_lite");
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        String[] pkgs = {"com.example.game", "com.example.chat"};
        for (int i = 0; i < pkgs.length; i++) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkgs[i];
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pkgs[i];
            pi.applicationInfo.uid = 10060 + i;
            shadowOf(context.getPackageManager()).installPackage(pi);
            shadowOf(context.getPackageManager()).setPackagesForUid(10060 + i, pkgs[i]);
            ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
            s.service = new ComponentName(pkgs[i], pkgs[i] + ".PushService");
            s.process = pkgs[i];
            s.pid = 4000 + i;
            s.uid = 10060 + i;
            services.add(s);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    private ProcessModel scannedChat() {
        ProcessConfig config = new ProcessConfig();
        config.reporter = new AnimationEndListener();
        config.monitor = new ProcessMatcher(context, false, URI);
        config.sampler = () -> null;
        config.callback = new DownloadMatcher() {
            public boolean isProcessProtected(int level) { return false; }
            public boolean isProcessLocked(int level) { return false; }
            public void releaseProcess(int level) { }
            public List<String> getCandidatePackages(int level) { return Collections.emptyList(); }
            public long getIntervalMillis(int configId) { return 0; }
            public long getFreeMemory() { return 0; }
            public byte[] getBatteryStatsBytes(boolean flag) { return null; }
        };
        ScanRequest request = new ScanRequest();
        request.configMap.put(config.defaultLevel, config);
        final ProcessCollection[] result = new ProcessCollection[1];
        new PowerScanner(context, request).scan(new PowerScanner.ScanCallback() {
            public void onScanStart(int flag) { }
            public void onScanProgress(int flag, Object object) { }
            public void onScanPreFinish(int flag, Object object) { }
            public void onScanFinish(int flag, Object object) { result[0] = (ProcessCollection) object; }
        });
        for (ProcessModel m : result[0].getProcessList()) {
            if (m.getPackageName().equals("com.example.chat")) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void whitelistedAppIsLeftOutOfTheNextScanUntilRemoved() {
        ProcessModel chat = scannedChat();
        assertFalse(chat.selected);

        chat.setLabel("Chat");
        assertTrue(ProcessPowerHelper.addToWhiteList(chat, whiteConfig));
        assertEquals(1, ProcessPowerHelper.getWhiteListCount(whiteConfig));
        assertEquals("Chat", ProcessPowerHelper.getWhiteList(whiteConfig).get(0).getLabel());
        assertTrue(scannedChat().selected);

        assertTrue(ProcessPowerHelper.removeFromWhiteList(chat, whiteConfig));
        assertFalse(scannedChat().selected);
    }

    @Test
    public void uncheckingAnAppKeepsItListedButUnchecked() {
        ProcessModel chat = scannedChat();
        assertTrue(chat.isChecked());

        ProcessPowerHelper.changeCheckState(chat, false, whiteConfig);

        ProcessModel again = scannedChat();
        assertFalse(again.selected);
        assertFalse(again.isChecked());
        assertEquals(0, ProcessPowerHelper.getWhiteListCount(whiteConfig));
    }
}
