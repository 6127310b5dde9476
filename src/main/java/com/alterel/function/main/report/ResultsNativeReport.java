/*
 * Report named cleanmasterlite_resultspage_native with pageid, action, adsource and adstate
 * fields. Its resetFields override runs the parent's reset and then zeroes these four.
 */
package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;

public class ResultsNativeReport extends DeviceInfo {
    public ResultsNativeReport() {
        super("cleanmasterlite_resultspage_native");
        reset();
    }

    @Override
    public void resetFields() {
        super.resetFields();
        this.set("pageid", 0);
        this.set("action", 0);
        this.set("adsource", 0);
        this.set("adstate", 0);
    }

    public ResultsNativeReport setPageId(byte pageId) {
        this.set("pageid", pageId);
        return this;
    }

    public ResultsNativeReport setAction(byte action) {
        this.set("action", action);
        return this;
    }

    // 1: Admob, 2: Adx
    public ResultsNativeReport setAdSource(MediationNativeAd ad) {
        // Checks Admob before Adx and stores 0 if neither matches. The ad must not be null, since
        // its methods are called directly.
        int source = 0;
        if (ad.isAdmob()) {
            source = 1;
        } else if (ad.isAdx()) {
            source = 2;
        }
        this.set("adsource", source);
        return this;
    }

    public ResultsNativeReport setAdState(byte state) {
        this.set("adstate", state);
        return this;
    }

}
