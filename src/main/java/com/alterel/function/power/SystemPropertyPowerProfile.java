/*
 * Reports 1 when the power-profile system property equals "low" ignoring case, else 2; an unset
 * property reads as "middle", giving 2.
 */
package com.alterel.function.power;

import android.os.SystemProperties;

public class SystemPropertyPowerProfile extends PowerProfile {
    public SystemPropertyPowerProfile(int i) {
        super(i);
        this.active = false;
    }

    @Override // com.alterel.function.power.PowerProfile
    public int queryProfile() {
        return "low".equalsIgnoreCase(SystemProperties.get("persist.sys.aries.power_profile", "middle")) ? 1 : 2;
    }
}
