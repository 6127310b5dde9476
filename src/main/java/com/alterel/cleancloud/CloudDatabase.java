/*
 * Declares the rule database contract: lookup by name, path checks, bulk and per-item scans, and
 * the plain holder types those calls pass around. scanItems reports through ScanListener, which
 * supplies a cancellation flag and receives result batches tagged with a node id and a completed
 * flag, plus progress values. ItemGroup gathers included and excluded CloudEntry collections, and
 * a ScanRecord links an ItemRef to its ItemGroup. FlagBits and ScanFlags each decode single bits
 * of an int flag word.
 */
package com.alterel.cleancloud;

import android.text.TextUtils;

import com.alterel.junk.files.JunkFiles.FileInfo;

import java.util.ArrayList;
import java.util.Collection;

public interface CloudDatabase {

	ArrayList<CloudItem> findItems(Collection<String> names);

	void setVersion(CloudVersion version);
	
	void setSyncEnabled(boolean enabled);
	
	boolean isLoaded();
	
	boolean isTypeSupported(byte type);
	
	boolean hasCategory(int category);
	
	boolean setExpander(PathExpander val);
	
	boolean hasPath(String path);
	
	boolean scanItems(Collection<ItemRef> items, ScanListener listener, boolean parallel, boolean grouped);
	
	boolean containsPaths(String[] paths);
	
	void clear();
	
	int scanAll(long timeoutTM, boolean onlyBlockFile, CleanCallbacks.CancelChecker checker);
	
	static interface ScanListener {
		public boolean isCancelled();
		
		public void onResult(int nodeId, Collection<ScanRecord> records, boolean completed);
		
		public void onProgress(int progressInfo);	
	}
	
	static class CloudItem {
		
		public String name;
		public int groupId;
		public String label;
		public int count;
		public boolean selected;
		public Object extra;
		
		/**
		 * groupId starts at -1 instead of the int default 0; count and extra are set to the values
		 * Java would give them anyway.
		 */
		public CloudItem() {
			this.groupId = -1;
			this.count = 0;
			this.extra = null;
		}
		
	}
	
	static class ItemRef {
		
		public String path;
		public int refCount;
		
		public ItemRef() {
			
		}
		
	}
	
	static class EntryInfo implements Cloneable {
		
		public String name;
		public String value;
		public boolean enabled;
		public boolean required;
		
		/**
		 * The string fields start as empty strings rather than null; required keeps the default
		 * false.
		 */
		public EntryInfo() {
			this.name = "";
			this.value = "";
			this.enabled = false;
		}
		
	}
	
	static interface PathExpander {
		
		public ArrayList<String> expand(String path);
		
	}
	
	static class CloudEntry implements Cloneable {
		
		public int type;
		public int subType;
		public int cleanType;
		public boolean pathStringExists;
		public String pathString;
		public String path;
		public String name;
		public int depth;
		public FileInfo[] ignores;
		public boolean recursive;
		public int scanFlags;
		public int level;
		public String signId;
		public EntryInfo entryInfo;
		public int sortOrder;
		public int minAge;
		public int privacyType;
		public int size;
		public int rank;
		/** 1 when the entry's content (not the folder itself) is what is cleaned. */
		public int contentFlag;
		public int testFlag;
		
		public CloudEntry() {
			this.cleanType = 0;
			this.scanFlags = 0;
			this.level = 0;
			this.sortOrder = 0;
			this.minAge = 0;
			// privacyType is the only field here that starts at -1; the other fields set here get
			// the same 0 that Java already gives them.
			this.privacyType = -1;
			this.rank = 0;
		}
		
		public Object clone() {
			CloudEntry entry = null;
			try {
				entry = (CloudEntry)(super.clone());
				// The copy gets its own ignores array, so replacing a slot in one entry leaves the
				// other unchanged, but the FileInfo objects and entryInfo are still shared. A null
				// array stays null, and an empty one becomes a new empty array.
				if (ignores != null) {
					int len = ignores.length;
					if (len > 0) {
						FileInfo[] infos = new FileInfo[len];
						System.arraycopy(ignores, 0, infos, 0, len);
						entry.ignores = infos;						
					} else {
						entry.ignores = new FileInfo[0];
					}
				}
			} catch (CloneNotSupportedException e) {				
				e.printStackTrace();
			}
			return entry;
		}
		
		public String toString() {
			// Prints pathString when it is non-empty and otherwise falls back to path.
			return "[" + "signId:" + signId + ", mPath/String:" + (TextUtils.isEmpty(pathString) ? path : pathString) + ", mPrivacyType:" + privacyType + ", mCleanType:" + cleanType + ", mIsPathStringExist:" + pathStringExists   + "]";
		}
		
	}
	
	static class ItemGroup {
		
		public int kind;
		public int groupId;
		public int systemFlag;
		public Collection<CloudEntry> includedEntries;
		public Collection<CloudEntry> excludedEntries;
		public int offset;
		public int limit;
		
		public ItemGroup() {
			this.kind = 0;
			this.limit = -1;
		}
		
	}
	
	static class ScanRecord {
		
		public ItemRef ref;
		public String title;
		public int priority;
		public int flags;
		public boolean locked;
		public boolean visible;
		public boolean enabled;
		public boolean pinned;
		public Object payload;
		public ItemGroup group;
		
		public ScanRecord() {
			this.priority = -1;
			this.flags = 0;
			this.locked = false;
			this.visible = true;
			this.enabled = true;
			this.pinned = false;
			this.payload = null;
		}
		
	}
	
	/**
	 * Each test checks a single bit, so several can be true at once: flags 0x50 makes both
	 * isSystem and isCache true.
	 */
	static class FlagBits {
		
		public static boolean isSystem(int flags) {
			return (flags & 0x10) != 0;
		}
		
		public static boolean isUserData(int flags) {
			return (flags & 0x20) != 0;
		}
		
		public static boolean isCache(int flags) {
			return (flags & 0x40) != 0;
		}
		
		public static boolean isTemp(int flags) {
			return (flags & 0x80) != 0;
		}
		
	}
	
	static class ScanFlags {
		
		public static boolean isDefault(int flags) {
			return (flags & 0x01) != 0;
		}
		
	}
	
}
