// Stand-in for the Batmobi ad SDK (com.mnt), an ad network not served here: called members
// only. It hands no ad unless a test's own call sets one.
package com.mnt;

import java.util.List;
import java.util.Map;

/** One Batmobi ad; its fields are null unless the ad a test hands in gives them. */
public class Ad {
    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";

    public String getName() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getIcon() {
        return null;
    }

    public String getRecommendMessage() {
        return null;
    }

    public float getRate() {
        return 0;
    }

    /** Image addresses by creative size. */
    public Map<String, List<String>> getCreatives() {
        return null;
    }
}
