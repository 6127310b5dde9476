package com.cmcm.adsdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The built-in ad configuration: a JSON object of placement id to its ad sources in the order
 * they are tried, e.g. {"1740100":[{"name":"bd","parameter":"12345"}]}.
 */
public class AdDefaultConfig {

    /**
     * Applies the configuration; placements that already have sources keep them unless override
     * is set. An empty or malformed text applies nothing.
     */
    public static void apply(String config, boolean override) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(config);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String posid = keys.next();
                JSONArray array = root.getJSONArray(posid);
                List<AdSdk.Source> sources = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    sources.add(new AdSdk.Source(item.getString("name"), item.optString("parameter")));
                }
                AdSdk.setSources(posid, sources, override);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
