/*
 * Runs when the digest switch animation ends. If the switch ended on while the host is locked, it
 * shows a privacy tip through the host as a toast and puts the switch back to off without any
 * other step.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.widget.Toast;

import com.alterel.config.NotificationCenter;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;

class NCDisturbSwitchListener implements CommonSwitchButton.OnAnimationEndListener {
    final NCDisturbSettingsActivity activity;

    NCDisturbSwitchListener(NCDisturbSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(boolean on) {
        if (on && NotificationCenter.getInstance().getHost().getNotificationHost().isLocked()) {
            // The tip format is filled with the string resource whose id the host returns from
            // getVersionCode.
            final String fmt = String.format(activity.getString(R.string.nc_privacy_message_tip), activity.getString(NotificationCenter.getInstance().getHost().getNotificationHost().getVersionCode()));
            Toast toast = Toast.makeText(activity, fmt, Toast.LENGTH_LONG);
            NotificationCenter.getInstance().getHost().getNotificationHost().showToast(toast);
            activity.digestSwitch.setChecked(false, false);
        }
    }
}
