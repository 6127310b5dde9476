package com.alterel.function.boost.onetap;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.function.boost.RunningApps;
import com.alterel.util.HomeLauncherHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneTapCleanerActivityTest {

    @Test
    public void shortcutStopsTheRunningUserAppAndCloses() {
        RunningApps.noRecentBoost();
        new RunningApps().run("com.example.game", 10050, false).run("com.android.phone", 1001, true);

        OneTapCleanerActivity activity = Robolectric.buildActivity(OneTapCleanerActivity.class,
                HomeLauncherHelper.ShortcutIntentFactory.createShortcutIntent(7)).create().get();

        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(activity.isFinishing());
    }
}
