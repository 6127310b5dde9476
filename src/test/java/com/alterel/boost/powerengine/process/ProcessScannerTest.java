package com.alterel.boost.powerengine.process;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.boost.powerengine.deps.EngineHostCallback;
import com.alterel.boost.powerengine.deps.PackageIndex;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.AnimationEndListener;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.WhiteListEntry;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.scan.ScanRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The power engine lists the apps that run on the device, keeps the user's apps checked for the
 * boost, and leaves out (selected) system apps and whitelisted ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessScannerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    private void runApp(String pkg, int uid, int pid, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(pi);
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, pkg);
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.service = new ComponentName(pkg, pkg + ".SyncService");
        s.process = pkg;
        s.pid = pid;
        s.uid = uid;
        services.add(s);
    }

    private HashMap<String, ProcessModel> scan(final int whitelistMark) {
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        ProcessConfig config = new ProcessConfig();
        config.reporter = new AnimationEndListener();
        config.monitor = new PackageIndex() {
            public void load() {
            }

            public void setBatchMode(boolean batch) {
            }

            public int getType(String pkg) {
                return pkg.equals("com.example.chat") ? whitelistMark : 0;
            }
        };
        config.sampler = () -> null;
        config.callback = new EngineHostCallback() {
            public boolean isCleanAllowed(int level) { return false; }
            public boolean isRecentlyCleaned(int level) { return false; }
            public void markCleanTime(int level) { }
            public List<String> getCandidatePackages(int level) { return null; }
            public long getIntervalMillis(int configId) { return 0; }
            public long getFreeMemory() { return 0; }
            public byte[] getBatteryStatsBytes(boolean flag) { return null; }
        };
        ScanRequest request = new ScanRequest();
        request.configMap.put(config.defaultLevel, config);
        final Object[] result = new Object[1];
        new PowerScanner(context, request).scan(new PowerScanner.ScanCallback() {
            public void onScanStart(int flag) { }
            public void onScanProgress(int flag, Object object) { }
            public void onScanPreFinish(int flag, Object object) { }
            public void onScanFinish(int flag, Object object) { result[0] = object; }
        });
        HashMap<String, ProcessModel> models = new HashMap<>();
        for (ProcessModel m : ((ProcessCollection) result[0]).getProcessList()) {
            models.put(m.getPackageName(), m);
        }
        return models;
    }

    @Test
    public void listsUserAppsAndLeavesOutSystemAndWhitelisted() {
        runApp("com.example.game", 10050, 3001, false);
        runApp("com.example.chat", 10051, 3002, false);
        runApp("com.android.phone", 1001, 3003, true);

        HashMap<String, ProcessModel> models = scan(WhiteListEntry.Flags.markAllowed(0));

        ProcessModel game = models.get("com.example.game");
        assertFalse(game.selected);
        assertTrue(game.isChecked());
        assertEquals(Arrays.asList(3001), game.getPidList());
        assertTrue(models.get("com.example.chat").selected);
        assertTrue(models.get("com.android.phone").selected);
        assertEquals(4, models.get("com.android.phone").state);
    }
}
