package com.ixvatra.security.update;

/**
 * The update's server files. A version ini lists in [version] each file id with its newest
 * version (and "FILEID_minvercode", "switch"/"data_switch"); an info ini has one section per
 * downloadable file: path, size, md5, zip, content_md5, flag.
 */
public final class UpdateModel {
    private UpdateModel() {
    }

    /** One downloadable file as an info ini section describes it. */
    public static class UpdateItem {
        public String path;
        public int size;
        public String md5;
        public boolean zipped;
        public String contentMd5;
        public String version;
        public int flag;

        public void reset() {
            path = null;
            size = 0;
            md5 = null;
            zipped = false;
            contentMd5 = null;
            version = null;
            flag = 0;
        }

        public void readFrom(ConfigReader ini, String section) {
            reset();
            path = ini.getValue(section, "path");
            size = parseInt(ini.getValue(section, "size"));
            md5 = ini.getValue(section, "md5");
            zipped = "1".equals(ini.getValue(section, "zip"));
            contentMd5 = ini.getValue(section, "content_md5");
            flag = parseInt(ini.getValue(section, "flag"));
        }

        public int getRequiredSize() {
            return size;
        }
    }

    static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseSwitch(String value) {
        return parseInt(value);
    }

    /** The switch for this app version ("switch_VERSION"), else the general one. */
    public static int getAppUpdateSwitch(ConfigReader ini, String appVersion) {
        String v = ini.getValue("version", "switch_" + appVersion);
        return parseSwitch(v != null ? v : ini.getValue("version", "switch"));
    }

    /** The info section of the whole newest file. */
    public static String getFullSection(ConfigReader ini, String fileId, String currentVersion) {
        return fileId;
    }

    /** The patch from the current version ("FILEID_VERSION") when the info ini has one, else the whole file. */
    public static String getIncrementalSection(ConfigReader ini, String fileId, String currentVersion) {
        String patch = fileId + "_" + currentVersion;
        return ini.getValue(patch, "path") != null ? patch : fileId;
    }

    public static String getSection(ConfigReader ini, String fileId, String currentVersion) {
        return getIncrementalSection(ini, fileId, currentVersion);
    }
}
