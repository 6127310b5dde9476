package com.alterel.junk.files;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * The last seen lock state of the device: 1 unlocked, 2 locked.
 */
public class DeviceLockState {

	private static volatile int state = 1;

	public static void update(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		state = km != null && km.isKeyguardLocked() ? 2 : 1;
	}

	public static int getState() {
		return state;
	}
}
