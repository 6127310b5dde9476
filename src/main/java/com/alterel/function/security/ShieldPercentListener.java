/*
 * Receives the shield's three per-type found counts and records each change on the animator,
 * setting dirty. Outside fastMode it also lowers the speed so that each new find adds time to the
 * remaining run.
 */
package com.alterel.function.security;

import com.alterel.function.security.widget.ScanningShieldView;

class ShieldPercentListener implements ScanningShieldView.RedDotListener {
	final ScanProgressAnimator shield;
	ShieldPercentListener(ScanProgressAnimator a) {
		shield = a;
	}
	@Override
	public void onFirstTypeCount(int icoa) {
		// Acts only when the count differs from the last recorded value and updatingA is not set.
		if (!shield.updatingA && shield.levelA != icoa) {
		    shield.updatingA = true;
		    if (!shield.fastMode) {
		        // 1/speed is the number of milliseconds per unit of progress, and each extra find
		        // adds 660 ms spread over the remaining fraction. Example: speed 1/6000, progress
		        // 0.5 and a count that rises by 1 give 1/(6000 + 660/0.5) = 1/7320. A falling
		        // count lowers 1/speed instead, and at progress 1 the added term becomes infinite,
		        // giving speed 0.
		        shield.speed = 1f / (1f / shield.speed
		                + (icoa - shield.levelA) * 660f
		                / (1f - shield.progress));
		    }
		    shield.levelA = icoa;
		    shield.dirty = true;
		    shield.updatingA = false;
		}
	}

	@Override
	public void onSecondTypeCount(int icoa) {
		// Same update as the first type, applied to the second count, levelB and updatingB.
		if (!shield.updatingB && shield.levelB != icoa) {
		    shield.updatingB = true;
		    if (!shield.fastMode) {
		        shield.speed = 1f / (1f / shield.speed
		                + (icoa - shield.levelB) * 660f
		                / (1f - shield.progress));
		    }
		    shield.levelB = icoa;
		    shield.dirty = true;
		    shield.updatingB = false;
		}
	}

	@Override
	public void onThirdTypeCount(int icoa) {
		// Same update as the first type, applied to the third count, levelC and updatingC.
		if (!shield.updatingC && shield.levelC != icoa) {
		    shield.updatingC = true;
		    if (!shield.fastMode) {
		        shield.speed = 1f / (1f / shield.speed
		                + (icoa - shield.levelC) * 660f
		                / (1f - shield.progress));
		    }
		    shield.levelC = icoa;
		    shield.dirty = true;
		    shield.updatingC = false;
		}
	}
}
