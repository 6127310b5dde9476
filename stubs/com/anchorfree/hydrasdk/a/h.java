// Stand-in for the VPN SDK's (not served, obfuscated) traffic listener: bytes in, bytes out.
package com.anchorfree.hydrasdk.a;

public interface h {
    void a(long bytesIn, long bytesOut);
}
