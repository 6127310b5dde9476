/*
 * Scanner callback that receives the loaded category groups, keyed by string, and passes them to
 * the activity's showMediaGroups.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;

import java.util.HashMap;

/**
 * Callback for scan results
 */
class ScanResultListener implements WhatsappScanner.GroupsCallback {
    final WhatsAppMediaDetailActivity activity;
    /**
     * Passed through unchanged as the second argument of showMediaGroups. The listener itself
     * never branches on it.
     */
    final boolean updateInbox;

    ScanResultListener(WhatsAppMediaDetailActivity activity, boolean updateInbox) {
        this.activity = activity;
        this.updateInbox = updateInbox;
    }

    @Override
    public void onGroupsLoaded(HashMap<String, WhatsappCategory> groups) {
        activity.showMediaGroups(groups, updateInbox);
    }
}
