/*
 * Sets accFinished first. If cleanFinished is already set, it ends with onAccCleanEnd(1);
 * otherwise it starts the engine clean, passing whether accessibility cleaning is in use.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.util.LogUtil;

class StartCleanRunnable implements Runnable {
    final JunkCleanFragment fragment;

    StartCleanRunnable(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.accFinished = true;
        if (this.fragment.cleanFinished) {
            LogUtil.logAccMode("JunkCleanFragment acc&junk cancel junk clean");
            this.fragment.onAccCleanEnd(1);
            return;
        }
        LogUtil.logAccMode("JunkCleanFragment acc&junk start junk clean");
        this.fragment.cleanEngine.startClean(false, this.fragment.isAccessibilityClean());
    }
}
