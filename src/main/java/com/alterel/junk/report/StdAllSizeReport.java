/*
 * Holds scan and clean sizes for a "cm_junkstd_allsize" report, with chained setters that each
 * return this. The constructor seeds "scansize" from the scan size kept in JunkSettings.
 */
package com.alterel.junk.report;

import com.alterel.junk.files.JunkSettings;

public class StdAllSizeReport extends ReportBase{

    public StdAllSizeReport() {
        super("cm_junkstd_allsize");
        long size = JunkSettings.getInstance().getScanSize();
        // Unlike CleanSizeReport, the seed is written with the plain setter, not a store method.
        setScanSize(size);
    }

    public void reset() {
        // reset zeroes the scan size too, so the value seeded by the constructor is lost once
        // reset runs.
        setScanSize(0);
        setCleanSize(0);
        setHaveCleaned(false);
        setCompleted(false);
        setOnlyButton(0);
        // Root is kept from getRoot rather than cleared.
        setRoot(getRoot());
        setSourceFrom(0);
        setType1((byte)0);
    }

    public StdAllSizeReport setScanSize(long size) {
        setLong("scansize", size);
        return this;
    }

    public StdAllSizeReport setCleanSize(long size) {
        setLong("cleansize", size);
        return this;
    }

    public StdAllSizeReport setHaveCleaned(boolean isCleaned) {
        setBoolean("havecleaned", isCleaned);
        return this;
    }
    public StdAllSizeReport setCompleted(boolean isCompleted) {
        setBoolean("iscompleted", isCompleted);
        return this;
    }
    public StdAllSizeReport setOnlyButton(int from) {
        setInt("onlybutton", from);
        return this;
    }

    public StdAllSizeReport setRoot(int root) {
        setInt("root", root);
        return this;
    }
    public StdAllSizeReport setSourceFrom(int from) {
        setInt("sourcefrom", from);
        return this;
    }
    public StdAllSizeReport setType1(byte type1) {
        setByte("type1", type1);
        return this;
    }
}
