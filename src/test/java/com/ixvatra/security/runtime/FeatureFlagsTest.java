package com.ixvatra.security.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class FeatureFlagsTest {

    @After
    public void tearDown() {
        FeatureFlags.init(FeatureFlags.mainProcessName);
    }

    @Test
    public void processNameDecidesWhatRunsWhereAndWhereThePrefsLive() {
        FeatureFlags.init("com.cmcm.lite");
        assertTrue(FeatureFlags.isUiProcess());
        assertTrue(FeatureFlags.isServiceProcess());
        assertTrue(FeatureFlags.isSharedPrefsEnabled());

        FeatureFlags.init("com.cmcm.lite:service");
        assertFalse(FeatureFlags.isUiProcess());
        assertTrue(FeatureFlags.isServiceProcess());
        assertFalse(FeatureFlags.isAuxiliaryProcess());

        FeatureFlags.init("com.cmcm.lite:crash");
        assertFalse(FeatureFlags.isUiProcess());
        assertTrue(FeatureFlags.isAuxiliaryProcess());
        assertFalse(FeatureFlags.isSharedPrefsEnabled());
        assertTrue(FeatureFlags.isPackageCacheDisabled());

        FeatureFlags.init("/usr/lib/jvm/bin/java -cp a:b");
        assertTrue(FeatureFlags.isMainProcess());
    }
}
