/*
 * Clean listener whose start, progress and finish callbacks all do nothing, so a clean run given
 * this listener leaves the activity untouched.
 */
package com.alterel.function.boost;

import com.alterel.function.boost.boostengine.clean.CleanEngine;

/**
 * 清理过程空监听
 */
class CleanNoopListener implements CleanEngine.CleanListener {
    final ProcessManagerActivity activity;

    CleanNoopListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleanStart(int flag) {

    }

    @Override
    public void onCleanProgress(int flag, Object object) {
    }

    @Override
    public void onCleanFinish(int flag, Object object) {
    }
}
