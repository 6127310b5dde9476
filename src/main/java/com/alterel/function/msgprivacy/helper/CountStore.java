/*
 * Keeps per-key integer counters, persisted as one preference string of the form
 * key#count&key#count. Every public call reloads and reparses that whole string through
 * loadCounts, and each mutator writes the whole map back through saveCounts, so no count is held
 * in memory between calls. Malformed entries are skipped on load and therefore disappear at the
 * next save.
 */
package com.alterel.function.msgprivacy.helper;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CountStore {

	private static class CountEntry {
		String key;
		String value;
	}
	
	private static String entrySeparator = "&";
	private static String keyValueSeparator = "#";
	
	/**
	 * Accepts an optional leading sign followed by digits; empty or null input is rejected.
	 */
	private static boolean isNumeric(String str){
       if (TextUtils.isEmpty(str)){return false;}
       Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
       try {
    	   return pattern.matcher(str).matches();	   
       }catch(AssertionError e) {
    	   return false;
       }
	}
	
	private static CountEntry parseEntry(String entry) {
		if(TextUtils.isEmpty(entry))
			return null;
		
		CountEntry countEntry = new CountEntry();
		
		// split drops trailing empty parts, so "a#" gives one part and is rejected, as is "a#b#1"
		// with three parts. A key containing # or & therefore does not survive a save and reload.
		String []kvs = entry.split(keyValueSeparator);
		
		if(kvs == null || kvs.length != 2)
			return null;
		
		countEntry.key = kvs[0];
		
		if(TextUtils.isEmpty(countEntry.key))
			return null;
		
		countEntry.value = kvs[1];
		
		if(!isNumeric(countEntry.value))
			return null;
		
		return countEntry;
	}
	
	private static Map<String, String> loadCounts() {
		String pre = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getAppNotificationString();
		Log.d("jdoe", "pre = " + pre);
		Map<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(pre)) {
			String[] entries = pre.split(entrySeparator);
			if(entries != null) {
				for(int i = 0; i < entries.length; ++i) {
					CountEntry countEntry = parseEntry(entries[i]);
					if(null != countEntry) {
						map.put(countEntry.key, countEntry.value);
					}
				}
			}
		}
		
		return map;
	}
	
	private static void saveCounts(Map<String, String> map) {
		// An empty map is written as an empty string, so removing the last key clears the stored
		// string.
		if(map == null)
			return;
		
		StringBuilder sb = new StringBuilder("");
		
		// Entries are written in HashMap iteration order, so the order of keys in the stored
		// string is not fixed; for example, {a=3, b=5} may be saved as "b#5&a#3".
		for(Map.Entry<String, String> entry:map.entrySet()) {
			if(!TextUtils.isEmpty(sb.toString())) {
				sb.append(entrySeparator);
			}
			
			sb.append(entry.getKey());
			sb.append(keyValueSeparator);
			sb.append(entry.getValue());
		}

		Log.d("jdoe", "save = " + sb.toString());
		CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setAppNotificationString(sb.toString());
	}
	
	
	public static void increment(String key) {
		
		if(TextUtils.isEmpty(key))
			return;
		
		Map<String,String> counts = loadCounts();

		if(counts.containsKey(key)) {
			// Example: a stored "a#2" becomes "a#3" after increment("a"), while a key that is not
			// yet stored starts at "1".
			counts.put(key, Integer.toString(Integer.parseInt(counts.get(key))+1));
		}else {
			counts.put(key,"1");
		}

		saveCounts(counts);
	}
	
	public static void remove(String key) {
		if(TextUtils.isEmpty(key))
			return;
		
		Map<String,String> counts = loadCounts();

		if(counts.containsKey(key)) {
			counts.remove(key);
		}

		saveCounts(counts);
	}
	
	public static int totalCount(List<String> keys) {
		if(null == keys || keys.size() == 0)
			return 0;
		// Only the first four keys are summed: with six keys, the counts for keys 0 to 3 are added
		// and the rest are ignored. Each getCount call reparses the stored string.
		int count = keys.size() > 4 ? 4 : keys.size();
		int count2 = 0;
		for(int i = 0; i < count; i++){
			count2 += getCount(keys.get(i));
		}
		
		return count2;
	}
	
	public static int getCount(String key) {
		if(TextUtils.isEmpty(key))
			return 0;
		
		Map<String,String> counts = loadCounts();
		if(counts.containsKey(key))
			return Integer.parseInt(counts.get(key));
		
		return 0;
	}
	
	/**
	 * Writes the empty string, which loadCounts reads back as an empty map.
	 */
	public static void clearAll() {
		CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setAppNotificationString("");
	}
	
}
