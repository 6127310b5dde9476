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
		PROCESS;

		/**
		 * The type of an ordinal, as the engine's messages carry it; UNKNOWN when out of range.
		 */
		public static EM_JUNK_DATA_TYPE fromInt(int ordinal) {
			EM_JUNK_DATA_TYPE[] all = values();
			return ordinal >= 0 && ordinal < all.length ? all[ordinal] : UNKNOWN;
		}
	}

	interface RequestCallback {

		void onItemFound(EM_JUNK_DATA_TYPE type, JunkInfoBase item);

		void onProgress(String path);

		void onFinished(IJunkRequest request);

		void onSizeAdded(long size, boolean checked, String path);
	}
}
