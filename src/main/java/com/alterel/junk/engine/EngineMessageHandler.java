/*
 * Handles, on the looper it is given, the numbered messages that scan callbacks post, so
 * bookkeeping for the junk data manager, the std and adv reports, the timer and the per-run log
 * lists on engine happens one message at a time. Completion messages 4, 5, 6 and 25 close junk
 * types and may end the scan; 13 and 28 finish clean and scan runs and reset status to IDLE.
 * Found-item cases append colon-joined log lines to seven lists that message 90 logs and clears
 * and message 82 only clears. Once engine.engineQuit is set, new messages are refused.
 */
package com.alterel.junk.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.CalcFolderInfo;
import com.alterel.junk.bean.ExtendedCacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.JunkInfoGroup;
import com.alterel.junk.bean.MediaFile;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.ReportSender;
import com.alterel.junk.scan.SysCacheScanTask;
import com.alterel.junk.task.result.AuroraScanStats;
import com.alterel.junk.task.result.ItemHolder;
import com.alterel.util.CountdownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Message dispatcher for {@link JunkEngine}: scan and clean events posted to
 * {@link JunkEngine#handler} are handled here.
 */
class EngineMessageHandler extends Handler{
		
	final JunkEngine engine;

	private CountdownTimer timer;

	EngineMessageHandler(JunkEngine engine, Looper looper) {
		super(looper);
		this.engine = engine;
	}

	/**
	 * Handler's send and post methods end up in sendMessageAtTime, so this one check under
	 * engine.lock covers every way of queuing; returning false tells the sender the message was
	 * not queued.
	 */
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// Reject new messages once the engine has quit
		synchronized (engine.lock) {
			if (engine.engineQuit) {
				return false;
			}
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
	}

    @Override
		public void handleMessage(Message msg) {
			// One timer is built on first use and shared across messages, so stop, start and
			// complete in cases 4, 121 and 122 act on the same instance.
			if (timer == null) {
				timer = new CountdownTimer(engine.new TimerListener(), 0);
			}
			switch(msg.what){
			// Completion cases 4, 5, 6 and 25 each close their junk types, then end the scan only
			// when the data manager reports finished and no cloud query has started, so whichever
			// completion makes isFinished true ends it.
			case 4: {
				timer.complete();
				engine.junkDataManager.completeType(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
				if(engine.junkDataManager.isFinished() && !engine.cloudQueryStarted){
					engine.notifyScanEnded();
				}
				break;
			}
			case 5: {
				engine.junkDataManager.completeType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
				engine.junkDataManager.completeType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
				if(engine.junkDataManager.isFinished() && !engine.cloudQueryStarted){
					engine.notifyScanEnded();
				}
				break;
			}
			case 6: {
				engine.junkDataManager.completeLeftovers();
				if(engine.junkDataManager.isFinished() && !engine.cloudQueryStarted){
					engine.notifyScanEnded();
				}
				break;
			}
			// Item messages 7, 8, 24, 102, 107, 125 and 103 return early once scanFinished is set,
			// so items still queued when the scan ends are discarded.
			case 7: {
				if(engine.scanFinished){
					return;
				}
				engine.junkDataManager.queueCacheItem((CacheJunkInfo)msg.obj);
				break;
			}
			case 8: {
				if(engine.scanFinished){
					return;
				}
				engine.junkDataManager.addGroupedItem(msg.arg1, (AppJunkInfo)msg.obj);
				break;
			}
			// Clean completion: the clean timer is ended, reported and nulled so a repeated 13
			// cannot report it twice; both scan reports are sent, the callback is told, status
			// returns to IDLE, and message 90 is queued to flush the log lists.
			case 13: {
				engine.cleanRequest = null;
				if (engine.cleanTimeReporter != null){
					engine.cleanTimeReporter.end();
					engine.cleanTimeReporter.report();
					engine.cleanTimeReporter = null;
				}
				if(engine.stdReport != null){
					engine.stdReport.report(com.alterel.junk.report.JunkReport.EnumCleanTask.SCAN_STD.toString());
				}
				if(engine.advReport != null){
					engine.advReport.report(com.alterel.junk.report.JunkReport.EnumCleanTask.SCAN_ADV.toString());
				}
				if (engine.engineCallback != null) {
					engine.engineCallback.onEngineStopped();
				}
				engine.status = IJunkEngine.EM_ENGINE_STATUS.IDLE;
				// Message 90 runs later on this handler, after this case returns and the extra
				// excludes are saved.
				engine.handler.sendMessage(engine.handler.obtainMessage(90, 0, 0));
				JunkConfig.saveExtraExcludes(engine.extraExcludes);
				break;
			}
			// Message 16 always files the item under type index 0; message 113 uses arg1 instead.
			case 16: {
				if (msg.obj != null && engine.junkDataManager != null && msg.obj instanceof JunkInfoBase) {
					engine.junkDataManager.addItemByType(0, (JunkInfoBase) msg.obj);
				}
				break;
			}
			case 24: {
				if(engine.scanFinished){
					return;
				}
				engine.addApkModel((APKModel)msg.obj);
				break;
			}
			case 25: {
				engine.junkDataManager.completeApkAndTemp();
				if(engine.junkDataManager.isFinished() && !engine.cloudQueryStarted){
					engine.notifyScanEnded();
				}
				break;
			}
			// Scan completion: stops and reports the scan timer if any, logs the end time,
			// notifies the callback and sets status to IDLE.
			case 28: {
				if(engine.scanTimeReporter != null){
					engine.scanTimeReporter.stop();
					engine.scanTimeReporter.report();
				}
				ReportSender.log("JunkEngineLite", "Scan_std : Junk Scan End at " + SystemClock.uptimeMillis());
				if (engine.engineCallback != null) {
					engine.engineCallback.onEngineStopped();
					ReportSender.log("JunkEngineLite", "Scan_std" + " : JunkEngine mCB.onSuccess() excute ok");
				}
				engine.status = IJunkEngine.EM_ENGINE_STATUS.IDLE;
				ReportSender.log("JunkEngineLite", "Scan_std : JunkEngine state change to " + String.valueOf(engine.status));
				break;
			}
			case 57: {
				if (msg.obj != null && engine.junkDataManager != null && msg.obj instanceof JunkInfoBase) {
					engine.junkDataManager.updateItemSize((JunkInfoBase) msg.obj);
				}
				break;
			}
			// Case 90 reads this flag to decide whether JunkConfig.onCleanFinished runs.
			case 62: {
				engine.sizeCounted = (Boolean)msg.obj;
				break;
			}
			// A found system cache item is counted and queued to whichever of the two reports
			// exist.
			case 63: {
				CacheJunkInfo cacheInfo = (CacheJunkInfo)msg.obj;
				engine.onJunkItemFound(cacheInfo);
				if(engine.stdReport != null){
					engine.stdReport.queueSystemCacheItem(cacheInfo);
				}
				if(engine.advReport != null){
					engine.advReport.postCacheItem(cacheInfo);
				}
				break;
			}
			case 65: {
				AuroraScanStats stats = (AuroraScanStats)msg.obj;
				JunkInfoGroup cacheGroup = (JunkInfoGroup)((ItemHolder)msg.obj).item;
				JunkInfoBase base = cacheGroup.getInfo();
				CacheJunkInfo cacheInfo = (CacheJunkInfo)base;
				// Only groups that carry info and are not selected are counted as found.
				if(base != null && !cacheGroup.isSelected()){
					engine.onJunkItemFound(cacheInfo);
				}
				break;
			}
			// Messages 66, 70, 74, 78 and 127 all pass their payload unchanged to
			// engine.handleTaskResult.
			case 66: {
				engine.handleTaskResult(msg.obj);
				break;
			}
			case 67: {
				AuroraScanStats ccsBean = (AuroraScanStats)msg.obj;
				JunkInfoGroup adshuGroup = (JunkInfoGroup)((ItemHolder)msg.obj).item;
				JunkInfoBase base = adshuGroup.getInfo();
				CacheJunkInfo adshuGroupAbleInfo = (CacheJunkInfo)base;
				// For an unselected SD cache group: the item goes to whichever reports exist, hit
				// plus miss is added to their counts, and a log line is built from uptime, then
				// source type, cache type, level and six stats fields joined by colons, then ')'
				// and the group's first path.
				if(base != null && !adshuGroup.isSelected()){
					if(engine.stdReport != null){
						engine.stdReport.queueSdCacheItem(adshuGroupAbleInfo);
						engine.stdReport.addCount(ccsBean.hitCount + ccsBean.missCount);
					}
					if(engine.advReport != null){
						engine.advReport.postCacheItemAlt(adshuGroupAbleInfo);
						engine.advReport.addCleanedCount(ccsBean.hitCount + ccsBean.missCount);
					}
					StringBuilder sb = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()));
					sb.append(" : ");
					sb.append(adshuGroupAbleInfo.getSourceType());
					sb.append(":");
					sb.append(adshuGroupAbleInfo.getCacheType());
					sb.append(":");
					sb.append(adshuGroupAbleInfo.getCacheLevel());
					sb.append(":");
					sb.append(ccsBean.hitCount);
					sb.append(":");
					sb.append(ccsBean.missCount);
					sb.append(":");
					sb.append(ccsBean.totalCount);
					sb.append(":");
					sb.append(ccsBean.skipCount);
					sb.append(":");
					sb.append(ccsBean.errorCount);			
					sb.append(":");
					sb.append(ccsBean.flagCount);
					sb.append(":");
					sb.append(adshuGroupAbleInfo.isHidden() ? "Adv2Std" : "Std");
					sb.append(")");
					sb.append(adshuGroup.getFirstPath());
	
					// SDCACHE_ADV and BIGFILE lines go to pendingFiles, later logged as DSDC_adv;
					// other types go to excludedFiles, logged as DSDC_std.
					if(base.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV
							|| base.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE){
						engine.pendingFiles.add(sb.toString());
					}else{
						engine.excludedFiles.add(sb.toString());
					}
				}
				break;
			}
			case 69: {
				AuroraScanStats stats = (AuroraScanStats)msg.obj;
				JunkInfoGroup leftoverGroup = (JunkInfoGroup)((ItemHolder)msg.obj).item;
				JunkInfoBase base = leftoverGroup.getInfo();
				AppJunkInfo leftoverInfo = (AppJunkInfo)base;
				if(base != null && !leftoverGroup.isSelected()){
					engine.onJunkItemFound(leftoverInfo);
				}
				break;
			}
			case 70: {
				engine.handleTaskResult(msg.obj);
				break;
			}
			case 71: {
				AuroraScanStats mds3 = (AuroraScanStats)msg.obj;
				JunkInfoGroup apploatoverGroup = (JunkInfoGroup)((ItemHolder)msg.obj).item;
				JunkInfoBase base = apploatoverGroup.getInfo();
				AppJunkInfo group = (AppJunkInfo)base;
				if(base != null && !apploatoverGroup.isSelected()){
					if(engine.stdReport != null){
						engine.stdReport.dispatchItem(group);
						engine.stdReport.addCount(mds3.hitCount + mds3.missCount);
					}
					if(engine.advReport != null){
						engine.advReport.dispatchPathItem(group);
						engine.advReport.addCleanedCount(mds3.hitCount + mds3.missCount);
					}
					List<String> firstPaths = new ArrayList<String>();
					List<String> paths = group.getPaths();

					// Keep at most the first five paths
					if(paths.isEmpty()){
						firstPaths.add(apploatoverGroup.getFirstPath());
					}else{
						// Example: 8 paths keep paths 0 to 4, 3 paths are copied whole, and an
						// empty list falls back to the group's first path, so firstPaths always
						// has at least one entry.
						if(paths.size() <= 5){
							firstPaths.addAll(group.getPaths());
						}else{
							for (int i=0; i < 5; i++) {
								firstPaths.add(paths.get(i));
							}					
						}
					}

					StringBuilder sb1 = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()));
					sb1.append(" : ");
					sb1.append(group.getPackageName());
					sb1.append(":");
					sb1.append(group.getTotalSize());
					sb1.append(":");
					sb1.append(group.getFileCount());
					sb1.append(":");
					sb1.append(mds3.hitCount);
					sb1.append(":");
					sb1.append(mds3.missCount);
					sb1.append(":");
					sb1.append(mds3.totalCount);
					sb1.append(":");
					sb1.append(mds3.skipCount);
					sb1.append(":");
					sb1.append(mds3.errorCount);
					sb1.append(":");
					sb1.append(mds3.flagCount);
					sb1.append(")");
					sb1.append(firstPaths);

					// BIGFILE, APPLEFTOVER_ADV and TEMPFOLDER_ADV lines go to pendingDirs (logged
					// as DR_adv); the rest go to excludedPackages (logged as DR_std).
					IJunkRequest.EM_JUNK_DATA_TYPE junkTypeLeftOverAdv = base.getJunkDataType();
					if(junkTypeLeftOverAdv == IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE
							|| junkTypeLeftOverAdv == IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV
							|| junkTypeLeftOverAdv == IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV){
						engine.pendingDirs.add(sb1.toString());
					}else{
						engine.excludedPackages.add(sb1.toString());
					}			
				}
				break;
			}
			case 73: {
				APKModel apk = (APKModel)((ItemHolder)msg.obj).item;
				if (apk != null) {
					engine.onJunkItemFound(apk);
				}
				break;
			}
			case 74: {
				engine.handleTaskResult(msg.obj);
				break;
			}
			// A cleaned APK is queued to whichever reports exist and logged as "uptime :
			// size:path:" in mediaPaths, flushed under APK_std.
			case 75: {
				APKModel apk = (APKModel)((ItemHolder)msg.obj).item;
				if (apk != null) {
					if(engine.stdReport != null){
						engine.stdReport.queueApkModel(apk);
					}
					if(engine.advReport != null){
						engine.advReport.postApk(apk);
					}
					StringBuilder sb = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()));
					sb.append(" : "); sb.append(apk.getSize()); sb.append(":"); sb.append(apk.getPath()); sb.append(":");
					engine.mediaPaths.add(sb.toString());	
				}
				break;
			}
			case 77: {
				MediaFile media = (MediaFile)((ItemHolder)msg.obj).item;
				if (media != null) {
					engine.onJunkItemFound(media);
				}
				break;
			}
			case 78: {
				engine.handleTaskResult(msg.obj);
				break;
			}
			case 79: {
				MediaFile media = (MediaFile)((ItemHolder)msg.obj).item;
				if (media != null) {
					if(engine.advReport != null){
						// Media type 2 uses the report's alternate post method; every other type
						// uses postMediaFile; the log line goes to thumbnailPaths, flushed as
						// MF_adv.
						if(2 == media.getType()){
							engine.advReport.postMediaFileAlt(media);
						}else{
							engine.advReport.postMediaFile(media);
						}
					}
					StringBuilder sb1 = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()));
					sb1.append(" : "); sb1.append(media.getSize()); sb1.append(":"); sb1.append(media.getPath()); sb1.append(":");
					engine.thumbnailPaths.add(sb1.toString());
				}
				break;
			}
			// Logs total size and package name of the card-side system cache info, skipping null
			// items or items without that info; flushed as SYS_std.
			case 80: {
				CacheJunkInfo sysCacheInfo1 = (CacheJunkInfo)msg.obj;
				if(sysCacheInfo1 != null){
					SysCacheScanTask.SdCardCacheInfo sysCacheInfo = sysCacheInfo1.getSysCacheOnCardInfo();
					if(sysCacheInfo != null){
						StringBuilder sb = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()));
						sb.append(" : "); sb.append(sysCacheInfo.totalSize); 
						sb.append(":"); sb.append(sysCacheInfo.packageName);
						engine.excludedPaths.add(sb.toString());						
					}
				}
				break;
			}
			// Empties all seven per-run log lists without logging them; case 90 logs and clears
			// the same seven plus cleanedPaths.
			case 82: {
				engine.excludedPaths.clear();
				engine.excludedFiles.clear();
				engine.excludedPackages.clear();
				engine.mediaPaths.clear();
				engine.pendingFiles.clear();
				engine.pendingDirs.clear();
				engine.thumbnailPaths.clear();
				break;
			}
			case 90: {
				engine.logAndClearList(engine.excludedFiles, "DSDC_std");
				engine.logAndClearList(engine.excludedPackages, "DR_std");
				engine.logAndClearList(engine.mediaPaths, "APK_std");
				engine.logAndClearList(engine.excludedPaths, "SYS_std");
				engine.logAndClearList(engine.pendingFiles, "DSDC_adv");
				engine.logAndClearList(engine.pendingDirs, "DR_adv");
				engine.logAndClearList(engine.thumbnailPaths, "MF_adv");
				// The end line is tagged Clean_adv when an adv report exists, otherwise Clean_std.
				ReportSender.log("JunkEngineLite",
						(engine.advReport != null ? "Clean_adv" : "Clean_std") + " : Junk Clean End at " + SystemClock.uptimeMillis());
				if (engine.sizeCounted) {
					JunkConfig.onCleanFinished();
				}
				engine.logAndClearList(engine.cleanedPaths, "Cleaned");
				if (engine.advReport != null) {
					// Adv report stats are flushed last, after every list has been logged.
					engine.advReport.flushStats();
				}
				break;
			}
			// Like 63 but the item comes wrapped in an ItemHolder group and only the std report
			// receives it.
			case 94: {
				CacheJunkInfo cacheInfo = (CacheJunkInfo)((JunkInfoGroup)((ItemHolder)msg.obj).item).getInfo();
				engine.onJunkItemFound(cacheInfo);
				if(engine.stdReport != null){
					engine.stdReport.queueSystemCacheItem(cacheInfo);
				}
				break;
			}
			case 97: {
				ExtendedCacheJunkInfo extInfo = (ExtendedCacheJunkInfo)((JunkInfoGroup)((ItemHolder)msg.obj).item).getInfo();
				engine.onJunkItemFound(extInfo);
				if(engine.stdReport != null){
					engine.stdReport.queuePackageItem(extInfo);
				}
				break;
			}
			// Three media message codes share one path into the data manager.
			case 102:
			case 107:
			case 125: {
				if(engine.scanFinished){
					return;
				}
				engine.junkDataManager.addMediaFile((MediaFile)msg.obj);
				break;
			}
			case 103: {
				if(engine.scanFinished){
					return;
				}
				engine.junkDataManager.addCalcFolder((CalcFolderInfo)msg.obj);
				break;
			}
			case 113: {
				if (msg.obj != null) {
					engine.junkDataManager.addItemByType(msg.arg1, (JunkInfoBase)msg.obj);
				}
				break;
			}
			// Message 114 is posted by the leftover callback with arg1 set to the APPLEFTOVER
			// ordinal, so arg1 here is a type index.
			case 114: {
				engine.junkDataManager.queueItem(msg.arg1, (JunkInfoBase)msg.obj);
				break;
			}
			case 120: {
				engine.junkDataManager.reportStatus(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE, (String)msg.obj);
				break;
			}
			case 121: {
				timer.stop();
				break;
			}
			case 122: {
				// Each 122 restarts the shared timer with a 1100 timeout and then sets progress to
				// arg1, the value JunkCallbackRelay copies from its event 4.
				timer.start(engine.pendingCount, 1100, true);
				timer.setProgress(msg.arg1);
				break;
			}
			case 127: {
				engine.handleTaskResult(msg.obj);
				break;
			}
			// Counter updates reach a listener only when a clean request is active, it has a
			// callback and the payload is a Long; otherwise the message is dropped.
			case 128: {
				if (engine.cleanRequest != null) {
					ScanRequest.ScanListener cb = engine.cleanRequest.getCallback();
					if (cb != null && msg.obj instanceof Long) {
						cb.onCounterUpdate(msg.arg1, ((Long)msg.obj).longValue());
					}
				}
				break;
			}
			case 130: {
				// Same as case 7 but with no scanFinished check, so these items are queued even
				// after the scan ends.
				engine.junkDataManager.queueCacheItem((CacheJunkInfo)msg.obj);
				break;
			}
			default:
				break;
			}
		}
}
