package com.alterel.function.security.threat;

/**
 * Type text and detail shown for an app whose flags mark it as adware.
 */
public class AdwareNotice {
    final String typeText;
    final String detailText;

    AdwareNotice(String typeText, String detailText) {
        this.typeText = typeText;
        this.detailText = detailText;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getDetailText() {
        return detailText;
    }
}
