/*
 * Report named cleanmasterlite_resultspage_interstitial with pageid, action, adsource and adstate
 * fields. Its resetFields override zeroes these four keys.
 */
package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;
import com.alterel.pegasi.AdTypes;

public class ResultsInterstitialReport extends DeviceInfo {

    public ResultsInterstitialReport() {
        super("cleanmasterlite_resultspage_interstitial");
        reset();
    }

    @Override
    public void resetFields() {
        this.set("pageid", 0);
        this.set("action", 0);
        this.set("adsource", 0);
        this.set("adstate", 0);
    }

    public ResultsInterstitialReport setPageId(byte pageId) {
        this.set("pageid", pageId);
        return this;
    }

    public ResultsInterstitialReport setAction(byte action) {
        this.set("action", action);
        return this;
    }

    /**
     * Maps an ad source string to a code through AdTypes. The Abi, Abix, Fbi and Mpi checks run in
     * that order and give 1, 2, 3 and 4, with the first match winning; any other type stores 0.
     */
    public ResultsInterstitialReport setAdSource(String source) {
        int adTypeId = AdTypes.getAdTypeId(source);
        int s = 0;
        if (AdTypes.isAbiType(adTypeId)) {
            s = 1;
        } else if (AdTypes.isAbixType(adTypeId)) {
            s = 2;
        } else if (AdTypes.isFbiType(adTypeId)) {
            s = 3;
        } else if (AdTypes.isMpiType(adTypeId)) {
            s = 4;
        }
        this.set("adsource", s);
        return this;
    }

    /**
     * Stores a code that the caller has already mapped.
     */
    public ResultsInterstitialReport setAdSource(byte source) {
        this.set("adsource", source);
        return this;
    }

    public ResultsInterstitialReport setAdState(byte adState) {
        this.set("adstate", adState);
        return this;
    }
}
