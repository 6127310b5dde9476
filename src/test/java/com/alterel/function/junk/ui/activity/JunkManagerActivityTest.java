package com.alterel.function.junk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.commons.BackgroundThread;
import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.alterel.function.main.MiniMainActivity;
import com.alterel.util.PackageListManager;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// The native file-scan library's Java side is in the build: its System.loadLibrary is a no-op, as
// Robolectric makes it in instrumented classes. A tall screen shows every group row.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alterel.util.nativeload", qualifiers = "w480dp-h1600dp")
public class JunkManagerActivityTest {

    @After
    public void tearDown() {
        // a clean with the selection untouched records its time; a junk screen opened within 5 minutes shows the result
        JunkManagerActivity.lastResumeTime = 0L;
    }

    private static File write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    /** One frame: the junk pages start their steps on their first draw. */
    public static void frame(JunkManagerActivity activity) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The group row on screen with this label. */
    private static View row(JunkManagerActivity activity, String label) {
        return row(activity, label, R.id.junk_label);
    }

    /** The row on screen whose text view of this id reads the label. */
    private static View row(JunkManagerActivity activity, String label, int id) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.junk_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            if (text != null && label.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void assertRow(JunkManagerActivity activity, String label, long size, boolean checked) {
        View row = row(activity, label);
        assertNotNull(label, row);
        assertEquals(label, SizeFormatter.format(size), ((TextView) row.findViewById(R.id.file_size)).getText().toString());
        assertEquals(label, checked, ((CheckBox) row.findViewById(R.id.image_sdcard_check)).isChecked());
    }

    private static void install(String pkg, int flags, long cacheSize) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | flags;
        PackageStats stats = new PackageStats(app.packageName);
        stats.cacheSize = cacheSize;
        shadowOf(context.getPackageManager()).addPackage(app, stats);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
    }

