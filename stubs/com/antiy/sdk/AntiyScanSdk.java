// Stand-in for the Antiy antivirus engine SDK (not served by any registry). It hashes a file (MD5)
// and answers with the virus name that a signature list gives for that hash, else null. The list
// is a text file named by the system property "antiy.sdk.signatures": one "md5hex name" a line.
// No list ships with the project.
package com.antiy.sdk;

import com.pelnefen.antivirus.AntiVirusFunc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class AntiyScanSdk {
    public static final String SIGNATURES_PROPERTY = "antiy.sdk.signatures";

    private static AntiyScanSdk instance;

    private final Map<String, String> signatures = new HashMap<String, String>();
    private String loadedFrom;
    private int limit;

    public static synchronized AntiyScanSdk getInstance() {
        if (instance == null) {
            instance = new AntiyScanSdk();
        }
        return instance;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** (Re)reads the signature list that the setting names. */
    public synchronized void forceInit() {
        String path = System.getProperty(SIGNATURES_PROPERTY);
        signatures.clear();
        loadedFrom = path;
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split("\\s+", 2);
                if (parts.length == 2) {
                    signatures.put(parts[0].toLowerCase(), parts[1]);
                }
            }
        } catch (Exception e) {
            signatures.clear();
        }
    }

    /** The virus name for the file's hash, or null when the file is clean or unreadable. */
    public synchronized String scan(String path) {
        String setting = System.getProperty(SIGNATURES_PROPERTY);
        if (setting == null ? loadedFrom != null : !setting.equals(loadedFrom)) {
            forceInit();
        }
        String md5 = AntiVirusFunc.md5Of(path);
        return md5 == null ? null : signatures.get(md5);
    }
}
