package com.alterel.function.junk.adapter;

import com.alterel.bitloader.collection.LoaderHashSet;
import com.alterel.junk.engine.IJunkEngine;

/**
 * Meant to run on the engine's own thread, because the listener set is created and changed here
 * without locking.
 */
class AddListenerTask implements Runnable {
    final JunkEngineWrapper engine;
    final IJunkEngine.JunkEngineCallback listener;
    AddListenerTask(final JunkEngineWrapper engine, final IJunkEngine.JunkEngineCallback listener) {
        this.engine = engine;
        this.listener = listener;
    }
    @Override
    public void run() {
        // attachListener makes the set before posting this task; it is made here only if it is
        // missing.
        if (null == engine.listener) {
            engine.listener = new LoaderHashSet<IJunkEngine.JunkEngineCallback>();
        }
        // The contains check keeps a listener that is added twice from being registered twice.
        if (!engine.listener.contains(listener)) {
            engine.listener.add(listener);
        }
    }
}
