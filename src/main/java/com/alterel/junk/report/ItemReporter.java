package com.alterel.junk.report;

/**
 * One line of the exported item list of a clean: a group line ("C.type.level" for a cache,
 * "R.name" for a leftover) or a path line split into folder, name and extension.
 */
class ItemReporter extends ReportBase {

	ItemReporter() {
		super("cm_junk_item_export");
	}

	public boolean report(Boolean isGroup, String name, String fileName, String extension, long size,
			boolean cleaned, int type) {
		setBoolean("isgroup", isGroup != null && isGroup.booleanValue());
		setString("name", name);
		setString("filename", fileName);
		setString("ext", extension);
		setLong("size", size);
		setBoolean("cleaned", cleaned);
		setInt("type", type);
		return report();
	}
}
