// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmpowercloudsdkjar.model;

import com.alterel.sdk.cmtalker.model.CmObject;
import com.alterel.sdk.cmtalker.model.CmObjectList;

public class CmResponseProtoJson extends CmObject {
    public CmObjectList<CmPackageRule> getS() {
        return getList("s", CmPackageRule.class);
    }
}
