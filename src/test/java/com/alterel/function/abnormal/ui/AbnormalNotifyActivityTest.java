package com.alterel.function.abnormal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alterel.Await;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AbnormalNotifyActivityTest {

    @Test
    public void resultPageLeftAndReopenedDuringItsAnimationStillShowsItsCards() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        Intent intent = new AbnormalDetectionUtils.NotifyIntents.NotifyIntentBuilder(RuntimeEnvironment.getApplication())
                .setSource(1).build();
        ActivityController<AbnormalNotifyActivity> controller = Robolectric.buildActivity(AbnormalNotifyActivity.class, intent).setup();
        AbnormalNotifyActivity activity = controller.get();
        // no abnormal app on the device: the screen turns to its result page, which opens with the circle animation
        assertTrue(Await.until(() -> activity.findViewById(R.id.boost_tag_result_circle) != null,
                () -> ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)));
        controller.pause().stop().restart().start().resume();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boost_tag_public_result_container).getVisibility());
    }
}
