/*
 * Bundles one or more paths with the junk item they belong to, a type code (0 unless given) and a
 * count (0 unless given), and adds a mutable selection flag. Every constructor throws
 * NullPointerException for a null path or path list and for a null item. The single-path
 * constructors build a private list, while the list constructors keep the caller's list itself.
 */
package com.alterel.junk.bean;

import java.util.ArrayList;
import java.util.List;

public class JunkInfoGroup {
	private int type;
	private List<String> paths = new ArrayList<String>();
	private JunkInfoBase info;
	private boolean selected = false;
	private int count = 0;

	public JunkInfoGroup(final String path, final int type,
			final JunkInfoBase JunkInfo) {
		super();
		if (path == null) {
			throw new NullPointerException();
		}
		if (JunkInfo == null) {
			throw new NullPointerException();
		}
		paths.add(path);
		this.type = type;
		info = JunkInfo;
	}

	public JunkInfoGroup(final String path, final JunkInfoBase JunkInfo) {
		super();
		if (path == null) {
			throw new NullPointerException();
		}
		if (JunkInfo == null) {
			throw new NullPointerException();
		}
		paths.add(path);
		type = 0;
		info = JunkInfo;
	}

	public JunkInfoGroup(final List<String> paths, final int type,
			final JunkInfoBase JunkInfo) {
		super();
		if (paths == null) {
			throw new NullPointerException();
		}
		if (JunkInfo == null) {
			throw new NullPointerException();
		}
		// The caller's list is stored as is, not copied, so later changes on either side are
		// shared with this group.
		this.paths = paths;
		this.type = type;
		info = JunkInfo;
	}
	
	public JunkInfoGroup(final List<String> paths, final int type,
			final JunkInfoBase JunkInfo,int count) {
		super();
		if (paths == null) {
			throw new NullPointerException();
		}
		if (JunkInfo == null) {
			throw new NullPointerException();
		}
		this.paths = paths;
		this.type = type;
		info = JunkInfo;
		this.count = count;
	}

	/**
	 * Returns null for an empty list, which only the list constructors can produce.
	 */
	public String getFirstPath() {
		if (!paths.isEmpty())
			return paths.get(0);
		else {
			return null;
		}
	}

	public List<String> getPaths() {
		return paths;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}
	public JunkInfoBase getInfo() {
		return info;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
