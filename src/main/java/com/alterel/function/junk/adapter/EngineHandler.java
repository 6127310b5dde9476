/*
 * Delivers engine messages to every registered callback on the given looper. New messages are
 * refused once the wrapper is quitting.
 */
package com.alterel.function.junk.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.junk.engine.IJunkEngine;

class EngineHandler extends Handler
{
    final JunkEngineWrapper engine;
    EngineHandler(final JunkEngineWrapper engine, final Looper looper)
    {
        super(looper);
        this.engine = engine;
    }
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis)
    {
        // sendMessage and sendMessageDelayed both end in sendMessageAtTime, so this one check
        // covers every send. Reading quitting under threadLock means that once the flag is true,
        // sends return false and nothing is queued.
        synchronized(engine.threadLock)
        {
            if (engine.quitting)
                return false;
            else
                return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }
    @Override
    public void handleMessage(Message msg)
    {
        if (null != engine.listener)
        {
            for(IJunkEngine.JunkEngineCallback listener : engine.listener)
            {
                // For code 1000000001, a fresh ScanStatus is built for each listener at delivery
                // time from the current counters, and arg1 and arg2 are passed as 0. The message
                // object is kept only when it is a JunkSizeEntry, as MessageJunkRequest sends. A
                // ScanStatus posted by the progress listeners is dropped and rebuilt.
                if (1000000001 == msg.what)
                {
                    ScanStatus status = null;
                    if (msg.obj != null && msg.obj instanceof ScanRequestCallback.JunkSizeEntry)
                    {
                        status = new ScanStatus(engine.engineStatus,
                                engine.progress.get(), engine.scanStats,
                                (ScanRequestCallback.JunkSizeEntry)msg.obj);
                    }
                    else
                    {
                        status = new ScanStatus(engine.engineStatus,
                                engine.progress.get(), engine.scanStats, null);
                    }
                    listener.onEngineMessage(msg.what, 0, 0, status);
                }
                else
                {
                    listener.onEngineMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        }
    }
}
