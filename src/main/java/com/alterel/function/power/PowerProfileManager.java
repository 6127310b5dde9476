/*
 * Picks one power-profile strategy per process and answers state queries through it. getInstance
 * lazily builds the single manager, and its constructor runs detectProfileType once. createProfile
 * maps that code to a subclass and passes the same code in as the level, so a -1 result yields a
 * DefaultPowerProfile whose getState returns -1.
 */
package com.alterel.function.power;

import android.os.Build;
import android.text.TextUtils;

import com.alterel.util.DeviceInfo;
import com.alterel.util.CompatUtils;

public class PowerProfileManager {
    private PowerProfile profile;
    public boolean enabled;
    private static PowerProfileManager instance = null;

    private PowerProfileManager() {
        this.enabled = false;
        this.profile = createProfile();
    }

    public static synchronized PowerProfileManager getInstance() {
        if (instance == null) {
            instance = new PowerProfileManager();
        }
        return instance;
    }

    private PowerProfile createProfile() {
        int detectProfileType = detectProfileType();
        switch (detectProfileType) {
            case 1:
                return new SettingsPowerProfile(detectProfileType);
            case 2:
                return new SystemPropertyPowerProfile(detectProfileType);
            default:
                return new DefaultPowerProfile(detectProfileType);
        }
    }

    // 1: settings switch on older Samsung devices, 2: system property, -1: none
    private int detectProfileType() {
        String manufacturer = DeviceInfo.getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            return -1;
        }
        // Samsung below API level 19 uses the settings switch, except model GT-I9100, which gets
        // -1; an empty model still gets 1.
        if ("samsung".equalsIgnoreCase(manufacturer) && Build.VERSION.SDK_INT < 19) {
            String model = DeviceInfo.getModel();
            if (TextUtils.isEmpty(model) || !"GT-I9100".equalsIgnoreCase(model)) {
                return 1;
            }
            return -1;
        } else if (CompatUtils.isPowerProfilePropertySupported()) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Returns -1, 0 or 1 as PowerProfile.getState computes it.
     */
    public int getState() {
        return this.profile.getState();
    }
}
