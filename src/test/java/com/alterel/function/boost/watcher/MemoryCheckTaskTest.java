package com.alterel.function.boost.watcher;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.function.boost.ProcessManagerActivity;
import com.alterel.function.boost.util.MemoryInfoUtil;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryCheckTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The device's total memory is read once per process and kept, so the share is set against that. */
    private void useMemory(int percent) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L << 20;
        memory.availMem = memory.totalMem;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        memory.totalMem = MemoryInfoUtil.getTotalMemory();
        memory.availMem = memory.totalMem / 100 * (100 - percent);
        shadowOf(am).setMemoryInfo(memory);
    }

    @Test
    public void memoryUseOverTheThresholdPostsTheAlertThatOpensTheBoostPage() {
        CmConfigPrefs.getInstance(context).setMemoryUsedNotificationPopupTime(-1); // no alert or boost before
        CmConfigPrefs.getInstance(context).setNotifyManagerNotifyStartTime(0); // a new day: the app's daily cap on its notifications starts over
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        useMemory(50);
        new MemoryCheckTask(MemoryMonitor.getInstance()).run();
        assertNull(shadowOf(nm).getNotification(256));

        CmConfigPrefs.getInstance(context).setLastLowMemNotifyPlan(1); // the text that names the share
        useMemory(91);
        new MemoryCheckTask(MemoryMonitor.getInstance()).run();

        Notification alert = shadowOf(nm).getNotification(256);
        assertEquals(R.drawable.cm_logo_notification_normal_white, alert.getSmallIcon().getResId());
        View shown = alert.contentView.apply(context, null);
        assertEquals("91% of memory is in use",
                ((TextView) shown.findViewById(R.id.notify_content_text)).getText().toString());
        assertEquals(context.getString(R.string.boost_tag_notification_button_clean),
                ((TextView) shown.findViewById(R.id.notify_right_text_btn)).getText().toString());
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(ProcessManagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("from_where", 0));
        assertEquals(UsedMemoryNotificationReceiver.class.getName(),
                shadowOf(alert.deleteIntent).getSavedIntent().getComponent().getClassName());
    }
}
