package com.alterel.ncmanager.ui.notifysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.config.NotificationCenter;
import com.alterel.ncmanager.core.NotificationListener;
import com.alterel.ncmanager.core.NotificationListenerTest;
import com.alterel.ncmanager.ui.notifycleaner.NCBlackListActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NCDisturbSettingsActivityTest {

    @Test
    public void anAppLetThroughInTheSettingsKeepsItsNotificationsInTheShade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName shop = installShop(app);
        NotificationListener listener = NotificationListenerTest.connectCleaner();

        // The cleaner's settings button opens the settings screen.
        NCBlackListActivity cleaner = Robolectric.buildActivity(NCBlackListActivity.class,
                NotificationCenter.createBlackListIntent(app, 7, 1)).setup().get();
        cleaner.findViewById(R.id.notification_clean_layout_header_settings).performClick();
        Intent open = shadowOf(cleaner).getNextStartedActivity();
        NCDisturbSettingsActivity settings = Robolectric.buildActivity(NCDisturbSettingsActivity.class, open).setup().get();

        // The app is listed as blocked; the user switches it to let through.
        ListView apps = (ListView) settings.findViewById(R.id.lv_notification_disturb);
        View[] row = new View[1];
        Await.until(() -> {
            for (int j = 0; j < apps.getChildCount(); j++) {
                TextView name = (TextView) apps.getChildAt(j).findViewById(R.id.tv_notification_disturb_item_name);
                if (name != null && "com.shop.deals".contentEquals(name.getText())) row[0] = apps.getChildAt(j);
            }
            return row[0] != null;
        }, ShadowLooper::idleMainLooper);
        assertNotNull(row[0]);
        row[0].findViewById(R.id.csb_notification_disturb_item_enable_icon).performClick();

        NotificationListenerTest.post(listener, "com.shop.deals", 7, "Flash sale", "50% off today");
        assertEquals(1, listener.getActiveNotifications().length);
        NotificationListenerTest.awaitHeld(0);
    }

    /** Installs com.shop.deals with a launcher screen, and returns that screen. */
    public static ComponentName installShop(Application app) throws Exception {
        ComponentName shop = new ComponentName("com.shop.deals", "com.shop.deals.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shop);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shop, launcher);
        return shop;
    }
}
