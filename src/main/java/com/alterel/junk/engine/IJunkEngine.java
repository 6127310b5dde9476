package com.alterel.junk.engine;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.report.JunkReport;

import java.util.List;

/**
 * The junk engine: scans for the requested kinds of junk and cleans what a clean request names.
 */
public interface IJunkEngine {

	enum EM_ENGINE_STATUS {
		IDLE, SCANNING, CLEANING
	}

	void onJunkItemFound(JunkInfoBase junkItem);

	void pauseScan();

	void resumeScan();

	void cancelScan();

	void setRequest(IJunkRequest req);

	boolean fillReport(JunkReport report);

	void addExcludedPaths(List<String> paths);

	void setReport(JunkReport report);

	void setIgnoreAppCache(boolean ignore);

	void setIgnoreAdvCache(boolean ignore);

	boolean setCleanRequest(ScanRequest req);

	/**
	 * Told when the engine's scan or clean ends and how far a clean is.
	 */
	interface Callback {

		void onEngineStopped();

		void onProgress(int current, int total);
	}

	interface StatusListener extends Callback {
	}

	/**
	 * The screens' listener of the engine's messages (what, arg1, arg2, obj).
	 */
	interface JunkEngineCallback {

		void onEngineMessage(int what, int arg1, int arg2, Object obj);
	}
}
