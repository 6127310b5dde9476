package com.alterel.boost.powerengine.data;

import android.util.SparseArray;

/** Keeps the last saved scan result of each level, for the screens that open later. */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private final SparseArray<ResultCollection> results = new SparseArray<ResultCollection>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(int level, ResultCollection result) {
        results.put(level, result);
    }

    /** The saved result of the level, or null when none is saved. */
    public synchronized ResultCollection getCollection(int level) {
        return results.get(level);
    }

    public ResultCollection getData(int level) {
        return getCollection(level);
    }
}
