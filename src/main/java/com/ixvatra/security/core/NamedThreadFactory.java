/*
 * Names the threads of the shared pool that MoSecurityApplication.getExecutor creates, numbering
 * them from 1.
 */
package com.ixvatra.security.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

    /**
     * AtomicInteger keeps numbers distinct under concurrent creation: "ApplockExecutors #1",
     * "ApplockExecutors #2", and so on.
     */
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ApplockExecutors #" + counter.getAndIncrement());
    }
}
