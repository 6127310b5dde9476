package com.alterel.function.junk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.function.grants.ui.RuntimePermissionActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionTransitionActivityTest {

    /** Without storage access the step asks for it with its labelled button; once the user grants it, the junk screen opens. */
    @Test
    public void grantingStorageOpensTheJunkScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionTransitionActivity step = Robolectric.buildActivity(PermissionTransitionActivity.class,
                PermissionTransitionActivity.createIntent(app, 13, 7)).setup().get();
        assertFalse(step.isFinishing());
        assertNull(shadowOf(step).getNextStartedActivity());
        assertEquals("Allow storage access",
                ((TextView) step.findViewById(R.id.no_sd_permission_btn)).getText().toString());

        step.findViewById(R.id.no_sd_permission_btn).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimePermissionActivity.class.getName(), ask.getComponent().getClassName());
        RuntimePermissionActivity dialog = Robolectric.buildActivity(RuntimePermissionActivity.class, ask).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        dialog.onRequestPermissionsResult(3, storage,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // started for a result under the request code that createIntent wrote
        ShadowActivity.IntentForResult started = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent junk = started.intent;
        assertEquals(JunkManagerActivity.class.getName(), junk.getComponent().getClassName());
        assertEquals(13, junk.getByteExtra(JunkManagerActivity.EXTRA_FROM_TYPE, (byte) 0));
        assertTrue(step.isFinishing());
    }
}
