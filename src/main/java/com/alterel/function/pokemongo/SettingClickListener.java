/*
 * Click handler for the overlay's settings icon. It forwards to the listener last stored by show
 * and ignores the click if none is set.
 */
package com.alterel.function.pokemongo;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final FloatingWindowManager owner;

    SettingClickListener(FloatingWindowManager manager) {
        owner = manager;
    }

    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSettingClick();
        }
    }
}
