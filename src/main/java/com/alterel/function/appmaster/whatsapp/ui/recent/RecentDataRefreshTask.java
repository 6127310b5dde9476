/*
 * Reloads the expired-media summary from the scanner and redraws the screen from it. Each card is
 * either refreshed or removed, the top totals and selection info are rewritten, and the progress
 * dialog is closed when the callback was created to show one.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

/**
 * 刷新数据,UI
 */
class RecentDataRefreshTask implements Runnable {

    final ScanProgressCallback m_this;

    RecentDataRefreshTask(ScanProgressCallback m_this) {
        this.m_this = m_this;
    }

    public void run() {
        // The summary must be stored first because the totals and info text below read from it.
        m_this.activity.mediaData = WhatsappScanner.getInstance().getExpiredSummary();
        for (WhatsAppRecentCardLayout whatsAppRecentCardLayout : m_this.activity.cardLayouts) {
            if (whatsAppRecentCardLayout == null) {
                continue;
            }
            // Cards with nothing left to show are detached from the container instead of
            // refreshed, and null entries are skipped.
            boolean visible = whatsAppRecentCardLayout.hasVisibleItems();
            if (visible) {
                whatsAppRecentCardLayout.refresh();
                whatsAppRecentCardLayout.updateCheckState();
            } else {
                m_this.activity.cardContainer.removeView(whatsAppRecentCardLayout);
            }
        }
        m_this.activity.stats.totalCount = m_this.activity.mediaData.fileNum;
        m_this.activity.stats.totalSize = m_this.activity.mediaData.totalSize;
        m_this.activity.recentInfoText.setText(m_this.activity.getString(R.string.whatsapp_recent_top_info,
                m_this.activity.mediaData.fileNum,
                SizeFormatter.formatSize(m_this.activity.mediaData.totalSize)));
        m_this.activity.updateSelectionInfo();
        // With no files remaining the delete button is disabled; nothing here re-enables it when
        // the count is non-zero.
        if (m_this.activity.mediaData.fileNum == 0) {
            m_this.activity.findViewById(R.id.delete_click_button).setEnabled(false);
        }
        if (m_this.showProgress) {
            if (m_this.activity.mediaLoader != null) {
                m_this.activity.mediaLoader.dismiss();
            }
        }
    }
}
