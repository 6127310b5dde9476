package com.alterel.junk.engine;

import com.alterel.junk.bean.JunkInfoBase;

/**
 * One kind of junk that a scan is asked for, with the callback that receives what is found.
 */
public interface IJunkRequest {

	EM_JUNK_DATA_TYPE getDataType();

	RequestCallback getRequestInfo();

	ItemStore getDataSource();

	StringProvider getProvider();

	enum EM_JUNK_DATA_TYPE {
		UNKNOWN,
		SYSCACHE,
		SYSFIXEDCACHE,
		SDCACHE,
		SDCACHE_ADV,
		ADVERTISEMENT,
		APPLEFTOVER,
		APPLEFTOVER_ADV,
		TEMPFOLDER,
		TEMPFOLDER_ADV,
		APKFILE,
		BIGFILE,
		MYPHOTO,
		MYAUDIO,
		USELESSTHUMBNAIL,
		CALCFOLDER,
		PROCESS,
	}

	interface RequestCallback {

		void onItemFound(EM_JUNK_DATA_TYPE type, JunkInfoBase item);

		void onProgress(String path);

		void onFinished(IJunkRequest request);

		void onSizeAdded(long size, boolean checked, String path);
	}
}
