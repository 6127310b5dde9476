package com.alterel.applock;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockGuideActivityTest {

    /** The guide lists the installed chat apps to lock, and not other apps. */
    @Test
    public void listsInstalledAppsWorthLocking() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.whatsapp");
        install(app, "com.example.calculator");

        AppLockGuideActivity.start(app, (byte) 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        AppLockGuideActivity activity = Robolectric.buildActivity(AppLockGuideActivity.class, started).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listview);
        // one header row, then the apps
        assertEquals(2, list.getAdapter().getCount());
        PrivateAppList.PrivateApp row = (PrivateAppList.PrivateApp) list.getAdapter().getItem(1);
        assertEquals("com.whatsapp", row.packageName);
    }

    private static void install(Application app, String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }
}
