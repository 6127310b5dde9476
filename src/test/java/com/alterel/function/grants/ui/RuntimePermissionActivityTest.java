package com.alterel.function.grants.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.junk.ui.activity.PermissionTransitionActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionActivityTest {

    /**
     * The junk scan's storage step asks for the permission through the grant guide; the user's
     * answer comes back to it, and it goes on to the junk screen.
     */
    @Test
    public void storageGrantReachesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionTransitionActivity caller = Robolectric.buildActivity(PermissionTransitionActivity.class,
                PermissionTransitionActivity.createIntent(app, 13, 0)).setup().get();
        caller.findViewById(R.id.no_sd_permission_btn).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimePermissionActivity.class.getName(), started.getComponent().getClassName());
        RuntimePermissionActivity guide = Robolectric.buildActivity(RuntimePermissionActivity.class, started).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        guide.onRequestPermissionsResult(3, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(JunkManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(caller.isFinishing());
    }

    /**
     * The grant guide's tap animation fades the toggle row out at its end; played again, the row
     * shows while the finger taps and the toggle flips, until its own fade.
     */
    @Test
    public void tapGuideReplayShowsTheToggle() {
        // Frames follow the clock, so the animation can be stopped halfway.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        PermissionSettingHelperView helper = new PermissionSettingHelperView(RuntimeEnvironment.getApplication());
        helper.playTapAnimation();
        for (int ms = 0; ms < 4000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        helper.playTapAnimation();
        for (int ms = 0; ms < 2100; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(View.VISIBLE, helper.lastView.getVisibility());
        assertEquals(1f, helper.lastView.getAlpha(), 0f);
    }
}
