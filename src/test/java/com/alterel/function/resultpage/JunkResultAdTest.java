package com.alterel.function.resultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.cmcm.lite.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The junk screen's result page and its ad slot: the screen preloads the ad of its placement
 * when it opens, and the result page shown after a clean asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkResultAdTest {

    @After
    public void tearDown() {
        AdLoader.nextFill = null;
        JunkManagerActivity.lastResumeTime = 0L;
    }

    /**
     * Opens the junk screen just after a clean: the clean stamps lastResumeTime as it starts, and
     * the screen opened within five minutes of it goes straight to the result page.
     */
    private JunkManagerActivity openAfterClean() {
        JunkManagerActivity.lastResumeTime = System.currentTimeMillis();
        JunkManagerActivity junk = Robolectric.buildActivity(JunkManagerActivity.class).setup().get();
        // The circle animation, then the result cards and the ad slot.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, junk.findViewById(R.id.boost_tag_public_result_container).getVisibility());
        return junk;
    }

    @Test
    public void resultPageShowsTheAdTheNetworkHandsInAndReportsItsClick() {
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
        JunkManagerActivity junk = openAfterClean();

        ViewGroup slot = (ViewGroup) junk.findViewById(R.id.nativeAdContainer);
        assertEquals("Faster phone", ((TextView) slot.findViewById(R.id.titleTv)).getText().toString());
        String placementId = PlacementIds.getPlacementId(1);
        assertTrue(AdFacade.isNativeAdImpressed(placementId));
        assertFalse(AdFacade.isNativeAdClicked(placementId));
        slot.findViewById(R.id.btn).performClick();
        assertTrue(AdFacade.isNativeAdClicked(placementId));
    }

    @Test
    public void withNoFillTheResultPageShowsWithoutAnAd() {
        JunkManagerActivity junk = openAfterClean();

        View slot = junk.findViewById(R.id.nativeAdContainer);
        assertNull(slot.findViewById(R.id.titleTv));
        ViewGroup cards = (ViewGroup) junk.findViewById(R.id.public_result_func_recommend_container);
        assertTrue(cards.getChildCount() > 0);
    }
}
