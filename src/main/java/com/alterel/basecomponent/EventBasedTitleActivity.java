package com.alterel.basecomponent;

import android.os.Bundle;

import client.core.EventManager;
import client.core.model.Event;
import client.core.model.EventListener;

/**
 * A title screen that receives the events sent to the "ui" layer from its creation to its end.
 */
public class EventBasedTitleActivity extends BaseTitleActivity {
    public static final String UI_LAYER = "ui";

    protected final EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            EventBasedTitleActivity.this.onEvent(event);
        }
    };

    @Override
    void onBaseCreated(Bundle savedInstanceState) {
        super.onBaseCreated(savedInstanceState);
        EventManager.getInstance().addListener(UI_LAYER, mEventListener);
    }

    protected void onEvent(Event event) {
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().removeListener(UI_LAYER, mEventListener);
        super.onDestroy();
    }
}
