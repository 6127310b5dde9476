package com.alterel.function.security;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.function.security.monitor.InstallMonitorDialog;
import com.alterel.function.security.scan.SecurityScanner;
import com.alterel.function.security.scan.engine.SecurityScanEngine;
import com.alterel.prefs.CmConfigPrefs;
import com.antiy.sdk.AntiyScanSdk;
import com.cmcm.lite.R;
import com.pelnefen.antivirus.AntiVirusFunc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTrustAppActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An app trusted from the install alert is listed on the trusted-apps screen; removing it there
     * takes it off the engine's list.
     */
    @Test
    public void appTrustedFromTheInstallAlertIsListedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.alterel.function.security.SecurityTestSupport.resetSingletons();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.kept";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Kept App";
        shadowOf(app.getPackageManager()).installPackage(pi);

        InstallMonitorDialog alert = trustFromAlert(app, pi.packageName, "Kept App");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isFinishing());

        SecurityTrustAppActivity activity = Robolectric.buildActivity(SecurityTrustAppActivity.class,
                SecurityTrustAppActivity.createIntent(app, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.security_trust_app_list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kept App", ((TextView) row.findViewById(R.id.textview_title)).getText().toString());

        row.findViewById(R.id.removeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.security_trust_app_empty_tv).getVisibility());
        assertTrue(SecurityScanEngine.getInstance().getTrustItems().isEmpty());
    }

    /** An app whose trust was removed on the trusted-apps screen is scanned again, and alerted, when it updates. */
    @Test
    public void appWhoseTrustWasRemovedIsAlertedOnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.alterel.function.security.SecurityTestSupport.resetSingletons();
        SecurityScanner.start();
        CmConfigPrefs.getInstance(app).setCmSecurityScanHeuristicEnable(true);
        CmConfigPrefs.getInstance(app).setSecurityInstallMonitorNotify(true);
        File apk = tmp.newFile("kept.apk");
        Files.write(apk.toPath(), "kept".getBytes("UTF-8"));
        File signatures = tmp.newFile("signatures.txt");
        Files.write(signatures.toPath(), (AntiVirusFunc.md5Of(apk.getPath()) + " a.trojan.Kept\n").getBytes("UTF-8"));
        System.setProperty(AntiyScanSdk.SIGNATURES_PROPERTY, signatures.getPath());
        try {
            PackageInfo pi = new PackageInfo();
            pi.packageName = "com.example.kept";
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pi.packageName;
            pi.applicationInfo.sourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).installPackage(pi);
            trustFromAlert(app, pi.packageName, null);
            SecurityTrustAppActivity activity = Robolectric.buildActivity(SecurityTrustAppActivity.class,
                    SecurityTrustAppActivity.createIntent(app, 1)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.security_trust_app_list_view);
            list.getAdapter().getView(0, null, list).findViewById(R.id.removeBtn).performClick();
            while (shadowOf(app).getNextStartedActivity() != null) ;

            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kept"))
                    .putExtra(Intent.EXTRA_REPLACING, true));
            Intent[] started = new Intent[1];
            Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null,
                    () -> shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS));
            assertEquals(InstallMonitorDialog.class.getName(), started[0] == null ? null : started[0].getComponent().getClassName());
        } finally {
            System.clearProperty(AntiyScanSdk.SIGNATURES_PROPERTY);
        }
    }

    /** The virus alert for the package, trusted through its menu and the confirm dialog. */
    private static InstallMonitorDialog trustFromAlert(Application app, String pkgName, String appName) {
        InstallMonitorDialog.InstallMonitorData data = new InstallMonitorDialog.InstallMonitorData();
        data.type = InstallMonitorDialog.InstallMonitorData.TYPE_VIRUS;
        data.pkgName = pkgName;
        data.appName = appName;
        data.notifyId = -1;
        InstallMonitorDialog alert = Robolectric.buildActivity(InstallMonitorDialog.class,
                InstallMonitorDialog.createIntent(app, 2, data)).setup().get();
        alert.findViewById(R.id.install_monitor_title_more).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return alert;
    }
}
