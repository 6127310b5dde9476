package com.alterel.prefs;

/**
 * The background write of putAsyncStringPref.
 */
class StringPrefWriter implements Runnable {
    private final CmConfigPrefs prefs;
    private final String key;
    private final String value;

    StringPrefWriter(CmConfigPrefs prefs, String key, String value) {
        this.prefs = prefs;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        prefs.putStringPref(key, value);
    }
}
