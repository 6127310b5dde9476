package com.alterel.junk.bean;

import com.alterel.junk.engine.IJunkRequest;

/**
 * A folder whose size was calculated during the scan (junk type CALCFOLDER).
 */
public class CalcFolderInfo extends JunkInfoBase {

	private final String path;

	public CalcFolderInfo(String path) {
		super(IJunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER);
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String getName() {
		return path;
	}
}
