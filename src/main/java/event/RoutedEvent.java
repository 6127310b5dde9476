package event;

import client.core.model.Event;

/**
 * An event that carries a numeric code.
 */
public class RoutedEvent extends Event {
    private final int mWhat;

    private RoutedEvent(int what) {
        mWhat = what;
    }

    public static RoutedEvent obtain(int what) {
        return new RoutedEvent(what);
    }

    public int getWhat() {
        return mWhat;
    }
}
