/*
 * Click handler for one row's checkbox: it flips the selected flag on the shared PrivateApp and
 * shows or hides the row's description to match, without asking the adapter to redraw. Because the
 * flag lives on the app object, getView restores the same state when the row is rebound after
 * scrolling.
 */
package com.alterel.applock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.lite.R;

class ToggleClickListener implements View.OnClickListener {
    final AppLockGuideActivity.AppListAdapter adapter;
    final PrivateAppList.PrivateApp app;
    final TextView descriptionView;
    final ViewGroup parent;

    ToggleClickListener(AppLockGuideActivity.AppListAdapter adapter, PrivateAppList.PrivateApp app, TextView descriptionView, ViewGroup parent) {
        this.adapter = adapter;
        this.app = app;
        this.descriptionView = descriptionView;
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles its own checked state before calling its click listener, so this
        // keeps the model flag in step with what the user sees.
        this.app.selected = !this.app.selected;
        if (this.app.selected) {
            this.descriptionView.setVisibility(View.VISIBLE);
            this.descriptionView.setText(this.parent.getContext().getString(R.string.applock_protecting_personal_information));
            return;
        }
        this.descriptionView.setVisibility(8);
    }
}
