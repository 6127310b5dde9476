package com.ixvatra.security.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
}
