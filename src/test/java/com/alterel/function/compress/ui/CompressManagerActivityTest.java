package com.alterel.function.compress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.alterel.function.compress.data.CompressFileItem;
import com.alterel.function.main.MiniMainActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CompressManagerActivityTest {

    private ActivityController<CompressManagerActivity> open(int fromType) {
        Intent intent = CompressManagerActivity.createIntent(RuntimeEnvironment.getApplication(), fromType);
        return Robolectric.buildActivity(CompressManagerActivity.class, intent).setup();
    }

    private static CompressStandardFragment fragmentOf(CompressManagerActivity activity) {
        return (CompressStandardFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.compress_standard_fragment);
    }

    @Test
    public void homeEntryShowsTheEmptyListAndCompressWithNothingPickedStartsNothing() {
        CompressManagerActivity activity = open(1).get();
        CompressStandardFragment fragment = fragmentOf(activity);

        // no video on the device: the empty state shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compress_empty_view).getVisibility());
        activity.findViewById(R.id.compress_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.findViewById(R.id.compress_processing_circle));
        assertNull(fragment.statsReporter);
    }

    @Test
    public void aFailedCompressionShowsTheErrorDialogAndItsOkReturnsToTheList() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.avi");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[1024]);
        out.close();
        CompressManagerActivity activity = open(1).get();
        CompressStandardFragment fragment = fragmentOf(activity);
        fragment.fileList.add(new CompressFileItem(7, video.getPath(), 1024, 1000, true));

        activity.findViewById(R.id.compress_button).performClick();
        // the overlay shows while the compressor works
        assertNotNull(activity.findViewById(R.id.compress_processing_circle));

        // this build's compressor can't encode: the task reports the failure
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            SystemClock.sleep(20);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(fragment.statsReporter);

        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.findViewById(R.id.compress_processing_circle));
    }

    @Test
    public void backOpensHomeOnlyForTheNotificationAndOtherOuterEntries() {
        CompressManagerActivity fromHome = open(1).get();
        fromHome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromHome.isFinishing());
        assertNull(Shadows.shadowOf(fromHome).getNextStartedActivity());

        CompressManagerActivity fromNotification = open(2).get();
        fromNotification.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromNotification.isFinishing());
        Intent next = Shadows.shadowOf(fromNotification).getNextStartedActivity();
        assertEquals(MiniMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
