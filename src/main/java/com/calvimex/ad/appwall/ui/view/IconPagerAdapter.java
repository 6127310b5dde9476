/*
 * Supplies an icon resource id for each page index, plus the page count.
 */
package com.calvimex.ad.appwall.ui.view;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
