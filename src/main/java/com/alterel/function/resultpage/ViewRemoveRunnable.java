/*
 * Removes the slid-out view from the layout's recommend container, and skips the call when either
 * the container or the view is null.
 */
package com.alterel.function.resultpage;

/**
 * view移除
 */
class ViewRemoveRunnable implements Runnable {
    final ViewRemoveCallback parent;

    ViewRemoveRunnable(ViewRemoveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.layout.recommendContainer != null && parent.view != null) {
            parent.layout.recommendContainer.removeView(parent.view);
        }
    }
}
