/*
 * Asks for the system VPN permission and has no UI of its own. Each onResume calls
 * VpnService.prepare; the activity finishes at once if no consent intent is returned or it cannot
 * be started. When the consent screen returns, VpnManager is reset and the activity finishes.
 */
package com.alterel.vpn.connect;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.core.VpnManager;
import com.cmcm.lite.bugfix.activity.TranslucentOrFloatingActivity;

public class VpnRequestActivity extends TranslucentOrFloatingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestVpnPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is matched, against the same 1002 passed to
        // startActivityForResult. resultCode is not read, so granting and refusing take the same
        // path.
        if (1002 == requestCode) {
            VpnManager.getInstance().reset();
            finish();
        }
    }

    private void requestVpnPermission() {
        Intent intent = VpnService.prepare(VpnFacade.getApplication());
        // VpnService.prepare returns null when the app already holds VPN consent, so that case
        // finishes straight away.
        if (intent != null) {
            try {
                startActivityForResult(intent, 1002);
                return;
            } catch (ActivityNotFoundException e) {
                // With no activity able to show the consent screen, the request is dropped and
                // nothing is reset.
                finish();
                return;
            }
        }
        finish();
    }
}
