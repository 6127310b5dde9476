/*
 * Reports one round of cleaning progress for a JunkCleanReport owner. It totals the owner's
 * per-category stats and sends each total as the growth since the last run, along with task
 * timings. It then saves the totals as the new baseline (reservedSizeA, B and C), so the next run
 * reports only later growth.
 */
package com.alterel.junk.report;

import com.alterel.junk.files.ReportLogger;
import com.alterel.junk.files.ReportSender;

class CleanTimeReportTask implements Runnable {
    final JunkCleanReport owner;

    CleanTimeReportTask(JunkCleanReport junkCleanReport) {
        this.owner = junkCleanReport;
    }

    @Override
    public void run() {
        // D is the system-cache total, E the cache-junk plus advanced SD-cache total, and F the
        // file-junk plus both leftover totals.
        this.owner.reservedSizeD = this.owner.systemStats.getTotalSize();
        this.owner.reservedSizeE = this.owner.cacheJunkStats.getTotalSize() + this.owner.sdCacheAdvStats.getTotalSize();
        this.owner.reservedSizeF = (this.owner.fileJunkStats.getTotalSize() + this.owner.leftoverStats.getTotalSize()) + this.owner.leftoverAdvStats.getTotalSize();
        // sys_t adds up four task sizes, while each of the other timings reads a single task.
        long sySCACHEADVTime = owner.getTaskSize(JunkReport.EnumCleanTask.SYSCACHE_ADVSTD)
                + owner.getTaskSize(JunkReport.EnumCleanTask.SDCACHE_ADVSTD)
                + owner.getTaskSize(JunkReport.EnumCleanTask.RUBBISH_ADVSTD)
                + owner.getTaskSize(JunkReport.EnumCleanTask.APK_ADVSTD);
        long sDCACHEADVTime = owner.getTaskSize(JunkReport.EnumCleanTask.SDCACHE_ADV);
        long rUBBISHADVTime = owner.getTaskSize(JunkReport.EnumCleanTask.RUBBISH_ADV);
        long tOTALADVTime = owner.getTaskSize(JunkReport.EnumCleanTask.TOTAL_ADV);
        long sCANADVTime = owner.getTaskSize(JunkReport.EnumCleanTask.SCAN_ADV);
        StringBuilder userData = new StringBuilder();
        userData.append("t=").append(Integer.toString(3));

        //进程的时间和大小
        userData.append("&proc_t=").append(Long.toString(0));
        userData.append("&proc_s=").append(Long.toString(0));

        //系统缓存
        userData.append("&sys_t=").append(Long.toString(sySCACHEADVTime));
        // Each size is a delta from the previous baseline: with reservedSizeA at 100 and D now
        // 250, sys_s is 150.
        userData.append("&sys_s=").append(Long.toString(this.owner.reservedSizeD - this.owner.reservedSizeA));

        //缓存文件
        userData.append("&sd_t=").append(Long.toString(sDCACHEADVTime));
        userData.append("&sd_s=").append(Long.toString(this.owner.reservedSizeE - this.owner.reservedSizeB));

        //垃圾文件以及apk
        userData.append("&rub_t=").append(Long.toString(rUBBISHADVTime));
        userData.append("&rub_s=").append(Long.toString(this.owner.reservedSizeF - this.owner.reservedSizeC));
        userData.append("&apk_t=").append(Long.toString(0));
        userData.append("&apk_s=").append(Long.toString(0));

        //完成数量时间
        userData.append("&total_fc=").append(Integer.toString(this.owner.cleanedCount));
        userData.append("&total_t=").append(Long.toString(tOTALADVTime));
        userData.append("&total_told=").append(Long.toString(sCANADVTime));
        // The same payload is logged locally and then sent, both under one event name.
        ReportLogger.getInstance().log("cm_junk_clean_time", userData.toString());
        ReportSender.send("cm_junk_clean_time", userData.toString());
        // The baseline moves only after both sends; moving it first would make every delta 0.
        this.owner.reservedSizeA = this.owner.reservedSizeD;
        this.owner.reservedSizeB = this.owner.reservedSizeE;
        this.owner.reservedSizeC = this.owner.reservedSizeF;
    }
}
