/*
 * Static helper for dimming the screen and putting it back, working on the system brightness
 * settings through the application context. saveBrightness must run first: it records the current
 * level and mode and forces manual mode. Until it has succeeded the saved level stays -1, so dim
 * and restore do nothing. dimBrightness writes a fixed low level, restoreBrightness writes the
 * saved level back, and restoreSettings restores both level and mode. The dimmed flag keeps each
 * step from repeating.
 */
package com.alterel.function.pokemongo;

import android.provider.Settings;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 屏幕亮度快捷调整
 */
public class BrightnessController {

    private static boolean dimmed = false;
    /**
     * -1 means no usable reading. Read failures also return -1, which keeps every write below
     * guarded.
     */
    private static int savedBrightness = -1;
    private static int savedBrightnessMode = -1;

    public static void dimBrightness() {
        if (dimmed) {
            return;
        }

        if (savedBrightness >= 0) {
            writeBrightness(2);
            dimmed = true;
        }
    }

    public static void restoreBrightness() {
        if (!dimmed) {
            return;
        }

        if (savedBrightness >= 0) {
            writeBrightness(savedBrightness);
            dimmed = false;
        }
    }

    /**
     * To save settings. Generally only called when the app launched.
     */
    public static void saveBrightness() {
        // Skipping while dimmed stops the low level from being captured as the value to restore.
        if (dimmed) { // if not restored
            return;
        }

        savedBrightness = readBrightness();
        savedBrightnessMode = readBrightnessMode();

        if (savedBrightness >= 0 && savedBrightnessMode >= 0) {
            // Manual mode (0) keeps automatic adjustment from overriding the levels written later.
            writeBrightnessMode(0); // manual
        }
    }

    public static void restoreSettings() {
        // Both saved values must be valid; the saved fields are not cleared afterwards.
        if (savedBrightness >= 0 && savedBrightnessMode >= 0) {
            writeBrightness(savedBrightness);
            writeBrightnessMode(savedBrightnessMode);
            dimmed = false;
        }
    }

    public static boolean isDimmed() {
        return dimmed;
    }

    private static int readBrightness() {
        int brightness = -1;

        try {
            brightness = Settings.System.getInt(MoSecurityApplication
                    .getAppContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return brightness;
    }

    private static void writeBrightness(int brightness) {
        try {
            Settings.System.putInt(MoSecurityApplication.getAppContext()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    brightness);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private static int readBrightnessMode() {
        int mode = -1;
        try {
            mode = Settings.System.getInt(MoSecurityApplication.getAppContext()
                    .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return mode;
    }

    private static void writeBrightnessMode(int mode) {
        try {
            Settings.System.putInt(MoSecurityApplication.getAppContext()
                    .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
