// Stand-in for the VPN SDK's (not served) completion callback used by its CallbackTask.
package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface DownloadMatcher {
    void success();

    void failure(HydraException error);
}
