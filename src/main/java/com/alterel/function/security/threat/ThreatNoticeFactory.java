package com.alterel.function.security.threat;

import android.text.TextUtils;

import com.alterel.cleancloud.CloudStorage;

/**
 * Builds the threat notice from the texts a cloud record carries, when it carries them.
 */
public class ThreatNoticeFactory {

    /** Null when the record has no detail text of its own; the caller then resolves one locally. */
    public static ThreatInfo buildFromScanResult(CloudStorage.CloudRecord rec) {
        if (rec == null || rec.info == null || TextUtils.isEmpty(rec.info.detail)) {
            return null;
        }
        ThreatInfo info = new ThreatInfo();
        info.threatType = ThreatNoticeResolver.getThreatType(rec.info.title);
        info.typeName = info.threatType;
        info.detailText = rec.info.detail;
        return info;
    }
}
