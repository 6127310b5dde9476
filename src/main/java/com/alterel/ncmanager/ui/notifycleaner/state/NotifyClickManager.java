/*
 * Lazily created, process-wide holder for one Listener, which is set and cleared under a private
 * lock; the Listener interface declares no methods.
 */
package com.alterel.ncmanager.ui.notifycleaner.state;

public class NotifyClickManager {

    private static NotifyClickManager instance;
    public static NotifyClickManager getInstance(){
        // The class lock is taken only while no instance exists, and the inner check stops two
        // racing callers from both creating one.
        if(instance == null){
            synchronized (NotifyClickManager.class){
                if(instance == null){
                    instance = new NotifyClickManager();
                }
            }
        }
        return instance;
    }

    private final Object lock = new Object();
    private Listener listener = null;

    public interface Listener {

    }

    public void setListener(Listener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    public void clearListener() {
        synchronized (lock) {
            listener = null;
        }
    }
}
