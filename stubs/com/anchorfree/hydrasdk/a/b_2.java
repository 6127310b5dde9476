// Stand-in for the VPN SDK's (not served, obfuscated) result callback.
package com.anchorfree.hydrasdk.a;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface b_2<T> {
    void a(T result);

    void a(HydraException error);
}
