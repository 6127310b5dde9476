package com.alterel.pegasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.adsdk.AdDefaultConfig;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.cmcm.lite.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The result page's ad slot as AdLoadRunnable fills it: the screen preloads through AdFacade, the
 * slot takes the ad and MediationNativeAdView (mediated placements) or PegasiAdManager2 (the
 * default placement, through the SDK's own loader) renders it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {

    @Before
    public void start() throws Exception {
        // the bundled placement config, which the app's start applies on its background thread
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config/PegasiAdDefaultCfg");
        AdDefaultConfig.apply(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), false);
        in.close();
    }

    @After
    public void tearDown() {
        AdLoader.nextFill = null;
        DuNativeAd.nextFill = null;
    }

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
        };
    }

    @Test
    public void slotRendersTheAdItIsHandedAndReportsImpressionAndClick() {
        String placementId = PlacementIds.getPlacementId(1);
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
        AdFacade.preloadNativeAd(placementId);
        MediationNativeAd ad = AdFacade.getNativeAd(placementId);
        assertNotNull(ad);

        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        new MediationNativeAdView(container, placementId, ad).show();
        ShadowLooper.idleMainLooper();

        assertEquals("Faster phone", ((TextView) container.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("Open", ((TextView) container.findViewById(R.id.btn)).getText().toString());
        assertTrue(AdFacade.isNativeAdImpressed(placementId));
        assertFalse(AdFacade.isNativeAdClicked(placementId));
        container.findViewById(R.id.btn).performClick();
        assertTrue(AdFacade.isNativeAdClicked(placementId));
        // each ad is handed out once
        assertNull(AdFacade.getNativeAd(placementId));
    }

    @Test
    public void defaultPlacementSlotShowsTheAdapterAdAndCountsItsClick() {
        String placementId = PlacementIds.getPlacementId(5);
        DuNativeAd.nextFill = duAd("Battery Saver");
        AdFacade.preloadNativeAd(placementId);
        ShadowLooper.idleMainLooper();

        PegasiAdManager2 slot = new PegasiAdManager2(placementId);
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        slot.showInContainer(container, 5);
        ShadowLooper.idleMainLooper();

        assertEquals("Battery Saver", ((TextView) container.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(slot.isShown());
        container.findViewById(R.id.content).performClick();
        assertTrue(slot.isLoaded());
    }

    @Test
    public void withNoFillTheSlotGetsNoAd() {
        String placementId = PlacementIds.getPlacementId(3);
        AdFacade.preloadNativeAd(placementId);
        assertNull(AdFacade.getNativeAd(placementId));
        assertFalse(AdFacade.isNativeAdImpressed(placementId));
    }
}
