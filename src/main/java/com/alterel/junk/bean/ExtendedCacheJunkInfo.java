package com.alterel.junk.bean;

/**
 * {@link CacheJunkInfo} with additional source, icon and counter fields.
 */
public class ExtendedCacheJunkInfo extends CacheJunkInfo {
	private String sourceUrl; // 来源网页
	private String iconPath; // 图标
	
	private int cleanType;
	
	private int scanCount;
	private int failCount;
	
	private int cleanLevel2 = 0;
	private int subLevel = 0;
	private String note;
	private String signId;
	private String packageName;
	private int pathType;
	
	public String getSourceUrl() {
		return this.sourceUrl;
	}
	
	public void setSourceUrl(String strSourceUrl) {
		this.sourceUrl = strSourceUrl;
	}
	
	public String getIconPath() {
		return this.iconPath;
	}
	
	public void setIconPath(String strIconPath){
		this.iconPath = strIconPath;
	}

	@Override
	public int getCleanType() {
		return cleanType;
	}

	@Override
	public void setCleanType(int cleanType) {
		this.cleanType = cleanType;
	}

	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	/**
	 * This returns the clean level set through the inherited setter.
	 */
	@Override
	public int getCleanLevel() {
		return super.getCleanLevel();
	}

	@Override
	public int getCacheLevel() {
		return subLevel;
	}
	
	public void setSubLevel(int subLevel){
		this.subLevel = subLevel;
	}
	
	public void setNote(String note){
		this.note = note;
	}

	/** The cloud sign id of the media entry, the item key of its report. */
	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	/** The package the media entry's cloud record names; the package info's name when none. */
	@Override
	public String getPackageName() {
		return packageName != null ? packageName : super.getPackageName();
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/** The cloud entry's path type (1, 2 folders; 3, 4, 7, 8 file lists). */
	public void setPathType(int pathType) {
		this.pathType = pathType;
	}
}
