// Stand-in for the picks ad server (the maker's, not reachable here): it answers a placement's
// ads, none unless a test's own call sets ads.
package com.cmcm.picks.internal.loader;

import java.util.ArrayList;
import java.util.List;

public class PicksAdServer {
    public static List<Ad> ads = new ArrayList<>();

    public static List<Ad> request(String posid, int count) {
        List<Ad> answer = new ArrayList<>();
        for (Ad ad : ads) {
            if (posid.equals(ad.getPosid()) && answer.size() < count) {
                answer.add(ad);
            }
        }
        return answer;
    }
}
