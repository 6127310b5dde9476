/*
 * Handles the overlay's two buttons. The switch toggles between dimmed and restored brightness,
 * updates its label to match and reports a click event. The settings icon opens the settings
 * screen in its own task.
 */
package com.alterel.function.pokemongo;

import android.content.Intent;

import com.alterel.function.setting.NewSettingActivity;
import com.alterel.util.AppFilter;
import com.alterel.util.DebugLog;
import com.ixvatra.security.core.MoSecurityApplication;

class PokemonActionListener implements
        FloatingWindowManager.FloatingActionListener {
    final PokemonGoManager manager;

    PokemonActionListener(PokemonGoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSwitchClick() {
        DebugLog.logError("[APP WATCHER] light onClick");
        // The label follows the new state: restoring shows mode 1 and dimming shows mode 2.
        if (BrightnessController.isDimmed()) {
            BrightnessController.restoreBrightness();
            if (manager.floatingWindowManager != null) {
                manager.floatingWindowManager.setSwitchMode(1);
            }
        } else {
            BrightnessController.dimBrightness();
            if (manager.floatingWindowManager != null) {
                manager.floatingWindowManager.setSwitchMode(2);
            }
        }

        // Reported on every click, whichever way the toggle went.
        new FloatingEventReporter()
                .setType(FloatingEventReporter.TYPE_ACT_LIGHT_CLICK).report();
    }

    @Override
    public void onSettingClick() {
        DebugLog.logError("[APP WATCHER] setting onClick");
        Intent intent = new Intent(MoSecurityApplication.getInstance()
                .getApplicationContext(), NewSettingActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed to start an activity from the application context, and
        // REORDER_TO_FRONT brings an existing settings screen forward instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("setting_intent_from", (byte) 2);
        AppFilter.startActivity(MoSecurityApplication.getAppContext(), intent);
    }
}
