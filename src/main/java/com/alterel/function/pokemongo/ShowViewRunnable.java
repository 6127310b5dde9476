/*
 * Carries the device strings posted by show and builds the overlay with them when the main handler
 * runs it.
 */
package com.alterel.function.pokemongo;

class ShowViewRunnable implements Runnable {
    final FloatingWindowManager owner;
    final String[] values;

    ShowViewRunnable(FloatingWindowManager manager, String[] values) {
        owner = manager;
        this.values = values;
    }

    public void run() {
        owner.showView(values);
    }
}
