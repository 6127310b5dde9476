/*
 * Holds two package-name lists, a protected one and a normal one, replaced wholesale by setNames
 * and read as copies by getNames. Each list is guarded by its own monitor, so updating one never
 * waits on the other.
 */
package com.alterel.function.boost.util;

import java.util.ArrayList;
import java.util.List;

public class ProcessNameStore {
    
    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static ProcessNameStore getInstance() {
        if (instance == null) {
            synchronized (ProcessNameStore.class) {
                if (instance == null) {
                    instance = new ProcessNameStore();
                }
            }
        }
        return instance;
    }

    private List<String> cachedNames = new ArrayList<String>();
    private List<String> protectedNames = new ArrayList<String>();
    private long lastCheckTime = 0;
    private long lastUpdateTime = 0;
    private long lastAccessTime = 0;
    private boolean dirty = false;

    public List<String> getNames(boolean protect) {

        if (protect) {
            synchronized (protectedNames) {
                // The copy is taken under the list's lock, so callers may change it freely and do
                // not see later setNames calls.
                return new ArrayList<String>(protectedNames);
            }
        } else {
            synchronized (cachedNames) {
                return new ArrayList<String>(cachedNames);
            }
        }
    }

    /**
     * Replaces the selected list's whole content; a null argument leaves it empty.
     */
    public void setNames(List<String> names, boolean protect) {

        if (protect) {
            synchronized (protectedNames) {
                protectedNames.clear();
                if (names != null) {
                    protectedNames.addAll(names);
                }
            }
        } else {
            synchronized (cachedNames) {
                cachedNames.clear();
                if (names != null) {
                    cachedNames.addAll(names);
                }
            }
        }
    }

    private static ProcessNameStore instance = null;
}