    /** The Application's start registers the package receivers that keep the app list on the background thread. */
    public static void awaitStart() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Storage with access granted and an installed app with 4 KB of cache; the junk card opened and scanned. */
    private static JunkManagerActivity scanFromHome(Runnable device) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        awaitStart();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 400, 100, 100);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400, 100, 100);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // an app that an earlier test installed is gone: the app hears it as on a device
        for (PackageInfo app : PackageListManager.getInstance().getInstalledPackages()) {
            try {
                context.getPackageManager().getPackageInfo(app.packageName, 0);
            } catch (PackageManager.NameNotFoundException gone) {
                context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.packageName)));
            }
        }
        install("com.example.cached", 0, 4096);
        device.run();
        return openFromHome();
    }

    /** Home opened, its junk card clicked, and the scan awaited until the clean page lists the groups. */
    private static JunkManagerActivity openFromHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MiniMainActivity home = Robolectric.buildActivity(MiniMainActivity.class, launch).setup().get();
        home.findViewById(R.id.vw_acc_main_junk_layout).performClick();
        Intent junk = shadowOf(home).getNextStartedActivityForResult().intent;
        JunkManagerActivity activity = Robolectric.buildActivity(JunkManagerActivity.class, junk).setup().get();
        // the scan page runs the engine; once it ends the clean page lists the groups
        Await.until(activity::isCleanFragmentShown, () -> frame(activity));
        assertTrue(activity.isCleanFragmentShown());
        for (int i = 0; i < 3; i++) {
            frame(activity);
        }
        return activity;
    }

    /** The header's size as drawn: the number, then its unit. */
    private static String header(JunkManagerActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.shadow_size_viewflipper).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text + drawn.getDrawnTextEvent(0).text;
    }

    /** Clean, then frames until the list goes: the page is on the result, with the size freed. */
    private static void cleanToResult(JunkManagerActivity activity) throws Exception {
        activity.findViewById(R.id.data_bottom_btn_layout).performClick();
        awaitResult(activity);
    }

    private static void awaitResult(JunkManagerActivity activity) throws Exception {
        View list = activity.findViewById(R.id.junk_listview);
        Await.until(() -> list.getVisibility() != View.VISIBLE, () -> frame(activity));
        assertEquals(View.GONE, list.getVisibility());
        View result = activity.findViewById(R.id.junk_standard_result_container);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(1, ((ViewGroup) result).getChildCount());
        TextView tip = (TextView) result.findViewById(R.id.public_result_view_top_tip_textview);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getText().toString(), tip.getText().toString().contains(SizeFormatter.format(activity.cleanSize)));
    }

    @Test
    public void homeJunkCardScansTheDeviceAndCleansOnlyTheCheckedJunk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File sd = Environment.getExternalStorageDirectory();
        // two APK files and a thumbnail cache on the card
        File oldApk = write(new File(sd, "Download/old.apk"), 3000);
        File keptApk = write(new File(sd, "backup/kept.apk"), 5000);
        File thumb = write(new File(sd, "DCIM/.thumbnails/1.jpg"), 700);
        JunkManagerActivity activity = scanFromHome(new Runnable() {
            @Override
            public void run() {
            }
        });
        String cacheLabel = context.getString(R.string.junk_tag_system_cache);
        String thumbLabel = context.getString(R.string.junk_tag_RF_ImageThumbnails);
        assertRow(activity, cacheLabel, 4096, true);
        assertRow(activity, "old.apk", 3000, false);
        assertRow(activity, "kept.apk", 5000, false);
        assertRow(activity, thumbLabel, 700, false);

        // the user takes old.apk and leaves the system cache, then cleans
        row(activity, "old.apk").findViewById(R.id.image_sdcard_check).performClick();
        row(activity, cacheLabel).findViewById(R.id.image_sdcard_check).performClick();
        frame(activity);
        assertRow(activity, "old.apk", 3000, true);
        assertRow(activity, cacheLabel, 4096, false);
        cleanToResult(activity);
        assertEquals(3000, activity.cleanSize);
        assertFalse(oldApk.exists());
        assertTrue(keptApk.exists());
        assertTrue(thumb.exists());
    }

    /** The header counts each found size once, on the first scan and on a second one right after that may reuse its results. */
    @Test
    public void headerShowsTheSumOfTheFoundSizesOnEachScan() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        write(new File(sd, "Download/old.apk"), 3000);
        write(new File(sd, "backup/kept.apk"), 5000);
        write(new File(sd, "DCIM/.thumbnails/1.jpg"), 700);
        JunkManagerActivity activity = scanFromHome(new Runnable() {
            @Override
            public void run() {
            }
        });
        assertEquals(SizeFormatter.format(4096 + 3000 + 5000 + 700), header(activity));
        activity.finish();
        assertEquals(SizeFormatter.format(4096 + 3000 + 5000 + 700), header(openFromHome()));
    }

    /** Clean with the system cache ticked and no service: the accessibility guide shows, and back declines it. */
    private static void declineGuide(JunkManagerActivity activity) {
        activity.findViewById(R.id.data_bottom_btn_layout).performClick();
        frame(activity);
        View guide = activity.findViewById(R.id.junk_permission_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame(activity);
        assertEquals(View.GONE, guide.getVisibility());
    }

    /**
     * Without the service, Clean with the selection as it comes asks for it; declined, the system cache alone is
     * refused with the reason, and beside other junk the clean goes on without it and ends on the result.
     */
    @Test
    public void withoutTheServiceTheDeclinedGuideLeavesTheSystemCacheOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = write(new File(Environment.getExternalStorageDirectory(), "Download/old.apk"), 3000);
        JunkManagerActivity activity = scanFromHome(new Runnable() {
            @Override
            public void run() {
            }
        });
        assertRow(activity, context.getString(R.string.junk_tag_system_cache), 4096, true);
        declineGuide(activity);
        assertEquals(context.getString(R.string.toast_only_system_cache_junk), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.junk_listview).getVisibility());
        row(activity, "old.apk").findViewById(R.id.image_sdcard_check).performClick();
        frame(activity);
        declineGuide(activity);
        awaitResult(activity);
        assertEquals(3000, activity.cleanSize);
        assertFalse(apk.exists());
    }

    /**
     * With the junk accessibility service on, Clean hands the ticked system cache to the
     * accessibility cleaner; once it and the engine report their ends the page is on the result and
     * the screen is brought back over the settings screens.
     */
    @Test
    public void withTheAccessibilityServiceOnCleanEndsOnTheResult() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        JunkManagerActivity activity = scanFromHome(new Runnable() {
            @Override
            public void run() {
                Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        new ComponentName(context, AccessibilityKillService.class).flattenToString());
            }
        });
        assertRow(activity, context.getString(R.string.junk_tag_system_cache), 4096, true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        cleanToResult(activity);
        assertEquals(4096, activity.cleanSize);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JunkManagerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    /** A folder that a residual rule gives to an app that is not installed is listed as a leftover and cleaned. */
    @Test
    public void leftoverFolderOfAnUninstalledAppIsListedAndCleaned() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("residual.db"), null);
        db.execSQL("create table dirquery (dir text primary key, dirid integer, pkgs text, name text, cleantype integer, subdirs text)");
        db.execSQL("insert into dirquery values ('oldgame', 7, 'com.example.oldgame', 'Old Game', 1, '')");
        db.close();
        File save = write(new File(Environment.getExternalStorageDirectory(), "oldgame/save.dat"), 2000);
        JunkManagerActivity activity = scanFromHome(new Runnable() {
            @Override
            public void run() {
                // a device lists its system apps too
                install("com.android.settings", ApplicationInfo.FLAG_SYSTEM, 0);
            }
        });
        assertRow(activity, "Old Game", 2000, true);
        row(activity, context.getString(R.string.junk_tag_system_cache)).findViewById(R.id.image_sdcard_check).performClick();
        frame(activity);
        cleanToResult(activity);
        assertEquals(2000, activity.cleanSize);
        assertFalse(save.exists());
    }

    /**
     * An app's SD-card cache group stands under "Cache junk" whatever the system's category of the app: the
     * category row counts it, and its tick reaches it both ways.
     */
    @Test
    public void cacheJunkRowCoversAnAppsCardCacheGroup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File sd = Environment.getExternalStorageDirectory();
        File tmp = write(new File(sd, "WhatsApp/.Shared/tmp.bin"), 1200);
        File tmp2 = write(new File(sd, "WhatsApp/.Shared/tmp2.bin"), 2400);
        File apk = write(new File(sd, "Download/old.apk"), 3000);
        JunkManagerActivity activity = scanFromHome(new Runnable() {
            @Override
            public void run() {
                PackageInfo app = new PackageInfo();
                app.packageName = "com.whatsapp";
                app.applicationInfo = new ApplicationInfo();
                app.applicationInfo.packageName = app.packageName;
                app.applicationInfo.category = ApplicationInfo.CATEGORY_IMAGE;
                shadowOf(context.getPackageManager()).installPackage(app);
                context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
            }
        });
        String category = context.getString(R.string.junk_tag_group_name_cache_stand);
        String cache = context.getString(R.string.junk_tag_system_cache);
        String group = "com.whatsapp cache";
        View header = row(activity, category, R.id.header_name);
        assertEquals(SizeFormatter.format(4096 + 3600), ((TextView) header.findViewById(R.id.header_count)).getText().toString());
        assertRow(activity, group, 3600, true);
        header.findViewById(R.id.header_check).performClick();
        row(activity, "old.apk").findViewById(R.id.image_sdcard_check).performClick();
        frame(activity);
        assertRow(activity, cache, 4096, false);
        assertRow(activity, group, 3600, false);
        Button clean = (Button) activity.findViewById(R.id.data_clean_click_button);
        assertTrue(clean.getText().toString(), clean.getText().toString().contains(" " + SizeFormatter.format(3000)));
        row(activity, category, R.id.header_name).findViewById(R.id.header_check).performClick();
        frame(activity);
        assertRow(activity, cache, 4096, true);
        assertRow(activity, group, 3600, true);
        row(activity, category, R.id.header_name).findViewById(R.id.header_check).performClick();
        frame(activity);
        cleanToResult(activity);
        assertEquals(3000, activity.cleanSize);
        assertFalse(apk.exists());
        assertTrue(tmp.exists() && tmp2.exists());
    }
}
