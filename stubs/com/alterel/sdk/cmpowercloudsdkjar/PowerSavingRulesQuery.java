// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmpowercloudsdkjar;

import com.alterel.sdk.cmpowercloudsdkjar.model.CmRequestProtoJson;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmResponseProtoJson;
import com.alterel.sdk.cmtalker.exception.BaseException;

public class PowerSavingRulesQuery {
    /** The code the engine takes as "no server": it stops at once without retrying. */
    public static final int NO_SERVER = 20002;

    public static CmResponseProtoJson newPowerCloudQuery(short flags, String tag, short mcc, String lang,
            String key, String retry, CmRequestProtoJson request, int connectTimeoutMs, int readTimeoutMs)
            throws BaseException {
        throw new BaseException(NO_SERVER, "no power cloud server");
    }
}
