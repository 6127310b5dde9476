/*
 * Holds one cache junk item found by a scan: its package, file path, cache type and level, an
 * integer data type and many scan attributes that are mostly set through plain setters.
 * Classification helpers turn the data type code, and a number parsed from the custom path, into
 * boolean categories. getItemName builds its display label lazily. It first takes the app label,
 * then, once a slot is set, replaces it through a config lookup keyed by slot and cache directory,
 * and latches the result. compareTo puts source type 0 first, then larger items first.
 * stripStoragePrefix turns absolute paths into paths relative to external storage.
 */
package com.alterel.junk.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudDatabase;
import com.alterel.commons.Md5Util;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.files.ExternalStorageHelper;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.JunkFiles;
import com.alterel.junk.junkengine.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 持有cache文件的相关信息
 */
public class CacheJunkInfo extends JunkInfoBase implements Cloneable {
	private PackageInfo packageInfo; // 包信息
	private String filePath;
	private int sourceType;
	/**
	 * Narrowed to a byte by setCacheTypeAndLevel; getCacheDirName only knows the values 1, 2 and
	 * 3.
	 */
	private byte cacheType = 0;
	private int cacheLevel = 0;
	private int scanType = -1;
	private int groupId = 0;
	private int cleanLevel = 0;
	private boolean checked = false;
	private boolean hidden = false;
	private long cacheTime = 0;
	private boolean synced = false;
	private long totalSize = 0;
	private boolean outOfRange = false;
	protected boolean hasError = false;
	public void setChildren(ArrayList<CacheEntryInfo> children) {
		this.children = children;
	}


	private int fileCount;
	private ArrayList<String> pathList;
	private Map<String, JunkFiles.FileInfo> itemMap;
	private String itemName;
	/**
	 * Stays null until setChildren is called, so getChildren can return null.
	 */
	private ArrayList<CacheEntryInfo> children = null;
	private int depth = 0;
	private long expireTime = 0L;
	/**
	 * -1 means no slot; getItemName skips the config label lookup while the slot is -1.
	 */
	private int slot = -1;
	private String mountPath;
	private String customPath;

	private boolean visible = false;
	private boolean enabled = false;

	private int extraFlag;
	/**
	 * Latch that keeps getItemName from repeating the config lookup once it has taken effect.
	 */
	private boolean labelResolved = false;
	private String description = null;
	/**
	 * Filled on first use by isSysCacheOnSdCard, so the string resource is loaded only once per
	 * item.
	 */
	private String sysCacheLabel = null;
	private int contentFlag = 0;
	private int videoNum = 0;
	private int imageNum = 0;
	private int audioNum = 0;
	private com.alterel.junk.scan.SysCacheScanTask.SdCardCacheInfo sysCacheOnCardInfo = null;
	private int dataType;
	private byte mediaType;
	private byte subType;

	private int priority = 1;
	private int sortKey = 0;
	
	private volatile TreeMap<String, String> extraMap = null;
	private int sortIndex = 1;

	private int retries = 0;
	private int extraIndex = 0;
	private String cacheTag;
	/**
	 * Final and never replaced; addMediaList only appends to it.
	 */
	private final ArrayList<MediaFile> mediaList = new ArrayList<MediaFile>();

	public CacheJunkInfo() {
		super(1);
	}
	
	public CacheJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		super(type);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setDepth(final int depth) {
		this.depth = depth;
	}

	public int getDepth() {
		return depth;
	}

