/*
 * Registers the manager's app watcher when run; enable posts it to the background thread.
 */
package com.alterel.function.pokemongo;

class StartMonitorRunnable implements Runnable {
    final PokemonGoManager owner;

    StartMonitorRunnable(PokemonGoManager manager) {
        owner = manager;
    }

    public void run() {
        owner.registerWatcher();
    }
}
