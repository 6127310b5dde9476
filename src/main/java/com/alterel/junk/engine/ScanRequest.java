package com.alterel.junk.engine;

import com.alterel.junk.bean.JunkInfoBase;

import java.util.List;
import java.util.Map;

/**
 * A clean request: the items to clean by type, the listener of its progress and its scan mode.
 */
public interface ScanRequest {

	Map<IJunkRequest.EM_JUNK_DATA_TYPE, List<JunkInfoBase>> getResults();

	ScanListener getCallback();

	int getMode();

	interface ScanListener {

		void onProgress(String path);

		void onCounterUpdate(int statType, long value);

		void onJunkItemFound(JunkInfoBase info);

		void onTypeProgress(IJunkRequest.EM_JUNK_DATA_TYPE dataType, long size);
	}
}
