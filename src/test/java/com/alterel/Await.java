package com.alterel;

import java.util.concurrent.Callable;

/** Waits in real time, up to 20 s, for work on other threads: between looks it sleeps and runs the step (e.g. idles the main looper). */
public final class Await {

    public static boolean until(Callable<Boolean> done, Runnable step) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            step.run();
        }
        return true;
    }
}
