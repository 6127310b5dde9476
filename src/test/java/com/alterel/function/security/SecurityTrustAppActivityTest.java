package com.alterel.function.security;

import android.os.Looper;
import android.widget.ListView;

import com.alterel.function.security.scan.engine.SecurityScanEngine;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTrustAppActivityTest {

    /** The trusted-apps screen lists a trusted app; removing it takes it off the engine's list. */
    @Test
    public void listsTrustedAppAndRemovesIt() throws Exception {
        com.alterel.function.security.SecurityTestSupport.resetSingletons();
        SecurityScanEngine.getInstance().addTrustItem("com.example.kept", 1, 1);
        SecurityTrustAppActivity activity = Robolectric.buildActivity(SecurityTrustAppActivity.class,
                SecurityTrustAppActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.security_trust_app_list_view);
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.removeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getCount());
        assertTrue(SecurityScanEngine.getInstance().getTrustItems().isEmpty());
    }
}
