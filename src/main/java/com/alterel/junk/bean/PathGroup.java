package com.alterel.junk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of storage roots.
 */
public class PathGroup {

	private final List<String> paths;

	public PathGroup(List<String> paths) {
		this.paths = new ArrayList<String>(paths);
	}

	public List<String> getPaths() {
		return paths;
	}
}
