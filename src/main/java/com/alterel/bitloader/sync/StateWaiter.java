package com.alterel.bitloader.sync;

/**
 * Values are arbitrary tags; awaitSettled treats initial and yes as success, no as failure, and
 * waiting as the only state that blocks.
 */
public class StateWaiter {
    private static final int STATE_WAITING = 3;
    private static final int STATE_YES = 1;
    private static final int STATE_NO = 0;
    private static final int STATE_INITIAL = 2;
    private int state;
    private long timeoutMs;
    private Object lock = new Object();

    /**
     * Blocks while the state is waiting, for at most one timed wait; a wait
     * that does not settle the state turns it into no.
     */
    public boolean awaitSettled() {
        boolean wait = false;
        synchronized (lock) {
            // A second pass through the waiting state turns it into no, so the caller blocks for
            // at most one timeout even if the wait ends early on interrupt or spurious wakeup.
            while (true) {
                switch (state) {
                    case STATE_INITIAL: {
                        return true;
                    }
                    case STATE_WAITING: {
                        if (!wait) {
                            try {
                                lock.wait(timeoutMs); // Wait once for the timeout
                            } catch (InterruptedException ignore) {
                            }
                            wait = true;
                        } else {
                            state = STATE_NO;
                        }
                        break;
                    }
                    case STATE_YES: {
                        return true;
                    }
                    case STATE_NO: {
                        return false;
                    }
                }
            }
        }
    }
}
