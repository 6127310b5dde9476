/*
 * Declares settings reads and list writes. The default implementation reads from and writes to a
 * JunkConfig, and falls back to -1 or alterel_cn when no config was given.
 */
package com.alterel.util;

import com.alterel.junk.engine.JunkConfig;
import com.alterel.junk.files.SystemPathProvider;

import java.util.List;

public interface ListProvider {

    public static class DefaultListProvider implements ListProvider {
        JunkConfig source;

        public DefaultListProvider(JunkConfig src) {
            this.source = src;
        }

        public int getSettingInt(int type) {
            if (this.source != null) {
                return this.source.getInt(type, -1);
            }
            return -1;
        }

        public String getSettingString(int type) {
            if (this.source != null) {
                return this.source.getString(type, "alterel_cn");
            }
            return "alterel_cn";
        }

        public void writeItems(List<String> records) {
            if (this.source != null) {
                // Writes nothing when no config was given.
                this.source.putList(8, records);
            }
        }

        public void appendItems(List<String> records) {
            if (records != null) {
                // Adds the SystemPathProvider paths to the caller's list in place; a null list is
                // ignored.
                List<String> subset = new SystemPathProvider().getPaths();
                if (subset != null && !subset.isEmpty()) {
                    records.addAll(subset);
                }
            }
        }
    }

    int getSettingInt(int i);

    String getSettingString(int i);

    void writeItems(List<String> list);

    void appendItems(List<String> list);
}
