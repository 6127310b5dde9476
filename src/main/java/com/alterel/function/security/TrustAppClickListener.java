/*
 * Remove-click callback for the trusted-app list that passes the clicked row position to the
 * activity's onItemRemoved; the view is not used.
 */
package com.alterel.function.security;

import android.view.View;

class TrustAppClickListener implements SecurityTrustAppListAdapter.OnRemoveClickListener {
	final SecurityTrustAppActivity activity;
	TrustAppClickListener(SecurityTrustAppActivity a) {
		activity = a;
	}
	@Override
	public void onClick(View view, int position) {
		activity.onItemRemoved(position);
	}
}
