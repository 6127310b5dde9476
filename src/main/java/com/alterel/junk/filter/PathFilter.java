package com.alterel.junk.filter;

import java.util.List;

/**
 * Folders (lower case, with a trailing slash) that the empty folder scan leaves alone, with all
 * under them.
 */
public class PathFilter {
    private final List<String> paths;

    public PathFilter(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getPaths() {
        return paths;
    }
}
