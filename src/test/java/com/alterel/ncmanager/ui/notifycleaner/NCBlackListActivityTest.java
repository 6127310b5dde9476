package com.alterel.ncmanager.ui.notifycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.core.NotificationListener;
import com.alterel.ncmanager.core.NotificationListenerTest;
import com.alterel.ncmanager.ui.notifysettings.NCDisturbSettingsActivityTest;
import com.alterel.ncmanager.ui.webview.NCWebActivity;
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

    /** The user taps the cleaner's summary notification; the screen opens and its list fills from the store. */
    private static NCBlackListActivity openFromSummary(int rows) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until(() -> shadowOf(nm).getNotification(525) != null, () -> { });
        Notification summary = shadowOf(nm).getNotification(525);
        Intent open = shadowOf(summary.contentIntent).getSavedIntent();
        NCBlackListActivity activity = Robolectric.buildActivity(NCBlackListActivity.class, open).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.notification_clean_layout_main_list);
        Await.until(() -> shownTitles(list).size() >= rows, ShadowLooper::idleMainLooper);
        return activity;
    }

    private static List<String> shownTitles(ListView list) {
        List<String> shown = new ArrayList<String>();
        for (int j = 0; j < list.getAdapter().getCount(); j++) {
            Object item = list.getAdapter().getItem(j);
            if (item instanceof NotifyEntry && ((NotifyEntry) item).notification != null) {
                shown.add(String.valueOf(((NotifyEntry) item).notification.title));
            }
        }
        return shown;
    }

    @Test
    public void summaryOpensTheCleanerWithTheHeldNotificationAndCleaningEmptiesIt() throws Exception {
        NotificationListener listener = NotificationListenerTest.connectCleaner();
        NotificationListenerTest.post(listener, "com.shop.deals", 7, "Flash sale", "50% off today");
        NotificationListenerTest.awaitHeld(1);

        NCBlackListActivity activity = openFromSummary(1);
        ListView list = (ListView) activity.findViewById(R.id.notification_clean_layout_main_list);
        assertEquals(Arrays.asList("Flash sale"), shownTitles(list));

        activity.findViewById(R.id.notification_clean_layout_main_btn).performClick();
        NotificationListenerTest.awaitHeld(0);
    }

    @Test
    public void aTappedNewsRowOnScreenOpensItsLinkInTheWebScreen() throws Exception {
        NotificationListener listener = NotificationListenerTest.connectCleaner();
        NotificationListenerTest.post(listener, "com.news.daily", 5, "Storm warning", "Heavy rain tonight",
                "{\"type\":\"link\",\"link\":\"https://news.example/storm\"}", null);
        NotificationListenerTest.awaitHeld(1);

        NCBlackListActivity activity = openFromSummary(1);
        assertTrue(tapRow(activity, "Storm warning").isShown());

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(NCWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/storm", web.getStringExtra("url"));
    }

    @Test
    public void aTappedRowWhoseNotificationOpensNothingStartsItsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName shop = NCDisturbSettingsActivityTest.installShop(app);
        NotificationListener listener = NotificationListenerTest.connectCleaner();
        NotificationListenerTest.post(listener, "com.shop.deals", 7, "Flash sale", "50% off today");
        NotificationListenerTest.awaitHeld(1);

        NCBlackListActivity activity = openFromSummary(1);
        tapRow(activity, "Flash sale");

        // the tap is handed on on the cleaner's worker thread
        List<ComponentName> started = new ArrayList<ComponentName>();
        Await.until(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next.getComponent());
            return started.contains(shop);
        }, ShadowLooper::idleMainLooper);
        assertTrue(started.toString(), started.contains(shop));
    }

    /** Taps the front of the list row whose title is the given text, and returns the row. */
    private static View tapRow(NCBlackListActivity activity, String text) {
        ListView list = (ListView) activity.findViewById(R.id.notification_clean_layout_main_list);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.notification_clean_layout_item_title);
            if (title != null && text.contentEquals(title.getText())) row = list.getChildAt(i);
        }
        View front = row.findViewById(R.id.front);
        long now = SystemClock.uptimeMillis();
        front.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return row;
    }
}
