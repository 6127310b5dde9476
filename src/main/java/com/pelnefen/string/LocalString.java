package com.pelnefen.string;

import com.ixvatra.security.util.AccountMatcher;

public class LocalString {
	static {
		// The native method below needs this library loaded first, so loading happens once when
		// the class is initialised.
		AccountMatcher.getInstance().loadLibrary("kcmlitesyscore");
	}

	public native String malloc(int i);

}
