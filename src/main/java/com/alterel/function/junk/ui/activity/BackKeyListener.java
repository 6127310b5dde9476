/*
 * Key listener for the stop-scan dialog that BackPressClickListener builds: when the back key goes
 * down (code 4, action 0) it resumes the paused junk engine, and it returns false either way.
 */
package com.alterel.function.junk.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BackPressClickListener owner;

    BackKeyListener(BackPressClickListener listener) {
        owner = listener;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == 4 && keyEvent.getAction() == 0) {
            owner.activity.junkManager.resumeEngine();
            return false;
        }
        return false;
    }
}
