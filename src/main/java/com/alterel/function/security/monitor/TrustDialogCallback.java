/*
 * Passes only the trust confirmation to InstallMonitorDialog.onTrustConfirmed; the negative and
 * cancel choices do nothing and leave the dialog open.
 */
package com.alterel.function.security.monitor;

import com.alterel.function.security.widget.ConfirmDialogHelper;

final class TrustDialogCallback implements ConfirmDialogHelper.ConfirmDialogCallback {
	final InstallMonitorDialog dialog;

	TrustDialogCallback(InstallMonitorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.onTrustConfirmed();
	}

	@Override
	public void onNegative() {}

	@Override
	public void onCancel() {}
}
