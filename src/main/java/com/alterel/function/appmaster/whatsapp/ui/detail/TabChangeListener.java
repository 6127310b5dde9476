/*
 * Reacts to a tab switch. It stores the new tab id, starts that tab's data load unless it is
 * already loading, then refreshes the tab indicators and bottom summary.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.widget.TabHost;

/**
 * Listener for tab change events
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final WhatsAppMediaDetailActivity activity;

    TabChangeListener(WhatsAppMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.currentTab = tabId;
        // True only for media types 1 and 2, and passed to whichever loader runs.
        boolean updateInbox = activity.mediaType == 1 || activity.mediaType == 2;

        // Tab ids other than the two known ones start no load but still refresh the indicators and
        // summary.
        if (activity.currentTab.equals("WhatsAppDetailInbox") && !activity.inboxLoading) {
            activity.loadInboxData(updateInbox);
        } else if (activity.currentTab.equals("WhatsAppDetailOutbox") && !activity.outboxLoading) {
            activity.loadOutboxData(updateInbox);
        }

        activity.updateTabIndicators();
        activity.updateBottomSummary();
    }
}
