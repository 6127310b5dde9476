/*
 * Reads the psm_switch system setting through the application context and reports 1 when it equals
 * 1, else 2; a missing setting defaults to 0, giving 2.
 */
package com.alterel.function.power;

import android.provider.Settings;

import com.ixvatra.security.core.MoSecurityApplication;

public class SettingsPowerProfile extends PowerProfile {
    public SettingsPowerProfile(int level) {
        super(level);
        this.supported = false;
    }

    @Override // com.alterel.function.power.PowerProfile
    public int queryProfile() {
        return Settings.System.getInt(MoSecurityApplication.getInstance().getApplicationContext().getContentResolver(), "psm_switch", 0) == 1 ? 1 : 2;
    }
}
