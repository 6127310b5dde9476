/*
 * Sends a StandbyMainForceEvent created with true; ShowCoverWindowRunnable sends the false form
 * when back is pressed before force-stop ends.
 */
package com.alterel.function.power.acc.ui;

import client.core.EventManager;

class MainForceEventRunnable implements Runnable {
    final AppStandbyUI ui;

    MainForceEventRunnable(AppStandbyUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        StandbyMainForceEvent event = StandbyMainForceEvent.createEvent(true);
        EventManager.getInstance().sendEvent(event);
    }
}
