/*
 * Declares the rule manager contract: a bulk scan, path scans that report through
 * ProgressListener, package handling through a pluggable NameResolver, rule queries that return
 * RuleEntry arrays, and access to a PathMatcher and a ScanResultInfo. QueryParams bundles the
 * criteria a rule can carry, and QueryUtils derives yes/no answers and masked values from them.
 * RuleEntry, RuleItem, ItemDetails and ScanItem are open field holders linked to one another: a
 * RuleEntry can hold QueryParams, a RuleItem can hold a RuleEntry, and ItemDetails holds
 * RuleItems.
 */
package com.alterel.cleancloud;

import java.util.Collection;
import java.util.Set;

public interface CloudManager {
	
	int scanAll(long timeoutTM, boolean onlyBlockFile, CleanCallbacks.CancelChecker checker);
	
	boolean isInitialized();
	
	void setVersion(CloudVersion val);
	
	void setEnabled(boolean val);
	
	boolean isSupportedType(byte type);
	
	boolean isCategoryEnabled(int id);
	
	boolean scanPaths(int pathType, Collection<String> paths, ProgressListener listener, boolean lightScan, boolean forProcess);
	
	boolean setNameResolver(NameResolver val);
	
	boolean containsPackage(String pkg);
	
	boolean removePackage(String pkg);
	
	void clear();
	
	RuleEntry[] queryEntries(String param, boolean allowScheme, String lang);

	PathMatcher getPathMatcher();

	CloudInfo.ScanResultInfo getResultInfo();
	
	static interface ItemListener {
		
		public boolean isCancelled();

		public void onItems(int reqSeqId, Collection<ScanItem> items, boolean completed);
	}
	
	static interface ProgressListener {
		
		public boolean isCancelled();
		
		public void onRules(int reqSeqId, Collection<RuleEntry> rules, boolean completed);
		
		public void onPaths(int reqSeqId, Collection<String> paths);
		
		public void onProgress(int progressInfo);
		
	}
	
	static interface NameResolver {
		
		public String resolve(String packageName);
		
		public Collection<String> getNames();
		
	}
	
	static interface PathMatcher {
		
		public boolean matches(String path, Filter filter);
		
	}
	
	static class ItemDetails {
		
		public int status;
		public String description;
		public Collection<RuleItem> rules;
		public int limit;
		
		public ItemDetails() {
			// status 0 matches the int default; limit starts at -1.
			this.status = 0;
			this.limit = -1;
		}
		
	}
	
	static class QueryUtils {
		
		/**
		 * True only when at least one of excludePaths, ids or tags is non-null and non-empty, and
		 * scope is 2, 3 or 5; includePaths is not checked. For example, tags {"a"} with scope 3
		 * gives true, but the same tags with scope 4 give false.
		 */
		public static boolean hasCriteria(QueryParams params) {
			return (params.excludePaths != null && !params.excludePaths.isEmpty() 
					|| params.ids != null && !params.ids.isEmpty() 
					|| params.tags != null && !params.tags.isEmpty()) 
					&& (params.scope == 0x02 || params.scope == 0x03 || params.scope == 0x05);
		}
		
		public static boolean isSpecialQuery(QueryParams params) {
			return 0x65 == params.category;
		}
		
		public static boolean isValidValue(int val) {
			// Both bounds are exclusive, so 0, 0xFFFFFF and every negative value are rejected.
			return val > 0 && val < 0xFFFFFF;
		}
		
		public static int maskValue(int val) {
			// Keeps the low 24 bits: 0x12345678 becomes 0x345678, and -1 becomes 0xFFFFFF, which
			// isValidValue above rejects.
			return val & 0xFFFFFF;
		}
		
	}
	
	static class QueryParams {
		
		public int category;
		public int scope;
		public int sortMode;
		public Collection<PathEntry> entries;
		public Collection<String> includePaths;
		public Collection<String> excludePaths;
		public Collection<String> tags;
		public PathInfo pathInfo;
		public Collection<Long> ids;
		public String keyword;
		public int flags;
		public Filter filter;
		public int offset;
		public int limit;
		public int depth;
		public int maxAge;
		public boolean recursive;
		public int id;
		public int level;
		public int cleanType;
		public NameInfo nameInfo;
		public String packageInfo;
		
		public QueryParams() {
			// recursive defaults to true, while every other field keeps its Java default.
			this.recursive = true;
		}
		
	}
	
	static class RuleEntry {
		
		public String name;
		public int type;
		public String path;
		public boolean hidden;
		public int depth;
		public boolean recursive;
		public QueryParams params;
		public Object extra;
		public int resultCode;
		public boolean valid;
		public int source;
		
		public RuleEntry() {
			
		}
		
	}
	
	static class RuleItem {
		
		public int type;
		public String pattern;
		public boolean exclude;
		public String label;
		public RuleEntry entry;

		public RuleItem() {
			
		}
		
	}

	static class NameInfo {

		public String name;
		public String description;
	}

	static class PathInfo {
		
		public String name;
		public String path;
		public String pattern;
		public boolean exists;
		
		public PathInfo() {
			
		}
		
	}
	
	static class PathEntry {
		
		public String value;
		public int code;
		public int weight;
		
		public PathEntry() {
			
		}
		
	}

	static class Filter {
		
		public int[] types;
		public Set<String> includes;
		public Set<String> excludes;
		
		public Filter() {
			
		}
		
	}
	
	static class OptionFlags {
		
		public static boolean isSelected(int flags) {
			return (flags & 0x01) != 0;
		}
		
	}
	
	static class ExtraFlags {
		
		public static boolean isExtended(int flags) {
			// Tests bit 0x40 on its own, the same bit that FlagBits.isCache in CloudDatabase
			// tests.
			return (flags & 0x40) != 0;
		}
		
	}
	
	static class ScanItem {
		
		public String name;
		public String path;
		public int flags;
		public int priority;
		public ItemDetails details;
		public boolean recursive;
		public boolean enabled;
		public Object extra;
		
		public ScanItem() {
			// priority starts at -1 rather than 0.
			this.priority = -1;
			this.flags = 0;
		}
		
	}
	
}
