// Stand-in for the VPN SDK's (not served, obfuscated) login method; a() is the anonymous login.
package com.anchorfree.hydrasdk.api;

public class h {
    public static h a() {
        return new h();
    }
}
