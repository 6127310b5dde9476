package com.alterel.function.appmaster.whatsapp.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.function.appmaster.whatsapp.ui.detail.WhatsAppMediaDetailActivity;
import com.alterel.function.appmaster.whatsapp.ui.recent.WhatsAppMediaRecentActivity;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.util.HomeLauncherHelper;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppMasterActivityTest {

    /**
     * The cleaner finds the chat app's media on storage through the junk engine's path scan and
     * counts them by group; the recent card lists them; the photo card opens the detail screen,
     * where the received photos are selected and deleted after the confirm dialog.
     */
    @Test
    public void countsMediaByGroupAndDeletesSelectedPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
        File received = put(new File(media, "WhatsApp Images/IMG-1.jpg"), 100);
        File sent = put(new File(media, "WhatsApp Images/Sent/IMG-2.jpg"), 200);
        put(new File(media, "WhatsApp Video/VID-1.mp4"), 300);
        put(new File(media, "WhatsApp Voice Notes/PTT-1.opus"), 40);

        // The launcher shortcut's intent, as HomeLauncherHelper makes it.
        ActivityController<WhatsAppMasterQuickLaunchActivity> first = Robolectric.buildActivity(
                WhatsAppMasterQuickLaunchActivity.class, HomeLauncherHelper.ShortcutIntentFactory.createShortcutIntent(10)).setup();
        final WhatsAppMasterActivity activity = first.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return subtitle(activity, R.id.photo_item_layout).startsWith("2 files");
            }
        });
        assertTrue(subtitle(activity, R.id.video_item_layout).startsWith("1 files"));
        assertTrue(subtitle(activity, R.id.voice_item_layout).startsWith("1 files"));
        assertTrue(subtitle(activity, R.id.audio_item_layout).startsWith("0 files"));

        // The recent card lists the files of the last three days, one card per media type.
        activity.findViewById(R.id.recent_item_layout).performClick();
        WhatsAppMediaRecentActivity recent = Robolectric.buildActivity(WhatsAppMediaRecentActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(((TextView) recent.findViewById(R.id.recent_info_text)).getText().toString().startsWith("4 files"));
        assertEquals(3, ((ViewGroup) recent.findViewById(R.id.recent_card_container)).getChildCount());

        // The voice card's list names each note by its file.
        activity.findViewById(R.id.voice_item_layout).performClick();
        WhatsAppMediaDetailActivity voices = Robolectric.buildActivity(WhatsAppMediaDetailActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PTT-1.opus", ((TextView) voices.findViewById(R.id.item_title)).getText().toString());

        activity.findViewById(R.id.photo_item_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        WhatsAppMediaDetailActivity photos = Robolectric.buildActivity(WhatsAppMediaDetailActivity.class, detail)
                .setup().get();
        // The title's menu offers "select all" for the received tab.
        ((CommonTitleLayout) photos.findViewById(R.id.title_layout)).getRightPart().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.whatsapp_all_select_tv).performClick();
        photos.findViewById(R.id.delete_click_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File gone = received;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !gone.exists();
            }
        });
        assertFalse(received.exists());
        assertTrue(sent.exists());

        // Back on the master screen within five minutes, the cached results are checked against
        // the disk: the deleted photo no longer counts.
        ActivityController<WhatsAppMasterActivity> second = Robolectric.buildActivity(WhatsAppMasterActivity.class).setup();
        final WhatsAppMasterActivity again = second.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.pendingRefresh;
            }
        });
        assertTrue(subtitle(again, R.id.photo_item_layout).startsWith("1 files"));
        // Closed, the screens take their scanners off the process-wide junk engine, whose later
        // scans (other screens, other tests in this JVM) would otherwise feed them too.
        second.destroy();
        first.destroy();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        Await.until(done, () -> shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS));
    }

    private static String subtitle(WhatsAppMasterActivity activity, int card) {
        return ((TextView) activity.findViewById(card).findViewById(R.id.item_subtitle)).getText().toString();
    }

    private static File put(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
