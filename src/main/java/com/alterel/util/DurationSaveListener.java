/*
 * Receives values from DurationAccumulator's DelayedBatcher and passes each one to
 * CmConfigPrefs.recordCleanedSize, using the application context.
 */
package com.alterel.util;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.batch.DelayedBatcher;
import com.ixvatra.security.core.MoSecurityApplication;

class DurationSaveListener implements DelayedBatcher.Listener<Long> {
    final DurationAccumulator owner;

    DurationSaveListener(DurationAccumulator variable) {
        this.owner = variable;
    }

    @Override
    public void onBatch(Long millis) {
        // Unboxes without a null check, so the batcher must never deliver null.
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).recordCleanedSize(millis.longValue());
    }
}
