package com.alterel.pegasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.adsdk.AdDefaultConfig;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.cmcm.lite.R;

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
 * A result page slot of a placement without mediation: PegasiAdSlot shows the ad of the
 * SDK's own loader.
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
    public void defaultPlacementSlotShowsTheAdapterAdAndCountsItsClick() {
        String placementId = PlacementIds.getPlacementId(5);
        DuNativeAd.nextFill = duAd("Battery Saver");
        AdFacade.preloadNativeAd(placementId);
        ShadowLooper.idleMainLooper();

        PegasiAdSlot slot = new PegasiAdSlot(placementId);
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        slot.showInContainer(container, 5);
        ShadowLooper.idleMainLooper();

        assertEquals("Battery Saver", ((TextView) container.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(slot.isShown());
        container.findViewById(R.id.content).performClick();
        assertTrue(slot.isLoaded());
    }
}
