/*
 * Unregisters the manager's app watcher when run; disable posts it to the background thread
 * handler.
 */
package com.alterel.function.pokemongo;

class StopMonitorRunnable implements Runnable {
    final PokemonGoManager owner;

    StopMonitorRunnable(PokemonGoManager manager) {
        this.owner = manager;
    }

    public void run() {
        owner.unregisterWatcher();
    }
}
