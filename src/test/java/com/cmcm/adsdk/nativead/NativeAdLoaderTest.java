package com.cmcm.adsdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cmcm.ads.base.NativeLoadListener;
import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.adsdk.AdDefaultConfig;
import com.cmcm.adsdk.AdSdkInitializer;
import com.cmcm.adsdk.interstitial.InterstitialAd;
import com.cmcm.adsdk.interstitial.PicksInterstitialActivity;
import com.cmcm.lite.R;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.util.Scanner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's own loading: a placement's configured source (the app's bundled config, applied at
 * start) gives the ad through its network adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    private static NativeAd duAd(final String title) {
        return new NativeAd() {
            @Override
            public String getAdTitle() {
                return title;
            }

            @Override
            public String getAdCoverImageUrl() {
                return "/nonexistent/cover.png";
            }

            @Override
            public String getAdCallToAction() {
                return "Get";
            }
        };
    }

    @Before
    public void start() throws Exception {
        // what MoSecurityApplication does at start: the SDK, then the bundled placement config
        AdSdkInitializer.init(RuntimeEnvironment.getApplication());
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config/PegasiAdDefaultCfg");
        AdDefaultConfig.apply(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), true);
        in.close();
    }

    @After
    public void tearDown() {
        DuNativeAd.nextFill = null;
    }

    private static class Result implements NativeLoadListener {
        int error = -1;
        boolean loaded;

        @Override
        public void onLoadSuccess() {
            loaded = true;
        }

        @Override
        public void onLoadError(int code) {
            error = code;
        }

        @Override
        public void onEvent(NativeAdItem ad) {
        }
    }

    /** Loads the placement, as a screen asking for its ad does, and returns what its listener heard. */
    private static Result load(NativeAdLoader loader) {
        Result result = new Result();
        loader.setListener(result);
        loader.load();
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void aFailingSourceFallsThroughToTheNextAndAPlacementWithoutSourcesFails() {
        Application app = RuntimeEnvironment.getApplication();
        AdDefaultConfig.apply("{\"777\":[{\"name\":\"xx\",\"parameter\":\"1\"},{\"name\":\"bd\",\"parameter\":\"5\"}]}", true);
        DuNativeAd.nextFill = duAd("Second Source");
        NativeAdLoader loader = new NativeAdLoader(app, "777");
        Result result = load(loader);
        assertTrue(result.loaded);
        assertEquals("Second Source", loader.getAd().getAdTitle());

        NativeAdLoader none = new NativeAdLoader(app, "778");
        Result noConfig = load(none);
        assertEquals(NativeAdLoader.ERROR_NO_CONFIG, noConfig.error);
    }

    @Test
    public void aNoFillIsReportedAndTheNextLoadOfThePlacementGetsItsAd() {
        Application app = RuntimeEnvironment.getApplication();
        AdDefaultConfig.apply("{\"779\":[{\"name\":\"bd\",\"parameter\":\"5\"}]}", true);
        NativeAdLoader loader = new NativeAdLoader(app, "779");
        Result noFill = load(loader);
        assertEquals(NativeAdLoader.ERROR_NO_FILL, noFill.error);

        DuNativeAd.nextFill = duAd("Later Ad");
        Result later = load(loader);
        assertTrue(later.loaded);
    }

    @Test
    public void anAdWithoutACoverImageIsReportedAsNoFill() {
        AdDefaultConfig.apply("{\"780\":[{\"name\":\"bd\",\"parameter\":\"5\"}]}", true);
        DuNativeAd.nextFill = new NativeAd() {
            @Override
            public String getAdCoverImageUrl() {
                return "";
            }
        };
        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication(), "780");
        Result result = load(loader);
        assertEquals(NativeAdLoader.ERROR_NO_FILL, result.error);
    }

    @Test
    public void interstitialOpensWithTheLoadedAdAndNotWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        // no fill: nothing opens
        InterstitialAd empty = new InterstitialAd(app, "1740105");
        empty.load();
        ShadowLooper.idleMainLooper();
        empty.show();
        assertNull(shadowOf(app).getNextStartedActivity());

        DuNativeAd.nextFill = duAd("Photo Editor");
        InterstitialAd interstitial = new InterstitialAd(app, "1740105");
        interstitial.load();
        ShadowLooper.idleMainLooper();
        assertEquals("bd", interstitial.getAdUnitId());

        interstitial.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PicksInterstitialActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PicksInterstitialActivity.class, started).setup().get();
        assertEquals("Photo Editor", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }
}
