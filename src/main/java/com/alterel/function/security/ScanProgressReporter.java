/*
 * Maps each animator progress value onto one entry of the fragment's package list, then sends the
 * app name and percentage to the fragment's handler as message 2. Finish callbacks are ignored.
 */
package com.alterel.function.security;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.alterel.util.AppUtils;

class ScanProgressReporter implements ScanProgressAnimator.ScanProgressListener {
	final SecurityScanMainFragment fragment;
	ScanProgressReporter(SecurityScanMainFragment f) {
		fragment = f;
	}
	@Override
	public void onProgress(float progress) {
        // Runs only when the package count is positive and equals the list size, so the index
        // computed below always lies inside the list.
        if (fragment.totalPackages > 0 && fragment.packages != null && fragment.totalPackages == fragment.packages.size()) {
            // Example: with 40 packages, progress 0.5 gives index 20; progress 1 gives 40, which
            // is clamped to 39 just below.
            int index = (int)(fragment.totalPackages * progress * 100 / 100);
            if (index >= fragment.totalPackages) {
                index = fragment.totalPackages - 1;
            }
            PackageInfo pi = (PackageInfo) fragment.packages.get(index);
            
            String title = AppUtils.getAppName(pi.packageName);
            SecurityScanMainFragment.ScanProgress sp = fragment.new ScanProgress();
            sp.percent = 100 * progress;
            sp.message = title;
            Message m = fragment.handler.obtainMessage(2, sp);
            m.sendToTarget();
        }
	}

	@Override
	public void onFinished() {
	}
}
