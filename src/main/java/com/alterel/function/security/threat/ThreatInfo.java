package com.alterel.function.security.threat;

/**
 * What the scan shows about one detected threat: its type word, the type name shown to the user
 * and a line of detail.
 */
public class ThreatInfo {
    String threatType = "";
    String typeName = "";
    String detailText = "";

    public String getThreatType() {
        return threatType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDetailText() {
        return detailText;
    }
}
