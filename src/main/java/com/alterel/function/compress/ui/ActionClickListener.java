package com.alterel.function.compress.ui;

import android.view.View;

/**
 * The bottom bar's action text leaves the screen.
 */
class ActionClickListener implements View.OnClickListener {
    final CompressStandardFragment fragment;

    ActionClickListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.n() instanceof CompressManagerActivity) {
            ((CompressManagerActivity) this.fragment.n()).exitToMainIfNeeded();
        }
    }
}
