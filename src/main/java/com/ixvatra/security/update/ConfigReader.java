package com.ixvatra.security.update;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An INI text: [section] lines, then key=value lines; ';' and '#' start comment lines. Sections
 * and keys keep their order.
 */
public class ConfigReader {
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

    /** Reads the text; false when it holds no section. */
    public boolean parse(Reader in) throws IOException {
        sections.clear();
        BufferedReader reader = new BufferedReader(in);
        Map<String, String> current = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                current = sections.get(name);
                if (current == null) {
                    current = new LinkedHashMap<String, String>();
                    sections.put(name, current);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (current != null && eq > 0) {
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return !sections.isEmpty();
    }

    public boolean loadFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        Reader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return parse(in);
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean loadBytes(byte[] bytes) {
        try {
            return parse(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"));
        } catch (IOException e) {
            return false;
        }
    }

    /** The value, or null when the section or key is missing. */
    public String getValue(String section, String key) {
        Map<String, String> s = sections.get(section);
        return s == null ? null : s.get(key);
    }

    public Collection<String> getNames() {
        return sections.keySet();
    }

    public Collection<String> getKeys(String section) {
        Map<String, String> s = sections.get(section);
        return s == null ? new java.util.ArrayList<String>() : s.keySet();
    }

    /** Same sections, keys and values. */
    public boolean isSame(ConfigReader other) {
        return other != null && sections.equals(other.sections);
    }
}
