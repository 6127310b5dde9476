/*
 * Runs posted Runnables one at a time, in posting order, on a single lazily started HandlerThread
 * shared by the process. post synchronizes on the class so the thread and its Handler are created
 * only once. getLooper blocks until the started thread has prepared its Looper.
 */
package com.alterel.utilext;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;

    public BackgroundThread(){
        super("BackgroundThread",Process.THREAD_PRIORITY_DEFAULT);
    }

    private static void init(){
        if(instance == null){
            instance = new BackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static void post(Runnable runnable){
        synchronized (BackgroundThread.class) {
            init();
            handler.post(runnable);
        }
    }
}
