package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.CleanTaskRunner;

/**
 * Closes an idle database a minute after it was scheduled.
 */
abstract class IdleCloseTask implements Runnable {

	void schedule() {
		CleanTaskRunner.getInstance().submitDelayed(this, 60000);
	}
}
