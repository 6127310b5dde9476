package com.alterel.basecomponent;

import android.os.Bundle;

import com.alterel.kinfoc.KInfocReporter;

/**
 * A screen whose showing is reported. With tracking on, each resume reports the page with the
 * extras set; a screen that reports its page itself turns that off with manualReport(true) and
 * calls reportActive when it is ready.
 */
public class GATrackedBaseActivity extends BaseActivity {
    private boolean mTrackingEnabled;
    private boolean mManualReport;
    private Bundle mTrackingExtras;

    public void setTrackingEnabled(boolean enabled) {
        mTrackingEnabled = enabled;
    }

    public void setTrackingExtras(Bundle extras) {
        mTrackingExtras = extras;
    }

    public void manualReport(boolean manual) {
        mManualReport = manual;
    }

    public void reportActive(Bundle extras) {
        KInfocReporter.getInstance().reportPage(this, extras);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTrackingEnabled && !mManualReport) {
            reportActive(mTrackingExtras);
        }
    }
}
