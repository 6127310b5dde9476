/*
 * Declares the cloud storage contract: connection state, a settable server URL, checks on a single
 * key, batch sync reported through SyncListener, single-record queries with a timeout, and handing
 * a PayloadBuilder to applyCleanEntries. CloudRecord is the result unit; it nests an ItemKey and
 * an ItemInfo, and the ItemInfo in turn holds an ItemStats. PayloadBuilder offers three byte-array
 * builders that all take the same two string arrays and a language, and differ in the extra
 * identifiers and timestamp they add.
 */
package com.alterel.cleancloud;

import java.util.Collection;
import java.util.List;

public interface CloudStorage {

	boolean isConnected();
	
	void setServerUrl(String val);
	
	boolean isBlocked(ItemKey key);
	
	boolean isLocaleSupported(String lang);
	
	boolean supports(ItemKey key);
	
	boolean needsUpdate(ItemKey key);
	
	List<String> listSyncedKeys();
	
	boolean syncItems(Collection<ItemKey> keys, SyncListener listener, boolean parallel, boolean lightWeight);
	
	CloudRecord queryRecord(ItemKey key, boolean lightWeight, long timeoutTM);
	
	void applyCleanEntries(PayloadBuilder builder);
	
	static interface PayloadBuilder {
		
		public byte[] buildPayload(String[] unusedData, String[] processedData, String lang);
		
		public byte[] buildPayloadFor(String[] unusedData, String[] processedData, String deviceId, String lang, int timestamp);
		
		public byte[] buildPayloadWithExtra(String[] unusedData, String[] processedData, String reqId, String lang, int timestamp, String extra);
		
	}
	
	static interface SyncListener {
		
		public boolean isCancelled();
		
		public void onRecords(int nodeId, Collection<CloudRecord> records, boolean completed);
		
		public void onProgress(int progressInfo);
		
	}
	
	static class CloudRecord implements Cloneable {
		
		public ItemKey key;
		public int status;
		public int count;
		public ItemInfo info;
		public int version;
		public boolean valid;
		public boolean dirty;
		public Object payload;
		
		public CloudRecord() {
			
		}
		
		public Object clone() {
			CloudRecord record = null;
			try {
				// key and info must both be non-null here, since each is dereferenced to make its
				// own copy; payload stays shared with the source.
				record = (CloudRecord)super.clone();
				record.key = (ItemKey)key.clone();
				record.info = (ItemInfo)info.clone();
			} catch (CloneNotSupportedException e) {				
				e.printStackTrace();
			}
			return record;
		}
		
	}
	
	static class ItemKey implements Cloneable {
		
		public String pkg;
		public String name;
		public String path;
		public long timestamp;
		public int type;
		public Object extra;
		public String hash;
		
		public ItemKey() {
			
		}
		
		public Object clone() {
			ItemKey key = null;
			try {
				// Shallow copy: the strings cannot change, but extra still points at the same
				// object as the source.
				key = (ItemKey)super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return key;
		}
		
	}
	
	static class ItemInfo implements Cloneable {
		
		public String title;
		public String detail;
		public String url;
		public String iconUrl;
		public String summary;
		public ItemStats stats;
		public int priority;
		public int level;
		public long updatedAt;
		
		public ItemInfo() {
			
		}
		
		public Object clone() {
			ItemInfo info = null;
			try {
				// stats is not cloned, so a copy and its source share one ItemStats;
				// CloudRecord.clone relies on this shallow copy for info.
				info = (ItemInfo)super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return info;
		}
		
	}
	
	static class ItemStats implements Cloneable {
		
		public String unit;
		public String label;
		public String value;
		public boolean visible;
		
		public ItemStats() {

		}	
		
		public Object clone() {
			ItemStats stats = null;
			try {
				stats = (ItemStats)super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return stats;
		}	

	}
	
}
