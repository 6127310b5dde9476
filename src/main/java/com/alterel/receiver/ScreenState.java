/*
 * Process-wide holder of the screen state and the screen-off and unlock times. Every read and
 * write takes the same lock, so receivers and timer threads see consistent values.
 */
package com.alterel.receiver;

public class ScreenState {
    public static int STATE_NONE = 0;
    public static int STATE_IDLE = 1;
    public static int STATE_SCREEN_OFF = 2;
    public static int STATE_UNLOCKED = 3;
    
    private static ScreenState instance;
    private int state = STATE_NONE;
    private long screenOffTime;
    private long unlockTime;
    
    private Object lock = new Object();
    
    public static ScreenState getInstance() {
        if (instance == null) {
            instance = new ScreenState();
        }
        
        return instance;
    }
    
    /**
     * Only idle, which screen-on sets, and unlocked count as settled; none and screen-off return
     * false.
     */
    public boolean isSettled() {
        synchronized(lock) {
            if (state == STATE_IDLE || state == STATE_UNLOCKED) {
                return true;
            }
            
            return false;
        }
    }

    public void setState(int state) {
        synchronized(lock) {
            this.state = state;
        }
    }

    public void setScreenOffTime(long currentTimeMillis) {
        synchronized(lock) {
            screenOffTime = currentTimeMillis;
        }
    }

    public void setUnlockTime(long currentTimeMillis) {
        synchronized(lock) {
            unlockTime = currentTimeMillis;
        }
    }
}
