package com.alterel.function.style;

import com.alterel.cloudconfig.CloudConfigRemoteCaller;

/**
 * Cloud switch for the home screen's new icon style (section "main_activity_section", key
 * "new_icon"); on unless the cloud turns it off.
 */
public class NewIconSwitch extends CloudConfigRemoteCaller {

    public static boolean isEnabled() {
        return getBooleanConfig(2, "main_activity_section", "new_icon", true);
    }
}
