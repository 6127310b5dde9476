package com.cmcm.adsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK's shared state: the application context, the adapter class for each ad type key,
 * the ordered ad sources of each placement, the image loader and the event reporter.
 */
public class AdSdk {

    /** One ad source of a placement: the adapter's type key and the network's own placement id. */
    public static class Source {
        public final String type;
        public final String placementId;

        public Source(String type, String placementId) {
            this.type = type;
            this.placementId = placementId;
        }
    }

    private static Context sContext;
    private static final Map<String, String> sAdapters = new HashMap<>();
    private static final Map<String, List<Source>> sSources = new HashMap<>();
    private static ImageLoader sImageLoader;
    private static EventReporter sEventReporter;

    public static void init(Context context, ImageLoader imageLoader, EventReporter reporter) {
        sContext = context.getApplicationContext();
        sImageLoader = imageLoader;
        sEventReporter = reporter;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void addAdapter(String type, String className) {
        synchronized (sAdapters) {
            sAdapters.put(type, className);
        }
    }

    public static String getAdapterClass(String type) {
        synchronized (sAdapters) {
            return sAdapters.get(type);
        }
    }

    /** Sets a placement's sources; an existing list is kept unless override is set. */
    public static void setSources(String posid, List<Source> sources, boolean override) {
        synchronized (sSources) {
            if (override || !sSources.containsKey(posid)) {
                sSources.put(posid, sources);
            }
        }
    }

    public static List<Source> getSources(String posid) {
        synchronized (sSources) {
            List<Source> sources = sSources.get(posid);
            return sources == null ? new ArrayList<Source>() : new ArrayList<>(sources);
        }
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    public static EventReporter getEventReporter() {
        return sEventReporter;
    }
}
