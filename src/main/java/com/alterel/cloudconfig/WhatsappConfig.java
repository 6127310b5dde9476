package com.alterel.cloudconfig;

/**
 * Cloud switches of the WhatsApp cleaner; on unless the cloud config turns them off.
 */
public class WhatsappConfig {

    /** Whether the bottom toast about new WhatsApp media may show. */
    public static boolean isShowWhatsappBottomToast() {
        return CloudConfigRemoteCaller.getBooleanConfig(2, "whatsapp", "show_bottom_toast", true);
    }
}
