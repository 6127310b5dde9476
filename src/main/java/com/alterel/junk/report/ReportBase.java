package com.alterel.junk.report;

import com.alterel.kinfoc.KInfocReporter;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a report table: named values set in order, sent by report().
 */
public abstract class ReportBase {

	private final String table;
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private final HashSet<String> keys = new HashSet<String>();
	private boolean enabled = true;

	protected ReportBase(String table) {
		this.table = table;
		setInt("root", getRoot());
		initKeys();
	}

	public void reset() {
	}

	/**
	 * Registers the key fields, the ones that the store methods may write.
	 */
	protected void initKeys() {
	}

	protected void addKey(String key) {
		keys.add(key);
	}

	protected void storeLong(String key, long value) {
		if (keys.contains(key)) {
			setLong(key, value);
		}
	}

	protected void storeInt(String key, int value) {
		if (keys.contains(key)) {
			setInt(key, value);
		}
	}

	/**
	 * A disabled row is not sent.
	 */
	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	protected void setString(String key, String value) {
		values.put(key, value == null ? "" : value);
	}

	protected void setInt(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	protected void setLong(String key, long value) {
		values.put(key, String.valueOf(value));
	}

	protected void setByte(String key, byte value) {
		values.put(key, String.valueOf(value));
	}

	protected void setBoolean(String key, boolean value) {
		values.put(key, value ? "1" : "0");
	}

	protected void set(String key, byte value) {
		setByte(key, value);
	}

	protected long getLong(String key, long def) {
		String v = values.get(key);
		try {
			return v == null ? def : Long.parseLong(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 1 on a rooted device (an su binary is present), 2 otherwise.
	 */
	protected int getRoot() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? 1 : 2;
	}

	public boolean report() {
		if (!enabled) {
			return false;
		}
		String[] names = new String[values.size()];
		String[] data = new String[values.size()];
		int i = 0;
		for (Map.Entry<String, String> e : values.entrySet()) {
			names[i] = e.getKey();
			data[i++] = e.getValue();
		}
		return KInfocReporter.getInstance().report(table, KInfocReporter.buildData(names, data));
	}
}
