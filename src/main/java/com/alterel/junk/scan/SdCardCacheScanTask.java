/*
 * Finds SD-card cache junk for a list of installed packages. It asks a cloud database which paths
 * belong to each package, turns the returned entries into CacheJunkInfo items, and measures each
 * item on disk, through MediaStore, or from per-file data the cloud supplied. scan() runs
 * scanCaches(), which derives scanType and cleanType from scanMask and then calls queryCloud().
 * queryCloud() submits one reference per package, and each batch of cloud results flows through
 * CloudQueryCallback into onCloudResults(), then createCacheInfo(), then scanPackage() and
 * scanCacheList(). Found items are announced with callback events, and endCloudQuery() ends the
 * run through finishScan(). setPackages must supply a non-empty list before scan, or the run
 * reports done at once.
 */
package com.alterel.junk.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanEntries;
import com.alterel.cleancloud.CloudDatabase;
import com.alterel.cleancloudhelper.UploadRateHelper;
import com.alterel.junk.bean.CacheEntryInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.CacheRecord;
import com.alterel.junk.bean.ExtendedCacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.PathSizeInfo;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.files.ExternalStorageHelper;
import com.alterel.junk.files.FileEntryCallback;
import com.alterel.junk.files.CloudSettings;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.PathUtils;
import com.alterel.junk.files.JunkFiles;
import com.alterel.junk.files.ReportSender;
import com.alterel.junk.files.SystemPathProvider;
import com.alterel.junk.junkengine.R;

