package com.alterel.function.junk.ui.widget;

/**
 * Told each size the junk size view shows.
 */
public interface SizeCallback {
    void onJunkSizeChanged(long size);
}
