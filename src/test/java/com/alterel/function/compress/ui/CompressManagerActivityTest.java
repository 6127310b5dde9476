package com.alterel.function.compress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.function.compress.data.CompressFileItem;
import com.alterel.function.compress.task.CompressTask;
import com.alterel.function.main.MiniMainActivity;
import com.alterel.util.SizeFormatter;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** Stands in for the host's media store: the rows a test puts in, with the columns asked for. */
    public static class MediaStoreStandIn extends ContentProvider {
        final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[Arrays.asList("_id", "_data", "duration").indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** A file of the given megabytes that starts with head, listed in the media store. */
    static File mediaFile(MediaStoreStandIn store, String name, String head, int megabytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.write(head.getBytes("ISO-8859-1"));
        out.setLength(megabytes * 1024L * 1024L);
        out.close();
        store.rows.add(new Object[]{(long) store.rows.size() + 1, file.getPath(), 60000L});
        return file;
    }

    /** A video that arrives while the user is away shows the entry once home comes back. */
    @Test
    public void homeEntryAppearsWhenAVideoIsAddedWhileHomeIsAway() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        MediaStoreStandIn store = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MiniMainActivity> home = Robolectric.buildActivity(MiniMainActivity.class, launch).setup();
        assertEquals(View.GONE, home.get().findViewById(R.id.video_compress_done_container).getVisibility());

        mediaFile(store, "trip.avi", "RIFF\0\0\0\0AVI LIST", 13);
        home.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.video_compress_done_container).getVisibility());
    }

    @Test
    public void homeEntryListsTheVideosAndCompressingOneEndsOnItsResultAndPlaysTheOutput() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        MediaStoreStandIn store = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File avi = mediaFile(store, "trip.avi", "RIFF\0\0\0\0AVI LIST", 13);
        File mkv = mediaFile(store, "party.mkv", "\u001A\u0045\u00DF\u00A3\0\0\0\0\0\0\0\0", 12);
        mediaFile(store, "clip.mp4", "\0\0\0\u0018ftypmp42", 11);
        mediaFile(store, "notes.mp4", "just some text, no video", 14);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MiniMainActivity home = Robolectric.buildActivity(MiniMainActivity.class, launch).setup().get();
        View entry = home.findViewById(R.id.video_compress_done_container);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        CompressManagerActivity activity = Robolectric.buildActivity(CompressManagerActivity.class, open).setup().get();
        CompressStandardFragment fragment = fragmentOf(activity);

        // the three videos, largest first; the text file named .mp4 is not one
        assertEquals(View.GONE, activity.findViewById(R.id.compress_empty_view).getVisibility());
        assertEquals(3, fragment.listAdapter.getGroupCount());
        assertEquals(mkv.getPath(), ((CompressFileItem) fragment.listAdapter.getGroup(1)).getPath());
        activity.findViewById(R.id.compress_button).performClick();
        Await.until(() -> activity.findViewById(R.id.compress_result_compressed) != null, ShadowLooper::idleMainLooper);
        View result = activity.findViewById(R.id.compress_result_compressed);
        assertNotNull(result);
        assertNull(activity.findViewById(R.id.compress_processing_circle));

        File output = new File(CompressTask.getResultPath(avi.getPath()));
        assertEquals(avi.length(), output.length());
        View original = activity.findViewById(R.id.compress_result_original);
        assertEquals(SizeFormatter.formatSize(avi.length(), "#0.00"),
                ((TextView) original.findViewById(R.id.compress_panel_size)).getText().toString());
        assertEquals(SizeFormatter.formatSize(output.length(), "#0.00"),
                ((TextView) result.findViewById(R.id.compress_panel_size)).getText().toString());
        assertTrue(avi.exists());

        result.findViewById(R.id.compress_panel_action).performClick();
        Intent play = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(output.getPath(), play.getStringExtra("video_path"));
    }

    @Test
    public void aFailedCompressionShowsTheErrorDialogAndItsOkReturnsToTheList() throws Exception {
        // listed, then gone from storage before the compressor reads it
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.avi");
        CompressManagerActivity activity = open(1).get();
        CompressStandardFragment fragment = fragmentOf(activity);
        fragment.fileList.add(new CompressFileItem(7, video.getPath(), 1024, 1000, true));

        activity.findViewById(R.id.compress_button).performClick();
        // the overlay shows while the compressor works
        assertNotNull(activity.findViewById(R.id.compress_processing_circle));

        // the compressor can't read it: the task reports the failure
        Await.until(() -> ShadowDialog.getLatestDialog() != null, ShadowLooper::idleMainLooper);
        Dialog dialog = ShadowDialog.getLatestDialog();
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
