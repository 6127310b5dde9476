package com.alterel.junk.scan;

/**
 * The local path rules of the junk scan (table localpathlist of the local path database).
 */
public class PathRules {

	public static class Entry {
		public final int type;
		public final String path;
		public final int level;
		public final int flag;

		public Entry(int type, String path, int level, int flag) {
			this.type = type;
			this.path = path;
			this.level = level;
			this.flag = flag;
		}
	}
}
