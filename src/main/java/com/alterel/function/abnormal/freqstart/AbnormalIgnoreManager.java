/*
 * Keeps two saved per-package ignore lists, one for frequent starts and one for CPU use, and
 * serves requests on them through checkIgnored. In the service process the call goes to a
 * singleton that is built on first use and whose constructor loads both lists from CmConfigPrefs.
 * Other processes pass the same three bytes over a binder to IAutostartService.queryState. The
 * type byte picks an operation: 1 records or refreshes an entry, 2 removes it, and 3 asks whether
 * it is under three days old. The reason byte picks the list, and each change rewrites that list's
 * whole preference string.
 */
package com.alterel.function.abnormal.freqstart;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.ServiceRegistry;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class AbnormalIgnoreManager{
	
	/**
	 * Returns 1 when the chosen operation succeeded or the entry is active, and 2 when it did not.
	 * It returns 3 for an unknown type, or when the binder call throws RemoteException and control
	 * falls through to the final return.
	 */
	public static byte checkIgnored(byte type, byte reason , String pkgName) {
		if (FeatureFlags.isServiceProcess()) {
			return getInstance().checkIgnoredByType(type, reason , pkgName);
		} else {
			try {
				return ((IAutostartService) BinderServiceManager.getInstance().getService(ServiceRegistry.autostartServiceName)).queryState(type, reason , pkgName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 3;
	}
	
	/**
	 * The JVM builds the instance on first access to this holder, so construction runs once and
	 * only when checkIgnored takes its service-process branch.
	 */
	private static final class InstanceHolder {
		static final AbnormalIgnoreManager instance = new AbnormalIgnoreManager();
	}
	
	private static AbnormalIgnoreManager getInstance() {
		return InstanceHolder.instance;
	}
	
	private AbnormalIgnoreManager() {
		// Loading the lists is allowed only in the service process; any other caller of
		// getInstance gets this exception from the class initializer.
		if (!FeatureFlags.isServiceProcess()) {
            throw new RuntimeException("Running in wrong process!");
        }
		
		freqStartIgnores = new HashMap<String, AbnormalIgnoreManager.IgnoreEntry>();
		cpuIgnores = new HashMap<String, AbnormalIgnoreManager.IgnoreEntry>();
		settings = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance());
		// Both maps must exist before loading, because loadIgnores finds them through
		// getIgnoreMap.
		loadIgnores(IgnoreType.FREQSTART);
		loadIgnores(IgnoreType.CPU);
	}
	
	/**
	 * Any type other than 1, 2 or 3 gives 3. A reason other than 1 or 2 maps to a null list type,
	 * so every branch then yields 2.
	 */
	private byte checkIgnoredByType(byte type, byte reason, String pkgName) {
		switch (type) {
		case 1:
			return isFreqStartIgnored(reason, pkgName) ? (byte) 1 : (byte) 2;
		case 2:
			return isCpuIgnored(reason, pkgName) ? (byte) 1 : (byte) 2;
		case 3:
			return isActiveIgnored(reason, pkgName) ? (byte) 1 : (byte) 2;
		}
		return 3;
	}
	
	
	private boolean isFreqStartIgnored(byte reason, String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return false;
		}
		return addIgnore(toIgnoreType(reason), pkgName);
	}
	
	private boolean isCpuIgnored(byte reason, String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return false;
		}
		return removeIgnore(toIgnoreType(reason), pkgName);
	}
	
	private boolean isActiveIgnored(byte reason, String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return false;
		}
		return isWithinWindow(toIgnoreType(reason), pkgName);
	}
	
	/**
	 * Stores the key with the current time, or moves an existing entry's time forward, and then
	 * saves. It returns true whenever type and key are usable, so repeated calls for one package
	 * only refresh its timestamp.
	 */
	private boolean addIgnore(IgnoreType type, String key) {
		if (type == null) {
			return false;
		}
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		
		Map<String, IgnoreEntry> ignoreMap = getIgnoreMap(type);
		if (ignoreMap == null) {
			return false;
		}
		
		synchronized (ignoreMap) {
			if (ignoreMap.containsKey(key)) {
				IgnoreEntry entry = ignoreMap.get(key);
				entry.timestamp = System.currentTimeMillis();
			}
			else {
				IgnoreEntry entry = new IgnoreEntry(type, key);
				ignoreMap.put(key, entry);
			}
		}
		// Saving runs outside the lock, and saveIgnores takes the lock again to snapshot the map.
		saveIgnores(type);
		return true;
	}
	
	/**
	 * Returns true only if an entry was actually removed. A missing key returns false and skips
	 * the save, so the stored string is left untouched.
	 */
	private boolean removeIgnore(IgnoreType type, String key) {
		if (type == null) {
			return false;
		}
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		
		Map<String, IgnoreEntry> ignoreMap = getIgnoreMap(type);
		if (ignoreMap == null) {
			return false;
		}
		
		boolean ret = false;
		synchronized (ignoreMap) {
			if (ignoreMap.containsKey(key)) {
				IgnoreEntry entry = ignoreMap.remove(key);
				if (entry != null) {
					ret = true;
				}
			}
			else {
				ret = false;
			}
		}
		
		if (ret) {
			saveIgnores(type);
		}
		return ret;
	}
	
	private boolean isWithinWindow(IgnoreType type, String key) {
		if (type == null) {
			return false;
		}
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		
		Map<String, IgnoreEntry> ignoreMap = getIgnoreMap(type);
		if (ignoreMap == null) {
			return false;
		}
		
		synchronized (ignoreMap) {
			if (ignoreMap.containsKey(key)) {
				IgnoreEntry entry = ignoreMap.get(key);
				// Example: an entry stamped at time t is active at t + 71 h and expired at t + 72
				// h, since 259200000 ms = 3 × 24 × 3600 × 1000. If the clock is set back, the
				// difference goes negative and still counts as active.
				long current = System.currentTimeMillis();
				// An ignore entry stays active for three days
				return current - entry.timestamp < 259200000L;
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * Parses a string such as "com.a*1000|com.b*2500|" into entries, splitting it into tokens on
	 * '|'. A token without '*', with a non-numeric time, an empty package or a negative time is
	 * dropped silently.
	 */
	private void loadIgnores(IgnoreType type) {
		if (type == null) {
			return;
		}
		
		Map<String, IgnoreEntry> ignoreMap = getIgnoreMap(type);
		if (ignoreMap == null) {
			return;
		}
		
		String listStr = null;
		switch (type) {
		case FREQSTART:
			listStr = settings.getAbnormalNotifyFreqstartIgnoreList();
			break;
		case CPU:
			listStr = settings.getAbnormalNotifyCpuIgnoreList();
			break;
		}
		
		// A null or empty stored string clears the map rather than keeping older entries.
		if (TextUtils.isEmpty(listStr)) {
			synchronized (ignoreMap) {
				ignoreMap.clear();
			}
			return;
		}
		
		List<IgnoreEntry> results = new ArrayList<IgnoreEntry>();
		StringTokenizer tokens = new StringTokenizer(listStr, "|");
		while (tokens.hasMoreElements()) {
			String token = null;
			try {
				token = (String)tokens.nextElement();
			} catch (NoSuchElementException e) {
				continue;
			}
			
			if (TextUtils.isEmpty(token)) {
				continue;
			}
			
			IgnoreEntry entry = null;
			try {
				// Splits at the first '*', and the rest must parse as a long, so "pkg*12*3" fails
				// Long.parseLong and is skipped.
				int index = token.indexOf("*");
				if (index == -1) {
					continue;
				}
				String strKey = token.substring(0, index);
				String strTime = token.substring(index + 1);
				long time = Long.parseLong(strTime);
				entry = new IgnoreEntry(type, strKey, time);
			} catch (Exception e) {
				continue;
			}
			
			if (!entry.isValid()) {
				continue;
			}
			
			results.add(entry);
		}
		
		// Entries are parsed outside the lock and swapped in together. If a key appears twice in
		// the string, the later token wins.
		synchronized (ignoreMap) {
			ignoreMap.clear();
			for (IgnoreEntry entry : results) {
				ignoreMap.put(entry.key, entry);
			}
		}
	}
	
	/**
	 * Writes each entry as key*timestamp| in HashMap iteration order, which is unspecified. An
	 * empty map passes null to the setter.
	 */
	private void saveIgnores(IgnoreType type) {
		if (type == null) {
			return;
		}
		
		Map<String, IgnoreEntry> ignoreMap = getIgnoreMap(type);
		if (ignoreMap == null) {
			return;
		}
		
		String listStr = null;
		synchronized (ignoreMap) {
			boolean isEmpty = ignoreMap.isEmpty();
			if (!isEmpty) {
				StringBuilder builder = new StringBuilder();
				for (IgnoreEntry entry : ignoreMap.values()) {
					builder.append(entry.toString());
				}
				listStr = builder.toString();
			}
		}
		
		switch (type) {
		case FREQSTART:
			settings.setAbnormalNotifyFreqstartIgnoreList(listStr);
			break;
		case CPU:
			settings.setAbnormalNotifyCpuIgnoreList(listStr);
			break;
		}
	}
	
	enum IgnoreType {
		FREQSTART,
		CPU,
	}
	
	/**
	 * A non-static inner class, so each entry keeps a reference to the manager. Its toString
	 * output is exactly the token format that loadIgnores parses back.
	 */
	private final class IgnoreEntry {
		public IgnoreType type;
		public String key;
		public long timestamp;
		
		public IgnoreEntry(IgnoreType type, String key) {
			this.type = type;
			this.key = key;
			this.timestamp = System.currentTimeMillis();
		}
		
		public IgnoreEntry(IgnoreType type, String key, long time) {
			this.type = type;
			this.key = key;
			this.timestamp = time;
		}
		
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append(key);
			builder.append("*");
			builder.append(timestamp);
			builder.append("|");
			return builder.toString();
		}
		
		/**
		 * Only loadIgnores checks this; entries made by addIgnore are not validated.
		 */
		public boolean isValid() {
			if (type == null) {
				return false;
			}
			if (timestamp < 0) {
				return false;
			}
			if (TextUtils.isEmpty(key)) {
				return false;
			}
			
			return true;
		}
	}
	
	/**
	 * Reason 1 selects the frequent-start list and 2 the CPU list. Anything else yields null,
	 * which makes the add, remove and query paths return false.
	 */
	private IgnoreType toIgnoreType(byte reason) {
		switch (reason) {
		case 1:
			return IgnoreType.FREQSTART;
		case 2:
			return IgnoreType.CPU;
		}
		return null;
	}
	
	private Map<String, IgnoreEntry> getIgnoreMap(IgnoreType type) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case FREQSTART:
			return freqStartIgnores;
		case CPU:
			return cpuIgnores;
		}
		return null;
	}
	
	private final Map<String, IgnoreEntry> freqStartIgnores;
	private final Map<String, IgnoreEntry> cpuIgnores;
	private final CmConfigPrefs            settings;
}
