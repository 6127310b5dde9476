/*
 * Pushes the current delete progress into the progress dialog as a percentage and a count text,
 * when a dialog exists.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.cmcm.lite.R;

/**
 * 更新进度弹窗进度信息
 */
class DeleteProgressTask implements Runnable {

	final ScanProgressCallback m_this;

	DeleteProgressTask(ScanProgressCallback m_this) {
		this.m_this = m_this;
	}

	public void run() {
		// Multiplying by 1.0f forces float division, so 3 of 12 gives 0.25 * 100 = 25 instead of
		// 0.
		int progress = (int) (m_this.activity.scanCount * (1.0f) / m_this.totalCount * 100);
		if (null != m_this.activity.mediaLoader) {
			m_this.activity.mediaLoader
					.updateProgress(progress, m_this.activity.getString(
							R.string.whatsapp_delete_dialog_progress_text,
							m_this.activity.scanCount,
							m_this.totalCount));
		}
	}
}
