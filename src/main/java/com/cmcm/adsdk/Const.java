package com.cmcm.adsdk;

/**
 * Names shared by the SDK's screens and reports.
 */
public class Const {
    /** The detail page the video ad's button opens; an intent URI that this app resolves. */
    public static final String AD_DETAIL_URI = "#Intent;action=android.intent.action.VIEW;end";

    public enum Event {
        SHOW_SUC,
        SHOW_FAIL,
        CLICKED
    }
}
