/*
 * Ends the accessibility clean step on the handler thread by calling onAccCleanEnd with code 2.
 */
package com.alterel.function.junk.ui.fragment;

class AccFinishRunnable implements Runnable {
    final AccessibilityCleanListener parent;

    AccFinishRunnable(AccessibilityCleanListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.fragment.onAccCleanEnd(2);
    }
}
