package client.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import client.core.model.Event;
import client.core.model.EventListener;
import client.core.model.EventTarget;

/**
 * The in-process event bus: listeners register under a layer name, and an event is handed to
 * every listener of the layer it is sent to, on the sender's thread.
 */
public class EventManager {
    private static final EventManager sInstance = new EventManager();

    private final Map<String, List<EventListener>> mListeners = new HashMap<String, List<EventListener>>();

    public static EventManager getInstance() {
        return sInstance;
    }

    public synchronized void addListener(String layer, EventListener listener) {
        List<EventListener> list = mListeners.get(layer);
        if (list == null) {
            list = new ArrayList<EventListener>();
            mListeners.put(layer, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String layer, EventListener listener) {
        List<EventListener> list = mListeners.get(layer);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendEvent(Event event) {
        EventTarget to = event == null ? null : event.getTo();
        if (to == null) {
            return;
        }
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> list = mListeners.get(to.getLayer());
            if (list == null) {
                return;
            }
            copy = new ArrayList<EventListener>(list);
        }
        for (EventListener listener : copy) {
            listener.onEvent(event);
        }
    }
}
