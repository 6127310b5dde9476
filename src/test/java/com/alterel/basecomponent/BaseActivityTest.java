package com.alterel.basecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alterel.function.junk.ui.activity.JunkManagerActivityTest;
import com.alterel.function.main.MiniUpgradeActivity;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void trackedScreenIsListedByTheAppWhileItLivesAndItsButtonOpensTheStore() throws Exception {
        JunkManagerActivityTest.awaitStart();
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        Intent intent = new Intent(app, MiniUpgradeActivity.class).putExtra("extras_from", 1);

        ActivityController<MiniUpgradeActivity> screen = Robolectric.buildActivity(MiniUpgradeActivity.class, intent).setup();
        assertEquals(1, app.getActivityCount());
        assertEquals(MiniUpgradeActivity.class.getName(), app.getTopActivityName());

        screen.get().findViewById(R.id.vw_acc_update_btn).performClick();
        Intent store = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        screen.pause().stop().destroy();
        assertEquals(0, app.getActivityCount());
    }
}
