/*
 * Removes one callback from the wrapper's listener set.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.engine.IJunkEngine;

class RemoveListenerTask implements Runnable {
    final JunkEngineWrapper engine;
    final IJunkEngine.JunkEngineCallback listener;
    RemoveListenerTask(final JunkEngineWrapper engine, final IJunkEngine.JunkEngineCallback listener) {
        this.engine = engine;
        this.listener = listener;
    }
    @Override
    public void run() {
        // A null set skips the removal but still reaches the shutdown check below.
        if (null != engine.listener) {
            engine.listener.remove(listener);
        }
        // no listener anymore, we should quit anyway
        if (null == engine.listener || engine.listener.isEmpty()) {
            engine.shutdown() ;
        }
    }
}
