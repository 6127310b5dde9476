// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmpowercloudsdkjar.model;

import com.alterel.sdk.cmtalker.exception.BaseException;
import com.alterel.sdk.cmtalker.model.CmObject;
import com.alterel.sdk.cmtalker.model.CmObjectList;

/** A cloud rule for one package: m its name's md5, p the action code, t the app type, e extra rules. */
public class CmPackageRule extends CmObject {
    public String getM() throws BaseException {
        return json.optString("m", null);
    }

    public int getP() throws BaseException {
        return json.optInt("p");
    }

    public int getT() throws BaseException {
        return json.optInt("t");
    }

    public CmObjectList<CmPackageRuleExt> getE() throws BaseException {
        return getList("e", CmPackageRuleExt.class);
    }
}
