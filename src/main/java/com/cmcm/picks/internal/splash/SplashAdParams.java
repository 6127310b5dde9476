package com.cmcm.picks.internal.splash;

/**
 * A splash request: the placement, how many ads, how long the splash shows (seconds), how long
 * loading may take (ms) and the show type.
 */
public class SplashAdParams {
    final String posid;
    final int count;
    final int showSeconds;
    final long waitMillis;
    final int showType;

    public SplashAdParams(String posid, int count, int showSeconds, long waitMillis, int showType) {
        this.posid = posid;
        this.count = count;
        this.showSeconds = showSeconds;
        this.waitMillis = waitMillis;
        this.showType = showType;
    }
}
