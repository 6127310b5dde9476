package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.util.SizeUtil;
import com.cmcm.lite.R;

/**
 * 刷新数据,UI
 */
class RecentDataRefreshTask implements Runnable {

    final ScanProgressCallback m_this;

    RecentDataRefreshTask(ScanProgressCallback m_this) {
        this.m_this = m_this;
    }

    /**
     * Rebuilds the summary and the cards after a delete; cards with nothing left to show are
     * removed from the container.
     */
    public void run() {
        m_this.activity.expiredSummary = WhatsappScanner.getInstance().getExpiredSummary();
        for (WhatsAppRecentCardLayout whatsAppRecentCardLayout : m_this.activity.cardLayouts) {
            if (whatsAppRecentCardLayout == null) {
                continue;
            }
            boolean visible = whatsAppRecentCardLayout.hasVisibleItems();
            if (visible) {
                whatsAppRecentCardLayout.refresh();
                whatsAppRecentCardLayout.updateCheckState();
            } else {
                m_this.activity.cardContainer.removeView(whatsAppRecentCardLayout);
            }
        }
        // The report numbers follow the fresh summary, so they count what is still expired, not
        // what was deleted.
        m_this.activity.reportInfo.fileCount = m_this.activity.expiredSummary.count;
        m_this.activity.reportInfo.fileSize = m_this.activity.expiredSummary.size;
        m_this.activity.topInfoView.setText(m_this.activity.getString(R.string.whatsapp_recent_top_info,
                m_this.activity.expiredSummary.count,
                SizeUtil.formatSize(m_this.activity.expiredSummary.size)));
        m_this.activity.updateViews();
        // With nothing left to delete the bottom button is turned off; it is never turned back on
        // here.
        if (m_this.activity.expiredSummary.count == 0) {
            m_this.activity.bottomButton.setButtonEnabled(false);
        }
        // The dialog is dismissed only when this scan showed one.
        if (m_this.showProgress) {
            if (m_this.activity.progressDialog != null) {
                m_this.activity.progressDialog.dismiss();
            }
        }
    }
}
