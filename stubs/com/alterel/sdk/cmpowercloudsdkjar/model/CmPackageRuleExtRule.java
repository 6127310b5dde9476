// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmpowercloudsdkjar.model;

import com.alterel.sdk.cmtalker.exception.BaseException;
import com.alterel.sdk.cmtalker.model.CmObject;

/** One condition: o rule type, s key, t operator, c expected value, e string value. */
public class CmPackageRuleExtRule extends CmObject {
    public String getO() throws BaseException { return json.optString("o", null); }
    public String getS() throws BaseException { return json.optString("s", null); }
    public String getT() throws BaseException { return json.optString("t", null); }
    public String getC() throws BaseException { return json.optString("c", null); }
    public String getE() throws BaseException { return json.optString("e", null); }
}
