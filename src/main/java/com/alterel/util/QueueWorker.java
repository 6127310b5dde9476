/*
 * Drains an AsyncQueue. Under the queue's lock it takes the oldest key and removes that key's
 * pending data; it then calls the listener outside the lock, so put is not blocked during the
 * callback.
 */
package com.alterel.util;

class QueueWorker extends Thread {
    final AsyncQueue owner;

    QueueWorker(AsyncQueue variable) {
        this.owner = variable;
    }

    @Override
    public void run() {
        while (true) {
            Object key = null;
            Object data = null;
            boolean rc;
            synchronized (this.owner.lock) {
                if (this.owner.queue.size() == 0) {
                    try {
                        // Waits at most timeout milliseconds; a put calls notify to wake it early.
                        this.owner.lock.wait((long) this.owner.timeout);
                    } catch (InterruptedException e) {
                        this.owner.worker = null;
                        return;
                    }
                    // If the queue is still empty after the wait, or the wait was interrupted, the
                    // worker clears the owner's worker field under the lock and exits, so the next
                    // put starts a new thread.
                    if (this.owner.queue.size() == 0) {
                        this.owner.worker = null;
                        rc = false;
                    } else {
                        rc = true;
                    }
                } else {
                    rc = true;
                }
                if (rc) {
                    key = this.owner.queue.poll();
                    if (this.owner.pending.containsKey(key)) {
                        data = this.owner.pending.remove(key);
                    }
                }
            }
            if (!rc) {
                return;
            }
            if (this.owner.listener != null) {
                this.owner.listener.onReady(key, data);
            }
        }
    }
}
