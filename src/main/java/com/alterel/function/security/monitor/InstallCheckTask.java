/*
 * Polls after an uninstall whether the package in the dialog's monitorData is gone, up to 8 checks
 * 100 ms apart (about 700 ms). Once it is gone, it records the removal and closes the dialog.
 */
package com.alterel.function.security.monitor;

import com.alterel.util.AppUtils;

class InstallCheckTask implements Runnable {
	final InstallMonitorDialog dialog;

	InstallCheckTask(InstallMonitorDialog dialog) {
		this.dialog = dialog;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		try {
			for (int i = 0; i < 8; i++) {
				try {
					if (!AppUtils.isPackageInstalled(dialog,
							dialog.monitorData.pkgName)) {
						AppUtils.onPackageRemoved(dialog,
								dialog.monitorData.pkgName);
						dialog.finishDialog();
						return;
					}
				} catch (Exception e) {
				}
				if (i < 7) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			// Cleared on every exit path, which re-enables the uninstall button.
			dialog.uninstalling = false;
		}
	}
}
