package com.alterel.function.power;

/**
 * Base for power-saving profile readers; level is the detected profile type and -1 means none was
 * found.
 */
public abstract class PowerProfile {
    private int level;
    protected boolean supported = true;
    protected boolean active = true;

    public PowerProfile(int level) {
        this.level = level;
    }

    public abstract int queryProfile();

    // -1 when no profile type was detected, 1 when the low power profile is on, otherwise 0
    public int getState() {
        // queryProfile is never called when level is -1, so an undetected device always reports -1
        // without reading any setting.
        return level == -1 ? -1 : queryProfile() == 1 ? 1 : 0;
    }
}
