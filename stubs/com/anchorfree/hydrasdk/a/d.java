// Stand-in for the VPN SDK's (not served, obfuscated) completion callback.
package com.anchorfree.hydrasdk.a;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface d {
    void a();

    void a(HydraException error);
}
