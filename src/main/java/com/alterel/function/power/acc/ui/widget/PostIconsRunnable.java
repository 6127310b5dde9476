/*
 * Runnable that carries the icon list built by IconLoaderThread and, when the layout's handler
 * runs it, hands the list to startAnimation.
 */
package com.alterel.function.power.acc.ui.widget;

import java.util.List;

class PostIconsRunnable implements Runnable {
    final IconLoaderThread loader;
    final List icons;

    PostIconsRunnable(IconLoaderThread loader, List it) {
        this.loader = loader;
        this.icons = it;
    }

    public void run() {
        loader.layout.startAnimation(icons);
    }
}
