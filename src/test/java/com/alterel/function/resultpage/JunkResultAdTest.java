package com.alterel.function.resultpage;

import static com.alterel.function.junk.ui.activity.JunkManagerActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.junk.ui.activity.JunkManagerActivityTest;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.alterel.util.PackageListManager;
import com.cmcm.lite.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The junk screen's result page and its ad slot: the screen preloads the ad of its placement
 * when it opens, and the result page shown after a clean asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alterel.util.nativeload", qualifiers = "w480dp-h1600dp")
public class JunkResultAdTest {

    @After
    public void tearDown() {
        AdLoader.nextFill = null;
        JunkManagerActivity.lastResumeTime = 0L;
    }

    /** Scans a card holding one APK file, checks it and starts the clean. */
    private ActivityController<JunkManagerActivity> clean() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File sd = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 400, 100, 100);
        ShadowStatFs.registerStats(sd, 400, 100, 100);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JunkManagerActivityTest.awaitStart();
        // an app that an earlier test installed is gone: the app hears it as on a device
        for (PackageInfo app : PackageListManager.getInstance().getInstalledPackages()) {
            try {
                context.getPackageManager().getPackageInfo(app.packageName, 0);
            } catch (PackageManager.NameNotFoundException gone) {
                context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.packageName)));
            }
        }
        ShadowLooper.idleMainLooper();
        File apk = new File(sd, "Download/game.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();

        ActivityController<JunkManagerActivity> controller = Robolectric.buildActivity(JunkManagerActivity.class).setup();
        JunkManagerActivity junk = controller.get();
        Await.until(junk::isCleanFragmentShown, () -> frame(junk));
        frame(junk);
        ViewGroup list = (ViewGroup) junk.findViewById(R.id.junk_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.junk_label);
            if (label != null && "game.apk".contentEquals(label.getText())) {
                list.getChildAt(i).findViewById(R.id.image_sdcard_check).performClick();
            }
        }
        frame(junk);
        junk.findViewById(R.id.data_bottom_btn_layout).performClick();
        return controller;
    }

    /** Cleans and waits for the result page. */
    private JunkManagerActivity scanAndClean() throws Exception {
        JunkManagerActivity junk = clean().get();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        ViewGroup list = (ViewGroup) junk.findViewById(R.id.junk_listview);
        Await.until(() -> list.getVisibility() != View.VISIBLE, () -> frame(junk));
        // The circle animation, then the result cards and the ad slot.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(apk.exists());
        assertEquals(View.VISIBLE, junk.findViewById(R.id.boost_tag_public_result_container).getVisibility());
        return junk;
    }

    @Test
    public void resultPageShowsTheAdTheNetworkHandsInAndReportsItsClick() throws Exception {
        AdLoader.nextFill = new NativeContentAd() {
            @Override
            public CharSequence getHeadline() {
                return "Faster phone";
            }

            @Override
            public CharSequence getCallToAction() {
                return "Open";
            }
        };
        JunkManagerActivity junk = scanAndClean();

        ViewGroup slot = (ViewGroup) junk.findViewById(R.id.nativeAdContainer);
        assertEquals("Faster phone", ((TextView) slot.findViewById(R.id.titleTv)).getText().toString());
        String placementId = PlacementIds.getPlacementId(1);
        assertTrue(AdFacade.isNativeAdImpressed(placementId));
        assertFalse(AdFacade.isNativeAdClicked(placementId));
        slot.findViewById(R.id.btn).performClick();
        assertTrue(AdFacade.isNativeAdClicked(placementId));
    }

    @Test
    public void withNoFillTheResultPageShowsWithoutAnAd() throws Exception {
        JunkManagerActivity junk = scanAndClean();

        View slot = junk.findViewById(R.id.nativeAdContainer);
        assertNull(slot.findViewById(R.id.titleTv));
        ViewGroup cards = (ViewGroup) junk.findViewById(R.id.public_result_func_recommend_container);
        assertTrue(cards.getChildCount() > 0);
    }

    @Test
    public void resultPageLeftAndReopenedDuringItsAnimationStillShowsItsCards() throws Exception {
        ActivityController<JunkManagerActivity> controller = clean();
        JunkManagerActivity junk = controller.get();
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        assertTrue(Await.until(() -> junk.findViewById(R.id.boost_tag_result_circle) != null, () -> frame(junk)));
        controller.pause().stop().restart().start().resume();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, junk.findViewById(R.id.boost_tag_public_result_container).getVisibility());
    }
}
