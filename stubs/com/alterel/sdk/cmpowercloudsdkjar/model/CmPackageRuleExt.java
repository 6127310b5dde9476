// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmpowercloudsdkjar.model;

import com.alterel.sdk.cmtalker.exception.BaseException;
import com.alterel.sdk.cmtalker.model.CmObject;
import com.alterel.sdk.cmtalker.model.CmObjectList;

public class CmPackageRuleExt extends CmObject {
    public CmObjectList<CmPackageRuleExtRule> getR() throws BaseException {
        return getList("r", CmPackageRuleExtRule.class);
    }
}