	public ArrayList<CacheEntryInfo> getChildren() {
		return children;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Covers the four system cache codes (2, 3, 4, 9) tested by isSysCacheType, plus 13 and 15.
	 */
	public boolean isDeletableType() {
		return (dataType == 2
				|| dataType == 3
				|| dataType == 4
				|| dataType == 9
				|| dataType == 13
				|| dataType == 15);
	}

	public boolean isIgnorable() {
		// True for data type 20, or when the clean level carries the user-data flag as tested by
		// CloudDatabase.FlagBits, whatever the data type.
		return (dataType == 20
				|| CloudDatabase.FlagBits.isUserData(cleanLevel));
	}
	public boolean isTempFolder() {
		return dataType == 12;
	}
	
	private boolean isSysCacheType() {
		return dataType == 2
				|| dataType == 3
				|| dataType == 4
				|| dataType == 9;
	}
	
	public boolean isApkType() {
		return dataType == 11;
	}
	
	public boolean isAppLeftover() {
		return dataType == 23;
	}
	
	private boolean isResidueType() {
		return dataType == 22;
	}
	
	public boolean isCacheOrResidue() {
		// True for codes 2, 3, 4, 9 and the residue code 22.
		return isSysCacheType() || isResidueType();
	}
	
	public boolean isDuplicateType() {
		return dataType == 24 || dataType == 10;
	}
	
	public boolean isApkSafeType() {
		return dataType == 25 || dataType == 17;
	}
	
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setExpireTime(final long expireTime) {
		this.expireTime = expireTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setSlot(final int slot) {
		this.slot = slot;
	}

	public com.alterel.junk.scan.SysCacheScanTask.SdCardCacheInfo getSysCacheOnCardInfo() {
		return sysCacheOnCardInfo;
	}

	public void setSysCacheOnCardInfo(com.alterel.junk.scan.SysCacheScanTask.SdCardCacheInfo info) {
		this.sysCacheOnCardInfo = info;
	}

	/** 1 when the cloud entry marks the folder's content (contentFlag 1), else 0. */
	public void setContentFlag(int contentFlag) {
		this.contentFlag = contentFlag;
	}

	/** The media counts of a clean-time folder scan. */
	public void setVideoNum(int count) {
		this.videoNum = count;
	}

	public void setImageNum(int count) {
		this.imageNum = count;
	}

	public void setAudioNum(int count) {
		this.audioNum = count;
	}

	public void setMountPath(final String mountPath) {
		this.mountPath = mountPath;
	}

	/**
	 * 取值不在（0，65535）范围内时标记为越界。
	 */
	public void setValidRange(final int validRange) {
		if (validRange > 0 && validRange < 0xFFFF) {
			this.outOfRange = false;
		} else {
			this.outOfRange = true;
		}
	}

	public void setFileCount(final int count) {
		this.fileCount = count;
	}

	public int getFileCount() {
		return this.fileCount;
	}

	/** 获取存储的文件路径列表 */
	public ArrayList<String> getPathList() {
		// Creates the list on first call, so this never returns null. It returns the live field,
		// so a caller that adds to it changes this item.
		if (this.pathList == null) {
			this.pathList = new ArrayList<String>();
		}

		return this.pathList;
	}

	/** 添加路径 */
	public void addPath(final String strPath) {
		// Null or empty paths are dropped silently and do not create the list.
		if (TextUtils.isEmpty(strPath)) {

			return;
		}

		if (null == this.pathList) {
			this.pathList = new ArrayList<String>();
		}
		this.pathList.add(strPath);
	}

	public void putItem(final String strPath, final JunkFiles.FileInfo item) {
		// Empty keys are ignored. A second item under the same path replaces the first.
		if (TextUtils.isEmpty(strPath)) {
			return;
		}

		if (null == this.itemMap) {
			this.itemMap = new HashMap<String, JunkFiles.FileInfo>();
		}
		this.itemMap.put(strPath, item);
	}

	/**
	 * Null until the first putItem with a non-empty path.
	 */
	public Map<String, JunkFiles.FileInfo> getItemMap() {
		return this.itemMap;
	}

	/** 预留pathList空间，以容纳给定数量的路径 */
	public void reservePaths(final int count) {
		// Zero or negative counts do nothing; ensureCapacity only grows an existing list and never
		// shrinks it.
		if (count <= 0) {

			return;
		}

		if (null == this.pathList) {
			this.pathList = new ArrayList<String>(count);
		} else {
			this.pathList.ensureCapacity(count);
		}
	}

	/**
	 * 按缓存类型返回对应的目录名，未知类型返回空串
	 */
	private String getCacheDirName() {
		String result = "";
		if (this.getCacheType() == 1) {
			result = "cache1";
		} else if (this.getCacheType() == 2) {
			result = "cache2";
		} else if (this.getCacheType() == 3) {
			result = "syscache";
		}
		return result;
	}

	public void setCustomPath(final String path) {
		this.customPath = path;
	}

	public boolean hasCustomPath() {
		return !TextUtils.isEmpty(this.customPath);
	}

	public void setFilePath(final String strPath) {
		this.filePath = strPath;
	}

	/** 提取路径 */
	public String getFilePath() {
		return this.filePath;
	}

	public String getRelativePath() {
		// Keeps the separator after the prefix. For example, with a storage root of /sdcard, the
		// path /sdcard/a/cache becomes /a/cache.
		return stripStoragePrefix(this.filePath);
	}

	/** 获取缓存来源类型 */
	public int getSourceType() {
		return this.sourceType;
	}

	public void setSourceType(final int sourceType) {
		this.sourceType = sourceType;
	}

	/** 获取应用信息 */
	public ApplicationInfo getApplicationInfo() {
		// Null when no package info has been set.
		if (null == this.packageInfo) {
			return null;
		}
		return this.packageInfo.applicationInfo;
	}

	/** 设置包信息 */
	public void setPackageInfo(final PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	/** 取包信息 */
	public PackageInfo getPackageInfo() {
		return this.packageInfo;
	}

	/** 提取包名 */
	public String getPackageName() {
		// Returns an empty string rather than null when the package info or its application info
		// is missing.
		if (null != this.packageInfo && null != this.packageInfo.applicationInfo) {
			return this.packageInfo.applicationInfo.packageName;
		}

		return "";
	}

	/** 取名称 */
	public String getItemName() {
		// Runs only when no name exists yet and the source type is 1. packageInfo must then be
		// set, since it is dereferenced here. The config label is tried first and
		// PackageManager.loadLabel is the fallback. An empty result leaves itemName null, so the
		// next call tries again.
		if (null == this.itemName && 1 == this.sourceType) {
			String strResolved = JunkConfig.getAppLabel(this.packageInfo.applicationInfo.packageName,
					this.packageInfo);
			if (null == strResolved) {
				strResolved = this.packageInfo.applicationInfo.loadLabel(
						JunkConfig.getContext().getApplicationContext().getPackageManager())
						.toString();
			}

			if (!TextUtils.isEmpty(strResolved)) {
				this.itemName = strResolved;
			}
		}

		// Runs once a name exists and a slot is set. For cache type 1 the lookup is keyed by the
		// salted MD5 of the package name. A null answer keeps the old name and leaves the latch
		// open, so it is retried on the next call. Every other type uses the directory lookup and
		// latches at once, even when dirName is empty.
		if (null != this.itemName && -1 != this.slot && !this.labelResolved) {
			// adjust resolved names on specific dirs
			final String dirName = getCacheDirName();
			String strResolved = this.itemName;
			if (this.getCacheType() == 1) {
				strResolved = JunkConfig.getPackageItemString("cache1", "itemname",
						Md5Util.md5WithSalt(this.packageInfo.applicationInfo.packageName),
						this.slot, strResolved);
				if (null != strResolved) {
					this.labelResolved = true;
				} else {
					strResolved = this.itemName;
				}
			} else {
				strResolved = JunkConfig.getDirItemString(dirName, "itemname", this.slot, strResolved);
				this.labelResolved = true;
			}
			setItemName(strResolved);
		}

		return this.itemName;
	}

	@Override
	public String getName() {
		return getPackageName();
	}

	/**
	 * Set the item name.
	 */
	public void setItemName(final String name) {
		this.itemName = name;
	}

	public void setSortIndex(int nSortIndex) {
		this.sortIndex = nSortIndex;
	}

	public byte getCacheType() {
		return cacheType;
	}
	
	public int getCacheLevel() {
		return cacheLevel;
	}

	@Override
	public int compareTo(final JunkInfoBase another) {
		if(null==another){
			return 0;
		}
		
		// another must be a CacheJunkInfo, because of this cast. Items with source type 0 sort
		// before all others, whatever their sizes.
		if (this.getSourceType() == 0 && ((CacheJunkInfo)another).getSourceType() != 0)
			return -1;
		if (((CacheJunkInfo)another).getSourceType() == 0 && this.getSourceType() != 0)
			return 1;
		// The size difference stays a long and is only mapped to -1, 0 or 1 at the end. Casting it
		// to int could lose the sign of a large gap. A larger other item gives 1, so larger items
		// sort first.
		long result = another.getSize() - this.getSize();
		// When this item is synced and both items carry sd-card info, their sd-card totals replace
		// the plain sizes in the comparison.
		if (this.isSynced()
				&& ((CacheJunkInfo) another).getSysCacheOnCardInfo() != null
				&& this.getSysCacheOnCardInfo() != null) {
			result = ((CacheJunkInfo) another).getSysCacheOnCardInfo().totalSize
					- this.getSysCacheOnCardInfo().totalSize;
		}
		if (result > 0) {
			return 1;
		} else if (result < 0) {
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * 返回是否为隐藏的缓存
	 */
	public boolean isHidden() {
		return this.hidden;
	}
	
	public void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	public void setCacheTime(final long time) {
		this.cacheTime = time;
	}

	public boolean isSynced() {
		return this.synced;
	}

	/**
	 * 是否为系统软件存在存储卡上的缓存
	 */
	public boolean isSysCacheOnSdCard() {
		// Only items of cache type 0 and level 0 qualify. The check reads the itemName field
		// directly rather than getItemName, so a name that has not been resolved yet never
		// matches.
		if (this.getCacheType() == 0 && this.getCacheLevel() == 0) {
			if (null == this.sysCacheLabel) {
				this.sysCacheLabel = JunkConfig.getContext().getApplicationContext()
						.getString(R.string.sys_cache_on_sdcard_item_name);
			}
			return this.sysCacheLabel.equals(itemName);
		}
		return false;
	}

	public void setCacheTag(final String tag) {
		this.cacheTag = tag;
	}
	
	public void setCacheTypeAndLevel(final int nCacheType, final int nCacheLevel){
		this.cacheType = (byte) nCacheType;
		this.cacheLevel = nCacheLevel;
	}

	/**
	 * 剥离文件路径中的默认存储卡路径
	 */
	public static String stripStoragePrefix(final String srcPath) {
		// Tries three spellings of the storage root in order: the absolute path, the toString form
		// and the resolved directory. The first prefix that matches is stripped. An IOException
		// only drops the third form. A path with no matching prefix comes back unchanged, and null
		// comes back as null.
		final String rawSD = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		final String rawSdPath = Environment.getExternalStorageDirectory().toString();
		String dstPath = null;
		try {
			dstPath = ExternalStorageHelper.resolveStorageDirectory(Environment.getExternalStorageDirectory()).getPath();
		} catch (final IOException e) {
			e.printStackTrace();
			dstPath = null;
		}

		String result = srcPath;
		if (null != srcPath) {
			if (srcPath.startsWith(rawSD)) {
				result = srcPath.substring(rawSD.length());
			} else if (srcPath.startsWith(rawSdPath)) {
				result = srcPath.substring(rawSdPath.length());
			} else if (null != dstPath && srcPath.startsWith(dstPath)) {
				result = srcPath.substring(dstPath.length());
			}
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public String toString() {
		return "[" + getPackageName() + "-" + getCacheLevel() + ","
				+ this.getRelativePath() + "]";
	}
	

	@Override
	public int getScanType() {
		return this.scanType;
	}
	@Override
	public void setScanType(int nScanType){
		this.scanType = nScanType;
	}

	public void setExtraFlag(final int extraFlag) {
		this.extraFlag = extraFlag;
	}

	public void setExtraIndex(final int index) {
		this.extraIndex = index;
	}

	
	public void setCleanLevel(int level) {
		this.cleanLevel = level;
	}

	public int getCleanLevel() {
		return cleanLevel;
	}

	public int getSortKey() {
		return this.sortKey;
	}

	public byte getMediaType() {
		return mediaType;
	}

	public void setMediaType(byte mediaType) {
		this.mediaType = mediaType;
	}

	public byte getSubType() {
		return subType;
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	// The item's category is the cloud's clean type, which SdCardCacheScanTask.createCacheInfo
	// keeps as the custom path of an advanced item: 2 temp images, 3 temp files, 4 cookies,
	// 6 app temp, 7 temp videos, 8 business logs, 9 business suggestions.
	private int getCategory() {
		// A null or non-numeric custom path makes parseInt throw NumberFormatException, so the
		// category is 0 and none of the is-category checks below match.
		try {
			return Integer.parseInt(customPath);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isTempImage() {
		return getCategory() == 2;
	}

	public boolean isTempFile() {
		return getCategory() == 3;
	}

	public boolean isCookie() {
		return getCategory() == 4;
	}

	public boolean isAppTemp() {
		return getCategory() == 6;
	}

	public boolean isTempVideo() {
		return getCategory() == 7;
	}

	public boolean isBusinessLog() {
		return getCategory() == 8;
	}

	public boolean isBusinessSuggest() {
		return getCategory() == 9;
	}

	public void addMediaList(List<MediaFile> list) {
		// Null or empty lists are ignored.
		if (list != null && !list.isEmpty()) {
			mediaList.addAll(list);
		}
	}
	
	@Override
	public Object clone(){
		Object obj = null;
		try {
			// Object.clone copies fields shallowly, so pathList, itemMap, children and mediaList
			// end up shared between the original and the copy. If cloning fails, the exception is
			// printed and null is returned.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
