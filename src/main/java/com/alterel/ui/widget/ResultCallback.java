package com.alterel.ui.widget;

/**
 * The host of a PublicResultLayout hears which card was tapped: 3 the optimize card (source 1),
 * 2 the full-version card (source 3), as the card types of the layout's report.
 */
public interface ResultCallback {
    void onCardClick(int cardType);
}
