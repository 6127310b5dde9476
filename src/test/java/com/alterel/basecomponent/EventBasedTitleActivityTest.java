package com.alterel.basecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import client.core.EventManager;
import client.core.model.Event;
import client.core.model.EventTarget;

@RunWith(RobolectricTestRunner.class)
public class EventBasedTitleActivityTest {

    /** Created the way the app's event screens are: with their own theme. */
    public static class ThemedScreen extends EventBasedTitleActivity {
        int events;
        Event last;
        boolean home;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState, android.R.style.Theme_Material_Light);
        }

        @Override
        protected void onEvent(Event event) {
            events++;
            last = event;
        }

        @Override
        public void dealHomeKey() {
            home = true;
        }
    }

    private static Event uiEvent() {
        Event e = new Event();
        e.setFrom("test");
        e.setTo(new EventTarget("ui"));
        return e;
    }

    @Test
    public void themedScreenGetsUiEventsAndTheHomeKeyUntilItIsDestroyed() {
        ActivityController<ThemedScreen> controller = Robolectric.buildActivity(ThemedScreen.class).setup();
        ThemedScreen screen = controller.get();

        Event e = uiEvent();
        EventManager.getInstance().sendEvent(e);
        assertSame(e, screen.last);

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, screen.home);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.home);

        controller.pause().stop().destroy();
        EventManager.getInstance().sendEvent(uiEvent());
        assertEquals(1, screen.events);
    }
}
