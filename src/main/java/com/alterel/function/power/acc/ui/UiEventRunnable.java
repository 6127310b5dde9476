/*
 * Holds an event in a final field and passes it to the activity's onEventInUiThread when run.
 */
package com.alterel.function.power.acc.ui;

import client.core.model.Event;

class UiEventRunnable implements Runnable
{
    final AppStandbyMainActivity activity;
    final Event event;

    UiEventRunnable(AppStandbyMainActivity appstandbymainactivity, Event event2)
    {
        this.activity = appstandbymainactivity;
        this.event = event2;
    }

    public void run()
    {
        activity.onEventInUiThread(this.event);
    }
}
