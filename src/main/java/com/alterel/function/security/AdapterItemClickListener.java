/*
 * Forwards a click on one list row to the adapter's listener, tagged with the row position fixed
 * at construction, and does nothing while that listener is null.
 */
package com.alterel.function.security;

import android.view.View;

class AdapterItemClickListener implements android.view.View.OnClickListener {
	final SecurityTrustAppListAdapter adapter;
	final int position;
	AdapterItemClickListener(SecurityTrustAppListAdapter a, int p) {
		adapter = a;
		position = p;
	}
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onClick(v, position);
		}
	}
}
