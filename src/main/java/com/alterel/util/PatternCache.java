package com.alterel.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Compiled patterns kept by text and flags, so a list checked against many paths compiles each
 * pattern once.
 */
public class PatternCache {
    private final Map<String, Pattern> patterns = new HashMap<String, Pattern>();

    public synchronized Pattern compile(String regex, int flags) {
        String key = flags + ":" + regex;
        Pattern p = patterns.get(key);
        if (p == null) {
            p = Pattern.compile(regex, flags);
            patterns.put(key, p);
        }
        return p;
    }
}
