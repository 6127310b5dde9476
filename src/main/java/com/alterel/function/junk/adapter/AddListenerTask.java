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
        // The set is created lazily, so engine.listener stays null until the first listener is
        // added.
        if (null == engine.listener) {
            engine.listener = new LoaderHashSet<IJunkEngine.JunkEngineCallback>();
        }
        // The contains check keeps a listener that is added twice from being registered twice.
        if (!engine.listener.contains(listener)) {
            engine.listener.add(listener);
        }
    }
}
