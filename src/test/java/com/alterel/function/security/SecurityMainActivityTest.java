package com.alterel.function.security;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alterel.Await;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityMainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ActivityController<SecurityMainActivity> controller;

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

    /** "Uninstall" on a flagged APK file on storage deletes the file, and then its row goes. */
    @Test
    public void uninstallDeletesAFlaggedApkFile() throws Exception {
        final File apk = new File(Environment.getExternalStorageDirectory(), "Download/copy.apk");
        apk.getParentFile().mkdirs();
        write(apk, "not a real app, but flagged");
        final SecurityScanResultAdapter adapter = adapter(scan());
        assertEquals(2, adapter.getCount());
        fix(adapter, ((ScanMalApkModel) adapter.getModel(0)).isRomScan() ? 1 : 0);
        waitFor(() -> adapter.getCount() == 1);
        assertFalse(apk.exists());
        assertEquals(1, adapter.getCount());
    }

    /** The fix on a flagged installed app opens its details page; its row stays until the app is gone. */
    @Test
    public void fixOpensTheAppPageAndKeepsTheRowUntilTheAppIsGone() throws Exception {
        final SecurityScanResultAdapter adapter = adapter(scan());
        for (int round = 0; round < 2; round++) {
            fix(adapter, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] page = new Intent[1];
            waitFor(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page[0].getAction());
            assertEquals("package:com.example.bad", page[0].getDataString());
            if (round == 1) {
                shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
            }
            // Back from the system page; the recheck and the row's slide-out run on the main thread.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            assertEquals(round == 0 ? 1 : 0, adapter.getCount());
        }
    }

    private static SecurityScanResultAdapter adapter(SecurityMainActivity activity) {
        return (SecurityScanResultAdapter) ((ListView) activity.findViewById(R.id.result_listview)).getAdapter();
    }

    private static void fix(SecurityScanResultAdapter adapter, int row) {
        adapter.getView(row, null, null).findViewById(R.id.scan_result_op_btn).performClick();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        Await.until(done, () -> shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS));
    }

    private SecurityMainActivity scan() throws Exception {
        ActivityController<SecurityMainActivity> c = Robolectric.buildActivity(SecurityMainActivity.class,
                SecurityMainActivity.createIntent(app, 1)).setup();
        controller = c;
        SecurityMainActivity activity = c.get();
        waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof SecurityScanMainFragment));
        assertFalse("the scan did not finish",
                activity.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof SecurityScanMainFragment);
        return activity;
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
