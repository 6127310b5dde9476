/*
 * Measures how long one clean run takes with SystemClock.uptimeMillis and reports it with the scan
 * point id, a first-scan flag and a stop flag. Calls go start, then end, optionally markStopped,
 * then report; start also marks the scan point as scanned in JunkSettings the first time.
 */
package com.alterel.junk.report;

import android.os.SystemClock;

import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.files.ReportLogger;
import com.alterel.junk.files.ReportSender;

public class CleanTimeReporter {

	private final Object lock = new Object();
	private final ScanTimeReporter.EnumScanPoint scanPoint;

	private long startTime = 0;
	private long endTime   = 0;
	private boolean firstScan = false;
	private byte stopClean = 2;
	
	public CleanTimeReporter(ScanTimeReporter.EnumScanPoint point) {
		this.scanPoint = point;
	}

	public void report()
	{
		String msg = null;
		synchronized (lock) {
			// Nothing is sent until both start and end have run; e.g. start at 1000 and end at
			// 1750 give t=750.
			if ( startTime <= 0 || endTime <= 0 )
				return ;
			
			long uCleanTime = endTime - startTime;
			if ( uCleanTime < 0 )
				return ;
			
			msg = "p=" + scanPoint.getScanPointId() + "&t=" + Long.toString( uCleanTime ) + "&first=" + (firstScan ? "1" : "0") + "&stopclean=" + stopClean;
		}
		
		// Logging and sending run after the lock is released, so they do not block start or end.
		ReportLogger.getInstance().log("cleanmasterlite_clean_time", msg);
        ReportSender.send("cleanmasterlite_clean_time", msg);
	}
	
	public void markStopped()
	{
	    // start resets this to 2, so markStopped only counts when called after start.
	    stopClean = 1;
	}
	
	public void start() 
	{
	    boolean isFirstScan= JunkSettings.getInstance().isFirstScan(scanPoint.getScanPointId());
	    if (isFirstScan) {
	        JunkSettings.getInstance().markScanned(scanPoint.getScanPointId());
        }
		long time = SystemClock.uptimeMillis();
		synchronized (lock) {
			reset();
			firstScan = isFirstScan;
			startTime = time;
		}
	}
	
	public void end() 
	{
		long time = SystemClock.uptimeMillis();
		synchronized (lock) {
			endTime   = time;
		}
	}
	
	private void reset()
	{
		startTime = 0;
		endTime   = 0;
		firstScan = false;
		stopClean = 2;
	}
}
