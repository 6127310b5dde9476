package com.alterel.junk.bean;

/**
 * One entry of the host's junk data source: a path the host already knows.
 */
public class JunkEntry {

	private final String path;

	public JunkEntry(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
