/*
 * Turns StatFs block counts into byte totals. It works for a single path, the data directory, a
 * summed list of mount points, or the data directory with the system low-storage reserve removed.
 * Each method returns null when nothing could be measured.
 */
package com.alterel.function.c;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;

import java.io.File;
import java.util.ArrayList;

public class StorageStats {
    
    // 获取磁盘的可用空间 
    public static DiskUsage getDataPartitionStats(){
    	return getStats(Environment.getDataDirectory());
    }
    
	
	
	// 获取磁盘的可用空间
    public static DiskUsage getStats(File path){
    	
    	// A null path, or any exception while building StatFs (for example a path that cannot be
    	// measured), gives null rather than a zero-filled result.
    	if(path == null)
    		return null;
    	
    	String filePath;
        StatFs stat;
        
        try{
        	filePath = path.getPath();
        	stat = new StatFs(filePath);
        }catch (Exception ex) {
        	return null; 
        }

        long availableBlocks = StatFsCompat.availableBlocks(stat);
        long blockCount = StatFsCompat.totalBlocks(stat);
        long blockSize = StatFsCompat.blockSize(stat);
        
        DiskUsage diskUsage = new DiskUsage();
      
        // Bytes are blocks times block size, e.g. 1000 blocks of 4096 bytes give 4,096,000 bytes.
        diskUsage.totalBytes = blockCount * blockSize;
        diskUsage.freeBytes = availableBlocks * blockSize;
        
        // Clamped so free space is never larger than the total.
        if(diskUsage.totalBytes < diskUsage.freeBytes)
        	diskUsage.freeBytes =diskUsage.totalBytes;
        
        return diskUsage;
    }

    
    // sums the usage of all given mount points
    public static DiskUsage getTotalStats(
    		ArrayList<String> blockdevTdLst ){
    	
    	// A null list gives null. An empty list, or one where every path fails, also gives null
    	// because total is never set.
    	if(blockdevTdLst == null)
    		return null;
    	
    	DiskUsage total = null;

        for (String mountpoint : blockdevTdLst) {
            DiskUsage usage = getStats(new File(mountpoint));
            if (null == usage) {
                continue;
            }
            if (null != total) {
                total.totalBytes += usage.totalBytes;
                total.freeBytes += usage.freeBytes;
            } else {
                // The first result that succeeds becomes the accumulator itself, and later entries
                // are added into that object.
                total = usage;
            }
        }
        
        return total;
    }
    
    
    /**
     * If the data partition could not be measured, or reports zero total, the result is returned
     * without change.
     */
    public static DiskUsage getAvailableStats() {
        DiskUsage total = getDataPartitionStats();
        if (null != total && 0 != total.totalBytes) {
        	// keep the system low-storage threshold out of the free space
        	long reserved = SystemProperties.getLong("sys.memory.threshold.low", 0);
            // Taking the smaller value stops free from going negative: 500 free with an 800
            // reserve gives 0, and 500 free with a 200 reserve gives 300. A missing property reads
            // as 0 and leaves free as it is.
            long minV = Math.min(total.freeBytes, reserved);
            total.freeBytes  = total.freeBytes - minV;
        }
        return total;
    }
	
}
