// Stand-in for the app wall's ad server (the maker's campaign server, not reachable here): it
// answers a placement's campaign list, which is empty unless a test's own call sets campaigns.
package com.calvimex.common.ads;

import com.calvimex.common.entity.AppAd;

import java.util.ArrayList;
import java.util.List;

public class CampaignServer {
    public static List<AppAd> campaigns = new ArrayList<>();

    public static List<AppAd> request(String placementId) {
        return new ArrayList<>(campaigns);
    }
}
