/*
 * Collects clean-result fields for a report named "cm_junkadv_cleannew" on top of ReportBase,
 * whose typed setters and store methods hold the values. The constructor seeds "cleansize" from
 * the clean size kept in JunkSettings, and the chained setters, which each return this, let
 * callers fill the rest in one expression. addSize and addCount add to the stored totals by
 * reading the current value and writing the sum back, and reset sets every field back to its empty
 * state.
 */
package com.alterel.junk.report;

import com.alterel.junk.files.JunkSettings;

public class CleanSizeReport extends ReportBase {
    public CleanSizeReport() {
        super("cm_junkadv_cleannew");
        // Seeds the clean size through storeCleanSize, not setCleanSize, with the total kept in
        // JunkSettings.
        long size = JunkSettings.getInstance().getCleanSize();
        storeCleanSize(size);
    }

    @Override
    public void reset() {
        setType1(0);
        setCleanSize(0L);
        setLeftSize(0L);
        setCleanNum(0);
        setLeftNum(0);
        setCompleted(false);
        setClean(false);
        setHaveCleaned(false);
        setSourceFrom(0);
        setOnlyButton(0);
        // Root is not cleared: the value ReportBase currently gives from getRoot is written back.
        setRoot(getRoot());
        // Through setFirstScan and setFirstClean, false is written as byte 2, so a reset report
        // holds 2 in these two fields, not 0.
        setFirstScan(false);
        setFirstClean(false);
        setScanId(0);
    }

    @Override
    protected void initKeys() {
        // Registers only the two size fields with ReportBase through addKey; the count and flag
        // fields are not added here.
        addKey("cleansize");
        addKey("leftsize");
    }

    public CleanSizeReport setType1(int type1) {
        setInt("type1", type1);
        return this;
    }

    public CleanSizeReport setCleanSize(long cleanSize) {
        setLong("cleansize", cleanSize);
        return this;
    }

    /**
     * 清理size
     */
    public long getCleanSize() {
        return getLong("cleansize", 0);
    }

    /**
     * Adds cleaned items to the clean count.
     */
    public void addCount(int count) {
        // Read-modify-write on "cleannum": with 3 stored, addCount(2) writes 5.
        setLong("cleannum", getLong("cleannum", 0) + count);
    }

    /**
     * Adds a cleaned size to the clean size.
     */
    public void addSize(long size) {
        // Example: with a clean size of 100, addSize(50) stores 150; a negative size lowers the
        // total.
        setCleanSize(getCleanSize() + size);
    }

    /**
     * The size cleaned so far.
     */
    public long getTotalSize() {
        // Same value as getCleanSize; there is no separate running total.
        return getCleanSize();
    }

    public CleanSizeReport setLeftSize(long leftSize) {
        setLong("leftsize", leftSize);
        return this;
    }

    public CleanSizeReport setCleanNum(int cleanNum) {
        setInt("cleannum", cleanNum);
        return this;
    }

    public CleanSizeReport setLeftNum(int leftNum) {
        setInt("leftnum", leftNum);
        return this;
    }

    /**
     * 清理size
     * @param cleanSize
     */
    public void storeCleanSize(long cleanSize) {
        storeLong("cleansize", cleanSize);
    }

    /**
     * 剩余size
     * @param leftSize
     */
    public void storeLeftSize(long leftSize) {
        storeLong("leftsize", leftSize);
    }

    /**
     * 清理项的个数
     * @param cleanNum
     */
    public void storeCleanNum(int cleanNum) {
        storeInt("cleannum", cleanNum);
    }

    /**
     * 剩余项的个数
     * @param leftNum
     */
    public void storeLeftNum(int leftNum) {
        storeInt("leftnum", leftNum);
    }

    /**
     * 剩余size
     */
    public long getLeftSize() {
        return getLong("leftsize", 0);
    }

    /**
     * 是否清理完成
     * @param isCompleted
     */
    public CleanSizeReport setCompleted(boolean isCompleted) {
        setBoolean("iscompleted", isCompleted);
        return this;
    }

    /**
     * 是否清理
     * @param isClean
     */
    public CleanSizeReport setClean(boolean isClean) {
        setBoolean("isclean", isClean);
        return this;
    }

    /**
     * 本次清理是否清理过
     * @param isCleaned
     */
    public CleanSizeReport setHaveCleaned(boolean isCleaned) {
        setBoolean("havecleaned", isCleaned);
        return this;
    }

    /**
     * 来源
     * @param from
     */
    public CleanSizeReport setSourceFrom(int from) {
        setInt("sourcefrom", from);
        return this;
    }
    
    public CleanSizeReport setOnlyButton(int from) {
        setInt("onlybutton", from);
        return this;
    }
    
    /**
     * 是否root
     * @param root
     */
    public CleanSizeReport setRoot(int root) {
        setInt("root", root);
        return this;
    }
    
    /**
     * 是否首次扫描
     * @param from
     */
    public CleanSizeReport setFirstScan(boolean from) {
        // True is encoded as byte 1 and false as byte 2, not as 0.
        if(from)
            setByte("isfirstscan", (byte)1);
        else
            setByte("isfirstscan", (byte)2);
        return this;
    }
    
    /**
     * 是否首次清理
     * @param from
     */
    public CleanSizeReport setFirstClean(boolean from) {
        // Same 1/2 byte encoding as setFirstScan.
        if(from)
            setByte("isfirstclean", (byte)1);
        else
            setByte("isfirstclean", (byte)2);
        return this;
    }
    
    /**
     * scanid
     * @param scanId
     */
    public CleanSizeReport setScanId(int scanId) {
        setInt("scanid", scanId);
        return this;
    }
}
