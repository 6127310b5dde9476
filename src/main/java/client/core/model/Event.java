package client.core.model;

/**
 * A message on the event bus: who sent it and the layer it is for.
 */
public class Event {
    private String mFrom;
    private EventTarget mTo;

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public EventTarget getTo() {
        return mTo;
    }

    public void setTo(EventTarget to) {
        mTo = to;
    }
}
