package client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alterel.function.power.acc.ui.StandbyMainForceEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import client.core.model.Event;
import client.core.model.EventListener;

public class EventManagerTest {

    private static EventListener collect(final List<Event> into) {
        return new EventListener() {
            @Override
            public void onEvent(Event event) {
                into.add(event);
            }
        };
    }

    @Test
    public void standbyEventReachesOnlyTheListenersOfItsLayerWhileRegistered() {
        List<Event> saver = new ArrayList<Event>();
        List<Event> ui = new ArrayList<Event>();
        EventListener saverListener = collect(saver);
        EventListener uiListener = collect(ui);
        EventManager.getInstance().addListener("power_saver", saverListener);
        EventManager.getInstance().addListener("power_saver", saverListener);
        EventManager.getInstance().addListener("ui", uiListener);

        StandbyMainForceEvent event = StandbyMainForceEvent.createEvent(true);
        EventManager.getInstance().sendEvent(event);

        assertEquals(1, saver.size());
        assertSame(event, saver.get(0));
        assertEquals("onetap_standby", saver.get(0).getFrom());
        assertTrue(ui.isEmpty());

        EventManager.getInstance().removeListener("power_saver", saverListener);
        EventManager.getInstance().removeListener("ui", uiListener);
        EventManager.getInstance().sendEvent(StandbyMainForceEvent.createEvent(false));
        assertEquals(1, saver.size());
    }
}
