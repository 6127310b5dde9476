/*
 * Reacts to the broadcasts the watcher registers for. It posts the matching ActionConfig to the
 * helper and, for power and screen changes, updates the watcher's flags and turns the helper on or
 * off.
 */
package com.alterel.function.watcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.util.Codec;
import com.alterel.commons.CMBaseReceiver;

class PowerScreenReceiver extends CMBaseReceiver {
    final ProcessCPUWatcher watcher;

    PowerScreenReceiver(ProcessCPUWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onPreReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                ProcessCPUWatcher.ActionConfig config = null;
                int i = 0;
                // Compares each entry's decoded action with the intent's action; the loop has no
                // break, so if two entries matched, the later one would win.
                while (i < ProcessCPUWatcher.watchedActions.length) {
                    if (new String(Codec.decode(ProcessCPUWatcher.watchedActions[i].encodedAction)).equals(action)) {
                        config = ProcessCPUWatcher.watchedActions[i];
                    }
                    i++;
                }
                boolean duplicate = false;
                if (config != null) {
                    // The config is posted when the helper reports a default record, and for ids
                    // 1, 11, 31 and 32 it is posted regardless.
                    if (this.watcher.helper.isUsingDefaultRecord() || config.id == 1 || config.id == 11 || config.id == 31 || config.id == 32) {
                        this.watcher.helper.postConfig(config);
                    }
                }
                if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
                    this.watcher.powerConnected = true;
                    duplicate = true;
                } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
                    this.watcher.powerConnected = false;
                    duplicate = true;
                } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                    this.watcher.screenOn = true;
                    duplicate = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    this.watcher.screenOn = false;
                    duplicate = true;
                }
                // The helper stays enabled unless the screen is off while power is connected.
                // Screen off with charging gives false, and every other combination gives true;
                // actions other than these four leave it unchanged.
                if (duplicate) {
                    if (this.watcher.screenOn || !this.watcher.powerConnected) {
                        this.watcher.helper.setEnabled(true);
                    } else {
                        this.watcher.helper.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onAsyncReceive(Context context, Intent intent) {
    }
}
