package com.alterel.boost.powerengine.scan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.boost.powerengine.deps.*;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.AnimationEndListener;
import com.alterel.boost.powerengine.process.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpEngineTest {
    void app(Context c, String pkg, int uid, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(c.getPackageManager()).installPackage(pi);
        shadowOf(c.getPackageManager()).setPackagesForUid(uid, pkg);
    }
    ActivityManager.RunningServiceInfo svc(String pkg, int pid, int uid) {
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.service = new ComponentName(pkg, pkg + ".Svc");
        s.process = pkg; s.pid = pid; s.uid = uid;
        return s;
    }
    @Test
    public void scan() {
        Context c = RuntimeEnvironment.getApplication();
        app(c, "com.example.game", 10050, false);
        app(c, "com.example.keep", 10051, false);
        app(c, "com.android.phone", 1001, true);
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Arrays.asList(svc("com.example.game", 300, 10050), svc("com.example.keep", 301, 10051), svc("com.android.phone", 302, 1001)));
        ProcessConfig config = new ProcessConfig();
        config.reporter = new AnimationEndListener();
        config.monitor = new PackageIndex() {
            public void load() {}
            public void setBatchMode(boolean b) {}
            public int getType(String p) { return p.equals("com.example.keep") ? 0x100 : 0; }
        };
        config.sampler = () -> null;
        config.callback = new DownloadMatcher() {
            public boolean isProcessProtected(int l) { return false; }
            public boolean isProcessLocked(int l) { return false; }
            public void releaseProcess(int l) {}
            public List<String> getCandidatePackages(int l) { return null; }
            public long getIntervalMillis(int c) { return 0; }
            public long getFreeMemory() { return 0; }
            public byte[] getBatteryStatsBytes(boolean f) { return null; }
        };
        ScanRequest req = new ScanRequest();
        req.configMap.put(1, config);
        final Object[] res = new Object[1];
        new PowerScanner(c, req).scan(new PowerScanner.ScanCallback() {
            public void onScanStart(int f) {}
            public void onScanProgress(int f, Object o) {}
            public void onScanPreFinish(int f, Object o) {}
            public void onScanFinish(int f, Object o) { res[0] = o; }
        });
        ProcessCollection pc = (ProcessCollection) res[0];
        for (ProcessModel m : pc.getProcessList()) System.out.println("MODEL " + m.getPackageName() + " selected=" + m.selected + " checked=" + m.isChecked() + " state=" + m.state + " pids=" + m.getPidList());
    }
}
