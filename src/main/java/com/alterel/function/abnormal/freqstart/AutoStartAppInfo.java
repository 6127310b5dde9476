/*
 * Plain mutable record of one application's auto-start state: identity, flags, a policy and status
 * pair, and rules keyed by action string.
 */
package com.alterel.function.abnormal.freqstart;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Information for each application
 * 
 */
public class AutoStartAppInfo {
	public String packageName;
	public int uid;
	public int restrictLevel;
	public String label;
	
	public boolean isSystemApp;
	public boolean isLocked;
	public boolean isAllowed;
	public boolean isForeground;

	/**
	 * AutoStartUtils.isAutoStartEnabled reads this together with isSystemApp, isLocked and
	 * isForeground, and returns false when it is null.
	 */
	public PolicyFlags policy;
	public StatusFlags status;
	
	public HashMap<String, RuleItem> actionRules;

	public static final class PolicyFlags {
		public boolean allowBoot;
		public boolean allowWake;
		public boolean allowNetwork;
	}

	public static final class StatusFlags {
		public boolean autoStart;
		public boolean notify;
	}

	public static final class RuleItem {
		public String action = null;

		public int count = 0;
		public boolean blocked = false;

		/**
		 * Final, so the set object is never replaced; only its contents change.
		 */
		public final Set<String> targets = new HashSet<String>();

	}
};
