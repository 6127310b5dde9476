package com.alterel.junk.files;

import com.alterel.junk.bean.PathGroup;

import java.util.List;

class PathGroupFactory {

	static PathGroup fromPaths(List<String> paths) {
		return new PathGroup(paths);
	}
}
