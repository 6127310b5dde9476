/*
 * Timer task that on each tick hands fresh device strings to the window manager, which reposts the
 * work to the main thread.
 */
package com.alterel.function.pokemongo;

import java.util.TimerTask;

class FloatingUpdateTask extends TimerTask {
    final PokemonGoManager manager;

    FloatingUpdateTask(PokemonGoManager pokemonGoManager) {
        manager = pokemonGoManager;
    }

    @Override
    public void run() {
        if (manager.floatingWindowManager != null) {
            manager.floatingWindowManager.update(manager.getDeviceData());
        }
    }
}
