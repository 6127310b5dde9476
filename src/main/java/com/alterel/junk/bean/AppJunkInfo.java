package com.alterel.junk.bean;

import com.alterel.cleancloud.CloudInfo;
import com.alterel.cleancloud.CloudManager;
import com.alterel.junk.engine.IJunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk of an app or a rule: leftover folders, temp folders, ad folders, empty folders. It has a
 * main path, the paths found under it, its counts and the cloud rule it came from.
 */
public class AppJunkInfo extends JunkInfoBase {

	/**
	 * One path of the item with the clean level it is removed at.
	 */
	public static class PathItem {
		private final String path;
		private final int cleanLevel;

		PathItem(String path, int cleanLevel) {
			this.path = path;
			this.cleanLevel = cleanLevel;
		}

		public String getPath() {
			return path;
		}

		public int getCleanLevel() {
			return cleanLevel;
		}
	}

	private String path;
	private String title;
	private String packageName;
	private String description;
	private String signId;
	private String ruleKey;
	private final List<String> pathList = new ArrayList<String>();
	private final List<String> mediaList = new ArrayList<String>();
	private CloudInfo.ScanResultInfo queryInfo;
	private CloudManager.PathInfo pathInfo;
	private String packageInfo;
	private final List<AppJunkInfo> children = new ArrayList<AppJunkInfo>();
	private int category;
	private int cloudId;
	private int cleanLevel;
	private long fileCount;
	private long folderCount;
	private long fileTime;
	private int imageNum;
	private int videoNum;
	private int audioNum;
	private boolean partlyFiltered;
	private boolean realFile;
	private boolean secondaryStorage;
	private byte scanMask;
	private byte sourceType;

	public AppJunkInfo() {
		super(0);
	}

	public AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		super(0);
		setJunkInfoType(type);
	}

	@Override
	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return title;
	}

	public void setLabel(String label) {
		this.title = label;
	}

	public String getTag() {
		return title;
	}

	public void setAppName(String name) {
		this.title = name;
	}

	public void setDisplayName(String name) {
		this.title = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilePath() {
		return path;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public void setRuleKey(String ruleKey) {
		this.ruleKey = ruleKey;
	}

	/**
	 * The paths found under the item; empty when only the main path is to be cleaned.
	 */
	public List<String> getPathList() {
		return pathList;
	}

	public List<String> getPaths() {
		return pathList;
	}

	public void addPath(String p) {
		pathList.add(p);
	}

	public void addScannedPath(String p) {
		pathList.add(p);
	}

	/** The media files the size walk found under the paths (shown apart). */
	public void addMediaList(List<String> paths) {
		if (paths != null) {
			mediaList.addAll(paths);
		}
	}

	/** The cloud answers the item came from. */
	public void setQueryInfo(CloudInfo.ScanResultInfo info) {
		this.queryInfo = info;
	}

	public void setPackageInfo(String info) {
		this.packageInfo = info;
	}

	public void setPathInfo(CloudManager.PathInfo info) {
		this.pathInfo = info;
	}

	public void setSubPaths(List<String> paths) {
		pathList.clear();
		if (paths != null) {
			pathList.addAll(paths);
		}
	}

	public List<PathItem> getPathItems() {
		List<PathItem> items = new ArrayList<PathItem>(pathList.size());
		for (String p : pathList) {
			items.add(new PathItem(p, cleanLevel));
		}
		return items;
	}

	/**
	 * Paths that a clean of this item is limited to, or kept from; no rule of this app sets them.
	 */
	public List<String> getAllowedPaths() {
		return null;
	}

	public List<String> getIgnoredPaths() {
		return null;
	}

	public List<AppJunkInfo> getChildren() {
		return children;
	}

	/**
	 * Takes another find of the same rule into this item: its sizes, counts and paths add up and it
	 * becomes a child.
	 */
	public void merge(AppJunkInfo other) {
		if (other == null || other == this) {
			return;
		}
		setSize(getSize() + other.getSize());
		fileCount += other.fileCount;
		folderCount += other.folderCount;
		if (other.path != null && !pathList.contains(other.path)) {
			pathList.add(other.path);
		}
		for (String p : other.pathList) {
			if (!pathList.contains(p)) {
				pathList.add(p);
			}
		}
		children.add(other);
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCategoryType() {
		return category;
	}

	public int getKind() {
		return category;
	}

	public int getResultType() {
		return category;
	}

	public int getOperationType() {
		return category;
	}

	public int getReportType() {
		return category;
	}

	public int getDataType() {
		return getJunkType();
	}

	public int getJunkSubType() {
		return getJunkType();
	}

	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
	}

	public int getLabelId() {
		return cloudId;
	}

	public int getCleanLevel() {
		return cleanLevel;
	}

	public void setLevel(int level) {
		this.cleanLevel = level;
	}

	public int getExtraFlags() {
		return scanMask;
	}

	public void setScanMask(byte mask) {
		this.scanMask = mask;
	}

	public long getFileCount() {
		return fileCount;
	}

	public void setFileCount(long fileCount) {
		this.fileCount = fileCount;
	}

	public long getFolderCount() {
		return folderCount;
	}

	public void setFolderCount(long folderCount) {
		this.folderCount = folderCount;
	}

	public void setFileTime(long time) {
		this.fileTime = time;
	}

	public long getJunkSize() {
		return getSize();
	}

	public long getTotalSize() {
		return getSize();
	}

	public void setImageNum(int n) {
		imageNum = n;
	}

	public void setVideoNum(int n) {
		videoNum = n;
	}

	public void setAudioNum(int n) {
		audioNum = n;
	}

	public void setPartlyFiltered(boolean val) {
		partlyFiltered = val;
	}

	public void setRealFile(boolean val) {
		realFile = val;
	}

	public void setSecondaryStorage(boolean val) {
		secondaryStorage = val;
	}

	public void setSourceType(byte type) {
		sourceType = type;
	}

	/**
	 * Found by the advanced scan (scan type 2).
	 */
	public boolean isAdvanced() {
		return getScanType() == 2;
	}

	public boolean isExtra() {
		return getScanType() == 2;
	}

	public boolean isSystemCache() {
		return false;
	}

	public boolean isAndroidData() {
		return path != null && path.toLowerCase().contains("/android/data/");
	}
}
