package com.alterel.boost.powerengine.deps;

/** Gives the type (whitelist mark) stored for a package; 0 when none. */
public interface PackageIndex {
    void load();

    void setBatchMode(boolean batch);

    int getType(String packageName);
}
