package com.ixvatra.security.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.alterel.commons.BackgroundThread;
import com.alterel.function.junk.push.JunkPushNotifierTest;
import com.alterel.function.junk.ui.activity.JunkManagerActivityTest;
import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;
import com.ixvatra.security.runtime.FeatureFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoSecurityApplicationTest {

    @Test
    public void manifestApplicationRunsTheMainProcessStartThroughItsBackgroundInit() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MoSecurityApplication);
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        assertTrue(FeatureFlags.isUiProcess());
        assertTrue(FeatureFlags.isSharedPrefsEnabled());
        assertSame(app, AppFilter.getAppContext());
        assertSame(app, InfocEnvironment.getContext());

        JunkManagerActivityTest.awaitStart();
        long first = CmConfigPrefs.getInstance(app).getFirstRunTime();
        assertTrue(first > 0 && first <= System.currentTimeMillis());
        assertTrue(CmConfigPrefs.getInstance(app).getDbStartUseTime() > 0);
    }

    @Test
    public void firstStartKeepsItsTimeAsInstallTimeSoAnUnlockThatDayBringsNoJunkReminder() throws Exception {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(app);
        JunkManagerActivityTest.awaitStart();
        long installed = prefs.getCmFirstInstallTime();
        assertEquals(prefs.getFirstRunTime(), installed);

        prefs.setCleanCacheSwitch(true);
        prefs.setNotifyManagerNotifyStartTime(0);
        JunkPushNotifierTest.unlock();
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4));

        BackgroundThread.post(new InitTask(app)); // a later start
        JunkManagerActivityTest.awaitStart();
        assertEquals(installed, prefs.getCmFirstInstallTime());
    }
}
