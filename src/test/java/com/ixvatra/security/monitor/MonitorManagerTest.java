package com.ixvatra.security.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import client.core.EventManager;
import client.core.model.Event;
import client.core.model.EventListener;

@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {
    private final List<String> calls = new ArrayList<String>();

    @After
    public void tearDown() {
        MonitorManager.getInstance().release();
    }

    private MonitorManager.MonitorListener listener(final String name) {
        return new MonitorManager.MonitorListener() {
            @Override
            public int onMonitorEvent(int what, Object sender, Object args) {
                calls.add(name + ":" + what + ":" + ((Intent) args).getAction());
                return 1;
            }
        };
    }

    @Test
    public void screenOffBroadcastGoesToItsListenersByPriorityAndToTheUiLayer() {
        Application app = RuntimeEnvironment.getApplication();
        MonitorManager mm = MonitorManager.getInstance();
        MonitorManager.MonitorListener low = listener("low");
        mm.register(MonitorManager.TYPE_SCREEN_OFF, low, 1);
        mm.register(MonitorManager.TYPE_SCREEN_OFF, listener("high"), 5);
        mm.register(MonitorManager.TYPE_SCREEN_UNLOCK, listener("unlock"), 5);
        final List<Event> ui = new ArrayList<Event>();
        EventListener uiListener = new EventListener() {
            @Override
            public void onEvent(Event event) {
                ui.add(event);
            }
        };
        EventManager.getInstance().addListener("ui", uiListener);
        mm.init(app);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("high:1:" + Intent.ACTION_SCREEN_OFF, calls.get(0));
        assertEquals("low:1:" + Intent.ACTION_SCREEN_OFF, calls.get(1));
        assertEquals(2, calls.size());
        assertEquals(1, ui.size());
        assertTrue(ui.get(0) instanceof ScreenMonitorEvent);
        assertEquals("Screen_Off", ui.get(0).getFrom());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unlock:" + MonitorManager.EVENT_SCREEN_ON + ":" + Intent.ACTION_USER_PRESENT, calls.get(2));

        EventManager.getInstance().removeListener("ui", uiListener);
        mm.unregister(MonitorManager.TYPE_SCREEN_OFF, low);
    }
}
