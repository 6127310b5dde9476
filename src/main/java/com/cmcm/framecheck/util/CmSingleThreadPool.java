/*
 * Process-wide singleton, created lazily through a nested holder class, that funnels Runnables
 * onto one worker thread so tasks run one at a time in submission order.
 */
package com.cmcm.framecheck.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CmSingleThreadPool {
    
    private ExecutorService executor;

    public static CmSingleThreadPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CmSingleThreadPool() {
        executor = Executors.newSingleThreadExecutor();
    }
    
    public void execute(Runnable runnable) {
    	try {
    	    // Any exception thrown while submitting is printed and swallowed, so callers never see
    	    // it.
    	    executor.execute(runnable);
    	} catch (Exception e) {
            e.printStackTrace();
    	}
    }

    private static class InstanceHolder {
        private static final CmSingleThreadPool INSTANCE = new CmSingleThreadPool();
    }

    public static void main(String[] args) {
        final int N = 10;
        for (int i = 0; i < N; i++) {
            CmSingleThreadPool.getInstance().execute(new IndexedTask(i));
        }
    }
}