import com.alterel.junk.report.ScanTimeReport;
import com.alterel.util.CpuAbiUtils;
import com.alterel.util.ScanEventListener;
import com.alterel.util.lock.ScanLock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdCardCacheScanTask extends ScanTask.BaseTask {

	private final String tag = "SdCardCacheScanTask";

	/**
	 * Static, so all instances share the values the latest loadSwitches call read. onCloudResults
	 * uses the first to decide whether entries of types other than 1 and 2 may carry file lists.
	 * It uses the second to decide whether sizeTracker.testScan runs.
	 */
	private static boolean sdcacheFileTypeSwitch = true;
	private static boolean customFileTypeSwitch  = true;

    /**
     * onCloudResults uses md5Pattern on names for package type 1, taking the first run of 32
     * lowercase letters or digits as the key. digitsPattern takes the leading digits instead, and
     * is used only for the package extractKey tests by name.
     */
    private Pattern md5Pattern = Pattern.compile("[0-9a-z]{32}");
    private Pattern digitsPattern = Pattern.compile("^[0-9]+");

	/**
	 * onJunkItem fires once per item created from an included cloud entry, and onMediaItem once
	 * per excluded entry. Every call of onDone in this class passes true.
	 */
	public interface ScanCallback {
		void onJunkItem( CacheJunkInfo item );
		void onMediaItem( ExtendedCacheJunkInfo item );
		void onDone( boolean cancel );
	}

    /**
     * In types 1 and 4 the day limit selects older files. queryMediaSizes then matches
     * date_modified < cutoff, and filterCloudPaths reports only paths older than the limit.
     */
    private static boolean isSpecialScanType(int scanType) {
        return scanType == 1 || scanType == 4;
    }

    /**
     * Scratch state for one cloud item during a walk. path, size and modifiedTime hold one file
     * waiting to be flushed. entries collects the media entries that assignJunkType attaches as
     * the item's children. mainEntries and pendingEntries are the pairing maps pairMediaFiles
     * fills, keyed by extractKey.
     */
    public static class ScanBuffer {
        HashMap<String, CacheEntryInfo> mainEntries = new HashMap<String, CacheEntryInfo>();
        HashMap<String, CacheEntryInfo> pendingEntries = new HashMap<String, CacheEntryInfo>();
        ArrayList<CacheEntryInfo> entries = null;
        String path = "";
        long size = 0;
        long modifiedTime = 0;

        public void setEntry(String path, long size, long modified) {
            this.path = path;
            this.size = size;
            this.modifiedTime = modified;
        }

        /**
         * entries gets a new list instead of clear(), because the previous item may still hold the
         * old list as its children through assignJunkType. The pkg argument is not read.
         */
        public void reset(String pkg) {
            mainEntries.clear(); pendingEntries.clear();
            entries = new ArrayList<CacheEntryInfo>();
            path = null; size = 0L; modifiedTime = 0L;
        }
    }

	/**
	 * Passes each batch of cloud results to onCloudResults until cancel() is called or the
	 * TaskControl it wraps reports stopped. endCloudQuery cancels it after scanAll returns, so any
	 * batch that arrives later is dropped.
	 */
	private class CloudQueryCallback implements CloudDatabase.ScanListener {
		private ScanControl listener;
	    /**
	     * volatile so a cancel() made on one thread is seen at once by onResult or isCancelled on
	     * another.
	     */
	    private volatile boolean cancelled = false;

		public CloudQueryCallback(ScanControl listener) {
			this.listener = listener;
		}

        @Override
        public void onProgress(int count){}

        @Override
		public void onResult(int index,
				Collection<CloudDatabase.ScanRecord> records, boolean completed) {
			if (cancelled) {
				return;
			}
			// listener here is the private TaskControl tracker created in queryCloud, not the
			// ScanControl the caller passed to scan().
			onCloudResults(records, listener);
		}

        @Override
		public boolean isCancelled() {
            // && binds tighter than ||, so this reads as cancelled || (listener != null &&
            // listener.isStopped()).
            return cancelled || listener != null && listener.isStopped();
		}

        public void cancel() {
            this.cancelled = true;
        }
	}

	private Context context;
	/**
	 * Fetched from CleanCloud once and reused across runs. finishScan clears it at the end of each
	 * run.
	 */
	private CloudDatabase cloudQuery;
	private CloudQueryCallback cloudCallback;
	/**
	 * Set by endCloudQuery to true when scanAll returns 0.
	 */
	private boolean cloudQueryRunning;
	private ScanCallback resultCallback;
    private SizeTracker sizeTracker = new SizeTracker();
    private HashMap<String, Integer> typeCodes = new HashMap<String, Integer>();
    /**
     * Package name to path and custom-path info, set by loadAdvMap. createCacheInfo uses it to
     * replace an item's custom path, and finishScan resets it to null.
     */
    private Map<String, List<PathSizeInfo> > adv2StdMap = null;

	private ScanSettings scanSettings = null;
	private CpuAbiUtils.ScanLimiter scanLimiter = null;
	private FileScanner fileScanner = new FileScanner();

	private byte scanMode = 0;
    /**
     * Package name to PackageInfo, filled by queryCloud. onCloudResults uses it to drop records
     * for packages that were not requested.
     */
    private final HashMap<String, PackageInfo> packageInfos = new HashMap<String, PackageInfo>();
    /**
     * Synchronized wrappers. attachMediaInfo also locks pendingResults itself while it walks the
     * list by index.
     */
    private final List<CacheJunkInfo> pendingResults = Collections.synchronizedList(new LinkedList<CacheJunkInfo>());
    private final List<ExtendedCacheJunkInfo> pendingCloudResults = Collections.synchronizedList(new LinkedList<ExtendedCacheJunkInfo>());

	private List<PackageInfo> packages = null;

    /**
     * Directory paths already reported in this task. scanCacheList consults it to skip a non-file
     * item whose path was reported before.
     */
    private List<String> processedPaths = new ArrayList<String>();
	/**
	 * Bit use in this class: 0x80, 0x10 and 0x20 pick the scan type in scanCaches. Bits 1 and 4
	 * together enable disk work. Bit 8 drops items that already have a saved record. Bit 0x100
	 * sends directory items through cleanCacheEntries instead of a folder walk. The default of -1
	 * sets every bit.
	 */
	private int scanMask = -1;
	private ScanTimeReport mediaReport = new ScanTimeReport();
    private ScanTimeReport fileReport  = new ScanTimeReport();
	/**
	 * Number of distinct keys loadExistingRecords put into cacheRecords. scanCacheList checks the
	 * map only when this is positive.
	 */
	private int existingRecordCount  = 0;
	private KeyValueMap<String, CacheRecord> cacheRecords = new KeyValueMap<String, CacheRecord>();

	/**
	 * Set by scanCaches to 0, 2, 3 or 4. It is copied into each item, into every cloud reference,
	 * and into the upload header.
	 */
	int scanType  = -1;
	private byte cleanType = 2;
    private ScanTask scanListener = null;

    public SdCardCacheScanTask() {
	}

	public void setScanSettings(ScanSettings scanOpts) {
		scanSettings = scanOpts;
	}

	public void setResultCallback(ScanCallback callback) {
		resultCallback = callback;
	}

	public void setScanMask(int vscanMask) {
		scanMask = vscanMask;
	}

    public int getScanMask() {
        return scanMask;
    }

	public void setScanListener( ScanTask listener )
	{
        scanListener = listener;
	}


    /**
     * The same flag byte goes to both reports and is kept in scanMode.
     */
    public void setScanFlags(byte flags) {
        mediaReport.setFlags(flags);
        fileReport .setFlags(flags);
        scanMode = flags;
    }

    /**
     * Marks both reports active and enables the size tracker. Nothing here stops the cloud query.
     */
    public void cancelScan() {
		mediaReport.setActive(true);
		fileReport .setActive(true);
		sizeTracker.setEnabled(true);
	}


    /**
     * Starts both reports, loads the cloud switches, then does the whole run in scanCaches. The
     * finally block finishes the media report and the size tracker even if the run throws.
     * scanCaches returns true on every path, so this returns true unless an exception escapes.
     */
    @Override
    public boolean scan(ScanControl listener) {
		sizeTracker.setTaskFlags(taskType);
		mediaReport.setTaskFlags(taskType);
		mediaReport.setSource((scanSettings != null) ? scanSettings.getSource() : 0);
		mediaReport.start(2, listener);
        fileReport .start(2, listener);

		// Used later by scanCacheList to load the "days ago" string resource.
		context = JunkConfig.getContext().getApplicationContext();
		loadSwitches();
        try {
            boolean isSdCardScanCompleted = this.scanCaches(listener);
            return isSdCardScanCompleted;
        } finally {
            mediaReport.finish();
            mediaReport.release();
			sizeTracker.finish();
        }
	}

    /**
     * Reads both switches with a default of true, and resets the size tracker for the new run.
     */
    private void loadSwitches() {
		boolean fileTypeSwitch = true;
		{
			fileTypeSwitch = CloudSettings.getBoolean("junk_scan_eng_switch", "junk_scan_sdcache_filetype590", true);
		}
		sdcacheFileTypeSwitch = fileTypeSwitch;
		boolean customTypeSwitch = true;
		{
			customTypeSwitch = CloudSettings.getBoolean("junk_scan_eng_switch", "junk_scan_sdcache_filetype_custom590", true);
		}
		customFileTypeSwitch = customTypeSwitch;
		sizeTracker.reset();
	}

	/**
	 * A nested scan task, if one is set, runs to completion first. With no packages, the method
	 * reports done, event 5 with zero packages and end event 1, then returns. If ScanLock cannot
	 * be acquired, it reports the same way, except that event 1 carries -1 as its third argument.
	 */
	private boolean scanCaches(ScanControl listener)
	{
        if (scanListener != null) {
            scanListener.scan(listener);
        }

		if (packages == null || packages.isEmpty()) {
            if (resultCallback != null) {
                resultCallback.onDone(true);
            }
            if (callback != null) {
                callback.onEvent(5, 0, 0, null);
                callback.onEvent(1, 0, 0, null);
			}
			return true;
		}

        if (!ScanLock.tryAcquire()) {
            if (resultCallback != null) {
                resultCallback.onDone(true);
            }
            if (callback != null) {
                callback.onEvent(5, 0, 0, null);
                callback.onEvent(1, 0, -1, null);
            }
            return true;
		}

		// Loads saved records only after the lock is held, so they are current for this run.
		loadExistingRecords();

		// Defaults give scanType 0 and cleanType 3. The first clear bit chosen in the order 0x80,
		// 0x10, 0x20 decides otherwise. For example, scanMask 0xEF has 0x80 set and 0x10 clear,
		// which gives scanType 2 and cleanType 20, or 21 in smart test. The default mask -1 keeps
		// scanType 0.
		scanType = 0;
		cleanType = 3;

		if ((scanMask & 0x80) == 0) {
			scanType = 3;
			cleanType = 4;
		} else if ((scanMask & 0x10) == 0) {
			scanType = 2;
			boolean smartTest = false;
			if (scanSettings != null) {
				smartTest = scanSettings.isSmartTest();
			}
			if (smartTest) {
				cleanType = 21;
			} else {
				cleanType = 20;
			}
		} else if ((scanMask & 0x20) == 0) {
			scanType = 4;
			boolean autoAlbum = false;
			if (scanSettings != null) {
				autoAlbum = scanSettings.isAutoAlbum();
			}
			if (autoAlbum) {
				cleanType = 11;
			} else {
				cleanType = 10;
			}
		}

		// Event 5 announces the start, with the number of packages to query.
		if (callback != null) {
			callback
					.onEvent(5,
							packages.size(), 0, null);
		}

        sizeTracker.setScanType(scanType);
		// The return value is ignored. queryCloud runs the whole query, including endCloudQuery
		// and finishScan, before this returns.
		queryCloud(listener, cleanType);

		return true;
	}

	public void setPackages(List<PackageInfo> packages) {
		this.packages = packages;
	}

    /**
     * Event 6 follows each package that scanPackage handles.
     */
    private void notifyFinished() {
        if (this.callback != null) {
            this.callback.onEvent(6, 0, 0, null);
        }
    }

    /**
     * Event 2 carries the package name, since queryCloud stores package names as reference paths.
     */
    private void notifyPath(String path) {
        if (this.callback != null) {
            this.callback.onEvent(2, 0, 0, path);
        }
    }

    /**
     * The first matching flag wins, in the order checked. An item that is both a temp image and a
     * cookie therefore gets 2, and an item with none of the flags gets 0.
     */
    public int getJunkCategory(CacheJunkInfo junkInfo) {
        if (junkInfo.isTempImage()) {
            return 2;
        } else if (junkInfo.isTempFile()) {
            return 3;
        } else if (junkInfo.isAppTemp()) {
            return 6;
        } else if (junkInfo.isCookie()) {
            return 4;
        } else if (junkInfo.isTempVideo()) {
            return 7;
        } else if (junkInfo.isBusinessLog()) {
            return 8;
        } else if (junkInfo.isBusinessSuggest()) {
            return 9;
        } else {
            return 0;
        }
    }

    /**
     * For file items (the flag is true), the name comes from the first path in the list: the
     * method skips ten characters past the start of the marker segment, then everything through
     * the next '/'. For example, "MicroMsg/account1/video/a" yields "ccount1/video/a" and then
     * "video/a", which gives code 4. For other items, the name is the last path segment. The name
     * is compared by prefix against the excludes in array order. No marker, an empty name or no
     * prefix match returns 0.
     */
    public int getTypeFromName(CacheJunkInfo entry, boolean isImageCollection) {
        String excludesList[] = {
            "avatar", "favorite", "sns",
            "image2", "video"
        };
        String fileName = null;
        String token;
        boolean allow = true;
        if (isImageCollection) {
            ArrayList<String> aliasList = entry.getPathList();
            token = aliasList.isEmpty() ? null : aliasList.get(0);
            if (TextUtils.isEmpty(token)) {
                allow = false;
            } else {
                int pos = token.indexOf("micromsg/");
                if (pos == -1) {
                    pos = token.indexOf("MicroMsg/");
                }
                if (pos != -1) {
                    fileName = token.substring(pos + 10);
                    pos = fileName.indexOf("/");
                    if (pos != -1) {
                        fileName = fileName.substring(pos + 1);
                    }
                }
                if (TextUtils.isEmpty(fileName)) {
                    allow = false;
                } else {
                    token = fileName;
                }
            }
        } else {
            token = entry.getFilePath();
            int pos = token.lastIndexOf(File.separator);
            if (pos != -1) {
                fileName = token.substring(pos + 1);
            }
            if (TextUtils.isEmpty(fileName)) {
                allow = false;
            } else {
                token = fileName;
            }
        }
        if (!TextUtils.isEmpty(token) && allow) {
            initTypeCodes();
            if (!TextUtils.isEmpty(fileName)) {
                for (String exclude: excludesList) {
                    if (fileName.startsWith(exclude)) {
                        return typeCodes.get(exclude);
                    }
                }
            }
            return 0;
        } else {
            return 0;
        }
    }


    /**
     * Filled once, on first use. The keys must match excludesList in getTypeFromName, or
     * typeCodes.get returns null and unboxing throws.
     */
    private void initTypeCodes() {
        if (typeCodes.isEmpty()) {
            typeCodes.put("avatar", 2);
            typeCodes.put("favorite", 2);
            typeCodes.put("sns", 1);
            typeCodes.put("image2", 3);
            typeCodes.put("video", 4);
        }
    }

	/**
	 * Overrides the check state createCacheInfo set. Items with a custom path end unchecked, with
	 * scan type 2 and data type SDCACHE_ADV. All other items end checked, with scan type 1.
	 */
	private void toggleCheck(CacheJunkInfo entryInfo) {
		if (entryInfo == null) {
			return;
		}
        entryInfo.setCheck(!entryInfo.hasCustomPath());
        if (entryInfo.isCheck()) {
            entryInfo.setScanType(1);
        } else {
            entryInfo.setScanType(2);
            entryInfo.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
        }
	}

	/**
	 * For clean-time file items, the item's own list is emptied after it is copied.
	 * filterCloudPaths and filterPaths receive that list as matchedPaths and refill it with only
	 * the files that pass the day limit.
	 */
	private List<String> collectPaths(CacheJunkInfo entryInfo, boolean isFile, boolean isCleanTime) {
		List<String> filePaths = new ArrayList<String>();
		if (isFile) {
			filePaths.addAll(entryInfo.getPathList());
            if (isCleanTime) {
                entryInfo.getPathList().clear();
            }
		} else {
			filePaths.add(entryInfo.getFilePath());
		}
		return filePaths;
	}

	/**
	 * fileCount carries the cloud entry's day count. For example, 30 in scanType 4 is true, while
	 * 0 or 65535 is false, as is any value outside scanType 4.
	 */
	private boolean isSdcardCleanType(int fileCount) {
		return (scanType == 4) && (fileCount > 0) &&
			(fileCount != 65535);
	}

	private boolean isFileItem(CacheJunkInfo entry) {
		return entry.getFileType() == JunkInfoBase.FileType.File;
	}

	/**
	 * Media lookup is skipped for data types 5, 1, 2 and 8.
	 */
	private boolean needMediaItemLookup(CacheJunkInfo entry) {
		return (entry.getDataType() != 5) &&
			(entry.getDataType() != 1) &&
			(entry.getDataType() != 2) &&
			(entry.getDataType() != 8);
	}

	/**
	 * Scans each cloud-built item on disk and reports the ones found. Non-file items whose path
	 * was already reported in this run are skipped. processedPaths is only filled when
	 * callback is set, so without a listener duplicates are scanned again.
	 */
	private void scanCacheList(ArrayList<CacheJunkInfo> entryList, ScanControl stopTest) {
		// Filled by the scanners. [0] becomes the item size, [1] the expire time and file count,
		// and [2] the total size.
		long results[] = new long[3];
        ScanBuffer collectedBuffer = new ScanBuffer();
		// Clean-time counters: [0] is the bytes and [1] the number of files that passed the day
		// limit. queryMediaSizes, filterCloudPaths and filterPaths add to it.
		long fsCounts[] = new long[2];
		AtomicBoolean isVideo = new AtomicBoolean(false);

		scanLimiter = new CpuAbiUtils.ScanLimiter(stopTest, 60000L, 32);
		if (entryList != null) {
			for (CacheJunkInfo junk : entryList) {
				// File items are never skipped here, because processedPaths holds only directory
				// paths.
				if ((junk.getFileType() != JunkInfoBase.FileType.File)
						&& (processedPaths.contains(junk.getFilePath()))) {
					continue;
				}

                collectedBuffer.reset(junk.getPackageName());
				isVideo.set(false);
				// A zeroed day count also makes isSdcardCleanType false in cleanCacheEntries for
				// this item.
				boolean isSdcard = isSdcardCleanType(junk.getFileCount());
				if (!isSdcard) {
					junk.setFileCount(0);
				}
				String lookupKey = junk.getPackageName() + ":" + junk.getFilePath();
				// With mask bit 8, an item that already has a saved record is dropped after event
				// 4. Without bit 8, it is kept but marked ignored.
				if (existingRecordCount > 0 && cacheRecords.get(lookupKey) != null) {
					if (callback != null) {
						callback.onEvent(4, 0, 0, junk);
					}
					if ((scanMask & 8) != 0) {
						continue;
					}
					junk.setIgnore(true);
				}
				toggleCheck(junk);
				results[0] = 0;
				results[1] = 0;
				results[2] = 0;
				fsCounts[0] = 0;
				fsCounts[1] = 0;
				boolean isFile = isFileItem(junk);
				// isVideo is passed to the walk callbacks. It is set only for a typed temp item
				// with a custom path whose data type needs media lookup.
				if (assignJunkType(junk, collectedBuffer.entries) && junk.hasCustomPath() && needMediaItemLookup(junk)) {
					isVideo.set(true);
				}

				boolean attempt;
				boolean scanned;
				if ((scanMask & 1) != 0) {
				    if ((scanMask & 4) != 0) {
						FileEntryCallback callback;
						long[] mediaCounts;
						// This local callback hides the inherited callback field until the block
						// ends. Below the block, callback is the listener field again. Directory
						// items are walked with the media callback unless bit 0x100 is set. File
						// items, and directories when 0x100 is set, go to cleanCacheEntries.
						if (!isFile && (scanMask & 0x100) == 0) {
							mediaCounts = new long[3];
							callback = new CleanTimeMediaCallback(this, collectedBuffer, isSdcard, junk, fsCounts, isVideo);
							callback.setMaxCount(-1);
						} else {
							callback = null;
							mediaCounts = null;
						}
						scanLimiter.begin();
						scanLimiter.finish();
						if (callback != null) {
							boolean[] sysOpt = new boolean[2];
							fileScanner.scanFolder(junk.getFilePath(), results, scanLimiter, callback, mediaCounts, null, sysOpt,
									CloudDatabase.FlagBits.isCache(junk.getCleanLevel()));
							// When sysOpt[0] is set, the file report records the scan, but the
							// matched and ignored counts are not added.
							fileReport.record(sysOpt[0], sysOpt[1], results[0]);
							if (!sysOpt[0]) {
								mediaReport.addMatched((int) results[2]);
								mediaReport.addIgnored((int) results[1]);
							}
							mergeMediaEntries(junk, collectedBuffer);
							// A folder walk never counts as an attempt, so later tests rely on the
							// measured counters.
							attempt = false;
						} else {
							attempt = cleanCacheEntries(junk, collectedBuffer, fsCounts, isVideo, mediaCounts, results);
						}
						// The callback's own count wins. The matching mediaCounts slot from
						// scanFolder is used only when the callback counted zero. For example, 0
						// videos from the callback and mediaCounts[0] of 3 gives 3.
						if (callback != null) {
							junk.setVideoNum(callback.getVideoCount());
							if (callback.getVideoCount() == 0 && mediaCounts != null) {
								junk.setVideoNum((int) mediaCounts[0]);
							}
							junk.setImageNum(callback.getImageCount());
							if (callback.getImageCount() == 0 && mediaCounts != null) {
								junk.setImageNum((int) mediaCounts[1]);
							}
							junk.setAudioNum(callback.getAudioCount());
							if (callback.getAudioCount() == 0 && mediaCounts != null) {
								junk.setAudioNum((int) mediaCounts[2]);
							}
							junk.addMediaList(callback.getMediaList());
						}
						scanned = true;
					} else {
						attempt = false;
						scanned = false;
					}
				} else {
					attempt = false;
					scanned = false;
				}
                if (isSdcard) {
					// Reported when at least one file passed the limit, and either some bytes
					// passed or the item is a directory not handled by filterPaths. For example, a
					// file item with fsCounts {0, 2} is not reported.
					if ((!attempt && !isFile || fsCounts[0] > 0) && fsCounts[1] > 0) {
                        if (scanned) {
                            junk.setSize(fsCounts[0]);
                        }
                        junk.setTotalSize(fsCounts[1]);
                        junk.setExpireTime(0L);
                        // Appends the day count to the display name through a string resource.
                        junk.setItemName(junk.getItemName() + " "
                                + String.format(context.getString(R.string.junk_tag_junk_clean_time_days_ago_tip),
                                        junk.getFileCount()));
                        mediaReport.addItem();
                        mediaReport.addSize(junk.getSize());
                        mediaReport.addCount((int)junk.getTotalSize());
                        // Without a listener nothing is reported and processedPaths stays
                        // unchanged, so the same directory can be scanned again later.
                        if (callback != null) {
                            processedPaths.add(junk.getFilePath());
                            // When the item has children, the children's total replaces the size
                            // measured above.
                            sumSize(junk);
                            if (junk.getDataType() != 0) {
                                ArrayList<CacheEntryInfo> cacheList = junk.getChildren();
                                ReportSender.log("SpaceManagerFileFounder",
                                        String.format("path:[%s] package:[%s] type:[%d] CacheDataListSize[%d] size[%d]",
                                                junk.getFilePath(), junk.getPackageName(), junk.getDataType(),
                                                cacheList == null ? 0 : cacheList.size(), junk.getSize()));
                            }
                            callback.onEvent(3, 0, 0, junk);
                        }
					}
				} else if (results[0] > 0 && (results[1] > 1 || results[2] > 0)
						|| !scanned && isEmptyDirectory(scanned, junk.getFilePath(), stopTest)) {
                    if (scanned) {
                        junk.setSize(results[0]);
                    }
                    junk.setTotalSize(results[2]);
                    junk.setExpireTime(results[1]);
					mediaReport.addItem();
					mediaReport.addSize(junk.getSize());
					mediaReport.addCount((int)junk.getTotalSize());
					mediaReport.addFileCount((int) results[1]);

                    if (callback != null) {
                        processedPaths.add(junk.getFilePath());
                        sumSize(junk);
                        if (junk.getDataType() != 0) {
                            ArrayList<CacheEntryInfo> cacheList = junk.getChildren();
                            ReportSender.log("SpaceManagerFileFounder",
                                    String.format("path:[%s] package:[%s] type:[%d] CacheDataListSize[%d] size[%d]",
                                            junk.getFilePath(), junk.getPackageName(), junk.getDataType(),
                                            cacheList == null ? 0 : cacheList.size(), junk.getSize()));
                        }
                        callback.onEvent(3, 0, 0, junk);
                    }
				}
			}
		}
	}

    /**
     * Adds the buffered file only when scanFull is set and the buffer holds a path with a non-zero
     * size and a positive modified time. Files of packages with a non-zero package type are paired
     * instead of listed.
     */
    public void collectMediaItem(CacheJunkInfo junkInfo, ScanBuffer buffer, AtomicBoolean scanFull) {
        if ((buffer != null) && (buffer.entries != null)
                && (!TextUtils.isEmpty(buffer.path))
                && (buffer.size != 0 && buffer.modifiedTime > 0)) {
            if (scanFull.get()) {
                CacheEntryInfo entryInfo = new CacheEntryInfo();
                entryInfo.size = buffer.size;
                entryInfo.modifiedTime = buffer.modifiedTime;
                entryInfo.path = buffer.path;
                int ptype = getPackageType(junkInfo, buffer.path);
                if (ptype != 0) {
                    pairMediaFiles(junkInfo, entryInfo, buffer.mainEntries, buffer.pendingEntries, ptype);
                } else {
                    buffer.entries.add(entryInfo);
                }
            }
        }
    }

	/**
	 * Type 1 keys on the first regex match, and returns null when there is none, which callers
	 * treat as empty and skip. Other types key on the text before the first dot, so
	 * "abc.thumb.jpg" gives "abc". An empty path or package name gives "".
	 */
	private String extractKey(String path, String packageName, int packageType) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(packageName)) {
			return "";
		}

		String key  = path;
		if (packageType == 1) {
			Matcher matcher = null;
			if (packageName.equalsIgnoreCase("com.sina.weibo")) {
				matcher = digitsPattern.matcher(path);
			} else {
				matcher = md5Pattern.matcher(path);
			}
			if (matcher.find()) {
				key = matcher.group();
			} else {
				key = null;
			}
		} else {
			int pos = path.indexOf(".");
			if (pos != -1) {
				key = path.substring(0, pos);
			}
		}
		return key;
	}

	/**
	 * Only items with the temp level flag get a type. An item without a custom path gets 5.
	 * Otherwise the name rules apply first, then the category flags. A positive code sets the
	 * buffer's entries list as the item's children and stores the code as its depth.
	 */
	private boolean assignJunkType(CacheJunkInfo entry, ArrayList<CacheEntryInfo> cacheList) {
		boolean isFile = isFileItem(entry);
		if (CloudDatabase.FlagBits.isTemp(entry.getCleanLevel())) {
			int typeCode = 0;
			if (!entry.hasCustomPath()) {
				typeCode = 5;
			}
			if (typeCode == 0) {
				typeCode = getTypeFromName(entry, isFile);
			}
			if (typeCode == 0) {
				typeCode = this.getJunkCategory(entry);
			}
			if (typeCode > 0) {
				entry.setChildren(cacheList);
				entry.setDepth(typeCode);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only data type 3 items qualify. The first package tested always gets 2. The second gets 1,
	 * but only when the path contains "sticker/local/". Everything else gets 0.
	 */
	private int getPackageType(CacheJunkInfo entry, String path) {
		String packageName = entry.getPackageName();
		if (packageName.equalsIgnoreCase("jp.naver.line.android")) {
			if (entry.getDataType() == 3) {
				return 2;
			}
		} else if(packageName.equalsIgnoreCase("com.sina.weibo") &&
				entry.getDataType() == 3) {
			int pos = path.indexOf("sticker/local/");
			if (pos != -1)
				return 1;
		}
		return 0;
	}

	/**
	 * True only for items with a custom path whose package equals, ignoring case, one of the two
	 * names getPackageType tests.
	 */
	private boolean isChatApp(CacheJunkInfo junkInfo) {
		if ((junkInfo == null) || !junkInfo.hasCustomPath()) {
			return false;
		}
		String pkgName = junkInfo.getPackageName();
		return !TextUtils.isEmpty(pkgName) &&
				((pkgName.equalsIgnoreCase("jp.naver.line.android"))
						|| pkgName.equalsIgnoreCase("com.sina.weibo"));
	}

    /**
     * Answers paths from the cloud's per-file info without touching disk. A path is answered only
     * if its info has a non-negative size and its kind matches isStandardFile. With a positive
     * limit in days, files older than limit days are counted in ranges and matchedPaths. The
     * return holds the unanswered paths, or null when
     * all were answered. It returns the input unchanged when there is no map.
     */
    private List<String> filterCloudPaths(CacheJunkInfo junk, List<String> filePaths,
                                          boolean isStandardFile, ScanEventListener callback,
                                          long[] items, long[] media,
                                          long limit, boolean specialScanType,
                                          long[] ranges, List<String> matchedPaths) {
        // Without a per-file map nothing can be answered, so every path is left for a disk scan.
        Map<String, JunkFiles.FileInfo> fileMap = junk.getItemMap();
        if (fileMap == null || fileMap.size() == 0) {
            return filePaths;
        }
        List<String> missPaths = new ArrayList<String>();
        // Epoch seconds, computed only when a day limit is given.
        long now = limit > 0 ? System.currentTimeMillis() / 1000 : 0;
        for (String path : filePaths) {
            JunkFiles.FileInfo keys = fileMap.get(path);
            if (keys != null) {
                if (keys.size >= 0 && ((JunkFiles.FileInfo.KIND_FILE == keys.kind && isStandardFile)
                        || (JunkFiles.FileInfo.KIND_FILE != keys.kind && !isStandardFile))) {
                    if (limit > 0) {
                        // The limit is in days. For example, a limit of 30 means the file must be
                        // more than 2,592,000 seconds old.
                        if (now - keys.dateModified > limit * 86400L) {
                            if (matchedPaths != null
                                    ) {
                                matchedPaths.add(path);
                            }
                            if (ranges != null
                                    && ranges.length >= 2) {
                                ranges[0] += keys.size;
                                ranges[1] += 1;
                            }
                            // Special scan types report only the old files. The other types report
                            // only the files within the limit. Old files are counted in ranges in
                            // both cases.
                            if (specialScanType
                                    && callback != null) {
                                callback.onFile(path, keys.size, 0, (int) keys.dateModified, 0);
                            }
                        } else if (!specialScanType
                                && callback != null) {
                            callback.onFile(path, keys.size, 0, (int) keys.dateModified, 0);
                        }
                    } else if (callback != null) {
                        callback.onFile(path, keys.size, 0, (int) keys.dateModified, 0);
                    }
                    // Every answered path counts toward items, whatever its age, in slot [0] for
                    // bytes and slot [2] for the count.
                    items[0] += keys.size;
                    items[2] += 1;
                    if (media != null
                            && media.length >= 3) {
                        if (JunkFiles.FileInfo.TYPE_VIDEO == keys.mediaType) {
                            media[0] += 1;
                        } else if (JunkFiles.FileInfo.TYPE_IMAGE == keys.mediaType) {
                            media[1] += 1;
                        } else if (JunkFiles.FileInfo.TYPE_AUDIO == keys.mediaType) {
                            media[2] += 1;
                        }
                    }
                } else {
                    missPaths.add(path);
                }
            } else {
                missPaths.add(path);
            }
        }
        // Returning null lets callers skip the disk scan through their null checks.
        return (missPaths.size() > 0) ? missPaths : null;
    }

    /**
     * Builds the item's results from MediaStore, the cloud's per-file data or a disk scan, and
     * returns whether a path-list scan ran and reported an attempt. selected is the caller's
     * fsCounts and ranges is the caller's results array.
     */
    private boolean cleanCacheEntries(CacheJunkInfo junkInfo, ScanBuffer buffer,
                                      long[] selected, AtomicBoolean isVideo, long[] mediaCounts, long[] ranges) {
        boolean isFile = isFileItem(junkInfo);
        boolean isCleanTime = isSdcardCleanType(junkInfo.getFileCount());
        boolean isInternalStorage = CloudDatabase.FlagBits.isCache(junkInfo.getCleanLevel());
        List<String> filePaths = collectPaths(junkInfo, isFile, isCleanTime);
        boolean isSystemCache = CloudDatabase.FlagBits.isTemp(junkInfo.getCleanLevel());
        boolean canGetMedia = isSystemCache && needMediaItemLookup(junkInfo);
        CacheScanCallback callback = new CacheScanCallback(this, canGetMedia, buffer, junkInfo, isVideo);
        boolean attempt = false;
        // Clean-time items need API 11, which MediaStore.Files requires.
        if (isCleanTime && (Build.VERSION.SDK_INT >= 11)) {
            boolean queryFs = true;
            if (!isFile) {
                // Sizes come from MediaStore, and no disk scan runs, only when both the scanner's
                // check and the MediaStore count find recent media under the directory.
                if (FileScanner.hasRecentMedia(scanLimiter, junkInfo.getFilePath(), 10)
                        && hasRecentMedia(junkInfo.getFilePath(), junkInfo.getFileCount())) {
                    queryMediaSizes(junkInfo, scanType, selected, canGetMedia ? callback : null);
                    fileReport.beginQuery().addBytes(selected[0]);
                    queryFs = false;
                } else {
                    fileReport.skipQuery();
                }
            }
            if (queryFs) {
                if (isFile) {
                    // The argument order is crossed on purpose: the items parameter receives
                    // ranges and the ranges parameter receives selected. Cloud-answered old files
                    // therefore land in selected, the same way filterPaths fills it.
                    filePaths = filterCloudPaths(junkInfo,
                            filePaths,
                            isInternalStorage,
                            canGetMedia ? callback : null,
                            ranges,
                            mediaCounts,
                            junkInfo.getFileCount(),
                            isSpecialScanType(scanType),
                            selected,
                            junkInfo.getPathList());
                }
                // Only the paths the cloud data could not answer reach filterPaths.
                if (filePaths != null && filePaths.size() > 0) {
                    attempt = CpuAbiUtils.filterPaths(filePaths,
                            isSpecialScanType(scanType),
                            true,
                            isCleanTime,
                            junkInfo.getFileCount(),
                            ranges,
                            selected,
                            scanLimiter,
                            isFile ? junkInfo.getPathList() : null,
                            canGetMedia ? callback : null,
                            false);
                }
                fileReport.endQuery().addSize(selected[0]);
                // The clean-time branch reads slots [2] and [1] of the caller's results array for
                // the media report.
                mediaReport.addMatched((int)ranges[2]);
                mediaReport.addIgnored((int)ranges[1]);
            }
        } else {
            if (isFile) {
                // A limit of 0 counts and reports every answered path, with no age test.
                filePaths = filterCloudPaths(junkInfo, filePaths, isInternalStorage,
                        canGetMedia ? callback : null, ranges, mediaCounts, 0,
                        isSpecialScanType(scanType), selected, junkInfo.getPathList());
            }
            boolean[] sysOpt = new boolean[2];
            if (filePaths != null && filePaths.size() > 0) {
                attempt = fileScanner.scanPaths(filePaths, isSpecialScanType(scanType),
                        junkInfo.getFileType(), true,
                        isCleanTime,
                        junkInfo.getFileCount(),
                        ranges,
                        selected, scanLimiter, isFile ? junkInfo.getPathList() : null,
                        canGetMedia ? callback : null, mediaCounts, sysOpt,
                        isInternalStorage);
            }
            // Clean-time items record the bytes that passed the limit. Other items record the
            // bytes found in total.
            fileReport.record(sysOpt[0], sysOpt[1], isCleanTime ? selected[0] : ranges[0]);
            if (!sysOpt[0]) {
                mediaReport.addMatched((int)ranges[2]);
                mediaReport.addIgnored((int)ranges[1]);
            }
        }
        mergeMediaEntries(junkInfo, buffer);
        return attempt;
    }

    /**
     * Copies the paired chat entries into the item's entries, main entries first, then the
     * unpaired ones. Only data type 3 items of the two chat packages are affected.
     */
    private void mergeMediaEntries(CacheJunkInfo junkInfo, ScanBuffer buffer) {
        if (buffer == null) {
            return;
        }
        if (isChatApp(junkInfo) && junkInfo.getDataType() == 3) {
            if (!buffer.mainEntries.isEmpty()) {
                buffer.entries.addAll(buffer.mainEntries.values());
            }
            if (!buffer.pendingEntries.isEmpty()) {
                buffer.entries.addAll(buffer.pendingEntries.values());
            }
        }
    }



	/**
	 * Takes the file the walk just put into the buffer as a media entry of the item: chat apps'
	 * data type 3 items pair it with its thumbnail or main file, other items list it as it is.
	 */
	void flushBuffer(CacheJunkInfo junkInfo, ScanBuffer buffer, AtomicBoolean isVideo) {
		if (TextUtils.isEmpty(buffer.path) || buffer.entries == null) {
			return;
		}
		CacheEntryInfo media = new CacheEntryInfo();
		media.path = buffer.path;
		media.size = buffer.size;
		media.modifiedTime = buffer.modifiedTime;
		media.name = new File(buffer.path).getName();
		// The guard above ensures pairMediaFiles gets a non-empty path, as its assert requires.
		if (isChatApp(junkInfo) && junkInfo.getDataType() == 3) {
			pairMediaFiles(junkInfo, media, buffer.mainEntries, buffer.pendingEntries,
					getPackageType(junkInfo, media.path));
		} else {
			buffer.entries.add(media);
		}
		// Clearing the path makes the next flush a no-op until the walk stores another file.
		buffer.setEntry(null, 0, 0);
	}

	/**
	 * Pairs a main file with its companion through extractKey. Type 1 treats .jpg files, and stems
	 * ending in "icon", as main. Other types treat .mp4 files, and names without a dot, as main.
	 * For example, in type 2, "abc.mp4" of 100 bytes is stored as main, and then "abc.jpg" of 20
	 * bytes is attached to it as pairedPath, giving size 120.
	 */
	private void pairMediaFiles(CacheJunkInfo entry, CacheEntryInfo media,
                                HashMap<String, CacheEntryInfo> imageMethods, HashMap<String, CacheEntryInfo> videoMethods,
                                int cacheType) {
        assert !TextUtils.isEmpty(media.path);
        boolean isAnimation = false;
        String iconName = null;
        String fullName = null;
        String path = media.path;
        int pos = path.lastIndexOf(File.separator);
        if (pos != -1) {
            iconName = path.substring(pos + 1);
            fullName = iconName;
            pos = iconName.indexOf(".");
            if (pos != -1) {
                iconName = iconName.substring(0, pos);
            }
        }
        if (cacheType == 1) {
            isAnimation = media.path.endsWith(".jpg")
                    || (!TextUtils.isEmpty(iconName) && iconName.endsWith("icon"));
        } else {
            // pos is -1 here when the name has no dot, or when the path has no separator at all.
            isAnimation = media.path.endsWith(".mp4") || pos == -1;
        }
        String pkgName = entry.getPackageName();
        String fileName = extractKey(fullName, pkgName, cacheType);
        if (TextUtils.isEmpty(fileName))
            return;

        if (isAnimation) {
            imageMethods.put(fileName, media);
            // A companion that arrived first is absorbed into the main entry: its path and size
            // are added, and it leaves the pending map.
            if (!videoMethods.isEmpty()) {
                CacheEntryInfo iconInfo = videoMethods.get(fileName);
                if (iconInfo != null) {
                    if (TextUtils.isEmpty(media.pairedPath)) {
                        media.pairedPath = iconInfo.path;
                        media.size += iconInfo.size;
                    }
                    if (!TextUtils.isEmpty(iconInfo.pairedPath)) {
                        media.extraPath = iconInfo.pairedPath;
                    }
                    videoMethods.remove(fileName);
                }
            }
        } else {
            CacheEntryInfo imagePath = imageMethods.get(fileName);
            if (imagePath == null) {
                // A second companion with the same key replaces the first in the pending map, and
                // takes the first one's path and size.
                CacheEntryInfo iconPath = videoMethods.put(fileName, media);
                if (iconPath != null) {
                    media.pairedPath = iconPath.path;
                    media.size += iconPath.size;
                }
            } else {
                if (TextUtils.isEmpty(imagePath.pairedPath)) {
                    imagePath.pairedPath = media.path;
                    imagePath.size += media.size;
                } else {
                    imagePath.extraPath = media.path;
                    imagePath.size += media.size;
                }
            }
        }
    }

	/**
	 * Overwrites the size with the children's total. With no children, the size stays as it is.
	 */
	private void sumSize(CacheJunkInfo entryInfo) {
		ArrayList<CacheEntryInfo> cacheList = entryInfo.getChildren();
		if (cacheList == null || cacheList.isEmpty()) {
			return;
		}
		long total = 0;
		for (CacheEntryInfo item : cacheList) {
			total += item.size;
		}
		entryInfo.setSize(total);
	}

    /**
     * Checks only when nothing was found. It returns true when scanPath finds nothing but the
     * directory holds a subdirectory or a non-empty file. An unreadable directory, an empty one,
     * or one holding only zero-length files returns false.
     */
    private boolean isEmptyDirectory(boolean foundMedia,
                                     String path,
                                     ScanControl stopTest) {
        boolean emptyDir = false;
		if (!foundMedia) {
		    emptyDir = !CpuAbiUtils.scanPath(path, 3,
                    new ScanStopController(this, stopTest),null, null);
            if (emptyDir) {
                File[] files = new File(path).listFiles();
                if (files == null) {
                    return false;
                } else {
                    boolean empty = true;
                    for (File file : files) {
                        if (file.isDirectory() || file.length() > 0) {
                            empty = false;
                            break;
                        }
                    }
                    if (empty) {
                        return false;
                    }
                }
            }
        }
        return emptyDir;
    }

	private boolean queryCloud(ScanControl progress, byte scanMediaType) {
        // When the switch is on, every path the provider lists is searched. When it is off, only
        // the primary external storage directory is searched.
        boolean decompose = CloudSettings.getBoolean("junk_scan_eng_switch", "junk_2nd_sd_cache", true);
        List<String> paths = null;
        if (decompose) {
            paths = new SystemPathProvider().getPaths();
        } else {
            paths = new ArrayList<String>();
            paths.add(Environment.getExternalStorageDirectory().getPath());
        }
		// With no storage paths, the run ends here and queryCloud returns false, which scanCaches
		// ignores.
		if ((paths == null) || paths.isEmpty()) {
			finishScan(progress);
			return false;
		}
        TaskControl tracker = null;
		int monitorId = -1;
		pendingResults.clear();
		pendingCloudResults.clear();
		// The database is created only on the first call. The tracker, monitor and callback are
		// created anew for every run.
		if (cloudQuery == null) {
			cloudQuery = CleanCloud.getDatabase();
		}
        // The cloud callback watches a private tracker. When the caller passes a TaskControl, an
        // adapter listener links the two, and the finally block removes that listener.
        tracker = new TaskControl();
        if (progress instanceof TaskControl)  {
            monitorId = ((TaskControl) progress).addListener( new TaskControlAdapter(this, tracker));
        }
		cloudCallback = new CloudQueryCallback(tracker);
		String cloudKey = UploadRateHelper.getCloudKey();
		// The return values of these database calls are not used here.
		cloudQuery.isLoaded();
        cloudQuery.isTypeSupported(scanMediaType);
		if (scanSettings != null) {
			cloudQuery.hasCategory(scanSettings.getCategory());
			cloudQuery.hasCategory(scanSettings.getExtraCategory());
			cloudQuery.hasCategory(scanSettings.getRegion());
		}
		cloudQuery.hasPath(cloudKey);
		String pathArray[] = new String[paths.size()];
		pathArray = paths.toArray(pathArray);
        cloudQuery.containsPaths(pathArray);

        loadAdvMap();
		// One reference per package. Its path is the package name and its refCount carries
		// scanType, and packageInfos remembers the PackageInfo for onCloudResults.
		ArrayList<CloudDatabase.ItemRef> refs = new ArrayList<CloudDatabase.ItemRef>(packages.size());
		for (PackageInfo info : packages) {
			CloudDatabase.ItemRef ref = new CloudDatabase.ItemRef();
            ref.refCount = scanType;
			ref.path = info.packageName;
			refs.add(ref);
			packageInfos.put(ref.path, info);
		}
        if (refs.size() > 0) {
            cloudQuery.scanItems(refs, cloudCallback, false, false);
        }
		try {
			// Whether the query ends normally or throws, collected results are offered for upload,
			// then both lists are cleared.
			endCloudQuery(progress, tracker, refs.size());
		} finally {
			attachMediaInfo(pendingResults, pendingCloudResults);
			pendingResults.clear();
			pendingCloudResults.clear();
            if (progress instanceof TaskControl) {
                ((TaskControl) progress).removeListener(monitorId);
            }
		}
		return true;
	}

    /**
     * Builds a map of package name to standard paths from the configured map, skipping blank
     * names, empty lists and pathless entries. Nothing is installed when the switch is off or the
     * result is empty. Otherwise the original map is kept for createCacheInfo and the path map is
     * installed as the database's expander.
     */
    private void loadAdvMap() {
        adv2StdMap = null;
        if (cloudQuery == null) {
            return;
        }
        boolean enabled = CloudSettings.getBoolean(
                "junk_scan_eng_switch", "junk_adv2std_switch", true
        );
        if (!enabled) {
            return;
        }
        Map<String, List<PathSizeInfo>> advMap = JunkConfig.getAdvMap();
        if ((advMap == null) || advMap.isEmpty()) {
            return;
        }
        Map<String, List<String>> map = new KeyValueMap<String, List<String>>();
        for (Map.Entry<String, List<PathSizeInfo>> entry : advMap.entrySet()) {
            if (entry == null) continue;
            final String packageName = entry.getKey();
            final List<PathSizeInfo> value = entry.getValue();
            if (TextUtils.isEmpty(packageName) || value == null || value.isEmpty()) continue;
            final List<String> pathList = new ArrayList<String>();
            for (Object info : value) {
                if (!(info instanceof PathSizeInfo)) continue;
                final PathSizeInfo sizeInfo = (PathSizeInfo) info;
                if ((sizeInfo == null) || TextUtils.isEmpty(sizeInfo.path)) continue;
                pathList.add(sizeInfo.path);
            }
            if (pathList.isEmpty()) continue;
            map.put(packageName, pathList);
        }
        if (map.isEmpty()) {
            return;
        }
        adv2StdMap = advMap;
        cloudQuery.setExpander(new CloudLookupAdapter(this, map));
    }

	private void attachMediaInfo(List<CacheJunkInfo> junkList, List<ExtendedCacheJunkInfo> mediaList) {

        // Nothing is uploaded unless the upload rate helper allows it.
        boolean record_cloud = UploadRateHelper.shouldUploadDetectedResult();
        if( !record_cloud )return;

		LinkedList<CleanEntries.CleanEntry> entryList = new LinkedList<CleanEntries.CleanEntry>();
		boolean simCard  = false;
		int regionCode  = 0;
		if (scanSettings != null) {
			simCard = scanSettings.hasSimCard();
			regionCode = scanSettings.getRegion();
		}
		// Data type 22 marks a device with a SIM card, and 12 one without.
		int cloudDataType = simCard ? 22 : 12;
		List<CacheJunkInfo> caches = junkList;

		int size = caches.size();
		if (caches != null && size > 0) {
			int index = 0;
			// The list's own lock is held so other threads cannot change it during the indexed
			// loop.
			synchronized (caches){
				while (index < size) {
					CacheJunkInfo entryInfo = caches.get(index);
					// Only items with a positive cache level and a positive scan type become
					// upload entries.
					if (entryInfo != null && entryInfo.getCacheLevel() > 0 && entryInfo.getScanType() > 0) {
						CleanEntries.CleanEntry cleanEntry = JunkCloudHelper.toCleanEntry( entryInfo, (byte) cloudDataType, false);
						if (cleanEntry != null) {
							entryList.add(cleanEntry);
						}
					}
					index++;
				}
			}
		}

		if (entryList.size() <= 0) {
			return;
		}
		// The count includes the header, summary and footer, so 5 entries give 8. The final order
		// is header, summary, entries, footer. ScanType 4 is sent as 1.
		CleanEntries.CleanEntry header = CleanEntries.CleanEntry.create((byte) cloudDataType,
				scanType == 4 ? (byte) 1
						: (byte) scanType, entryList.size() + 3, regionCode,
				cleanType);
		CleanEntries.CleanEntry summary = CleanEntries.CleanEntry.summarize(entryList, header, simCard);
		CleanEntries.CleanEntry footer = CleanEntries.CleanEntry.markRemoved(header);

		entryList.addFirst(summary);
		entryList.addFirst(header);
		entryList.add(footer);

		CleanEntries entries = CleanCloud.getRemoteEntries();
		if (entries != null) {
			entries.applyEntries(entryList);
		}
	}

	/**
	 * Tests are tried in order, and any match admits the entry. ScanType 0 admits everything.
	 * ScanType 3 admits clean types 1 and 2. Clean type 1 is admitted when mask bit 0x10 is set.
	 * ScanTypes 1 and 4 admit recursive entries. Clean type 2 is admitted when bit 0x20 is set or
	 * the depth is between 1 and 65534. ScanType 2 admits temp-level entries. For example,
	 * scanType 2 with clean type 2 and depth 7 is admitted.
	 */
	private boolean shouldCleanFile(int searchType, CloudDatabase.CloudEntry entry, int scanMask) {
		if (searchType == 0) {
			return true;
		}
		if (searchType == 3 && (entry.cleanType == 1 || entry.cleanType == 2)) {
			return true;
		}
		if (entry.cleanType == 1 && 0 != (scanMask & 0x10)) {
			return true;
		}
		if ((searchType == 1 || searchType == 4) && entry.recursive) {
			return true;
		}
		if (entry.cleanType == 2
				&& (0 != (scanMask & 0x20) || entry.depth > 0 && entry.depth != 65535)) {
			return true;
		}
		return searchType == 2 && CloudDatabase.FlagBits.isTemp(entry.level);
	}

    public void onCloudResults(Collection<CloudDatabase.ScanRecord> records, ScanControl stopTest) {
		if (records == null || records.isEmpty()
				|| (stopTest != null && stopTest.isStopped())) {
			return;
		}

		// Local, so the rescan mark is set at most once per batch.
		boolean noPriorityMark = true;
		for (CloudDatabase.ScanRecord rec : records) {
			PackageInfo info = packageInfos.get(rec.ref.path);

			if (info == null) {
				continue;
			}

			if (noPriorityMark
					&& (rec.priority != 0)
					&& (rec.group.kind == 0)) {
                ReportSender.log("SdCardCacheScanTask", "sdcard scan result is unexpected from cloud and mark for rescan after wifi is enabled");
                ExternalStorageHelper.getInstance().markRescan(true);
				noPriorityMark = false;
			}
            notifyPath(rec.ref.path);

            boolean testScanResult = false;
            ArrayList<CacheJunkInfo> junkList = new ArrayList<CacheJunkInfo>();
            // testScan runs only when the custom switch is on and scanType is 4, 0 or 2. A true
            // result treats the record as having cloud entries even when it has a priority.
            if (customFileTypeSwitch && (4 == scanType || scanType == 0 || scanType == 2)) {
                testScanResult = sizeTracker.testScan(rec, packageInfos);
            }
//处理当前包（ScanRecord）
			if (rec.priority != 0 && !testScanResult) {
                // A priority record not rescued by testScan gets an empty list, so only event 6 is
                // sent.
                scanPackage(rec.ref.path, stopTest, junkList);
            } else {
				if ((rec.group.kind == 3 && rec.group.limit != 0) || testScanResult) {

                    if (resultCallback != null && rec.group.excludedEntries != null
                            && !rec.group.excludedEntries.isEmpty()) {
						for (CloudDatabase.CloudEntry cloudExtra : rec.group.excludedEntries) {
                            ExtendedCacheJunkInfo mediaInfo = new ExtendedCacheJunkInfo();
                            mediaInfo.setPackageName(rec.ref.path);
                            mediaInfo.setItemName(cloudExtra.name);
							mediaInfo.setCleanType(cloudExtra.cleanType);
							mediaInfo.setScanType(cleanType);
							mediaInfo.setMediaType((byte)rec.flags);

							mediaInfo.setContentFlag(cloudExtra.contentFlag);
							mediaInfo.setPathType(cloudExtra.type);
							mediaInfo.setSignId(cloudExtra.signId);
							// Integer.parseInt throws NumberFormatException for a non-numeric
							// signId, which ends processing of the batch.
							mediaInfo.setSubLevel(Integer.parseInt(cloudExtra.signId));

                            resultCallback.onMediaItem(mediaInfo);
						}
					}
					if (rec.group.includedEntries != null
							&& (!rec.group.includedEntries.isEmpty())) {
						//云端info存在，遍历entries，生成CacheJunkInfo
                        if (stopTest != null && stopTest.isStopped()) {
                            return;
                        }
						// This local hides the cleanType field for the rest of the block. The
						// excluded loop above still uses the field.
						int cleanType = mapCleanType(rec);
						LinkedList<CacheJunkInfo> cacheObjects = new LinkedList<CacheJunkInfo>();
						for (CloudDatabase.CloudEntry cloudEntry : rec.group.includedEntries) {
                            if ((stopTest != null) && stopTest.isStopped()) {
                                return;
                            }
							// An entry is kept only when its path exists. Types 1 and 2 also need
							// a non-empty path string. Other types need the file-type switch and a
							// non-empty file list. shouldCleanFile must also admit it.
							if (!cloudEntry.pathStringExists
									|| ((cloudEntry.type != 1 && cloudEntry.type != 2)
											? (!sdcacheFileTypeSwitch || cloudEntry.ignores == null
													|| cloudEntry.ignores.length == 0)
											: TextUtils.isEmpty(cloudEntry.pathString))
									|| !shouldCleanFile(scanType, cloudEntry, scanMask)) {
								continue;
							}
							CacheJunkInfo junk = createCacheInfo(
									cloudEntry,
									info, rec.title, cleanType,
									cloudEntry.level, rec.flags);
                            cacheObjects.add(junk);
							if (resultCallback != null) {
                                resultCallback.onJunkItem(junk);
                            }
							if (JunkConfig.debug) {
								Log.d("SdCardCacheScanTask",
										"SdCardCacheScanTask.onGetCacheCloudQueryCallback("
												+ (int) junk.getMediaType() + ")"
												+ junk.getFilePath() + ",id:"
												+ cloudEntry.signId + "\nmFiles:"+Arrays.toString(cloudEntry.ignores));
							}
                        }
                        junkList.addAll(cacheObjects);

						// Items are scanned before they are queued for upload, so the queue holds
						// measured items.
						scanPackage(rec.ref.path, stopTest, junkList);

                        if (junkList.size() > 0) {
                            pendingResults.addAll(junkList);
                        }
						continue;
					}
				}
                // Records without usable cloud entries still produce event 6, through an empty
                // scan.
                scanPackage(rec.ref.path, stopTest, junkList);
			}
		}
	}

    /**
     * path is not read. The list is scanned, then event 6 follows.
     */
    private void scanPackage(String path, ScanControl progress, ArrayList<CacheJunkInfo> junkList) {
        scanCacheList(junkList, progress);
        notifyFinished();
    }

	/**
	 * Record flags 1, 2 and 3 map to 6, 4 and 5. Any other value gives -1.
	 */
	private int mapCleanType(CloudDatabase.ScanRecord rec) {
		int cleanType = -1;
		switch (rec.flags) {
		case 1: {
			cleanType = 6;
		}
			break;
		case 2: {
			cleanType = 4;
		}
			break;
		case 3: {
			cleanType = 5;
		}
			break;

		}
		return cleanType;
	}

	private CacheJunkInfo createCacheInfo(CloudDatabase.CloudEntry
			cloudEntry,
			PackageInfo pkgInfo, String cacheTag, int cacheType, int groupId,
			int mediaType) {
		CacheJunkInfo junkInfo = new CacheJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
		// Recursive entries are marked hidden.
		junkInfo.setHidden(cloudEntry.recursive);
		junkInfo.setGroupId(groupId);
		// The entry's level flags are what the scan reads back as the item's clean level.
		junkInfo.setCleanLevel(groupId);

		junkInfo.setPackageInfo(pkgInfo);
		junkInfo.setItemName(
				(cloudEntry.entryInfo != null) ? cloudEntry.entryInfo.name : ""
		);

		// Checked in scanTypes 4 and 1, or for clean type 1. toggleCheck may change this later in
		// scanCacheList.
		junkInfo.setCheck(
				scanType == 4 || scanType == 1 || cloudEntry.cleanType == 1
		);
		junkInfo.setSlot(-1);

		// Entry types 3, 4, 7 and 8 are file lists, filled below from the entry's ignores array.
		boolean isFileType = 3 == cloudEntry.type ||
				4 == cloudEntry.type ||
                7 == cloudEntry.type ||
                8 == cloudEntry.type;
		if (isFileType) {
			junkInfo.setFileType(JunkInfoBase.FileType.File);
		}
		//合法性检查
		String validPath;
		try {
			// If resolution throws IOException, the cloud's raw path string is kept.
			validPath = ExternalStorageHelper.resolveStorageDirectory(new File(cloudEntry.pathString)).getPath();
		} catch (IOException ioe) {
			validPath = cloudEntry.pathString;
		}
		junkInfo.setFilePath(validPath);
		junkInfo.setScanType(scanType);
		junkInfo.setSubType(cleanType);
		junkInfo.setExtraFlag(cloudEntry.rank);

		junkInfo.setSourceType(2);
		// Outside scanTypes 4 and 1, any clean type other than 1 is stored as its decimal text.
		// For example, scanType 0 with clean type 2 gives "2". All other cases give "".
		junkInfo.setCustomPath(
				(scanType != 4 && scanType != 1 && cloudEntry.cleanType != 1)
				? "" + cloudEntry.cleanType : ""
		);
        junkInfo.setMountPath(
                (cloudEntry.entryInfo != null) ? cloudEntry.entryInfo.value : ""
        );

		// signId must parse as an integer, or NumberFormatException leaves this method.
		junkInfo.setCacheTypeAndLevel(cacheType, Integer.parseInt(cloudEntry.signId));
		junkInfo.setMediaType((byte) mediaType);
		junkInfo.setExtraIndex(cloudEntry.privacyType);
		junkInfo.setCacheTag(cacheTag);
		junkInfo.setContentFlag(cloudEntry.contentFlag != 1 ? 0 : 1);
		junkInfo.setDataType(cloudEntry.scanFlags);
		// The entry's depth serves as the item's day count, which isSdcardCleanType and the
		// scanners read.
		junkInfo.setFileCount(cloudEntry.depth);
        junkInfo.setValidRange(cloudEntry.depth);
		if (isFileType) {
			try {
				junkInfo.reservePaths(cloudEntry.ignores.length);
			} catch (OutOfMemoryError je) {
				// Rethrown with the requested capacity in the message, and the original error as
				// its cause.
				OutOfMemoryError newError = new OutOfMemoryError("ensureCleanTimeFileListCapacity(" + cloudEntry.ignores.length + ") fault in SdCardCacheScanTask.createCacheInfo(...) function");
				newError.initCause(je);
				throw newError;
			}
            for (int index = 0; index < cloudEntry.ignores.length; ++index) {
				junkInfo.addPath(cloudEntry.ignores[index].path);
				// Only files with a size above -1 go into the per-file map, so filterCloudPaths
				// can answer only those.
				if (cloudEntry.ignores[index].size > -1)
					junkInfo.putItem(cloudEntry.ignores[index].path,
							cloudEntry.ignores[index]);
			}
		}
        // The first configured path equal to the item's path replaces its custom path.
        if (junkInfo.hasCustomPath()
                && adv2StdMap != null && !adv2StdMap.isEmpty()) {
            List<PathSizeInfo> infos = adv2StdMap.get( junkInfo.getPackageName());
            if ((infos != null) && !infos.isEmpty()) {
                String path = junkInfo.getFilePath();
                for (PathSizeInfo info : infos) {
                    if ((info == null)
                            || !path.equals(info.path)) continue;
                    junkInfo.setCustomPath(info.customPath);
                    break;
                }
            }
        }
		return junkInfo;
	}

	/**
	 * Always signals done and sends end event 1. The second argument is 1 when the stop mode is 2.
	 * cloudQuery is cleared only when it exists.
	 */
	private void finishScan(ScanControl stopTest) {
		// Saved records are dropped so the next run reloads them.
		cacheRecords.clear();
		if (resultCallback != null) {
			resultCallback.onDone(true);
		}
		if (callback != null) {
			callback.onEvent(1,
					(stopTest != null && 2 == stopTest.getStatus()) ? 1
							: 0, 0, null);
		}
		if (cloudQuery != null) {
			cloudQuery.clear();
		}
		// Reset so loadAdvMap rebuilds it on the next run.
		adv2StdMap = null;
	}

	/**
	 * After scanAll returns, the tracker is stopped and the cloud callback cancelled, so later
	 * batches are ignored. finishScan runs even when there is no database.
	 */
	private void endCloudQuery(ScanControl stopTest, TaskControl tracker, int numQueries) {
		if (cloudQuery != null) {
            int ret = cloudQuery.scanAll(
                    300000L,
                    true, stopTest == null ? null : new StopCheckAdapter(this, stopTest));
            cloudQueryRunning = (ret == 0);
            if (tracker != null) {
                tracker.stop();
            }
            if (cloudCallback != null) {
                cloudCallback.cancel();
            }
        }
        finishScan(stopTest);
	}


	/**
	 * Records with blank keys are skipped. Duplicate keys keep the last record, so the count is
	 * the number of distinct keys.
	 */
	private void loadExistingRecords() {
		existingRecordCount = 0;
		cacheRecords.clear();
		List<CacheRecord> oftenMapList = JunkConfig.getCacheRecordStore()
				.getRecords();
		if (oftenMapList != null) {
			for (CacheRecord record : oftenMapList) {
				if (!TextUtils.isEmpty(record.getKey())) {
					cacheRecords.put(record.getKey(), record);
				}
			}
			existingRecordCount = cacheRecords.size();
		}
	}

	@Override
	public String getName() {
		return "SdCardCacheScanTask";
	}

	/**
	 * Counts MediaStore rows under the path modified in the last deep days. For example, deep 7
	 * uses a cutoff of now minus 604,800 seconds. The _data range between the path prefix and the
	 * range end selects paths under the directory. Any exception is printed and gives false.
	 */
	@TargetApi(11)
	public static boolean hasRecentMedia(String path,long deep) {

		if (TextUtils.isEmpty(path)) {
			return false;
		}
		long now = System.currentTimeMillis() / 1000 - (deep * 86400L);
		path = PathUtils.pathPrefix(path);
		String name = PathUtils.rangeEnd(path);
		Cursor cursor = null;
		boolean notEmpty = false;
		String[] projection = new String[] { "count(*)" };
		try {
			cursor = JunkConfig.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
					projection, 
					"format!=12289 AND date_modified >= ? AND _data > ? AND _data < ? and title!='.nomedia'",
					new String[] { String.valueOf(now),path , name }, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
                    if (cursor.getLong(0) > 0) {
                        notEmpty = true;
                        break;
                    }
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return notEmpty;
	}

	@TargetApi(11)
	public static void queryMediaSizes(CacheJunkInfo cacheInfo, int scanType, long summary[], ScanEventListener relay) {
		if (TextUtils.isEmpty(cacheInfo.getFilePath())) {
		   return;
		}
        String orgPath = cacheInfo.getFilePath();
		long deep = cacheInfo.getFileCount();//天数
		long now = System.currentTimeMillis() / 1000 - (deep * 86400L);
		String selection = "format!=12289 AND date_modified > ? AND _data > ? AND _data < ? and title!='.nomedia'";
		if (SdCardCacheScanTask.isSpecialScanType(scanType)) {
			selection = "format!=12289 AND date_modified < ? AND _data > ? AND _data < ? and title!='.nomedia'";
		}
		Cursor cursor = null;
		String[] projection = new String[] {
				"_size",
				"date_modified",
				"_data"
		};
		try {
			cursor = JunkConfig.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
					selection, 
					new String[] { String.valueOf(now), PathUtils.pathPrefix(orgPath), PathUtils.rangeEnd(orgPath) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
                    long size = cursor.getLong(0);
				    long modified = cursor.getLong(1);
					String path = cursor.getString(2);
					summary[0] += size;
					summary[1] += 1;
				    if (relay != null) {
                        relay.onFile(path, size, 0, (int)modified, 0);
				    }
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}


}
