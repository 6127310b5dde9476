package com.alterel.util;

import java.util.List;

/**
 * What a junk file walk looks for: mode (0 files and folders, 1 files, 2 folders), an age limit in
 * days (65535: none), name, extension, package and path filters; flag 0x01 keeps the walk out of
 * the report, 0x02 asks for its totals.
 */
public interface ScanOptions {

	int getFlags();

	int getMode();

	int getMaxAgeDays();

	List<String> getNameFilters();

	List<String> getExtensionFilters();

	List<String> getPackageFilters();

	List<String> getPathFilters();

	void setResults(int files, int folders, int sizeKb, int skipped, int errors);
}
