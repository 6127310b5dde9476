package client.core.model;

public interface EventListener {
    void onEvent(Event event);
}
