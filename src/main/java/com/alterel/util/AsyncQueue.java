/*
 * Collapses puts by key into a FIFO of distinct keys plus a map holding each key's latest data.
 * One lazily started QueueWorker thread drains them and hands each pair to the Listener. The
 * queue, the map and the worker field are shared with that thread and guarded by lock.
 */
package com.alterel.util;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import com.alterel.bitloader.collection.KeyValueMap;

public class AsyncQueue<K, V> {
    final Listener<K, V> listener;
    final Map<K, V> pending;
    final Queue<K> queue;
    final Object lock;
    /**
     * Milliseconds the worker waits on an empty queue before it exits; the builder always sets
     * 17000.
     */
    final int timeout;
    Thread worker;

    public interface Listener<K, V> {
        void onReady(K k, V v);
    }

    public static class Builder<K, V> {
        private int timeout = 17000;
        private Listener<K, V> listener = null;

        public Builder<K, V> setListener(Listener<K, V> listener2) {
            this.listener = listener2;
            return this;
        }

        public AsyncQueue<K, V> build() {
            return new AsyncQueue(this);
        }
    }

    private AsyncQueue(Builder<K, V> builder) {
        this.worker = null;
        this.lock = new Object();
        this.queue = new LinkedList();
        this.pending = new KeyValueMap();
        this.timeout = ((Builder) builder).timeout;
        this.listener = ((Builder) builder).listener;
    }

    private void startWorker() {
        this.worker = new QueueWorker(this);
        this.worker.start();
    }

    public void put(K key, V data) {
        if (key != null && data != null) {
            synchronized (this.lock) {
                // A key that is already waiting keeps its place and only its data is replaced, so
                // two puts of key k before the worker reaches it give one onReady with the second
                // value.
                if (!this.queue.contains(key)) {
                    this.queue.offer(key);
                }
                this.pending.put(key, data);
                if (this.worker == null) {
                    startWorker();
                }
                this.lock.notify();
            }
        }
    }
}
