/*
 * Reports the current locale's language and country through a lazily created shared instance. Each
 * getter first asks for the system-wide configuration through ActivityManagerNative. If that call
 * throws a RemoteException or a NullPointerException, it logs the error and uses the given
 * context's own resource configuration instead.
 */
package com.alterel.locale;

import android.app.ActivityManagerNative;
import android.content.Context;
import android.content.res.Configuration;
import android.os.RemoteException;

public class LocaleInfo {
    private static LocaleInfo instance = null;

	private static String[] localeCodes = new String[] {
		"hr",     "hr_HR",
		"ms",     "ms_MY",
		"iw",     "iw_IL",

		"bg",     "bg_BG",
		"sr",     "sr_RS",
		"sk",     "sk_SK",
		"ro",     "ro_RO",
		"nl_NL", "nl_BE", "nl", "hu_HU", "hu",
		"cs_CZ", "cs", "hi_IN", "hi",
		"da", "da_DK",
		"sl", "sl_SI"
	};

	private Object lock = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static LocaleInfo getInstance() {
        if (instance == null)
            instance = new LocaleInfo();
        return instance;
    }

    /**
     * Reads the country from the system-wide configuration; if that remote call fails or gives no
     * configuration, falls back to this context's resources.
     */
    public String getCountry(Context context) {
    	String country = "";
    	try {
			Configuration config = ActivityManagerNative.getDefault().getConfiguration();
			country = config.locale.getCountry();
		} catch (RemoteException | NullPointerException e) {
			e.printStackTrace();
			country = context.getResources().getConfiguration().locale.getCountry();
		}
    	return country;
    }

    /**
     * Uses the same two-step lookup as getCountry but returns the language code. Exceptions other
     * than RemoteException and NullPointerException propagate to the caller.
     */
    public String getLanguage(Context context) {
    	String language = "";
    	try {
			Configuration config = ActivityManagerNative.getDefault().getConfiguration();
			language = config.locale.getLanguage();
		} catch (RemoteException | NullPointerException e) {
			e.printStackTrace();
			language = context.getResources().getConfiguration().locale.getLanguage();
		}
        return language;
    }
}
