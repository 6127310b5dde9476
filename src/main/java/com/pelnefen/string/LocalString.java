/*
 * Loads a native library when the class is first loaded and exposes one native method.
 */
package com.pelnefen.string;

import com.alterel.util.SoLoader;

public class LocalString {
	static {
		new SoLoader("kcmlitesyscore").loadLibrary();
	}

	public native String malloc(int i);

}
