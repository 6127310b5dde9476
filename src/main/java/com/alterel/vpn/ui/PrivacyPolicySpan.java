/*
 * Clickable span on the policy text that asks the activity's presenter to open the privacy policy.
 */
package com.alterel.vpn.ui;

import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicySpan extends ClickableSpan {
    final VpnActivity activity;

    PrivacyPolicySpan(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.presenter.openPrivacyPolicy();
    }
}
