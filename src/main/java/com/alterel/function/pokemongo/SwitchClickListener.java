/*
 * Click handler for the overlay's mode switch. It forwards to the listener last stored by show and
 * ignores the click if none is set.
 */
package com.alterel.function.pokemongo;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final FloatingWindowManager owner;

    SwitchClickListener(FloatingWindowManager manager) {
        owner = manager;
    }

    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSwitchClick();
        }
    }
}
