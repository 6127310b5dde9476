// Stand-in for the VPN SDK's (not served) session settings: reason, country, bypassed apps, session id.
package com.anchorfree.hydrasdk;

import java.util.ArrayList;
import java.util.List;

public class SessionConfig {
    final String reason;
    final String country;
    final List<String> bypassedApps;
    final String sessionId;

    SessionConfig(a_2 builder) {
        reason = builder.reason;
        country = builder.country;
        bypassedApps = builder.bypassedApps;
        sessionId = builder.sessionId;
    }

    public static class a_2 {
        private String reason = "";
        private String country = "";
        private List<String> bypassedApps = new ArrayList<>();
        private String sessionId = "";

        public a_2 c(String reason) {
            this.reason = reason;
            return this;
        }

        public a_2 d(String country) {
            this.country = country;
            return this;
        }

        public a_2 a(List<String> bypassedApps) {
            this.bypassedApps = bypassedApps;
            return this;
        }

        public a_2 a(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public SessionConfig b() {
            return new SessionConfig(this);
        }
    }
}
