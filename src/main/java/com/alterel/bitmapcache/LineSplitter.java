package com.alterel.bitmapcache;

/**
 * Hands each line of a text to a callback.
 */
final class LineSplitter {

    interface LineCallback {
        void onLine(String line);
    }

    private LineSplitter() {
    }

    static void split(String text, String separator, LineCallback callback) {
        if (text == null) {
            return;
        }
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            callback.onLine(text.substring(start, end));
            start = end + separator.length();
        }
        if (start < text.length()) {
            callback.onLine(text.substring(start));
        }
    }
}
