package com.alterel.function.security;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.model.ScanResultModel;
import com.alterel.prefs.CmConfigPrefs;
import com.antiy.sdk.AntiyScanSdk;
import com.cmcm.lite.R;
import com.pelnefen.antivirus.AntiVirusFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityMainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.alterel.function.security.SecurityTestSupport.resetSingletons();
        // The local engine is consulted only with the heuristic scan on.
        CmConfigPrefs.getInstance(app).setCmSecurityScanHeuristicEnable(true);
        File bad = installApp("com.example.bad", "not a real app, but flagged");
        installApp("com.example.good", "a harmless app");
        File list = tmp.newFile("signatures.txt");
        write(list, AntiVirusFunc.md5Of(bad.getPath()) + " a.trojan.Fake\n");
        System.setProperty(AntiyScanSdk.SIGNATURES_PROPERTY, list.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty(AntiyScanSdk.SIGNATURES_PROPERTY);
    }

    /** The home card's intent scans: the app whose APK hash is listed is flagged, the other not. */
    @Test
    public void scanFlagsTheListedAppOnly() throws Exception {
        SecurityMainActivity activity = scan();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        assertTrue(shown instanceof SecurityScanResultFragment);
        assertEquals(1, activity.getResultData().getResults().size());
        ScanResultModel model = activity.getResultData().getResults().get(0);
        assertEquals("com.example.bad", ((ScanMalApkModel) model).getPackageName());
    }

    /** Trusting a flagged app from its virus dialog keeps it out of the next scan, which ends on the safe page. */
    @Test
    public void trustedAppIsNotFlaggedAgain() throws Exception {
        SecurityMainActivity first = scan();
        ListView list = (ListView) first.findViewById(R.id.result_listview);
        SecurityScanResultAdapter adapter = (SecurityScanResultAdapter) list.getAdapter();
        new VirusDialogListener(adapter).onPrimaryAction((ScanMalApkModel) adapter.getModel(0));
        SecurityMainActivity second = scan();
        assertTrue(second.getResultData().isEmpty());
        Fragment shown = second.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        assertTrue(shown instanceof SecurityResultSafeFragment);
    }

    private SecurityMainActivity scan() throws Exception {
        ActivityController<SecurityMainActivity> c = Robolectric.buildActivity(SecurityMainActivity.class,
                SecurityMainActivity.createIntent(app, 1)).setup();
        SecurityMainActivity activity = c.get();
        for (int i = 0; i < 300; i++) {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
            if (!(f instanceof SecurityScanMainFragment)) {
                return activity;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("the scan did not finish");
    }

    private File installApp(String pkg, String content) throws Exception {
        File apk = tmp.newFile(pkg + ".apk");
        write(apk, content);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pi);
        return apk;
    }

    private static void write(File f, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
