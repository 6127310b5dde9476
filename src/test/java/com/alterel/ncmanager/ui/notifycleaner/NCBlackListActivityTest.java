package com.alterel.ncmanager.ui.notifycleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.core.NotificationListener;
import com.alterel.ncmanager.core.NotificationListenerTest;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NCBlackListActivityTest {

    @Test
    public void summaryOpensTheCleanerWithTheHeldNotificationAndCleaningEmptiesIt() throws Exception {
        NotificationListener listener = NotificationListenerTest.connectCleaner();
        NotificationListenerTest.post(listener, "com.shop.deals", 7, "Flash sale", "50% off today");
        NotificationListenerTest.awaitHeld(1);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification summary = null;
        for (int i = 0; i < 50 && (summary = shadowOf(nm).getNotification(525)) == null; i++) {
            Thread.sleep(40);
        }
        Intent open = shadowOf(summary.contentIntent).getSavedIntent();
        NCBlackListActivity activity = Robolectric.buildActivity(NCBlackListActivity.class, open).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.notification_clean_layout_main_list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                Object item = list.getAdapter().getItem(j);
                if (item instanceof NotifyEntry && ((NotifyEntry) item).notification != null) {
                    shown.add(String.valueOf(((NotifyEntry) item).notification.title));
                }
            }
        }
        assertEquals(Arrays.asList("Flash sale"), shown);

        activity.findViewById(R.id.notification_clean_layout_main_btn).performClick();
        NotificationListenerTest.awaitHeld(0);
    }
}
