// Stand-in for the VPN SDK's (not served) client settings: backend address and carrier id.
package com.anchorfree.hydrasdk.api;

public class ClientInfo {
    public final String baseUrl;
    public final String carrierId;

    ClientInfo(String baseUrl, String carrierId) {
        this.baseUrl = baseUrl;
        this.carrierId = carrierId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String baseUrl;
        private String carrierId;

        public Builder b(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder a(String carrierId) {
            this.carrierId = carrierId;
            return this;
        }

        public ClientInfo a() {
            return new ClientInfo(baseUrl, carrierId);
        }
    }
}
