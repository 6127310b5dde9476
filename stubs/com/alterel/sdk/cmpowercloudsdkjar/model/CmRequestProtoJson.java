// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmpowercloudsdkjar.model;

import com.alterel.sdk.cmtalker.model.CmObject;
import com.alterel.sdk.cmtalker.model.CmObjectList;

public class CmRequestProtoJson extends CmObject {
    public void setPs(CmObjectList<CmPackageStatus> v) { put("ps", v); }
    public void setM(String v) { put("m", v); }
    public void setA(int v) { put("a", v); }
}
