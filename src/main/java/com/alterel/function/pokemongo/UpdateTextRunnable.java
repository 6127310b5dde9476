/*
 * Carries the device strings posted by update and writes them into the overlay's text views when
 * the main handler runs it.
 */
package com.alterel.function.pokemongo;

class UpdateTextRunnable implements Runnable {
    final FloatingWindowManager owner;
    final String[] values;

    UpdateTextRunnable(FloatingWindowManager owner, String[] values) {
        this.owner = owner;
        this.values = values;
    }

    public void run() {
        owner.updateText(values);
    }
}
