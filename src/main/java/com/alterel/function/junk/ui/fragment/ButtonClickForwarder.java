/*
 * Passes the cover window's dismissal on to the fragment's finish-click listener, with the title
 * layout as the clicked view; nothing happens when no listener is set.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.ui.activity.CoverWindowManager;

class ButtonClickForwarder implements CoverWindowManager.CoverListener {
    final JunkCleanFragment fragment;

    ButtonClickForwarder(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (this.fragment.onFinishClickListener != null) {
            this.fragment.onFinishClickListener.onClick(this.fragment.titleLayout);
        }
    }
}
