// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmpowercloudsdkjar.model;

import com.alterel.sdk.cmtalker.model.CmObject;

/** What is sent for one package: p md5, v error, c signature md5, o priority, u seconds unused, s scan code, pn name. */
public class CmPackageStatus extends CmObject {
    public void setP(String v) { put("p", v); }
    public void setV(int v) { put("v", v); }
    public void setC(String v) { put("c", v); }
    public void setO(byte v) { put("o", v); }
    public void setU(long v) { put("u", v); }
    public void setS(long v) { put("s", v); }
    public void setPn(String v) { put("pn", v); }

    public int getS() {
        return json.optInt("s");
    }
}
