/*
 * Classifies notifications from the YouTube app package that carry a tag, by tag length: 11 for a
 * short id and 22 for a long one. It also formats a tag into a thumbnail URL.
 */
package com.alterel.ncmanager.ui.notifycleaner.state;

import com.alterel.entity.CMNotifyBean;

public class YouTubeNotifyUtils {

    private static boolean isYouTubeNotify(CMNotifyBean notifyEntry) {
        // A null bean or tag fails here, so neither length check can throw.
        return notifyEntry != null && "com.google.android.youtube".equals(notifyEntry.packageName) && notifyEntry.tag != null;
    }

    public static boolean hasLongVideoId(CMNotifyBean notifyEntry){
        return isYouTubeNotify(notifyEntry) && notifyEntry.tag.length() == 22;
    }

    public static boolean hasShortVideoId(CMNotifyBean notifyEntry){
        return isYouTubeNotify(notifyEntry) && notifyEntry.tag.length() == 11;
    }

    public static String buildThumbnailUrl(CharSequence videoid) {
        return String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", videoid);
    }
}
