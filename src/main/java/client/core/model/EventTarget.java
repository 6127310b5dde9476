package client.core.model;

/**
 * The layer an event is sent to; listeners register under the same name.
 */
public class EventTarget {
    private final String mLayer;

    public EventTarget(String layer) {
        mLayer = layer;
    }

    public String getLayer() {
        return mLayer;
    }
}
