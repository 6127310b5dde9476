/*
 * Mediation kinds: four native ad variants by network and format, plus interstitial.
 */
package com.cmcm.adsdk.adapter.loader;

public enum MediationType {
    ADMOB_CONTENT,
    ADMOB_INSTALL,
    ADX_CONTENT,
    ADX_INSTALL,
    ADMOB_INTERSTITIAL
}
