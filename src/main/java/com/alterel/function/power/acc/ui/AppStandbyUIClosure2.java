package com.alterel.function.power.acc.ui;

import client.core.EventManager;

class AppStandbyUIClosure2 implements Runnable {
    final AppStandbyUI ui;

    AppStandbyUIClosure2(AppStandbyUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // Sends the main force event with the flag true; the back-press path sends false.
        StandbyMainForceEvent event = StandbyMainForceEvent.createEvent(true);
        EventManager.getInstance().sendEvent(event);
    }
}
