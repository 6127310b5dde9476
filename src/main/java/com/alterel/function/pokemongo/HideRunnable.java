/*
 * Posted by hide from a non-main thread; when run, it detaches and clears the overlay view.
 */
package com.alterel.function.pokemongo;

class HideRunnable implements Runnable {
    final FloatingWindowManager owner;

    HideRunnable(FloatingWindowManager manager) {
        owner = manager;
    }

    public void run() {
        owner.removeView();
    }
}
