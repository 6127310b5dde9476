package com.alterel.applock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps worth locking: chat, mail, social, photo and contacts apps, in this order,
 * each offered for locking (selected) at first.
 */
public class PrivateAppList {

    /** One app row of the guide; the guide's toggles edit selected in place. */
    public static class PrivateApp {
        public String packageName;
        public String appName;
        public boolean selected = true;
    }

    static final String[] PRIVATE_APPS = {
            "com.whatsapp", "com.facebook.orca", "com.facebook.katana", "com.instagram.android",
            "com.google.android.gm", "com.google.android.apps.messaging", "com.android.mms",
            "org.telegram.messenger", "com.tencent.mm", "jp.naver.line.android", "com.viber.voip",
            "com.skype.raider", "com.snapchat.android", "com.twitter.android",
            "com.google.android.apps.photos", "com.android.gallery3d", "com.google.android.contacts",
            "com.android.contacts"
    };

    public static List<PrivateApp> getApps() {
        PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
        List<PrivateApp> apps = new ArrayList<PrivateApp>();
        for (String pkg : PRIVATE_APPS) {
            try {
                ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                PrivateApp info = new PrivateApp();
                info.packageName = pkg;
                info.appName = String.valueOf(ai.loadLabel(pm));
                apps.add(info);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: not offered
            }
        }
        return apps;
    }
}
