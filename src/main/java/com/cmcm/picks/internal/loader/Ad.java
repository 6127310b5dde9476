package com.cmcm.picks.internal.loader;

/**
 * One ad of the picks ad server: its placement, title and click address.
 */
public class Ad {
    private final String posid;
    private final String title;
    private final String clickUrl;

    public Ad(String posid, String title, String clickUrl) {
        this.posid = posid;
        this.title = title;
        this.clickUrl = clickUrl;
    }

    public String getPosid() {
        return posid;
    }

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
