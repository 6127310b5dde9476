/*
 * Implements VpnHost, which VpnInitializer installs through VpnFacade.setHost, by forwarding each
 * request to app screens, to the KInfocReporter event reporter or to the application singleton.
 */
package com.alterel.vpn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.vpn.bridge.VpnHost;
import com.ixvatra.security.core.MoSecurityApplication;

final class VpnNavigationBridge implements VpnHost {
    VpnNavigationBridge() { }


@Override
    public void openVpnScreen(Activity activity, byte source){
        // The fixed byte 1 is passed before the caller's source.
        com.alterel.ui.sku.module.vpn.VpnSkuActivity.start(
                activity, (byte) 1, source);
    }

    @Override
    public void showAlert(Activity context, String link, String reason) {
        // The link and the reason are passed through unchanged, together with a false flag.
        com.alterel.function.main.CommonWebActivity.start(context, link, reason, false);
    }

    @Override
    public Intent createIntent(Context context, byte source) {
        // The source parameter is ignored; the intent always gets the fixed bytes 2 and 127.
        return com.alterel.ui.sku.module.vpn.VpnSkuActivity.createIntent(
                context,
                (byte) 2,
                (byte) 127);
    }

    @Override
    public void showVpnPrompt(Activity context) {
        com.alterel.function.main.MainActivity.start(context, 1);
    }

    @Override
    public void trackEvent(String action, String category, boolean immediate, boolean profession) {
        // immediate takes precedence over profession. The last branch runs only when both are
        // false, so it always passes false to report.
        if (immediate) {
            KInfocReporter.getInstance().reportImmediately(action, category);
        } else if (profession) {
            KInfocReporter.getInstance().reportProfession(action, category);
        } else {
            KInfocReporter.getInstance().report(action, category, profession);
        }
    }

    @Override
    public Application getApplication() {
        return MoSecurityApplication.getInstance();
    }
}
