// Stand-in for the Batmobi ad SDK (com.mnt), an ad network not served here: called members
// only. It hands no ad unless a test's own call sets one.
package com.mnt;

/**
 * Runs a request: the ads in nextFill (set by a test's own call, taken once) go to the request's
 * listener; with none it hears no fill.
 */
public class MntLib {
    public static MntNative nextFill;

    public static void load(MntBuild build) {
        MntNative ads = nextFill;
        nextFill = null;
        if (build.listener == null) {
            return;
        }
        if (ads == null) {
            build.listener.onAdError(new AdError(1001, "no fill"));
        } else {
            ads.listener = build.listener;
            build.listener.onAdLoadFinish(ads);
        }
    }
}
