package com.alterel.function.resultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultPageManagerTest {

    @Test
    public void junkResultShowsItsTextAndTheOtherFeaturesCardsAfterTheCircleAnimation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);

        ResultPageManager manager = new ResultPageManager(1);
        manager.show(container, 0L);
        View results = container.findViewById(R.id.boost_tag_public_result_container);
        assertEquals(View.GONE, results.getVisibility());

        // The card-colour circle grows, then the result cards come up.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(manager.isShowing());
        TextView tip = (TextView) container.findViewById(R.id.public_result_view_top_tip_textview);
        assertEquals(host.getString(R.string.junk_tag_result_recommend_junk_complete), tip.getText().toString());
        LinearLayout cards = (LinearLayout) container.findViewById(R.id.public_result_func_recommend_container);
        // Junk's result recommends boost, battery and security (both feature switches are on).
        assertTrue(cards.getChildCount() >= 3);
    }

    @Test
    public void junkResultBringsUpEveryCardInTurn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);

        new ResultPageManager(1).show(container, 0L);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        LinearLayout cards = (LinearLayout) container.findViewById(R.id.public_result_func_recommend_container);
        assertTrue(cards.getChildCount() >= 3);
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertEquals("card " + i, View.VISIBLE, cards.getChildAt(i).getVisibility());
        }
    }
}
