package com.ixvatra.security.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alterel.commons.BackgroundThread;
import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;
import com.ixvatra.security.runtime.FeatureFlags;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

        final CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        long first = CmConfigPrefs.getInstance(app).getFirstRunTime();
        assertTrue(first > 0 && first <= System.currentTimeMillis());
        assertTrue(CmConfigPrefs.getInstance(app).getDbStartUseTime() > 0);
    }
}
