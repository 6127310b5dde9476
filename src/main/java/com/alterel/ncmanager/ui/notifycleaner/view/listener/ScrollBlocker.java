/*
 * Answers whether OnListViewScrollListener should skip recording the current scroll position.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.listener;

public interface ScrollBlocker {
    boolean isBlocked();
}
