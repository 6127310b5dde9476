package com.alterel.junk.bean;

import com.alterel.junk.engine.IJunkRequest;

import java.io.File;

/**
 * An APK file found on the storage: type 2 when its package is installed (install status 2: the
 * file is a newer version), 4 when it is not; broken when the package manager cannot read it.
 */
public class APKModel extends JunkInfoBase {

	private final String path;
	private final String packageName;
	private final String title;
	private final String version;
	private final int type;
	private final int installStatus;
	private final boolean broken;

	public APKModel(String path, long size, String packageName, String title, String version, int type, int installStatus) {
		super(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
		this.path = path;
		this.packageName = packageName;
		this.title = title;
		this.version = version;
		this.type = type;
		this.installStatus = installStatus;
		this.broken = packageName == null;
		setSize(size);
	}

	@Override
	public String getName() {
		return getFileName();
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return new File(path).getName();
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTitle() {
		return title != null ? title : getFileName();
	}

	public String getVersion() {
		return version;
	}

	public int getType() {
		return type;
	}

	public int getApkInstallStatus() {
		return installStatus;
	}

	/**
	 * A kind shown beside the file (backup, plugin, theme...); the plain scan gives none.
	 */
	public int getDisplayType() {
		return 0;
	}

	public boolean isBroken() {
		return broken;
	}

	/**
	 * Not installed and put there in the last day.
	 */
	public boolean isUninstalledNewDL() {
		return type == 4 && System.currentTimeMillis() - new File(path).lastModified() < 24L * 3600 * 1000;
	}
}
