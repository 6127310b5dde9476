package com.alterel.function.security.monitor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.config.AppConfig;
import com.alterel.function.security.SecurityTestSupport;
import com.alterel.function.security.scan.SecurityScanner;
import com.alterel.prefs.CmConfigPrefs;
import com.antiy.sdk.AntiyScanSdk;
import com.cmcm.lite.R;
import com.pelnefen.antivirus.AntiVirusFunc;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallMonitorTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(AntiyScanSdk.SIGNATURES_PROPERTY);
        // the prefs singleton keeps the first Application's prefs: later tests' starts would resume protection
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setProtectionStarted(false);
    }

    /** Installing an app whose APK is listed opens the install-monitor alert for it. */
    @Test
    public void installedVirusOpensTheAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecurityTestSupport.resetSingletons();
        SecurityScanner.start();
        installListedAppAndExpectTheAlert(app);
    }

    /** On a later start, the protection that the home screen once started runs again. */
    @Test
    public void protectionResumesOnALaterStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(app).setProtectionStarted(true);
        SecurityTestSupport.restartApplication(app);
        installListedAppAndExpectTheAlert(app);
    }

    private void installListedAppAndExpectTheAlert(Application app) throws Exception {
        CmConfigPrefs.getInstance(app).setCmSecurityScanHeuristicEnable(true);
        CmConfigPrefs.getInstance(app).setSecurityInstallMonitorNotify(true);
        File apk = tmp.newFile("new.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("freshly installed".getBytes("UTF-8"));
        }
        File list = tmp.newFile("signatures.txt");
        try (FileOutputStream out = new FileOutputStream(list)) {
            out.write((AntiVirusFunc.md5Of(apk.getPath()) + " a.trojan.Fresh\n").getBytes("UTF-8"));
        }
        System.setProperty(AntiyScanSdk.SIGNATURES_PROPERTY, list.getPath());

        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.fresh";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pi);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));

        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null,
                () -> shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS));
        assertNotNull(started[0]);
        assertEquals(InstallMonitorDialog.class.getName(), started[0].getComponent().getClassName());
        // the notification posted before the alert, under the id the alert carries, names the app and offers the fix
        int id = ((InstallMonitorDialog.InstallMonitorData) started[0].getSerializableExtra("extra_data")).notifyId;
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertNotNull(posted);
        View shown = posted.contentView.apply(app, null);
        assertEquals(app.getString(R.string.security_tag_notification_virus_content, "com.example.fresh"),
                ((TextView) shown.findViewById(R.id.notify_content_text)).getText().toString());
        assertEquals(app.getString(R.string.security_tag_notification_button_fix),
                ((TextView) shown.findViewById(R.id.notify_right_text_btn)).getText().toString());
    }
}
