/*
 * Supplies a Context and a list of package names; NotificationPanel implements it.
 */
package com.alterel.config;

import android.content.Context;

import java.util.List;

public interface ContextProvider {

	public Context getContext();
	
	public List<String> getPackageNames();
	
}
