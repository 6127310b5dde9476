package com.alterel.function.grants.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionActivityTest {

    /** A storage grant request opens the permission screen; the user's answer comes back to the caller. */
    @Test
    public void storageGrantReachesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] results = new int[2];
        GrantHandler handler = GrantManager.create(app, (byte) 3);
        handler.onRequest(new GrantRequest(), new GrantManager.GrantCallback() {
            @Override
            public void onFinish(boolean success) {
                results[success ? 1 : 0]++;
            }
        });

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimePermissionActivity.class.getName(), started.getComponent().getClassName());
        RuntimePermissionActivity activity = Robolectric.buildActivity(RuntimePermissionActivity.class, started).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        activity.onRequestPermissionsResult(3, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results[1]);
        assertEquals(0, results[0]);
    }
}
