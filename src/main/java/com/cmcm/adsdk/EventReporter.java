package com.cmcm.adsdk;

import java.util.Map;

/**
 * Receives the SDK's ad events (shown, failed, clicked) with the placement, the ad type and the
 * error, if any.
 */
public interface EventReporter {
    void report(Const.Event event, String posid, String adType, long arg, AdError error,
            Map<String, String> extras);
}
