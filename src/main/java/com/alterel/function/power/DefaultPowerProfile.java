/*
 * Fallback profile whose query always reports 2, so getState never returns 1.
 */
package com.alterel.function.power;

public class DefaultPowerProfile extends PowerProfile {

    public DefaultPowerProfile(int level) {
        super(level);
    }

    @Override
    public int queryProfile() {
        return 2;
    }

}
