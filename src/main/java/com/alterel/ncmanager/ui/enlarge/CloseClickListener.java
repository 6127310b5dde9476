/*
 * Closes the enlarge activity it was given when the view it is attached to is clicked.
 */
package com.alterel.ncmanager.ui.enlarge;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final NCEnlargeActivity enlargeActivity;

	CloseClickListener(NCEnlargeActivity context) {
		enlargeActivity = context;

	}

	@Override
	public void onClick(View view) {
		enlargeActivity.finish();

	}
}
