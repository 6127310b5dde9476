package com.alterel.config.helper;

import com.alterel.config.NotificationPanel;
import com.alterel.config.OverlayController;

public class NotifyBridge {
    private final NotificationPanel host;

    public NotifyBridge(NotificationPanel host) {
        this.host = host;
    }

    public OverlayController getOverlayController() {
        return host.getOverlayController();
    }
}
