// Stand-in for the VPN SDK's (not served) notification settings; the app shows its own.
package com.anchorfree.hydrasdk.vpnservice.connectivity;

public class NotificationConfig {
    final boolean disabled;

    NotificationConfig(boolean disabled) {
        this.disabled = disabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled() {
            disabled = true;
            return this;
        }

        public NotificationConfig build() {
            return new NotificationConfig(disabled);
        }
    }
}
